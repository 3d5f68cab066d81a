/*
 * Builds the reward details card from the view model's Compose state inside a pull-to-refresh
 * container. On each recomposition it reads the current reward, points, expiry and barcode
 * payload. It picks the "Detail" image variant for the device, takes a background colour and alt
 * text from the first displayable media item, and formats the expiry as a short month and day. The
 * barcode bitmap comes from a caller-supplied function, so encoding and caching stay with the
 * caller.
 */
package id

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.graphql.getDensityBucket
import app.image.graphql.getDeviceType
import app.loyalty.ui.RewardStatusCard
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.x99only.mobileapp.R
import java.text.DateFormatSymbols
import java.time.OffsetDateTime
import media.ImageVariant
import media.ImageVariantSelector
import scanning.RewardDisplayable
import scanning.ScanResultSource

object RewardDetailsScreen {

    @Composable
    fun renderScreen(
        vm: RewardDetailsViewModel,
        screenName: String,
        barcodeSpacing: Int,
        provideBarcodeBitmap: (barcodeData: ScanResultSource?) -> Bitmap?
    ) {
        // Reading these values during composition subscribes this function to them, so any change
        // recomposes the card.
        val isRefreshing = vm.isRefreshing.value
        val statefulReward = vm.reward.value
        val barcode = vm.barcode.value
        val points = vm.points.value
        val expiry = vm.expiryDate.value

        // Null when there is no reward; a device type other than PHONE or TABLET is passed as
        // UNKNOWN.
        val selectedMedia = statefulReward
            ?.reward
            ?.let { reward ->
                val selectedDensity = ImageVariant.DensityMapper.normalizeDensity(LocalContext.current.getDensityBucket())
                val selectedDeviceClass = LocalContext.current.getDeviceType()
                    .takeIf { it == "PHONE" || it == "TABLET" }
                    ?: "UNKNOWN"
                ImageVariantSelector.select(
                    reward,
                    "Detail",
                    selectedDensity,
                    selectedDeviceClass,
                )
            }
        val imageModel = selectedMedia?.url
        // Null when no media item is a RewardDisplayable, which leaves the background colour and
        // image description null.
        val rewardDisplayable =
            statefulReward?.reward?.getMediaItems()?.firstNotNullOfOrNull { it as? RewardDisplayable }

        // The refresh flag is set by userRequestedRefresh and cleared only when a hideLoading
        // event arrives.
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing),
            onRefresh = vm::userRequestedRefresh,
            modifier = Modifier
                .fillMaxSize()
                .testTag("reward_details_screen_swipe_refresh"),
        ) {
            vm.run {
                val rewardBackground = rewardDisplayable?.let {
                    val hexVal = it.preview
                    // A malformed hex value falls back to opaque black
                    val rgb = try {
                        hexVal.toInt(16)
                    } catch (e: Exception) {
                        0
                    }
                    // Forcing the alpha bits makes the colour opaque: "1A2B3C" becomes 0xFF1A2B3C.
                    Color(rgb or 0xff000000.toInt())
                }

                val title = rewardDisplayable?.altText
                val name = statefulReward?.reward?.name
                val description = statefulReward?.reward?.description

                // Expects an ISO date-time with an offset; the month name comes from the default
                // locale's short month names, with value 3 giving index 2.
                val expiryMonthDay = expiry
                    ?.let { OffsetDateTime.parse(it) }?.let { expiryDate ->
                        val month = DateFormatSymbols().shortMonths[expiryDate.month.value - 1]
                        stringResource(R.string.swiftly_loyalty_exp_date_format, month, expiryDate.dayOfMonth)
                    }

                // Runs during composition, so the caller's cache keeps recompositions from
                // encoding again; a null bitmap leaves the card with no scan content.
                val barcodeImage = provideBarcodeBitmap(barcode)?.let {
                    @Composable {
                        Image(
                            bitmap = it.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(8.dp)
                        )
                    }
                }

                // A missing reward is shown as zero points away.
                val remainingPoints = statefulReward?.getRemainingPoints() ?: 0

                val redeemUrl = statefulReward?.reward?.redeemUrl

                RewardStatusCard(
                    imageUrl = imageModel,
                    imageRes = R.drawable.swiftly_loyalty_cta_error,
                    imageBackgroundColor = rewardBackground,
                    imageDescription = title,
                    titleText = name,
                    detailsText = description,
                    otherText = expiryMonthDay,
                    scanContent = barcodeImage,
                    termsText = redeemUrl,
                    status = points,
                    canAddReward = true,
                    pointsAway = remainingPoints,
                    onAddReward = { updateLoadingState(screenName, points) },
                    spacing = (barcodeSpacing / LocalDensity.current.density).dp
                )
            }
        }
    }
}
