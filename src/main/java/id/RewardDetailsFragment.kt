/*
 * Shows a reward's details as a Compose screen and turns the reward's barcode payload into a
 * bitmap with ZXing when the screen asks for it. The last bitmap and the payload it came from are
 * kept in two fields, so a payload is encoded again only when it changes; both fields are cleared
 * when a view is created or destroyed. A confirmation dialog is driven by a flag in the view
 * model, and the view model is told about start and stop. Subclasses choose the composable wrapper
 * and can widen the spacing around the barcode.
 */
package id

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import contexts.dpToPx
import logging.Logger2
import app.support.ProductMappers
import app.model.toBarcodeFormat
import app.session.NavigationFragment
import app.session.SwiftlyApp
import app.ui.components.AlertDialog
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.x99only.mobileapp.R
import javax.inject.Inject
import scanning.ScanResultSource

abstract class RewardDetailsFragment : NavigationFragment() {

    /**
     * Injected in onAttach, so it is set before onCreateView and onStart use it.
     */
    @Inject
    lateinit var vm: RewardDetailsViewModel

    /**
     * Null both before any render and after a failed one; the view owns it and recycles it when it
     * is replaced or the view is destroyed.
     */
    private var barcodeBitmap: Bitmap? = null
    /**
     * Cache key, compared by equality with each payload the screen passes in.
     */
    private var barcodeData: ScanResultSource? = null

    /**
     * Pixels; the screen divides by density, so 48 at density 2.0 becomes 24.dp.
     */
    open fun getBarcodeSpacing() = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injector.injectorFor(RewardDetailsFragment::class)(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fresh view starts with an empty cache, so its first composition encodes the payload
        // again.
        barcodeBitmap = null
        barcodeData = null
        // Read once and shared by the screen and the redeem call, so both report the same name.
        val screenName = getString(R.string.swiftly_loyalty_reward_details_screen_name)
        return ComposeView(requireContext()).apply {
            setContent {
                renderContent {
                    // Called on every composition with the view model's current payload; it
                    // returns either the cached bitmap or a freshly encoded one.
                    RewardDetailsScreen.renderScreen(vm, screenName, getBarcodeSpacing()) { barcode ->
                        if (barcode != null) {
                            // The last rendered barcode (or failed attempt) is cached until the data changes
                            if (barcode == barcodeData) {
                                // A cached null is returned too, so a payload that failed to
                                // encode is not retried until a different payload arrives.
                                barcodeBitmap
                            } else {
                                val context = requireContext()
                                val data = barcode.payload.value
                                val symbology = barcode.symbology
                                var bitmap: Bitmap? = null
                                try {
                                    // Requested size only; the bitmap is built from the matrix
                                    // dimensions the encoder returns.
                                    val width = context.dpToPx(176)
                                    val height = context.dpToPx(176)
                                    val format = symbology.toBarcodeFormat()
                                    // Any other exception from encoding is wrapped, so every
                                    // encoding failure ends in the outer catch as a
                                    // WriterException.
                                    val matrix = try {
                                        MultiFormatWriter().encode(data, format, width, height, null)
                                    } catch (e: WriterException) {
                                        throw e
                                    } catch (e: Exception) {
                                        throw WriterException(e)
                                    }
                                    val matrixWidth = matrix.width
                                    val matrixHeight = matrix.height
                                    // Black pixels for set modules, white for the rest
                                    val pixels = IntArray(matrixWidth * matrixHeight)
                                    for (y in 0 until matrixHeight) {
                                        // Row-major layout: with width 200, module (3, 2) lands at
                                        // index 2 * 200 + 3 = 403.
                                        val offset = y * matrixWidth
                                        for (x in 0 until matrixWidth) {
                                            pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                                        }
                                    }
                                    val created = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
                                    // Stride equals matrixWidth, which matches the row layout of
                                    // the pixel array.
                                    created.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
                                    bitmap = created
                                } catch (e: Exception) {
                                    // The bitmap stays null, so the failure is cached and the
                                    // screen shows no barcode.
                                    Logger2.logError(e, mapOf("barcode format" to ProductMappers.barcodeFormatName(symbology)))
                                }
                                // Only one bitmap is kept, so the previous one is released before
                                // it is replaced.
                                barcodeBitmap?.recycle()
                                barcodeBitmap = bitmap
                                barcodeData = barcode
                                bitmap
                            }
                        } else {
                            // Without a payload there is no barcode, and the cache is left as it
                            // was.
                            null
                        }
                    }

                    // Every way out of the dialog clears the flag; confirming redeems first and
                    // then hides the dialog.
                    if (vm.isConfirmDialogVisible.value) {
                        AlertDialog(
                            title = getString(R.string.swiftly_loyalty_reward_conformation_add_title),
                            message = getString(R.string.swiftly_loyalty_reward_conformation_add_description),
                            confirmButtonText = getString(R.string.swiftly_loyalty_reward_conformation_add_confirm),
                            dismissButtonText = getString(R.string.swiftly_loyalty_reward_conformation_add_cancel),
                            onConfirmClick = {
                                vm.redeemReward(screenName)
                                vm.isConfirmDialogVisible.value = false
                            },
                            onDismissClick = {
                                vm.isConfirmDialogVisible.value = false
                            },
                            onDismissRequest = {
                                vm.isConfirmDialogVisible.value = false
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the key as well makes a later view encode the payload again instead of
        // returning a recycled bitmap.
        barcodeBitmap?.recycle()
        barcodeBitmap = null
        barcodeData = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The view model subscribes only on its first onReady, so later starts do not subscribe
        // twice.
        vm.onReady()
    }

    override fun onStop() {
        // onUnready does nothing in the view model; the subscription lasts until the view model is
        // cleared.
        vm.onUnready()
        super.onStop()
    }

    /**
     * Wraps both the reward screen and the dialog.
     */
    @Composable
    abstract fun renderContent(content: @Composable () -> Unit)
}
