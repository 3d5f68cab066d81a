/*
 * Ad control factory that never builds a view and always returns null.
 */
package com.caltano.framework.ads.android.ui

import android.view.View
import nativead.NativeAdFooter

internal object NoOpControlClickHandler : ((NativeAdFooter) -> View?) {
    override operator fun invoke(it: NativeAdFooter): View? { return null}
}
