package storedirectory.search;

import android.content.DialogInterface;

import app.store2.StoreSearchMarker;

public final class MarkerDialogListener implements DialogInterface.OnClickListener {
    public final StoreSearchFragment fragment;
    public final StoreSearchMarker marker;

    public MarkerDialogListener(StoreSearchFragment storeSearchFragment, StoreSearchMarker storeSearchMarker) {
        this.fragment = storeSearchFragment;
        this.marker = storeSearchMarker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        final StoreSearchFragment fragment = this.fragment;
        StoreSearchMarker marker = this.marker;

        // The marker is fixed at construction and its store is chosen again whichever button was
        // pressed.
        fragment.getVm().showStoreMarker(marker);

    }
}
