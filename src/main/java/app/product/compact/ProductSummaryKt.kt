/*
 * Composable building blocks for a compact product card, plus an entry point that wires them into
 * a shared card layout as replaceable slots. Each slot takes the Product or its Promotion and
 * renders one part: image, badge, name, description, banner, prices or validity dates. The
 * promotion-aware pieces branch on the promotion's scenarioId through PromotionScenarios, read
 * numeric values from the promotion detail through BindingHolder and format them with
 * PriceFormatter. A promotion whose scenario matches none of the checked families renders nothing
 * in these pieces.
 */
package app.product.compact

import androidx.annotation.ColorRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import app.product.Product
import app.product.Promotion
import app.product.PromotionScenarios
import app.format.PriceFormatter
import app.image.graphql.DateRangeFormatter
import app.image.graphql.getDensityBucket
import app.image.graphql.getDeviceType
import media.resolveImageVariant
import com.x99only.mobileapp.R

@Composable
fun showCompactPrice(productSummary: Product, isSale: Boolean) {
  // A product with no price promotion leaves the function early and shows the no-price state
  // instead, passing isSale on as the store-selected flag.
  val pricePromotion = productSummary.price ?: return showNoPrice(
    isStoreSelected = isSale,
    unavailableText = stringResource(R.string.swiftly_products_price_compact_unavailable),
    selectAStoreText = stringResource(R.string.swiftly_products_price_compact_select_a_store)
  )

  // The first matching branch wins, and there is no else branch, so a scenario outside these three
  // families shows no compact price at all.
  when {
    // Regular per-unit pricing shows the amount from priceDecimal with no prefix; if that value is
    // null, showPrice receives a null value.
    PromotionScenarios.isRegularPerUnitPrice(Promotion, pricePromotion.scenarioId) -> {
      showPrice(
        value = BindingHolder.priceDecimal(pricePromotion.detail)?.let {
          PriceFormatter.formatPrice(price = it)
        }
      )
    }

    // For discounts and mix-and-match deals this line shows the pre-promotion price struck through
    // behind a prefix; the sale price itself is rendered separately by showPriceDetail.
    PromotionScenarios.isPerUnitDiscount(Promotion, pricePromotion.scenarioId) ||
    PromotionScenarios.isMixAndMatchPromotion(Promotion, pricePromotion.scenarioId)
    -> {
      val priceStr = BindingHolder.parseDecimal(pricePromotion.detail.priceStr)?.let {
        PriceFormatter.formatPrice(price = it)
      }
      showPrice(
        text = stringResource(R.string.swiftly_products_price_compact_prefix_top),
        value = priceStr,
        style = TextStyle(textDecoration = TextDecoration.LineThrough)
      )
    }

    // Buy-get deals show the parsed priceStr without strikethrough, because the deal terms appear
    // in the banner instead.
    PromotionScenarios.isBuyGetScenario(Promotion, pricePromotion.scenarioId) -> {
      showPrice(
        value = BindingHolder.parseDecimal(pricePromotion.detail.priceStr)?.let {
          PriceFormatter.formatPrice(price = it)
        }
      )
    }
  }
}

@Composable
fun showPriceDetail(price: Promotion) {
  // Maps the scenario id to the sale-price text, or to null for unlisted ids. If splitPriceDecimal
  // yields null, the amount argument becomes an empty string instead of failing. For example, a
  // split-fixed deal whose split price is 5 and whose quantity is 2 passes the formatted 5 and "2"
  // as the two format arguments.
  val salePriceSecondaryText = when (price.scenarioId) {
    "PromotionPerUnitMixAndMatchSplitPriceFixedPrice",
    "PromotionPerUnitSplitPriceFixedPrice",
    -> stringResource(
      R.string.swiftly_products_price_split_fixed,
      BindingHolder.splitPriceDecimal(price.detail)?.let {
        PriceFormatter.formatAmount(amount = it)
      }.orEmpty(),
      price.detail.quantity.toString()
    )

    "PromotionPerUnitMixAndMatchPercentDiscount",
    "PromotionPerUnitMixAndMatchFixedDiscount",
    "PromotionPerUnitMixAndMatchFixedPrice",
    "PromotionPerUnitPercentDiscount",
    "PromotionPerUnitFixedDiscount",
    "PromotionPerUnitFixedPrice",
    -> stringResource(
      R.string.swiftly_products_price_fixed,
      BindingHolder.splitPriceDecimal(price.detail)?.let {
        PriceFormatter.formatAmount(amount = it)
      }.orEmpty()
    )

    else -> null
  }
  (PromotionScenarios.isPerUnitDiscount(Promotion, price.scenarioId) ||
    PromotionScenarios.isMixAndMatchPromotion(Promotion, price.scenarioId))
    .takeIf { it && salePriceSecondaryText != null }?.let {
      // Reached only for per-unit discount or mix-and-match scenarios that also produced text, so
      // the takeIf guard means the !! cannot throw here. A listed id outside those families, or a
      // family member missing from the list, shows nothing.
      showSecondaryPrice(
        prefix = stringResource(R.string.swiftly_products_price_compact_prefix_secondary),
        price = salePriceSecondaryText!!,
        style = TextStyle(
          color = colorResource(R.color.swiftly_products_price_sale_text_color)
        )
      )
    }
}

@Composable
fun showBadge(productSummary: Product, decoratorOpen: (@Composable () -> Unit)? = null) {
  // Featured is checked before Coupon, so a product tagged with both shows only the featured
  // badge; a product with neither passes null to showDecorator.
  val decoration = when {
    productSummary.tags.any { tag -> tag.id == "Style/Featured" } -> {
      val color = colorResource(R.color.swiftly_products_badge_featured)
      val content = stringResource(R.string.swiftly_products_product_decoration_featured)
      color to content
    }

    productSummary.tags.any { tag -> tag.id == "Style/Coupon" } -> {
      val color = colorResource(R.color.swiftly_products_badge_coupon)
      val content = stringResource(R.string.swiftly_products_product_decoration_coupons)
      color to content
    }

    else -> null
  }

  showDecorator(decoration, decoratorOpen)
}

@Composable
fun showProductImage(productSummary: Product) {
  val context = LocalContext.current
  // Only the first image is used, with the variant picked for the device's density bucket and
  // device type; the url is null when there is no image or no matching variant.
  val url = productSummary.images.firstOrNull()?.let { productImage ->
    productImage.resolveImageVariant(
      density = context.getDensityBucket(),
      deviceType = context.getDeviceType()
    )?.url
  }
  // The borderless error drawable is shown by the painter when the image fails to load.
  val error = painterResource(R.drawable.swiftly_products_error_borderless)
  val painter = rememberAsyncImagePainter(model = url, error = error)
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(dimensionResource(R.dimen.swiftly_products_compact_image_height))
  ) {
    showImage(painter)
    // Spinner overlay while the image is still loading
    if (painter.state is AsyncImagePainter.State.Loading) {
      // The overlay uses the same height as the image box and is top-aligned, so the spinner sits
      // centred over the image area.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.TopCenter)
          .height(dimensionResource(R.dimen.swiftly_products_compact_image_height))
      ) {
        CircularProgressIndicator(
          color = LocalProductColors.current.loadingIndicatorColor(),
          modifier = Modifier
            .size(dimensionResource(R.dimen.swiftly_products_image_loading_spinner_size))
            .align(Alignment.Center)
        )
      }
    }
  }
}

@Composable
fun showPriceBanner(
  pricePromotion: Promotion?,
  priceBannerExpressionResolver: ItemStyleProvider = PriceBannerResolver()
) {
  // Without a promotion nothing is emitted, not even the padded container.
  if (pricePromotion == null) return
  // The resolver's style is computed for every promotion but only used for non-buy-get scenarios.
  val bannerStyle = priceBannerExpressionResolver.getTextAndColor(pricePromotion)
  // The banner is a pair of optional text and colour, or null when the resolver returns no style.
  // Buy-get scenarios always use the fixed BOGO colour, even when neither buy-get text case
  // matches and the text is null.
  val banner = when {
    PromotionScenarios.isBuyGetScenario(Promotion, pricePromotion.scenarioId) -> {
      val text = when {
        // Fixed buy-get text is built from the buy quantity, the buy-get value formatted as a
        // number and the get quantity.
        PromotionScenarios.isBuyGetFixed(Promotion, pricePromotion.scenarioId) -> stringResource(
          id = R.string.swiftly_products_price_compact_buy_get,
          pricePromotion.detail.buyQuantity.toString(),
          BindingHolder.buyGetDecimal(pricePromotion.detail)
            ?.let { PriceFormatter.formatNumber(number = it) }.orEmpty(),
          pricePromotion.detail.quantity.toString()
        )

        // Mix-and-match percent deals combine the minimum quantity with the savings value
        // formatted as a percent.
        PromotionScenarios.isBuyGetMixAndMatchPercent(
          Promotion,
          pricePromotion.scenarioId
        ) -> stringResource(
          id = R.string.swiftly_products_price_compact_buy_save,
          pricePromotion.detail.minQuantity.toString(),
          BindingHolder.savingsDecimal(pricePromotion.detail)
            ?.let { PriceFormatter.formatPercent(it, true) }.orEmpty()
        )

        else -> null
      }
      text to colorResource(R.color.swiftly_products_price_banner_bogo_text_color)
    }

    else -> {
      bannerStyle?.let {
        it.text?.let { textId -> stringResource(id = textId) } to
            colorResource(id = it.color)
      }
    }
  }
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = 6.dp),
    contentAlignment = Alignment.Center,
  ) {
    // The icon resource id comes from the resolver and is also exposed through semantics below.
    val icon = priceBannerExpressionResolver.getStyleIndex(pricePromotion)
    // Only discount, mix-and-match and buy-get scenarios draw a banner; any other scenario leaves
    // an empty padded box.
    if (
      PromotionScenarios.isPerUnitDiscount(Promotion, pricePromotion.scenarioId) ||
      PromotionScenarios.isMixAndMatchPromotion(Promotion, pricePromotion.scenarioId) ||
      PromotionScenarios.isBuyGetScenario(Promotion, pricePromotion.scenarioId)
    ) {
      // Icon and text are drawn together and only when the banner text is non-empty, so a null
      // banner or null text shows neither.
      if (!banner?.first.isNullOrEmpty()) {
        showBanner(
          painterResource(icon),
          // Exposes the icon resource id through semantics
          Modifier.semantics { bannerIconResId = icon }
        )
        showBannerText(banner)
      }
    }
  }
}

@Composable
fun showValidDates(productSummary: Product) {
  val pricePromotion = productSummary.price ?: return
  if (
    PromotionScenarios.isPerUnitDiscount(Promotion, pricePromotion.scenarioId) ||
    PromotionScenarios.isMixAndMatchPromotion(Promotion, pricePromotion.scenarioId) ||
    PromotionScenarios.isBuyGetScenario(Promotion, pricePromotion.scenarioId)
  ) {
    // Both dates are required; if either is missing, no validity line is shown.
    val start = BindingHolder.startDate(pricePromotion.detail) ?: return
    val end = BindingHolder.endDate(pricePromotion.detail) ?: return
    // Each date is taken at the start of its day in the system time zone before formatting, using
    // a pattern from resources with Locale.US. A non-empty tagline is appended after a " | "
    // separator, so a tagline "Limited" gives "<range> | Limited"; an empty tagline adds nothing.
    showSalesDates(
      salesDateAndTerms = stringResource(
        R.string.swiftly_products_price_compact_valid,
        DateRangeFormatter.formatDateRange(
          context = LocalContext.current,
          rangeStartLocal = Date.from(
            start.atStartOfDay(ZoneId.systemDefault()).toInstant()
          ),
          rangeEndLocal = Date.from(
            end.atStartOfDay(ZoneId.systemDefault()).toInstant()
          ),
          dateFormat = SimpleDateFormat(
            stringResource(R.string.swiftly_products_price_compact_date_format),
            Locale.US
          )
        ) + pricePromotion.detail.tagline.let { tagline ->
          tagline.takeIf { it.isNotEmpty() }?.let { " | $tagline" }.orEmpty()
        }
      ),
      color = colorResource(R.color.swiftly_products_product_card_text_color)
    )
  }
}

/**
 * Resolves the optional colour resource ids and forwards every slot to showProductCard. Null
 * resource ids stay null. textColorRes only reaches the default name slot, which falls back to
 * black, and the default description slot; a caller who replaces either lambda must apply the text
 * colour itself.
 */
@Composable
fun ProductSummary(
  productSummary: Product,
  isSale: Boolean,
  @ColorRes backgroundColorRes: Int? = null,
  @ColorRes imageBackgroundColorRes: Int? = null,
  @ColorRes textColorRes: Int? = null,
  onClick: (Product) -> Unit,
  onProductAction: ((Product, Boolean) -> Unit)? = null,
  productCardContainerDecoratorOpen: (@Composable (Product) -> Unit)? = null,
  productCardContainerImageOpen: @Composable (Product) -> Unit = { product ->
    showProductImage(productSummary = product)
  },
  productCardContainerBadgeOpen: @Composable (Product) -> Unit = { product ->
    showBadge(productSummary = product)
  },
  productCardContainerNameOpen: @Composable (Product) -> Unit = { product ->
    showBrand(
      product,
      TextStyle(
        color = textColorRes?.let { colorResource(it) } ?: Color.Black,
        fontWeight = FontWeight.Bold
      )
    )
  },
  productCardContainerDescriptionOpen: @Composable (Product) -> Unit = { product ->
    showName(product, color = textColorRes?.let { colorResource(it) })
  },
  productCardContainerPriceBannerOpen: @Composable (Promotion) -> Unit = { price ->
    showPriceBanner(pricePromotion = price)
  },
  productCardContainerCompactPriceOpen: @Composable (Product, Boolean) -> Unit = { product, sale ->
    showCompactPrice(productSummary = product, isSale = sale)
  },
  productCardContainerPriceDetailOpen: @Composable (Promotion) -> Unit = { price ->
    showPriceDetail(price = price)
  },
  productCardContainerValidDatesOpen: @Composable (Product) -> Unit = { product ->
    showValidDates(productSummary = product)
  },
  modifier: Modifier = Modifier,
  border: BorderStroke = BorderStroke(1.dp, Color.White)
) {
  // Arguments are passed by position, so their order must match showProductCard's parameter list.
  showProductCard(
    productSummary,
    isSale,
    backgroundColorRes?.let { colorResource(it) },
    imageBackgroundColorRes?.let { colorResource(it) },
    onClick,
    onProductAction,
    productCardContainerDecoratorOpen,
    productCardContainerImageOpen,
    productCardContainerBadgeOpen,
    productCardContainerNameOpen,
    productCardContainerDescriptionOpen,
    productCardContainerPriceBannerOpen,
    productCardContainerCompactPriceOpen,
    productCardContainerPriceDetailOpen,
    productCardContainerValidDatesOpen,
    modifier,
    border = border
  )
}
