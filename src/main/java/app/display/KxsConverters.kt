/*
 * Turns the app's product, promotion, tag, image and taxonomy models into the Kxs types, following
 * nested values down, so that converting one product summary also converts its images, tags,
 * price, price model and their parts. The public converters are the entry points. The private ones
 * are reached only through them: the price detail converter is reached through the price
 * converter, and the image meta and image type converters through the image converter. Arguments
 * are passed by position, so each call's order must match the Kxs constructor's parameter order.
 * Two fields of the same type placed in swapped positions would still compile but store each value
 * under the wrong field.
 */
package app.display

import app.product.Attribute
import app.product.DealDetail
import app.product.Discountable
import app.product.Identifiable
import app.product.Labeled
import app.product.OfferItem
import app.product.Option
import app.product.Price
import app.product.DealDetailInfo
import app.product.Product
import app.product.ProductItem
import app.product.Promotion
import app.product.Quantified
import app.product.Sellable
import app.product.ShelfItem
import app.product.TagInfo
import app.product.Text
import com.caltano.feature.products.data.kxs.KxsBuyGetFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetFixedPricePromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetPercentPromotion
import com.caltano.feature.products.data.kxs.KxsDateTimeInfo
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModel
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModelProperties
import com.caltano.feature.products.data.kxs.KxsFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsFixedPricePromotion
import app.taxonomy.TaxonomyNode
import app.taxonomy3.KxsImageMeta
import app.taxonomy3.KxsImageType
import app.taxonomy3.KxsMultiDensityImage
import app.taxonomy3.KxsTaxonomyNode
import com.caltano.feature.products.data.kxs.KxsPercentDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsPrice
import com.caltano.feature.products.data.kxs.KxsPriceDetail
import com.caltano.feature.products.data.kxs.KxsPriceInfo
import com.caltano.feature.products.data.kxs.KxsPriceModelMoney
import com.caltano.feature.products.data.kxs.KxsProductSummary
import com.caltano.feature.products.data.kxs.KxsProductTag
import com.caltano.feature.products.data.kxs.KxsPromotionPrice
import com.caltano.feature.products.data.kxs.KxsSplitPriceFixedPricePromotion
import media.ImageVariant
import media.MediaType
import media.MediaItem
import products.cache.serializers.PriceModel
import products.cache.serializers.PriceModelProperties

/**
 * Each converter returns the receiver itself when it is already the Kxs type, and otherwise copies
 * its fields into a new instance.
 */
internal fun Labeled.toKxsDateTimeInfo(): KxsDateTimeInfo = this as? KxsDateTimeInfo
    ?: KxsDateTimeInfo(
        code,
        label,
    )

/**
 * A null brand becomes an empty string. A null price or price model stays null. Images and tags
 * are converted one by one, in order. The price goes through Promotion.toKxsPrice, whose price
 * detail can list further products, so conversion can recurse from a product into the products of
 * its own promotion.
 */
internal fun Product.toKxsProductSummary(): KxsProductSummary = this as? KxsProductSummary
    ?: KxsProductSummary(
        brand.orEmpty(),
        name,
        images.toKxsMultiDensityImages(),
        id,
        price?.toKxsPrice(),
        priceModel?.toKxsPriceModel(),
        tags.toKxsProductTags(),
    )

/**
 * The detail is converted through the private price detail converter. The scenario id and model
 * are copied unchanged, and each tag is converted in order.
 */
internal fun Promotion.toKxsPrice(): KxsPrice = this as? KxsPrice
    ?: KxsPrice(
        detail.toKxsPriceDetail(),
        scenarioId,
        tags.toKxsProductTags(),
        model,
    )

/**
 * DealDetail is tested first, so a DealDetail that is also a PriceModel is still converted by the
 * first branch.
 */
internal fun Price.toKxsPriceModel(): PriceModel = when (this) {
    is DealDetail -> this as? KxsPromotionPrice
        ?: KxsPromotionPrice(
            attributes.toKxsPriceInfos(),
            code,
            currency,
            shelfPage.toKxsPromotion(),
            priceInfo.toKxsPriceModelMoney(),
            subtitle,
            brand,
            priceLabel?.toKxsDateTimeInfo(),
            taxonomy?.toKxsDateTimeInfo(),
            label.toKxsPromotion(),
            promotionInfo.toKxsPriceModelMoney(),
            note,
            displayName,
            unit,
        )
    is PriceModel -> this
    is KxsDefaultPriceModel -> this
    else -> KxsDefaultPriceModel(
        attributes.toKxsPriceInfos(),
        code,
        currency,
        label.toKxsPromotion(),
        unit,
    )
}

/**
 * Branches are tried in order, and the first matching interface wins; a receiver that is both
 * Discountable and Sellable becomes a fixed-discount promotion.
 */
internal fun Text.toKxsPromotion(): PriceModelProperties = when (this) {
    is Discountable -> this as? KxsFixedDiscountPromotion
        ?: KxsFixedDiscountPromotion(
            text,
            priceInfo.toKxsPriceModelMoney(),
        )
    is Sellable -> this as? KxsFixedPricePromotion
        ?: KxsFixedPricePromotion(
            text,
            price.toKxsPriceModelMoney(),
        )
    is Identifiable -> this as? KxsPercentDiscountPromotion
        ?: KxsPercentDiscountPromotion(
            model,
            code,
        )
    is OfferItem -> this as? KxsBuyGetFixedDiscountPromotion
        ?: KxsBuyGetFixedDiscountPromotion(
            text,
            priceInfo.toKxsPriceModelMoney(),
            maxQuantity,
            minQuantity,
        )
    is ProductItem -> this as? KxsBuyGetFixedPricePromotion
        ?: KxsBuyGetFixedPricePromotion(
            text,
            price.toKxsPriceModelMoney(),
            maxQuantity,
            minQuantity,
        )
    is ShelfItem -> this as? KxsBuyGetPercentPromotion
        ?: KxsBuyGetPercentPromotion(
            text,
            code,
            maxQuantity,
            minQuantity,
        )
    is Quantified -> this as? KxsSplitPriceFixedPricePromotion
        ?: KxsSplitPriceFixedPricePromotion(
            pType,
            price.toKxsPriceModelMoney(),
            count,
        )
    is PriceModelProperties -> this
    else -> this as? KxsDefaultPriceModelProperties ?: KxsDefaultPriceModelProperties(text)
}

/**
 * The four fields are copied by position (name, id, type, value). A receiver that is already a
 * KxsPriceInfo is returned without copying.
 */
internal fun Attribute.toKxsPriceInfo(): KxsPriceInfo = this as? KxsPriceInfo
    ?: KxsPriceInfo(
        name,
        id,
        type,
        value,
    )

/**
 * Used for every money value in this file: the deal's priceInfo and promotionInfo, and the
 * priceInfo or price of the promotion variants.
 */
internal fun Option.toKxsPriceModelMoney(): KxsPriceModelMoney = this as? KxsPriceModelMoney
    ?: KxsPriceModelMoney(
        key,
        label,
        value,
    )

/**
 * Recursion through this converter stops once a listed product has no price, or its price detail
 * lists no products. A null termsAndConditions becomes an empty string. The string amounts and
 * dates (priceStr, effectiveDateStr and the others) are copied as text, not parsed. Each listed
 * product becomes a product summary.
 */
private fun DealDetailInfo.toKxsPriceDetail(): KxsPriceDetail = this as? KxsPriceDetail
    ?: KxsPriceDetail(
        buyQuantity,
        discountPercentStr,
        effectiveDateStr,
        expirationDateStr,
        freeItemQuantity,
        model,
        priceStr,
        discountAmountStr,
        specialPriceStr,
        mixAndMatch,
        products.toKxsProductSummaries(),
        quantityLimit,
        splitPriceSinglesPriceStr,
        splitPriceSinglesOverbuyQuantityStr,
        termsAndConditions.orEmpty(),
        discountType,
        savingsQuantity,
        mustBuyAtLeast,
    )

/**
 * A tag without an icon keeps a null icon. Otherwise the icon is converted through the image
 * converter, so tags and product images share one image format.
 */
internal fun TagInfo.toKxsProductTag(): KxsProductTag = this as? KxsProductTag
    ?: KxsProductTag(
        label,
        description,
        id,
        icon?.toKxsMultiDensityImage(),
        title,
        type,
        value,
    )

/**
 * Each image variant is converted in its original order, and the media type becomes a
 * KxsImageType. altText, caption, isDefault and use are copied unchanged.
 */
internal fun MediaItem.toKxsMultiDensityImage(): KxsMultiDensityImage = this as? KxsMultiDensityImage
    ?: KxsMultiDensityImage(
        altText,
        caption,
        isDefault,
        items.map { it.toKxsImageMeta() },
        type.toKxsImageType(),
        use,
    )

/**
 * A variant's density, device class and url are copied as they are.
 */
private fun ImageVariant.toKxsImageMeta(): KxsImageMeta = this as? KxsImageMeta
    ?: KxsImageMeta(
        density,
        deviceClass,
        url,
    )

/**
 * The type's description, height, name and width are copied as they are.
 */
private fun MediaType.toKxsImageType(): KxsImageType = this as? KxsImageType
    ?: KxsImageType(
        description,
        height,
        name,
        width,
    )

/**
 * Parent ids the node leaves empty (null) are dropped, since the cached node holds only ids.
 */
internal fun TaxonomyNode.toKxsTaxonomyNode(): KxsTaxonomyNode = this as? KxsTaxonomyNode
    ?: KxsTaxonomyNode(
        children,
        displayName,
        id,
        images.toKxsMultiDensityImages(),
        parents.filterNotNull(),
        renderingTemplate,
        type,
    )

/**
 * These list helpers map each element through its single-item converter. The result keeps the
 * input's order and size, and an empty input gives an empty list.
 */
private fun Iterable<Product>.toKxsProductSummaries(): List<KxsProductSummary> = map(Product::toKxsProductSummary)
/**
 * Used by both the product summary converter and the taxonomy node converter.
 */
private fun Iterable<MediaItem>.toKxsMultiDensityImages(): List<KxsMultiDensityImage> = map(MediaItem::toKxsMultiDensityImage)
/**
 * Used by both the product summary converter and the price converter.
 */
private fun Iterable<TagInfo>.toKxsProductTags(): List<KxsProductTag> = map(TagInfo::toKxsProductTag)
/**
 * Used for the attributes of both the promotion price branch and the default price model branch.
 */
private fun Iterable<Attribute>.toKxsPriceInfos(): List<KxsPriceInfo> = map(Attribute::toKxsPriceInfo)
