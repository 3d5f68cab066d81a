/*
 * Callbacks fired when a generic ad view replaces an existing one or is added to an ad container.
 */
package com.caltano.framework.ads.android.ui

import android.view.View
import android.view.ViewGroup

interface FailoverAdViewListener {
    fun onAdViewReplaced(
        adContainer: ViewGroup,
        adView: View,
    )

    fun onAdViewAdded(
        adContainer: ViewGroup,
        adView: View,
    )
}
