package com.caltano.framework.ads.android.ui

import nativead.NativeAdFooter

/**
 * Ignores every footer and returns null.
 */
internal object NoOpControlClickHandler : ((NativeAdFooter) -> Any?) {
    override operator fun invoke(it: NativeAdFooter): Any? { return null}
}
