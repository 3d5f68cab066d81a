package com.caltano.framework.ads.android.ui;

public final class AdsItemFilter implements NamedControlView.NamedControlClickListener {

    public static final AdsItemFilter INSTANCE = new AdsItemFilter();

    /**
     * Only loads AdsRecyclerView; returning false reports the click as unhandled.
     */
    @Override
    public final boolean onClick(int i) {
        // reading the field only triggers the class's static initialization
        int flags = AdsRecyclerView.DEFAULT_FLAGS;
        return false;
    }
}
