package storedirectory.search;

import android.os.RemoteException;

import cameraupdates.CameraMoves;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.x99only.mobileapp.R;
import mapmodel.MarkerSettings;
import mapmodel.Preferences;
import mapmodel.RemoteCallException;
import maps.CameraMove;
import maps.MapController;
import maps.OnMapReadyListener;
import app.store2.StoreWithAmenities;

public final class MapReadyCallback implements OnMapReadyListener {

    public MapReadyCallback(StoreWithAmenities storeWithAmenities, StoreDetailsFragment storeDetailsFragment) {
        this.store = storeWithAmenities;
        this.owner = storeDetailsFragment;
    }

    @Override
    public final void onMapReady(MapController map) {

            final StoreWithAmenities store = this.store;
            final StoreDetailsFragment owner = this.owner;
            try {
                // Capping zoom first keeps the single-point bounds below from zooming in past 17.
                map.mapDelegate.setMaxZoom(17.0f);
            } catch (RemoteException exception) {
                // Remote failures are rethrown as an unchecked RemoteCallException.
                throw new RemoteCallException(exception);
            }
            MarkerSettings body = new MarkerSettings();
            body.position = new LatLng(store.getLatitude(), store.getLongitude());
            body.icon = owner.getMapPinIcon(store.isUserStore);
            Preferences preferences = map.addMarker(body);
            // If no marker was added, the title is not set and owner.preferences keeps its earlier
            // value.
            if (preferences != null) {
                String mapItemId = store.getPostalCode();
                try {
                    // The marker title is the store's postal code.
                    preferences.markerDelegate.setTitle(mapItemId);
                } catch (RemoteException exception) {
                    throw new RemoteCallException(exception);
                }
                owner.preferences = preferences;
            }

            // Bounds that include only the store's location.
            double west = Double.NaN;
            LatLng point = new LatLng(store.getLatitude(), store.getLongitude());
            double south = Math.min(Double.POSITIVE_INFINITY, point.d);
            double north = Math.max(Double.NEGATIVE_INFINITY, point.d);
            double east = point.e;
            // Double.isNaN(Double.NaN) is always true, so west takes the store's longitude and the
            // box collapses to the single store point.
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
            com.google.android.gms.common.internal.h_2.i(!Double.isNaN(west), "no included points");
            // South equals north and west equals east, giving a zero-size box.
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));

            CameraMove cameraUpdate = CameraMoves.toBounds(bounds, 1);
            try {
                map.mapDelegate.moveCamera(cameraUpdate.updateObject);
            } catch (RemoteException exception) {
                throw new RemoteCallException(exception);
            }
            // The style is loaded from a raw resource and applied after the camera move.
            com.google.android.gms.maps.model.a_2 mapStyle = com.google.android.gms.maps.model.a_2.b(owner.getContext(), R.raw.map_style);
            try {
                map.mapDelegate.setMapStyle(mapStyle);
            } catch (RemoteException exception) {
                throw new RemoteCallException(exception);
            }
    }

    public final StoreWithAmenities store;
    public final StoreDetailsFragment owner;

}
