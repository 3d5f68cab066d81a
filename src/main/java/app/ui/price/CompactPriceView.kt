/*
 * Builds a compact price view for a deal by picking a layout state from the scenario ID and
 * filling in the price, title, dates and banner. createAdView tries the cases in a fixed order: no
 * summary, then regular per-unit price, per-unit discount, mix and match, and buy-get. The first
 * case that matches fills the shared binding and returns its root view. The three promotion cases
 * hand the layout ID, banner image and banner label to applyBanner. A scenario that matches no
 * case gets a hidden empty View and a log entry.
 */
package app.ui.price

import android.content.Context
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.format.PriceFormatter
import app.image.graphql.DateRangeFormatter
import logging.Logger2
import app.product.Product
import app.product.DealDetailInfo
import app.product.Promotion
import app.product.PromotionScenarios
import app.product.TagInfo
import app.product.mapping.discountPrice
import app.product.mapping.endDate
import app.product.mapping.percentDiscount
import app.product.mapping.regularPrice
import app.product.mapping.salePrice
import app.product.mapping.startDate
import app.product.tags.isClearanceTag
import app.product.tags.isPriceDropTag
import app.product.tags.isSaleTag
import app.ui.price.databinding.CompactPriceBinding
import ads.render.AdTextFactory
import ads.render.AdViewFactory
import com.x99only.mobileapp.R
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import ui.widgets.setInvisible
import ui.widgets.setVisible

/**
 * The resolver supplies the promotion title text for the per-unit discount and mix-and-match
 * cases.
 */
class CompactPriceView(context: Context, private val resolver: AdTextFactory) : AdViewFactory {
    /**
     * The binding is inflated once per instance with no parent. Every createAdView call changes
     * this same view tree and returns its root, so a text or visibility that a later call does not
     * set keeps the value from the earlier call.
     */
    private val binding = CompactPriceBinding.inflate(LayoutInflater.from(context))


    /**
     * The cases are tested in the order written and the first match returns. A scenario ID that
     * passes more than one predicate is handled by whichever case comes first.
     */
    override fun createAdView(
        summary: DealDetailInfo?,
        scenarioId: String,
        tags: List<TagInfo>,
        storeSelected: Boolean
    ): View {
        // A null summary is handled before any scenario test, so the scenario ID and tags have no
        // effect here. Only the storeSelected flag changes the output, by choosing which
        // unavailable message is shown.
        if (summary == null) {
            binding.root.R(R.id.swiftly_products_compact_noPrice)
            binding.root.setProgress(1f)
            binding.swiftlyProductsCompactFeatureBanner.setImageResource(R.drawable.swiftly_products_price_banner_compact)
            // The banner image is set and then hidden, and its alpha is also set to 0.
            binding.swiftlyProductsCompactFeatureBanner.setInvisible()
            binding.swiftlyProductsCompactFeatureBanner.alpha = 0f

            binding.unavailableText.text =
                if (storeSelected) binding.root.resources.getText(R.string.swiftly_products_price_compact_unavailable)
                else binding.root.resources.getText(R.string.swiftly_products_price_compact_select_a_store)

            return binding.root

        } // End of No Price scenario...

        // The regular-price case does not go through applyBanner, so it always uses the standard
        // compact banner image and leaves the banner text as it was.
        if (PromotionScenarios.isRegularPerUnitPrice(Promotion.Companion, scenarioId)) {
            binding.root.R(R.id.swiftly_products_compact_regularPrice)
            binding.root.setProgress(1f)
            binding.swiftlyProductsCompactFeatureBanner.setImageResource(R.drawable.swiftly_products_price_banner_compact)
            binding.priceText.text = summary.regularPrice?.let { PriceFormatter.formatPrice(it) }
            // The strike-through bit is cleared with an AND of the inverted flag, which leaves the
            // other paint flags unchanged.
            binding.priceText.paintFlags = binding.priceText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
            return binding.root
        }


        // Per-Unit Discount scenario (i.e., sales, clearance/price drop)
        if (PromotionScenarios.isPerUnitDiscount(Promotion.Companion, scenarioId)) {
            // applyBanner uses the with-tag layout ID only when it finds a banner image for this
            // scenario and these tags. Otherwise it uses the plain sales-price layout ID.
            applyBanner(
                binding, summary, scenarioId, tags,
                R.id.swiftly_products_compact_salesPrice_with_tag,
                R.id.swiftly_products_compact_salesPrice
            )

            binding.priceText.text = summary.salePrice?.let { PriceFormatter.formatPrice(it) }
            // OR-ing in the flag turns strike-through on for the sale price and leaves the other
            // paint flags unchanged.
            binding.priceText.paintFlags = binding.priceText.paintFlags or STRIKE_THRU_TEXT_FLAG
            binding.titleText.text = resolver.renderTitle(summary, scenarioId)

            // The valid-date text is set only when both dates are present. Each LocalDate becomes
            // midnight in the device's default time zone and is then turned into a java.util.Date
            // for DateRangeFormatter, using the date pattern from resources.
            summary.startDate?.let { startDate ->
                summary.endDate?.let { endDate ->
                    binding.validDateText.text = binding.root.resources.getString(
                        R.string.swiftly_products_price_compact_valid,
                        DateRangeFormatter.formatDateRange(
                            binding.root.context,
                            Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            SimpleDateFormat(binding.root.context.getString(R.string.swiftly_products_price_compact_date_format))
                        )
                    )

                }
            }

            return binding.root

        } // End of Per-unit Discount scenario


        // Mix Price scenario (i.e., Mix & Match Promotion scenario)
        if (PromotionScenarios.isMixAndMatchPromotion(Promotion.Companion, scenarioId)) {
            // applyBanner picks between the two mix-and-match layout IDs. Its image choice depends
            // on the predicates it checks, so a scenario that passes none of them falls back to
            // the plain layout ID.
            applyBanner(
                binding, summary, scenarioId, tags,
                R.id.swiftly_products_compact_mix_with_tag,
                R.id.swiftly_products_compact_mix
            )

            binding.priceText.text = summary.salePrice?.let { PriceFormatter.formatPrice(it) }
            binding.priceText.paintFlags = binding.priceText.paintFlags or STRIKE_THRU_TEXT_FLAG
            binding.titleText.text = resolver.renderTitle(summary, scenarioId)

            summary.startDate?.let { startDate ->
                summary.endDate?.let { endDate ->
                    binding.validDateText.text = binding.root.resources.getString(
                        R.string.swiftly_products_price_compact_valid,
                        DateRangeFormatter.formatDateRange(
                            binding.root.context,
                            Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            SimpleDateFormat(binding.root.context.getString(R.string.swiftly_products_price_compact_date_format))
                        )
                    )
                }
            }

            return binding.root

        } // End of Mix Price scenario


        // Multi Buy Get scenarios
        if (PromotionScenarios.isBuyGetScenario(Promotion.Companion, scenarioId)) {
            // For a buy-get scenario, applyBanner always finds the buy-get banner image, so the
            // with-tag layout ID is used whatever the tags are.
            applyBanner(
                binding, summary, scenarioId, tags,
                R.id.swiftly_products_compact_bogoPrice_with_tag,
                R.id.swiftly_products_compact_bogoPrice
            )

            // No title is set in this case, so titleText keeps any value set by an earlier call on
            // this instance.
            binding.priceText.text = summary.salePrice?.let { PriceFormatter.formatPrice(it) }
            binding.priceText.paintFlags = binding.priceText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv() // do not show strikethrough for BOGO

            summary.startDate?.let { startDate ->
                summary.endDate?.let { endDate ->
                    binding.validDateText.text = binding.root.resources.getString(
                        R.string.swiftly_products_price_compact_valid,
                        DateRangeFormatter.formatDateRange(
                            binding.root.context,
                            Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                            SimpleDateFormat(binding.root.context.getString(R.string.swiftly_products_price_compact_date_format))
                        )
                    )
                }
            }

            return binding.root

        } // End of multi-buy get scenario


        // Default scenario.
        return View(binding.root.context).also {
            // layout params are built but not applied to the view
            ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            it.visibility = View.GONE
            Logger2.log(
                message = "Default Compact Price was null",
                attributes = mapOf(
                    "scenario" to scenarioId,
                    "tags" to tags.toString()
                )
            )
        }
    }


    /**
     * The banner image and label are chosen separately, each by the first predicate that matches.
     * The label, when there is one, replaces the banner text and makes it visible.
     */
    fun applyBanner(
        binding: CompactPriceBinding,
        summary: DealDetailInfo,
        scenarioId: String,
        tags: List<TagInfo>,
        withTagsId: Int,
        withoutTagsId: Int
    ) {
        // This returns 0 when no image applies. For example, a per-unit promotion with a sale or
        // price-drop tag gets the standard compact image, clearance gets its own image only when
        // the scenario is a per-unit discount, and buy-get needs no tag at all.
        val bannerRes = when {
            PromotionScenarios.isPerUnitPromotion(Promotion.Companion, scenarioId) && tags.any { it.isSaleTag() || it.isPriceDropTag() } -> R.drawable.swiftly_products_price_banner_compact
            PromotionScenarios.isPerUnitDiscount(Promotion.Companion, scenarioId) && tags.any { it.isClearanceTag() } -> R.drawable.swiftly_products_price_banner_compact_clearance
            PromotionScenarios.isBuyGetScenario(Promotion.Companion, scenarioId) -> R.drawable.swiftly_products_price_banner_compact_bogo
            else -> 0
        }

        // When the image is 0, the plain layout ID is used together with the standard compact
        // banner image. Otherwise the with-tag ID is used with the chosen image.
        if (bannerRes == 0) {
            binding.root.R(withoutTagsId)
            binding.root.setProgress(1f)
            binding.swiftlyProductsCompactFeatureBanner.setImageResource(R.drawable.swiftly_products_price_banner_compact)
        } else {
            binding.root.R(withTagsId)
            binding.root.setProgress(1f)
            binding.swiftlyProductsCompactFeatureBanner.setImageResource(bannerRes)
        }

        // Price drop is checked before sale, so a per-unit promotion whose tags are both sale and
        // price drop gets the price-drop label and color. Each branch returns a label and a color
        // together, and a missing label falls through to Pair(null, null).
        val (label, color) = when {
            PromotionScenarios.isPerUnitPromotion(Promotion.Companion, scenarioId) && tags.any { it.isPriceDropTag() } ->
                this.binding.root.resources.getString(R.string.swiftly_products_price_compact_banner_price_drop) to R.color.swiftly_products_price_banner_price_drop_text_color
            PromotionScenarios.isPerUnitPromotion(Promotion.Companion, scenarioId) && tags.any { it.isSaleTag() } ->
                this.binding.root.resources.getString(R.string.swiftly_products_price_compact_banner_sale) to R.color.swiftly_products_price_banner_sale_text_color
            PromotionScenarios.isPerUnitDiscount(Promotion.Companion, scenarioId) && tags.any { it.isClearanceTag() } ->
                this.binding.root.resources.getString(R.string.swiftly_products_price_compact_banner_clearance) to R.color.swiftly_products_price_banner_clearance_text_color
            // For buy-get, the label depends on the sub-scenario. Mix-and-match percent fills the
            // buy and get template with buy quantity, formatted discount price and free item
            // quantity. Fixed fills the buy and save template with the minimum quantity and a
            // formatted percent. Any other buy-get scenario gets no label.
            PromotionScenarios.isBuyGetScenario(Promotion.Companion, scenarioId) -> when {
                PromotionScenarios.isBuyGetMixAndMatchPercent(Promotion.Companion, scenarioId) -> this.binding.root.resources.getString(
                    R.string.swiftly_products_price_compact_buy_get,
                    "${summary.buyQuantity}",
                    "${summary.discountPrice?.let { PriceFormatter.formatPriceDetailed(it) }}",
                    "${summary.freeItemQuantity}"
                )
                PromotionScenarios.isBuyGetFixed(Promotion.Companion, scenarioId) -> this.binding.root.resources.getString(
                    R.string.swiftly_products_price_compact_buy_save,
                    "${summary.mustBuyAtLeast}",
                    "${summary.percentDiscount?.let { PriceFormatter.formatPercent(it, true) }}"
                )
                else -> null
            }?.let { it to R.color.swiftly_products_price_banner_bogo_text_color }
            else -> null
        } ?: Pair(null, null)

        // When there is no label, the banner text view is not touched here, so its visibility and
        // text stay as they were.
        if (label != null) {
            binding.swiftlyProductsCompactBannerText.setVisible()
            binding.swiftlyProductsCompactBannerText.alpha = 1f
            binding.swiftlyProductsCompactBannerText.text = label
            // The color is non-null whenever the label is non-null, because both come from the
            // same pair.
            binding.swiftlyProductsCompactBannerText.setTextColor(binding.root.context.resources.getColor(color!!))

        }
    }


    /**
     * Product-level views are not built here, so this always returns null.
     */
    override fun createItemView(product: Product, storeSelected: Boolean): View? = null

}
