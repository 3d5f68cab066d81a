// Stand-in for Play services' map marker (see SupportMapFragment): its options, tag and title, and whether its info
// window shows; showing it builds the window through the map's info window adapter, as the SDK does.
package com.google.android.gms.maps.model;

import android.view.View;
import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;
    private Object tag;
    private String title;
    private BitmapDescriptor icon;
    public View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    public void showInfoWindow() {
        // One info window shows at a time.
        for (Marker other : map.markers) other.infoWindow = null;
        infoWindow = map.infoWindowFor(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
