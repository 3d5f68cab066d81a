/*
 * Builds the detailed price view for a deal by choosing one layout state from the primary
 * promotion scenario id and then filling one inflated binding with price, banner, validity and
 * mix-and-match content. createAdView is the entry point: a null deal gets a no-price message;
 * sale and per-unit discount scenarios go through bindPrice; buy-get, regular per-unit and
 * price-text scenarios are bound inline; any other scenario returns a hidden placeholder after
 * reporting an error. getBannerDrawable and getBannerText each test the scenario and the tags to
 * pick a banner image and a banner text with its color. formatValidity joins the sale date range
 * to the terms text. Every call reuses the same binding, so a value set by one call stays on any
 * view that a later call does not overwrite.
 */
package app.ui.price

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import app.image.graphql.DateRangeFormatter
import app.product.DealDetailInfo
import app.product.Product
import app.product.Promotion
import app.product.TagInfo
import app.product.isBuyGetFixed
import app.product.isBuyGetMixAndMatchPercent
import app.product.isBuyGetScenario
import app.product.isMixAndMatchWithProducts
import app.product.isPerUnitDiscount
import app.product.isPerUnitPromotion
import app.product.isPriceTextScenario
import app.product.isRegularPerUnitPrice
import app.product.isSalePrice
import ads.render.AdTextFactory
import ads.render.AdViewFactory
import badges.isClearanceBadge
import badges.isPriceTagTypeBadge
import badges.isPromotionalSignageBadge
import com.x99only.mobileapp.R
import databinding.ProductDetailedBinding
import format.formatAmount
import format.formatCurrency
import format.formatPrice
import format.formatStrikePrice
import logging.reportError
import pricing.basePrice
import pricing.regularPrice
import pricing.saleEndDate
import pricing.salePrice
import pricing.saleStartDate
import pricing.savingsAmount
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGoneAll
import ui.widgets.setVisible
import ui.widgets.setVisibleAll

/**
 * Produces the detailed layout only, because createItemView returns null. context is used for
 * string lookups, adText renders the titles, and selectAStoreHandler receives taps on the
 * select-a-store message.
 */
class ProductDetailedPriceView(
    val context: Context,
    private val adText: AdTextFactory,
    interactionListener: ProductViewHost? = null,
    private val selectAStoreHandler: ProductClickListener? = null,
) : AdViewFactory {

    // Keeps the callbacks passed to the constructor; null when none were given
    private val interactionListener2: ProductViewHost? = interactionListener

    /**
     * Inflated once, with no parent, when the object is built. Every call of createAdView except
     * the fallback returns this same root, so one instance backs one view at a time.
     */
    private val binding = ProductDetailedBinding.inflate(LayoutInflater.from(context))

    /**
     * The when tests its predicates in order: sale, per-unit discount, buy-get, regular per-unit,
     * then price text. The first match wins, so a scenario accepted by two predicates takes the
     * earlier branch. tags only affect banners and the error report, and hasStore is read only
     * when product is null.
     */
    override fun createAdView(
        product: DealDetailInfo?,
        primaryPromotionScenarioId: String,
        tags: List<TagInfo>,
        hasStore: Boolean
    ): View {
        // With no deal there is no price to show. When a store is chosen, the message shows the
        // unavailable text in the secondary color and cannot be tapped. Otherwise it shows the
        // select-a-store text in the link color and forwards taps to selectAStoreHandler.
        if (product == null) {
            return with(binding) {
                root.R(R.id.swiftly_products_detailed_noPrice)
                root.setProgress(1f)
                val message = swiftlyProductsDetailedPriceMessage
                if (hasStore) {
                    message.text = root.resources.getText(R.string.swiftly_products_price_detailed_unavailable)
                    message.setTextColor(message.resources.getColor(R.color.swiftly_theme_text_secondary))
                    // Clears any listener left by an earlier call made without a store, since the
                    // binding and its message view are reused.
                    message.setOnClickListener(null)
                } else {
                    message.text = root.resources.getText(R.string.swiftly_products_price_detailed_select_a_store)
                    message.setTextColor(message.resources.getColor(R.color.swiftly_theme_text_link))
                    // If selectAStoreHandler is null, the tap does nothing.
                    message.setDebouncedClickListener { view ->
                        selectAStoreHandler?.onStoreLocatorClick(view)
                    }
                }
                root
            }
        }

        return when {
            // A sale counts as mix-and-match only when isMixAndMatchWithProducts also accepts the
            // deal's product list. That flag picks between the plain and mix-and-match layout ids
            // inside bindPrice.
            Promotion.isSalePrice(primaryPromotionScenarioId) -> with(binding) {
                bindPrice(
                    Promotion.isMixAndMatchWithProducts(primaryPromotionScenarioId, product.products),
                    product,
                    tags,
                    primaryPromotionScenarioId
                )
                root
            }

            Promotion.isPerUnitDiscount(primaryPromotionScenarioId) -> with(binding) {
                // Per-unit discounts always pass false, so they never use the mix-and-match
                // layouts or call bindMixMatch.
                bindPrice(false, product, tags, primaryPromotionScenarioId)
                root
            }

            Promotion.isBuyGetScenario(primaryPromotionScenarioId) -> with(binding) {
                // Uses the mix-and-match buy-get layout only when the scenario and the product
                // list both qualify; otherwise it uses the plain buy-get layout.
                root.R(
                    if (Promotion.isMixAndMatchWithProducts(primaryPromotionScenarioId, product.products)) {
                        R.id.swiftly_products_detailed_mixMatchPrice_bogo
                    } else {
                        R.id.swiftly_products_detailed_bogo
                    }
                )
                root.setProgress(1f)
                swiftlyProductsDetailedFeatureBanner.setImageResource(
                    getBannerDrawable(primaryPromotionScenarioId, tags)
                )
                // bannerText is null when getBannerText has no text for this buy-get subtype. In
                // that case the banner text view keeps its earlier text, and bindMixMatch receives
                // an empty subtitle.
                val bannerText = getBannerText(product, primaryPromotionScenarioId, tags)?.let {
                    val (text, textColorRes) = it
                    swiftlyProductsDetailedBannerText.text = text
                    swiftlyProductsDetailedBannerText.setTextColor(
                        root.context.resources.getColor(textColorRes)
                    )
                    text
                }
                swiftlyProductsDetailedPrice.text = product.basePrice()?.formatPrice()
                // Clears only the strike-through bit by and-ing with its inverse, so other paint
                // flags are kept. This matters because bindPrice sets that bit on the same view
                // for sale scenarios.
                swiftlyProductsDetailedPrice.paintFlags =
                    swiftlyProductsDetailedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                swiftlyProductsDetailedValidity.text = formatValidity(root, product)
                // Here the banner text becomes the mix-and-match subtitle. The section is hidden
                // when the product list is null or empty.
                bindMixMatch(this, product.products, bannerText ?: "")
                root
            }

            Promotion.isRegularPerUnitPrice(primaryPromotionScenarioId) -> with(binding) {
                root.R(R.id.swiftly_products_detailed_regularPrice)
                root.setProgress(1f)
                swiftlyProductsDetailedPrice.text =
                    if (primaryPromotionScenarioId == "RegularPerUnitSplitPriceFixedPrice") {
                        context.getString(
                            R.string.swiftly_products_price_split_fixed,
                            product.regularPrice()?.formatPrice(),
                            product.freeItemQuantity.toString()
                        )
                    } else {
                        product.regularPrice()?.formatPrice()
                    }
                // Emptied because bindPrice fills this same prefix with the prefix-top string for
                // sales.
                swiftlyProductsDetailedPrefixTop.text = ""
                swiftlyProductsDetailedPrice.paintFlags =
                    swiftlyProductsDetailedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                swiftlyProductsDetailedValidity.text = formatValidity(root, product)
                root
            }

            Promotion.isPriceTextScenario(primaryPromotionScenarioId) -> with(binding) {
                root.R(R.id.swiftly_products_detailed_regularPrice)
                root.setProgress(1f)
                // Shows priceStr as given, with no price formatting.
                swiftlyProductsDetailedPrice.text = product.priceStr
                swiftlyProductsDetailedPrefixTop.text = ""
                swiftlyProductsDetailedPrice.paintFlags =
                    swiftlyProductsDetailedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                swiftlyProductsDetailedValidity.text = formatValidity(root, product)
                root
            }

            else -> {
                // Unknown scenario: hand back a hidden placeholder and report it
                val view = View(binding.root.context)
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.visibility = View.GONE
                // Sends the scenario id and the tag list as text attributes, so the unmatched
                // combination shows up in the report.
                reportError(
                    "Default Detailed Price was null",
                    attributes = mapOf(
                        "scenario" to primaryPromotionScenarioId,
                        "tags" to tags.toString()
                    )
                )
                view
            }
        }
    }

    /**
     * Plain products are not rendered by this factory, so the result is always null.
     */
    override fun createItemView(
        product: Product,
        hasStore: Boolean
    ): View? {
        return null
    }

    /**
     * Picks one of four layout ids from two facts: whether it is mix-and-match, and whether
     * getBannerDrawable found a banner. For example, a mix-and-match sale with no matching badge
     * uses the mix-and-match layout without a tag. It then shows the base price struck through
     * under the prefix-top label, the adText titles and the validity line.
     */
    fun bindPrice(
        isMixAndMatch: Boolean,
        product: DealDetailInfo,
        allTags: List<TagInfo>,
        primaryScenarioId: String
    ) {
        val layoutRes =
            if (isMixAndMatch) R.id.swiftly_products_detailed_salePrice_mixMatch_with_tag else R.id.swiftly_products_detailed_salePrice_with_tag
        val noTagLayoutRes =
            if (isMixAndMatch) R.id.swiftly_products_detailed_salePrice_mixMatch else R.id.swiftly_products_detailed_salePrice

        val bannerDrawableRes =
            getBannerDrawable(primaryScenarioId, allTags)

        // Don't show a tag if none was found
        if (bannerDrawableRes == 0) {
            binding.root.R(noTagLayoutRes)
            binding.root.setProgress(1f)

        } else {
            binding.root.R(layoutRes)
            binding.root.setProgress(1f)
            // Alpha and visibility are set here directly, in addition to the chosen layout state,
            // before the image is assigned.
            binding.swiftlyProductsDetailedFeatureBanner.alpha = 1f
            binding.swiftlyProductsDetailedFeatureBanner.setVisible()
            binding.swiftlyProductsDetailedFeatureBanner.setImageResource(bannerDrawableRes)

            // When there is no banner text, the text view is left untouched.
            getBannerText(product, primaryScenarioId, allTags)?.also {

                val (bannerText, bannerTextColorRes) = it
                binding.swiftlyProductsDetailedBannerText.alpha = 1f
                binding.swiftlyProductsDetailedBannerText.setVisible()
                binding.swiftlyProductsDetailedBannerText.text = bannerText
                binding.swiftlyProductsDetailedBannerText.setTextColor(
                    binding.root.context.resources.getColor(
                        bannerTextColorRes
                    )
                )
            }
        }

        binding.swiftlyProductsDetailedPrefixTop.text = binding.root.resources.getString(R.string.swiftly_products_price_detailed_prefix_top)
        binding.swiftlyProductsDetailedPrice.text = product.basePrice()?.formatStrikePrice()
        // Sets the strike-through bit with or. The buy-get, regular per-unit and price-text
        // branches clear it again.
        binding.swiftlyProductsDetailedPrice.paintFlags = binding.swiftlyProductsDetailedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.swiftlyProductsDetailedTitle.text = adText.renderTitle(product, primaryScenarioId)
        binding.swiftlyProductsDetailedStyledTitle.text = adText.renderStyledTitle(product, primaryScenarioId)
        binding.swiftlyProductsDetailedValidity.text = formatValidity(binding.root, product)

        // The subtitle is the rendered title, or empty when adText returns null.
        if (isMixAndMatch) {
            bindMixMatch(
                binding,
                product.products,
                adText.renderTitle(product, primaryScenarioId) ?: ""
            )
        }
    }

    /**
     * Returns a drawable resource id, or 0 when no banner applies. Checks run in order: a per-unit
     * promotion with a signage or price-tag badge gets the standard banner; any buy-get scenario
     * gets it even with no tags; a per-unit discount with a clearance badge gets the clearance
     * banner. For example, a buy-get scenario with an empty tag list still returns the standard
     * banner.
     */
    fun getBannerDrawable(
        primaryScenarioId: String,
        allTags: List<TagInfo>
    ): Int {
        val featureBannerRes = if (Promotion.Companion.isPerUnitPromotion(primaryScenarioId) &&
            allTags.any { tag ->
                tag.isPromotionalSignageBadge() ||
                        tag.isPriceTagTypeBadge()
            }
        ) {
            R.drawable.swiftly_products_price_banner_detailed
        } else if (Promotion.isBuyGetScenario(primaryScenarioId)) {
            R.drawable.swiftly_products_price_banner_detailed
        } else if (Promotion.Companion.isPerUnitDiscount(primaryScenarioId) &&
            allTags.any { tag ->
                tag.isClearanceBadge()
            }
        ) {
            R.drawable.swiftly_products_price_banner_detailed_clearance
        } else {
            null
        }

        // 0 is never a valid resource id, so callers can test for it.
        return featureBannerRes ?: 0
    }

    /**
     * Shows or hides the five mix-and-match views together. When products exist, it sets the
     * subtitle and wires the product list to the host's callbacks and price renderers.
     */
    fun bindMixMatch(
        binding: ProductDetailedBinding,
        mixMatchProducts: List<Product>?,
        promotionTitle: String,
    ) {

        // Hide the mixMatch if no matching offers
        val showMixMatch = !mixMatchProducts.isNullOrEmpty()
        val mixMatchViews = arrayOf(
            binding.swiftlyProductsDetailedMixSubtitle, binding.swiftlyProductsDetailedMixTitle,
            binding.swiftlyProductsDetailedMixMatchBorder,
            binding.swiftlyProductsDetailedMixMatchBackground,
            binding.swiftlyProductsDetailedMixMatchList
        )
        if (!showMixMatch) {
            setGoneAll(*mixMatchViews)
            return
        }

        setVisibleAll(*mixMatchViews)

        binding.swiftlyProductsDetailedMixSubtitle.text = promotionTitle

        val list = binding.swiftlyProductsDetailedMixMatchList
        // Replaces the list's layout params on each call with full width and wrap-content height.
        list.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // When interactionListener2 is null, no bind callback is set and the fallback
        // CompactPriceView is created.
        interactionListener2?.let {
            list.onBind = it::bindProduct
        }

        // A lambda that the list calls to build a renderer. Each call makes a new
        // PromotionPriceFormatter on the list's context and asks the host for a compact view,
        // using CompactPriceView when there is no host or the host returns null.
        list.priceRendererCreator = {
            val formatter = PromotionPriceFormatter(list.context)
            interactionListener2?.buildCompactView(formatter)
                ?: CompactPriceView(list.context, formatter)
        }
        // The products are handed over just before the next draw rather than immediately. The two
        // empty strings and true are passed through as they stand.
        list.doOnPreDraw {
            list.setProducts(mixMatchProducts, "", "", true)
        }
        // Null when no host was given.
        list.interactionListener = interactionListener2?.getInteractionListener2()
    }

    /**
     * Returns the banner text with its color resource, or null. Buy-get is checked first, and only
     * its mix-and-match-percent and fixed subtypes produce text. Next comes a price-tag badge,
     * giving price drop text, before a signage badge, giving sale text, and then clearance. So a
     * per-unit promotion carrying both a price-tag and a signage badge shows the price drop text.
     */
    fun getBannerText(
        product: DealDetailInfo,
        primaryScenarioId: String,
        allTags: List<TagInfo>
    ): Pair<String, Int>? {
        return if (Promotion.isBuyGetScenario(primaryScenarioId)) {
            val text = if (Promotion.isBuyGetMixAndMatchPercent(primaryScenarioId)) {
                // Fills the buy-get string with buyQuantity, the formatted sale amount and
                // freeItemQuantity, in that order.
                binding.root.resources.getString(
                    R.string.swiftly_products_price_detailed_buy_get,
                    product.buyQuantity.toString(),
                    product.salePrice()?.formatAmount()
                        .toString(),
                    product.freeItemQuantity.toString()
                )

            } else if (Promotion.Companion.isBuyGetFixed(primaryScenarioId)) {

                // Fills the buy-save string with mustBuyAtLeast and the savings amount as
                // currency, with omitNoFractionUnits set to true.
                binding.root.resources.getString(
                    R.string.swiftly_products_price_detailed_buy_save,
                    product.mustBuyAtLeast.toString(),
                    product.savingsAmount()?.formatCurrency(omitNoFractionUnits = true)
                        .toString()
                )
            } else {
                null
            }

            if (text != null) {
                // Every buy-get text shares the same text color.
                Pair(
                    text,
                    R.color.swiftly_products_price_banner_bogo_text_color
                )
            } else {
                null
            }

        } else if (Promotion.Companion.isPerUnitPromotion(primaryScenarioId) &&
            allTags.any { tag -> tag.isPriceTagTypeBadge() }
        ) {
            Pair(
                binding.root.resources.getString(R.string.swiftly_products_price_detailed_banner_price_drop),
                R.color.swiftly_products_price_banner_price_drop_text_color
            )
        } else if (Promotion.isPerUnitPromotion(primaryScenarioId) &&
            allTags.any { tag -> tag.isPromotionalSignageBadge() }
        ) {
            Pair(
                binding.root.resources.getString(R.string.swiftly_products_price_detailed_banner_sale),
                R.color.swiftly_products_price_banner_sale_text_color
            )
        } else if (Promotion.Companion.isPerUnitDiscount(primaryScenarioId) &&
            allTags.any { tag -> tag.isClearanceBadge() }
        ) {
            // The clearance text includes the formatted sale amount.
            Pair(
                binding.root.resources.getString(
                    R.string.swiftly_products_price_detailed_banner_clearance,
                    product.salePrice()?.formatAmount().toString(),
                ),
                R.color.swiftly_products_price_banner_clearance_text_color
            )
        } else {
            null
        }
    }

    /**
     * Reads the end date only when a start date exists. Both dates become Dates at the start of
     * their day in the system default time zone. DateRangeFormatter formats them with a
     * SimpleDateFormat built from the date-format string resource, and the result is wrapped in
     * the valid string.
     */
    fun formatValidity(parent: View, product: DealDetailInfo): String? {
        val from = product.saleStartDate()
        val end = if (from == null) null else product.saleEndDate()

        val validity = if (from == null || end == null) {
            null
        } else {
            parent.resources.getString(
                R.string.swiftly_products_price_detailed_valid,
                DateRangeFormatter.formatDateRange(
                    context = parent.context,
                    rangeStartLocal = Date.from(
                        from.atStartOfDay(ZoneId.systemDefault()).toInstant()
                    ),
                    rangeEndLocal = Date.from(
                        end.atStartOfDay(ZoneId.systemDefault()).toInstant()
                    ),
                    dateFormat = SimpleDateFormat(
                        parent.context.getString(R.string.swiftly_products_price_detailed_date_format)
                    )
                )
            )
        }

        // With a range the result reads "<valid text> | <summary>"; without one it is the summary
        // alone, which may itself be null.
        return if (validity != null) "$validity | ${product.termsAndConditions}" else product.termsAndConditions
    }
}
