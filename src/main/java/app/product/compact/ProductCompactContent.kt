/*
 * Composables that draw a fixed-width product card and the pieces that can fill its slots.
 * showProductCard wraps a clickable Surface around a Column and calls its slot lambdas top to
 * bottom in a fixed order, passing each the same Product. The smaller functions draw single parts:
 * image, banner, decorator, brand, name, prices, no-price message and sales dates. Each one tags
 * its node for UI tests and takes its text style from LocalProductTypography.current. A caller
 * modifier is chained with then after the built-in modifiers, so it adds to the defaults rather
 * than replacing them.
 */
package app.product.compact

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.product.Product
import app.product.Promotion

/**
 * Always full width and fixed at 108dp high. ContentScale.Fit scales the picture to fit inside
 * that box without changing its aspect ratio, so a wide image leaves empty space above and below.
 */
@Composable
fun showImage(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = Modifier
            .fillMaxWidth()
            .height(108.dp)
            .testTag("PRODUCT_COMPACT_IMAGE")
            .then(modifier),
        contentScale = ContentScale.Fit,
    )
}

/**
 * No fixed height: FillWidth scales the image to the full width, and wrapContentHeight lets the
 * height follow from the image's aspect ratio.
 */
@Composable
fun showBanner(
    painter: Painter,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("PRODUCT_COMPACT_BANNER_IMG")
            .wrapContentHeight()
            .then(modifier),
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * Banner text; the pair holds the text and its color. Nothing is shown without a banner.
 */
@Composable
fun showBannerText(
    banner: Pair<String?, Color>?,
    modifier: Modifier = Modifier,
) {
    if (banner != null) {
        // A null text still draws a full-width Text with an empty string, so the row keeps its
        // place in the layout.
        Text(
            banner.first ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .testTag("PRODUCT_COMPACT_BANNER_TEXT")
                .wrapContentHeight()
                .then(modifier),
            color = banner.second,
            textAlign = TextAlign.Center,
            style = LocalProductTypography.current.bannerText,
        )
    }
}

/**
 * Decorator label on the given background color, with an optional leading content.
 * Nothing is shown without a decorator.
 */
@Composable
fun showDecorator(
    decorator: Pair<Color, String>?,
    content: (@Composable () -> Unit)? = null,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp, 0.dp, 8.dp, 0.dp),
    modifier: Modifier = Modifier,
) {
    if (decorator != null) {
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .then(modifier)
        ) {
            // clip comes before background, so the fill colour follows the shape, which by default
            // rounds only the top-start and bottom-end corners.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(shape)
                    .fillMaxWidth()
                    .testTag("PRODUCT_COMPACT_DECORATOR")
                    .background(decorator.first),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (content != null) {
                    content()
                }
                // With no leading content the label spans the row so TextAlign.Center centres it
                // across the whole width; with content it only gets 8dp side padding and sits
                // right after that content.
                Text(
                    decorator.second,
                    modifier = if (content == null) Modifier.fillMaxWidth() else Modifier.padding(horizontal = 8.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = LocalProductTypography.current.caption,
                )
            }
        }
    }
}

/**
 * Draws a price with an optional prefix on the left. Row weights split the width 1 : 2.5, so when
 * both texts are present the prefix gets about 29% and the value about 71%; a lone text takes the
 * full width. Both texts merge the caller style onto the typography's price style, but the
 * explicit fontWeight arguments (Normal for the prefix, Bold for the value) override any weight in
 * that style. The caller modifier applies only to the value.
 */
@Composable
fun showPrice(
    value: String?,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(),
    text: String? = null,
) {
    Row(Modifier.fillMaxWidth()) {
        if (text != null) {
            Text(
                text,
                modifier = Modifier
                    .weight(1.0f)
                    .testTag("PRODUCT_COMPACT_PRICE_PREFIX"),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                style = LocalProductTypography.current.price.merge(style),
            )
        }
        if (value != null) {
            Text(
                value,
                modifier = Modifier
                    .weight(2.5f)
                    .testTag("PRODUCT_COMPACT_PRICE")
                    .then(modifier),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                style = LocalProductTypography.current.price.merge(style),
            )
        }
    }
}

/**
 * A null brand draws an empty text. The default bold style is merged over the typography body
 * style.
 */
@Composable
fun showBrand(
    value: Product,
    style: TextStyle = TextStyle(fontWeight = FontWeight.Bold),
) {
    Row {
        Text(
            value.brand ?: "",
            modifier = Modifier.testTag("PRODUCT_COMPACT_BRAND"),
            style = LocalProductTypography.current.body.merge(style),
        )
    }
}

/**
 * Long names are cut at three lines with an ellipsis. A null colour becomes Color.Unspecified and
 * overrides any colour in the merged style, so the text falls back to the ambient content colour.
 */
@Composable
fun showName(
    value: Product,
    style: TextStyle = TextStyle(fontWeight = FontWeight.Normal),
    color: Color?,
) {
    Row {
        Text(
            value.name,
            modifier = Modifier.testTag("PRODUCT_COMPACT_NAME"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = LocalProductTypography.current.body.merge(style).copy(color = color ?: Color.Unspecified),
        )
    }
}

/**
 * The message depends on the flag: unavailableText when a store is selected, selectAStoreText
 * otherwise. It is aligned to the end, the same side as the price value in showPrice.
 */
@Composable
fun showNoPrice(
    isStoreSelected: Boolean,
    unavailableText: String,
    selectAStoreText: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
) {
    Row {
        Text(
            if (isStoreSelected) unavailableText else selectAStoreText,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("PRODUCT_COMPACT_NO_PRICE")
                .then(modifier),
            color = color ?: Color.Unspecified,
            textAlign = TextAlign.End,
            style = LocalProductTypography.current.body,
        )
    }
}

@Composable
fun showSalesDates(
    salesDateAndTerms: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // The 21dp top padding separates the sales dates from the content above them.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 21.dp)
            .then(modifier)
    ) {
        Text(
            salesDateAndTerms,
            modifier = Modifier.testTag("PRODUCT_COMPACT_SALES_DATES"),
            color = color,
            style = LocalProductTypography.current.caption,
        )
    }
}

@Composable
fun showSecondaryDecorator(
    productSummary: Product,
    isStoreSelected: Boolean,
    onClick: ((Product, Boolean) -> Unit)? = null,
    content: (@Composable (Product) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The clickable is attached even when onClick is null; a tap then runs onClick?.invoke, which
    // does nothing. When content is null the box stays empty but is still added to the layout.
    Box(
        Modifier
            .testTag("secondaryDecorator")
            .clickable { onClick?.invoke(productSummary, isStoreSelected) }
            .wrapContentHeight(Alignment.Top)
            .fillMaxWidth()
            .testTag("PRODUCT_COMPACT_SECONDARY_DECORATOR")
            .then(modifier)
    ) {
        content?.invoke(productSummary)
    }
}

@Composable
fun showSecondaryPrice(
    prefix: String,
    price: String,
    style: TextStyle = TextStyle(),
) {
    Row(Modifier.fillMaxWidth()) {
        // Uses the same 1 : 2.5 split as showPrice. Only the price text merges the caller style;
        // the prefix always uses the plain body style.
        Text(
            prefix,
            modifier = Modifier
                .weight(1.0f)
                .testTag("PRODUCT_COMPACT_SECONDARY_PRICE_PREFIX"),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            style = LocalProductTypography.current.body,
        )
        Text(
            price,
            modifier = Modifier
                .weight(2.5f)
                .testTag("PRODUCT_COMPACT_SECONDARY_PRICE"),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
            style = LocalProductTypography.current.body.merge(style),
        )
    }
}

/**
 * Surface with an onClick parameter is experimental in Material, which is why the opt-in is
 * needed. The card is fixed at 161dp wide and is at least 304dp tall. A null backgroundColor gives
 * a white card. The whole surface reports a tap as onClick(productSummary).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showProductCard(
    productSummary: Product,
    isStoreSelected: Boolean,
    backgroundColor: Color? = null,
    secondaryColor: Color? = null,
    onClick: (Product) -> Unit,
    onSecondaryDecoratorClick: ((Product, Boolean) -> Unit)? = null,
    secondaryDecorator: (@Composable (Product) -> Unit)? = null,
    productImage: @Composable (Product) -> Unit,
    productBanner: (@Composable (Product) -> Unit)? = null,
    productBrand: @Composable (Product) -> Unit,
    productName: @Composable (Product) -> Unit,
    detailContent: (@Composable (Promotion) -> Unit)? = null,
    mainPrice: @Composable (Product, Boolean) -> Unit,
    secondaryDetailContent: (@Composable (Promotion) -> Unit)? = null,
    footer: (@Composable (Product) -> Unit)? = null,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
    border: BorderStroke? = null,
) {
    Surface(
        onClick = { onClick(productSummary) },
        modifier = Modifier
            .width(161.dp)
            .heightIn(min = 304.dp)
            .then(modifier),
        shape = shape,
        color = backgroundColor ?: Color.White,
        border = border,
        elevation = 2.dp,
    ) {
        // detailContent (the price banner) and secondaryDetailContent (the price detail) frame the
        // main price when the product has a price promotion.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                productBanner?.invoke(productSummary)
                productImage(productSummary)
                // Always called, so the decorator's tap handling and test tags are present even
                // when no secondaryDecorator slot is given.
                showSecondaryDecorator(productSummary, isStoreSelected, onSecondaryDecoratorClick, secondaryDecorator)
                productBrand(productSummary)
                productName(productSummary)
                // The price detail slots receive the non-null price value rather than the Product,
                // and they are skipped when price is null.
                productSummary.price?.let { detailContent?.invoke(it) }
                // mainPrice is always called and is given the store flag, which lets it choose
                // between a price and a message such as the one from showNoPrice.
                mainPrice(productSummary, isStoreSelected)
                productSummary.price?.let { secondaryDetailContent?.invoke(it) }
                footer?.invoke(productSummary)
            }
        }
    }
}
