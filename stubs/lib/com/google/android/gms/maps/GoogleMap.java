// Stand-in for Play services' GoogleMap (see SupportMapFragment): it keeps the markers, camera, style and listeners
// the app sets and draws nothing. A marker's info window is built through the app's adapter when it shows, as the
// SDK does; tap(marker) is a user's tap on a marker: the app's marker-click listener gets it, and when that does not
// consume it the marker's info window shows (the SDK's default).
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private float maxZoom = 21f;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MapStyleOptions style;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.bounds != null ? update.bounds.getCenter() : update.target;
        float zoom = update.bounds != null ? camera.zoom : update.zoom;
        camera = new CameraPosition(target, Math.min(zoom, maxZoom), 0f, 0f);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public boolean setMapStyle(MapStyleOptions options) {
        style = options;
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The info window's view for [marker], from the app's adapter (its frame first, else its contents). */
    public View infoWindowFor(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View frame = infoWindowAdapter.getInfoWindow(marker);
        return frame != null ? frame : infoWindowAdapter.getInfoContents(marker);
    }

    public boolean tap(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        marker.showInfoWindow();
        return true;
    }
}
