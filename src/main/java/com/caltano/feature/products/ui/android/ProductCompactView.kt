/*
 * Compact product card built on MotionLayout. The constructor inflates its layout and reads styled
 * attributes by index. From them it fills the brand and name text, starts an image load and builds
 * a price sub-view, which goes into the price holder. It then styles the decorator badge.
 * loadImage resolves an image variant for the device's density bucket and device type, then loads
 * its url with error and spinner drawables. buildPriceView inflates a separate price layout, picks
 * a motion state from which price parts are present, and returns the unattached root.
 */
package com.caltano.feature.products.ui.android

import coil.util.CoilUtils
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.x99only.mobileapp.R
import app.product.Product
import media.ImageVariant
import media.MediaItem
import media.MediaType
import media.resolveImageVariant
import app.image.graphql.getDensityBucket
import app.image.graphql.getDeviceType
import app.ui.price.ProductCompactViewLoadListener
import app.ui.price.ProductImageLoadListener
import app.ui.price.ProductsStyleable
import image.loading.load
import app.ui.price.databinding.CompactPriceBinding
import com.caltano.feature.products.ui.android.databinding.ProductCompactBinding

class ProductCompactView
@JvmOverloads
constructor(
    context: Context,
    attrSet: AttributeSet,
) : MotionLayout(context, attrSet, 0) {

    val binding: ProductCompactBinding
    // The TextView holds the brand text, so the getter reads it back and returns "" when the
    // view's text is null.
    var brand: String
        get() = binding.swiftlyProductsBrandName.text?.toString() ?: ""
        set(value) {
            binding.swiftlyProductsBrandName.text = value
        }

    // Defaults to DECORATOR_NONE (0), which applyDecorator maps to a transparent badge with no
    // text.
    @SwiftlyDecoratorType
    var decoratorType: Int = DECORATOR_NONE
    var name: String
        get() = binding.swiftlyProductsProductName.text?.toString() ?: ""
        set(value) {
            binding.swiftlyProductsProductName.text = value
        }

    val product: Product?
        get() = null

    var onImageLoadListener: ImageLoadListener? = null

    init {
        val containerView =
            LayoutInflater.from(context).inflate(
                R.layout.swiftly_products_view_product_compact,
                this,
                false,
            )
        addView(containerView)
        binding = ProductCompactBinding.bind(containerView)

        context.theme.obtainStyledAttributes(attrSet, ProductsStyleable.ProductCompactView, 0, 0).let {
            try {
                // A missing string attribute becomes "", so brand and name are never set to null.
                brand = it.getString(3) ?: ""
                name = it.getString(8) ?: ""
                val decoratorType = it.getInt(13, 0)

                // Attribute 7 is used only when its text is a plain String; styled text or a
                // missing value gives "". loadImage then returns early if the resolved variant has
                // no url.
                loadImage(
                    listOf(
                        MediaItem.Data(
                            altText = "",
                            metadata =
                                listOf(
                                    ImageVariant.Data(
                                        "",
                                        "",
                                        it.getText(7) as? String ?: "",
                                    ),
                                ),
                            type = MediaType.Data("", 1000, "type", 1000),
                            caption = "Caption",
                        ),
                    ),
                )

                // getColor's default of -1 is also a real color value, so hasValue decides
                // instead. With no attribute the color is null and the layout's own price color
                // stays.
                val priceTextColor =
                    it.getColor(2, -1).let { color ->
                        if (!it.hasValue(2)) null else color
                    }

                with(binding.swiftlyProductsPriceHolder) {
                    // The price text tries getString first, then getText cast to String, then "".
                    val view =
                        buildPriceView(
                            it.getResourceId(0, 0),
                            it.getString(1)
                                ?: it.getText(1) as? String
                                ?: "",
                            priceTextColor,
                            SpannableString.valueOf(it.getText(10) ?: ""),
                            SpannableString.valueOf(it.getText(15) ?: ""),
                            SpannableString.valueOf(it.getText(11) ?: ""),
                            SpannableString.valueOf(it.getText(16) ?: ""),
                            SpannableString.valueOf(it.getText(6) ?: ""),
                        )
                    addView(view)
                }
                applyDecorator(binding.swiftlyProductsProductDecorator, decoratorType)
            } finally {
                it.recycle()
            }
        }
    }

    private fun applyDecorator(
        decoratorView: TextView,
        @SwiftlyDecoratorType decoratorType: Int,
    ) {
        // Decorator 1 gives the featured color and text, 2 gives the coupon color and text, and
        // every other value, including 0, gives a transparent background and no text.
        val pair =
            when (decoratorType) {
                1 -> {
                    Pair(
                        R.color.swiftly_products_badge_featured,
                        R.string.swiftly_products_product_decoration_featured,
                    )
                }
                2 -> {
                    Pair(
                        R.color.swiftly_products_badge_coupon,
                        R.string.swiftly_products_product_decoration_coupons,
                    )
                }
                else -> {
                    Pair(R.color.transparent, null)
                }
            }

        val backgroundColorId = pair.first
        val textId = pair.second
        decoratorView.apply {
            // A null text id sets null text, which clears any earlier badge label.
            text = textId?.let { resources.getString(it) }
            // The color resource id is loaded as a drawable with the current theme and set as the
            // background.
            ViewCompat.setBackground(
                this,
                ResourcesCompat.getDrawable(resources, backgroundColorId, context.theme),
            )
        }
    }

    private fun buildPriceView(
        bannerDrawableResId: Int,
        priceTextValue: String,
        priceTextColor: Int?,
        listPricePrefix: SpannableString,
        listPriceValue: SpannableString,
        salePricePrefix: SpannableString,
        salePriceValue: SpannableString,
        disclaimer: SpannableString,
    ): View {
        val priceBinding = CompactPriceBinding.inflate(LayoutInflater.from(context))
        // listPriceValue is not part of this test. With only a list price value set, the result is
        // true and the regular price state is used. Any non-empty sale prefix, sale value,
        // disclaimer, price text or non-zero banner selects the sales price state.
        val showListPriceOnly =
            listPricePrefix.isEmpty() &&
                salePricePrefix.isEmpty() &&
                salePriceValue.isEmpty() &&
                disclaimer.isEmpty() &&
                priceTextValue.isEmpty() &&
                bannerDrawableResId == 0
        // Align layout & text alignment
        val layoutId =
            when (showListPriceOnly) {
                true -> {
                    R.id.swiftly_products_compact_regularPrice
                }
                false -> {
                    R.id.swiftly_products_compact_salesPrice
                }
            }
        // transitionToState moves the inflated price MotionLayout to the state picked above.
        priceBinding.root.transitionToState(layoutId)

        // Set the large, center formatted price text
        priceBinding.priceText.text = priceTextValue
        // A null color leaves the text color from the price layout unchanged.
        priceTextColor?.let { priceBinding.priceText.setTextColor(it) }

        // Handle banner drawable
        when (bannerDrawableResId) {
            // 0 is what getResourceId returns when the banner attribute is absent, so the default
            // compact banner drawable is shown.
            0 -> priceBinding.swiftlyProductsCompactFeatureBanner.setImageResource(R.drawable.swiftly_products_price_banner_compact)
            else -> priceBinding.swiftlyProductsCompactFeatureBanner.setImageResource(bannerDrawableResId)
        }

        // Handle split price and disclaimer text
        priceBinding.swiftlyProductsCompactRegularPriceValuePrefix.text = listPricePrefix
        priceBinding.swiftlyProductsCompactRegularPriceValueValue.text = listPriceValue
        priceBinding.swiftlyProductsCompactSalesPriceValuePrefix.text = salePricePrefix
        priceBinding.swiftlyProductsCompactSalesPriceValueValue.text = salePriceValue
        priceBinding.validDateText.text = disclaimer
        // The root is returned without a parent, and the constructor adds it to the price holder.
        return priceBinding.root
    }

    fun loadImage(image: List<MediaItem>) {
        val imageView = binding.swiftlyProductsImage
        // Disposing first cancels any request still running on this ImageView, so an older load
        // cannot finish after this one.
        CoilUtils.dispose(imageView)

        // Only the first media item is considered. An empty list gives a null variant.
        val bestVariant =
            image.firstOrNull()?.let {
                it.resolveImageVariant(context.getDensityBucket(), context.getDeviceType())
            }

        // This null-safe check covers both a missing variant and a null or empty url. In those
        // cases nothing new is loaded.
        if (bestVariant?.url.isNullOrEmpty()) {
            return
        }

        bestVariant?.url?.let { url ->
            imageView.load(url) {
                // This listener is replaced further down in the same block, so
                // ProductImageLoadListener, which reports the url, is the listener left when the block ends.
                listener(ProductCompactViewLoadListener(this@ProductCompactView))
                // The error drawable is shown if the request fails.
                error(
                    ResourcesCompat.getDrawable(
                        imageView.resources,
                        R.drawable.swiftly_products_error_borderless,
                        imageView.context.theme,
                    ),
                )
                // The animated spinner is shown while the request is still in progress.
                placeholder(
                    ResourcesCompat.getDrawable(
                        imageView.resources,
                        R.drawable.swiftly_theme_loading_spinner_animated,
                        imageView.context.theme,
                    ),
                )
                listener(ProductImageLoadListener(this@ProductCompactView, url))
            }
        }
    }

    // onImageLoadListener holds an implementation of this callback, which receives the url of a
    // loaded image.
    interface ImageLoadListener {
        fun onImageLoaded(url: String)
    }

    companion object {
        const val DECORATOR_NONE: Int = 0
    }
}
