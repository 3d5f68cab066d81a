package config

import android.content.Context
import com.x99only.mobileapp.R

/**
 * The extra space, in pixels, the brand adds below the scrolling details of a reward (the barcode
 * area's spacing on the details screen).
 */
fun Context.barcodeSpacing(): Int = resources.getDimensionPixelSize(R.dimen.nnco_reward_barcode_spacing)
