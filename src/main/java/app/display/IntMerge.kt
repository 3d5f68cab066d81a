/*
 * Top-level helpers that shared code calls directly: fixed fragment keys, two integer rules for
 * merging, a store open/hybrid flag, ad mapping, tinted bitmap drawing, required drawable loading,
 * grouping animators, and a three-state Boolean/Byte conversion. The helpers share no state.
 * drawTintedBitmap does the most work: it builds one ColorMatrix by chaining hue, contrast,
 * brightness and saturation stages with postConcat, sets it on a Paint as a color filter, and
 * draws the bitmap into a rectangle, rotating the canvas if asked. playTogether adds an empty
 * spacer animator to the caller's list before handing it to the AnimatorSet.
 */
package app.display

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import ads.graphql.mapper.AdPlacementWrapper
import app.graphql.FragmentDefinition
import app.product.Attribute
import app.product.DealDetail
import app.product.Discountable
import app.product.Identifiable
import app.product.Labeled
import app.product.OfferItem
import app.product.Option
import app.product.Price
import app.product.PriceInfo
import app.product.Product
import app.product.ProductItem
import app.product.ProductPriceModel
import app.product.Quantified
import app.product.Sellable
import app.product.ShelfItem
import app.product.TagInfo
import app.product.Text
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.store2.Store
import app.store2.StoreHours
import app.store2.getDepartmentStatus
import app.store2.isOpen
import colors.ColorMath
import com.caltano.feature.products.data.kxs.KxsBuyGetFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetFixedPricePromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetPercentPromotion
import com.caltano.feature.products.data.kxs.KxsDateTimeInfo
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModel
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModelProperties
import com.caltano.feature.products.data.kxs.KxsFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsFixedPricePromotion
import com.caltano.feature.products.data.kxs.KxsImageMeta
import com.caltano.feature.products.data.kxs.KxsImageType
import com.caltano.feature.products.data.kxs.KxsMultiDensityImage
import com.caltano.feature.products.data.kxs.KxsPercentDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsPrice
import com.caltano.feature.products.data.kxs.KxsPriceDetail
import com.caltano.feature.products.data.kxs.KxsPriceInfo
import com.caltano.feature.products.data.kxs.KxsPriceModelMoney
import com.caltano.feature.products.data.kxs.KxsProductSummary
import com.caltano.feature.products.data.kxs.KxsProductTag
import com.caltano.feature.products.data.kxs.KxsPromotionPrice
import com.caltano.feature.products.data.kxs.KxsSplitPriceFixedPricePromotion
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import drawables.DrawableLoader
import kotlin.math.max
import media.ImageMeta
import media.ImageType
import media.MediaItem
import nativead.NativeAdData
import products.cache.serializers.PriceModel
import products.cache.serializers.PriceModelProperties

/**
 * Each returns a constant key string; the receiver is not read.
 */
public fun FragmentDefinition.FragmentDefinitionFactory.rewardKey(): String = "reward"
public fun FragmentDefinition.FragmentDefinitionFactory.issuedRewardKey(): String = "issuedReward"

/**
 * Returns 0 when the two values match, otherwise the old value, so old 5 and new 5 give 0, and old
 * 5 and new 3 give 5.
 */
public fun <T : LoadingState> Mergeable<T>.zeroIfEqual(old: Int, new: Int): Int = if (old == new) 0 else old
/**
 * Keeps the old value only when the new one is 0, so old 4 and new 0 give 4, and old 4 and new 7
 * give 7.
 */
public fun <T : LoadingState> Mergeable<T>.firstNonZero(old: Int, new: Int): Int = if (new == 0) old else new

/**
 * Looks up the department status by the primary department's name; a non-null status decides via
 * isOpen, otherwise the nullable isHybrid is used, and false when that is null too.
 */
public fun Store.resolveFlag(): Boolean =
    primaryDepartment
        .name
        .let { getDepartmentStatus(it) }
        ?.let(StoreHours::isOpen)
        ?: isHybrid
        ?: false

/**
 * The GraphqlAdWithPlacement is wrapped in an AdPlacementWrapper, which is returned as
 * NativeAdData.
 */
internal fun GraphqlAdWithPlacement.toAdWithPlacement(): NativeAdData = AdPlacementWrapper(this)

public fun drawTintedBitmap(
    canvas: Canvas?,
    bitmap: Bitmap?,
    left: Int,
    top: Int,
    width: Int,
    height: Int,
    antiAlias: Boolean,
    rotation: Int,
    tintColor: Int,
) {
    // With a null canvas or bitmap the call draws nothing and returns.
    if (canvas != null && bitmap != null) {
        val paint = Paint()
        paint.isAntiAlias = antiAlias
        // A tintColor of 0 leaves the paint without a color filter, so the bitmap is drawn with
        // its own colors.
        if (tintColor != 0) {
            // Rotate hues by the difference between the tint's hue and the hue of rgb(57, 192, 204)
            val baseHsv = floatArrayOf(0f, 0f, 0f)
            Color.RGBToHSV(57, 192, 204, baseHsv)
            val tintHsv = floatArrayOf(0f, 0f, 0f)
            Color.RGBToHSV(Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor), tintHsv)
            // Hues from RGBToHSV are in degrees, so this is a signed degree difference truncated
            // to an Int.
            val hueShift = (tintHsv[0] - baseHsv[0]).toInt()
            val matrix = ColorMatrix()
            // The clamped shift is divided by 180 and multiplied by pi, turning degrees into
            // radians; a shift of 90 left unchanged by clamp becomes about 1.571.
            val angle = ColorMath.clamp(hueShift.toFloat(), 180f) / 180f * 3.1415927f
            // A zero angle skips the hue stage, so the matrix stays identity until a later stage.
            if (angle != 0f) {
                val cos = Math.cos(angle.toDouble()).toFloat()
                val sin = Math.sin(angle.toDouble()).toFloat()
                val greenBase = cos * -0.715f + 0.715f
                val blueBase = -0.072f * cos + 0.072f
                val redBase = -0.213f * cos + 0.213f
                val hue = floatArrayOf(
                    sin * -0.213f + (0.787f * cos + 0.213f), -0.715f * sin + greenBase, sin * 0.928f + blueBase, 0f, 0f,
                    0.143f * sin + redBase, 0.14f * sin + (0.28500003f * cos + 0.715f), -0.283f * sin + blueBase, 0f, 0f,
                    -0.787f * sin + redBase, 0.715f * sin + greenBase, sin * 0.072f + (cos * 0.928f + 0.072f), 0f, 0f,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f,
                )
                // postConcat applies each new stage after the ones already in the matrix, so hue
                // is applied before contrast, brightness and saturation.
                matrix.postConcat(ColorMatrix(hue))
            }
            // Contrast and brightness are both derived from this value.
            val adjustment = 0f
            // Contrast
            val contrast = ColorMath.clamp(adjustment, 100f).toInt()
            if (contrast != 0) {
                val scale: Float
                if (contrast < 0) {
                    // Negative contrast gets its scale from ValueScaler instead of the step table.
                    scale = ValueScaler.scale(contrast, 100, 127, 127).toFloat()
                } else {
                    val fraction = (contrast % 1).toFloat()
                    val step: Float
                    if (fraction == 0f) {
                        // The Int contrast is used directly as an index into
                        // ColorMath.contrastSteps, so the table needs an entry at that index.
                        step = ColorMath.contrastSteps[contrast].toFloat()
                    } else {
                        val steps = ColorMath.contrastSteps
                        val index = contrast
                        step = steps[index + 1].toFloat() * fraction + (1f - fraction) * steps[index].toFloat()
                    }
                    // Maps a step to a scale around 127, so a step of 0.5 gives 190.5.
                    scale = step * 127f + 127f
                }
                val factor = scale / 127f
                // For a scale of 190.5 the factor is 1.5 and the offset is -31.75, which stretches
                // each RGB channel away from the middle of the range.
                val offset = (127f - scale) * 0.5f
                val contrastValues = floatArrayOf(
                    factor, 0f, 0f, 0f, offset,
                    0f, factor, 0f, 0f, offset,
                    0f, 0f, factor, 0f, offset,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f,
                )
                matrix.postConcat(ColorMatrix(contrastValues))
            }
            // Brightness
            val brightness = ColorMath.clamp(adjustment, 100f)
            if (brightness != 0f) {
                // The fifth column adds brightness to the red, green and blue channels alike and
                // leaves alpha untouched.
                val brightnessValues = floatArrayOf(
                    1f, 0f, 0f, 0f, brightness,
                    0f, 1f, 0f, 0f, brightness,
                    0f, 0f, 1f, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f,
                )
                matrix.postConcat(ColorMatrix(brightnessValues))
            }
            // Saturation
            val saturation = ColorMath.clamp(20f, 100f)
            if (saturation != 0f) {
                // Positive saturation is tripled before scaling, so a value of 20 left unchanged
                // by clamp gives level 1.6 and inverse -0.6.
                val level = (if (saturation > 0f) saturation * 3f else saturation) / 100f + 1f
                val inverse = 1f - level
                val red = 0.3086f * inverse
                val green = 0.6094f * inverse
                val blue = inverse * 0.082f
                val saturationValues = floatArrayOf(
                    red + level, green, blue, 0f, 0f,
                    red, green + level, blue, 0f, 0f,
                    red, green, blue + level, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f,
                )
                matrix.postConcat(ColorMatrix(saturationValues))
            }
            // All enabled stages are combined into a single filter on the paint.
            paint.setColorFilter(ColorMatrixColorFilter(matrix))
        }
        // The rotation pivots on the rectangle's top-left corner, and save/restore keep it from
        // affecting later drawing on the same canvas.
        if (rotation != 0) {
            canvas.save()
            canvas.rotate(rotation.toFloat(), left.toFloat(), top.toFloat())
        }
        // A null source rectangle draws the whole bitmap, scaled to fit width by height at left,
        // top.
        canvas.drawBitmap(bitmap, null, Rect(left, top, left + width, top + height), paint)
        if (rotation != 0) {
            canvas.restore()
        }
    }
}

/**
 * checkNotNull throws IllegalStateException with the resource ID in its message when the loader
 * returns null.
 */
public fun requireDrawable(context: Context, resId: Int): Drawable =
    checkNotNull(DrawableLoader.load(context, resId)) { "Invalid resource ID: $resId" }

public fun playTogether(animatorSet: AnimatorSet, animators: MutableList<Animator>) {
    var totalDuration = 0L
    for (i in 0 until animators.size) {
        val animator = animators[i]
        val startDelay = animator.startDelay
        // Each child ends at duration plus start delay, so children of 300 ms with a 100 ms delay
        // and 500 ms with no delay give 500.
        totalDuration = max(totalDuration, animator.duration + startDelay)
    }
    // An empty animator spanning the longest child is played first
    val spacer: Animator = ValueAnimator.ofInt(0, 0)
    spacer.setDuration(totalDuration)
    // The caller's list is changed in place, with the spacer inserted at index 0 ahead of the
    // children.
    animators.add(0, spacer)
    animatorSet.playTogether(animators)
}

/**
 * Encodes three states in one byte, with null as -1.
 */
public fun Boolean?.booleanToByte(): Byte = when (this) {
    false -> 0
    true -> 1
    else -> -1
}

/**
 * Reverses booleanToByte; any byte other than 0 or 1 maps to null, so -1 round-trips back to null.
 */
public fun Byte.byteToBoolean(): Boolean? = when (this) {
    0.toByte() -> false
    1.toByte() -> true
    else -> null
}
