package com.caltano.framework.ads.android.ui

import nativead.NativeAdPlacement
import nativead.PlacementItem

class CarouselAdIdentifiable(
    val resolvableAdWrapperWithPlacement: PlacementItem<NativeAdPlacement>,
) : IdentifiedItem {
    /**
     * The id derives from the whole placement, the same value that equals compares, so distinct ads
     * from the same advertiser get distinct ids.
     */
    override val id: Long
        get() = this.resolvableAdWrapperWithPlacement.hashCode().toLong()

    override fun equals(other: Any?): Boolean =
        other is CarouselAdIdentifiable &&
            this.resolvableAdWrapperWithPlacement == other.resolvableAdWrapperWithPlacement

    override fun hashCode(): Int = this.resolvableAdWrapperWithPlacement.hashCode()

    override fun toString(): String = "CarouselResolvableAdWrapperIdentifiable(resolvableAdWrapperWithPlacement=${this
        .resolvableAdWrapperWithPlacement})"
}
