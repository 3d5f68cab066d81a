package com.caltano.framework.ads.android.ui

import nativead.NativeAdPlacement
import nativead.PlacementItem

class CarouselAdIdentifiable(
    val resolvableAdWrapperWithPlacement: PlacementItem<NativeAdPlacement>,
) : IdentifiedItem {
    /**
     * Ads from the same advertiser get the same id, and different advertisers can collide through
     * hashCode. equals uses the whole placement instead.
     */
    override val id: Long
        get() = this.resolvableAdWrapperWithPlacement.resolvableAd.image.advertiser.hashCode().toLong()

    override fun equals(other: Any?): Boolean =
        other is CarouselAdIdentifiable &&
            this.resolvableAdWrapperWithPlacement == other.resolvableAdWrapperWithPlacement

    override fun hashCode(): Int = this.resolvableAdWrapperWithPlacement.hashCode()

    override fun toString(): String = "CarouselResolvableAdWrapperIdentifiable(resolvableAdWrapperWithPlacement=${this
        .resolvableAdWrapperWithPlacement})"
}
