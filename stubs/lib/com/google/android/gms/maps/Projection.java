// Stand-in for Play services' map projection (see SupportMapFragment): the map draws nothing, so every point is at
// the view's origin, and the visible region is the camera's target.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point(0, 0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng t = camera.target;
        return new VisibleRegion(t, t, t, t, new LatLngBounds(t, t));
    }
}
