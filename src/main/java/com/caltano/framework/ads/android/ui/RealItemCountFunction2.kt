package com.caltano.framework.ads.android.ui

/**
 * reads the real item count of a carousel adapter
 */
internal class RealItemCountFunction2(private val receiver: Any?) : () -> Int {
    /**
     * This throws ClassCastException if the receiver is not a CarouselAdapter, including when it
     * is null.
     */
    override fun invoke(): Int = (receiver as ImageCarouselView.CarouselAdapter).realItemCount
}
