package nativeads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.caltano.framework.ads.android.ui.createAdView
import nativead.NativeItem

/**
 * Shows the ad's view (the one createAdView builds for its kind) across the available width; its
 * impressions are logged with adImpressionLogger when given.
 */
@Composable
fun NativeItem.NativeAdCard(adImpressionLogger: AdImpressionLogger? = null, modifier: Modifier = Modifier) {
    val ad = this
    AndroidView(
        factory = { context -> ad.createAdView(context, adLoggingDelegate = adImpressionLogger) },
        modifier = modifier.fillMaxWidth()
    )
}
