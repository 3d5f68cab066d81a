/*
 * When the map is ready, places a marker at the store's coordinates, moves the camera to bounds
 * around that single point and applies a map style from a raw resource. The marker is also stored
 * on the fragment so that the fragment can reach it later.
 */
package storedirectory.search;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.x99only.mobileapp.R;
import app.store2.StoreWithAmenities;

public final class MapReadyCallback implements OnMapReadyCallback {

    public MapReadyCallback(StoreWithAmenities storeWithAmenities, StoreDetailsFragment storeDetailsFragment) {
        this.store = storeWithAmenities;
        this.owner = storeDetailsFragment;
    }

    @Override
    public final void onMapReady(GoogleMap map) {

            final StoreWithAmenities store = this.store;
            final StoreDetailsFragment owner = this.owner;
            // Capping zoom first keeps the single-point bounds below from zooming in past 17.
            // Remote failures are rethrown by GoogleMap as an unchecked RuntimeRemoteException.
            map.setMaxZoomPreference(17.0f);
            MarkerOptions body = new MarkerOptions();
            body.position(new LatLng(store.getLatitude(), store.getLongitude()));
            body.icon(owner.getMapPinIcon(store.isUserStore()));
            // addMarker can return null; only a real marker gets the postal code as its title and
            // is stored on the fragment.
            Marker preferences = map.addMarker(body);
            if (preferences != null) {
                String mapItemId = store.getPostalCode();
                preferences.setTitle(mapItemId);
                owner.preferences = preferences;
            }

            // Bounds that include only the store's location.
            double west = Double.NaN;
            LatLng point = new LatLng(store.getLatitude(), store.getLongitude());
            // Taking the min and max against the infinities leaves the latitude as it is, so south
            // and north are equal: a latitude of 40.7 gives 40.7 for both.
            double south = Math.min(Double.POSITIVE_INFINITY, point.latitude);
            double north = Math.max(Double.NEGATIVE_INFINITY, point.latitude);
            double east = point.longitude;
            // West starts as NaN, so this first branch is taken and west takes the longitude; a
            // longitude of -74.0 makes both west and east -74.0, giving bounds of zero width.
            if (Double.isNaN(Double.NaN)) {
                west = east;
            } else if ((Double.NaN <= east || east <= Double.NaN ? 1 : 0) == 0) {
                if ((Double.NaN - east + 360.0) % 360.0 < (east - Double.NaN + 360.0) % 360.0) {
                    west = east;
                    east = Double.NaN;
                }
            } else {
                east = Double.NaN;
            }
            // This check passes whenever the store's longitude is a number.
            Preconditions.checkState(!Double.isNaN(west), "no included points");
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));

            // The bounds are fitted with one pixel of padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 1);
            map.moveCamera(cameraUpdate);
            MapStyleOptions mapStyle = MapStyleOptions.loadRawResourceStyle(owner.getContext(), R.raw.map_style);
            map.setMapStyle(mapStyle);
    }

    /**
     * Both fields are fixed at construction and read on each call to onMapReady.
     */
    public final StoreWithAmenities store;
    public final StoreDetailsFragment owner;

}
