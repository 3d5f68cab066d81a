/*
 * Builds GraphQL selections as trees of Field2 nodes rather than query text. The two hero ad
 * fields share heroAdField, which passes the ad site, network and capability pack as variable
 * references and the cookie as a string argument, and which selects adListField. adListField uses
 * inline fragments to pick each ad type's own fields by __typename. The fragment builders create
 * definitions whose fields spread other fragments by name through spreadField and spread. Only
 * productFragments appends sharedFragments, so tagFragment, fdPriceTagFragment and
 * priceResultFragment are defined in its list alone.
 */
package fields

import app.graphql.Argument
import app.graphql.ArgumentNode
import app.graphql.Field2
import app.graphql.FragmentDefinition
import app.graphql.FragmentSpread
import app.graphql.InlineFragment
import app.graphql.TypeRef

/**
 * The product selections and fragments the product queries share. The fragments follow the product
 * response models (GraphqlProduct, GraphqlProductSummary, GraphqlLegacyPriceTag, GraphqlPriceResult
 * and the price kinds): a query that spreads productFragment or productSummaryFragment must send
 * the definitions productFragments and productMatchFragments give.
 */
object FieldFactory {

    /**
     * The ad shown above the product: heroTopAd with its ref and ad list, for the query's ad site,
     * network and capability pack variables.
     */
    fun productField(factory: Field2.FieldFactory, cookie: String): Field2 = heroAdField(factory, "heroTopAd", cookie)

    /**
     * The ad shown below the product: heroBottomAd, selected as heroTopAd is.
     */
    fun productImageField(factory: Field2.FieldFactory, cookie: String): Field2 = heroAdField(factory, "heroBottomAd", cookie)

    /**
     * Every slot sends the same three variable arguments, so an operation that uses either hero
     * field must declare siteId, networkId and adCapabilityPackId as variables. The cookie is
     * passed as a string argument instead of a variable, so each card number produces a different
     * query.
     */
    private fun heroAdField(factory: Field2.FieldFactory, name: String, cookie: String): Field2 = factory.create(
        arguments = listOf(
            Argument.variableArgument("siteId", "siteId"),
            Argument.variableArgument("networkId", "networkId"),
            Argument.variableArgument("adCapabilityPackId", "adCapabilityPackId"),
            Argument.formattedStringArgument("cookie", cookie),
        ),
        name = name,
        selectionSet = listOf(
            factory.typenameField(),
            factory.ofName("adRef"),
            adListField(factory),
        ),
    )

    /**
     * The placements of a hero ad slot as the app's Moshi reads them (GraphqlAdWithPlacement): each one's position,
     * placement id and ad, with the fields every ad type has, an image or rounded image ad's image asset, an image
     * carousel's pages, a list collection's title and placements, a layout's rows and columns, a named control's control
     * and an offer's id.
     */
    fun adListField(factory: Field2.FieldFactory): Field2 = factory.create(
        name = "adList",
        selectionSet = listOf(
            factory.typenameField(),
            factory.ofName("position"),
            factory.ofName("placementId"),
            factory.create(
                name = "ad",
                selectionSet = listOf("aid", "aiid", "height", "width", "type", "version").map { factory.ofName(it) } +
                    factory.typenameField() +
                    listOf("ImageAdDTO", "RoundedImageAdDTO").map { type ->
                        InlineFragment.InlineFragmentFactory.create(listOf(imageAssetField(factory, "image")), TypeRef.namedType(type, false))
                    } +
                    InlineFragment.InlineFragmentFactory.create(
                        listOf(factory.create(name = "carouselPages", selectionSet = listOf(
                            factory.ofName("durationMs"),
                            imageAssetField(factory, "imageAsset"),
                        ))),
                        TypeRef.namedType("ImageCarouselAdDTO", false),
                    ) +
                    InlineFragment.InlineFragmentFactory.create(listOf(
                        factory.ofName("title"),
                        factory.ofName("subtitle"),
                        factory.create(name = "placements", selectionSet = listOf("adRef", "height", "id", "width").map { factory.ofName(it) }),
                    ), TypeRef.namedType("ListCollectionDTO", false)) +
                    InlineFragment.InlineFragmentFactory.create(listOf(
                        factory.create(name = "rows", selectionSet = listOf(
                            factory.ofName("height"),
                            factory.create(name = "columns", selectionSet = listOf(factory.ofName("adRef"), factory.ofName("width"))),
                        )),
                    ), TypeRef.namedType("LayoutAdDTO", false)) +
                    InlineFragment.InlineFragmentFactory.create(listOf(factory.ofName("control")), TypeRef.namedType("NamedControlAdDTO", false)) +
                    InlineFragment.InlineFragmentFactory.create(listOf(factory.ofName("offerId")), TypeRef.namedType("OfferAdDTO", false)),
            ),
        ),
    )

    /** An ad's image asset (GraphqlImageAsset): its densities, text and the action a tap performs. */
    private fun imageAssetField(factory: Field2.FieldFactory, name: String): Field2 = factory.create(name = name, selectionSet = listOf(
        factory.ofName("id"),
        factory.create(name = "densities", selectionSet = listOf(factory.ofName("url"), factory.ofName("density"))),
        factory.ofName("altText"),
        factory.ofName("revision"),
        factory.create(name = "action", selectionSet = listOf(factory.ofName("action"), factory.ofName("target"))),
    ))

    /**
     * The definitions a product query needs: productFragment and the fragments it spreads.
     */
    fun productFragments(factory: FragmentDefinition.FragmentDefinitionFactory): List<FragmentDefinition> {
        // Field2.FieldFactory is used here as an object, so the selections come from that shared
        // factory. The factory parameter builds only the fragment definitions.
        val fields = Field2.FieldFactory
        // Image selections appear both at the top level and inside notices, and both come from
        // imagesField, so they always select the same fields. The price field selects nothing but
        // the priceResultFragment spread.
        return listOf(
            factory.create(
                "productFragment",
                listOf(
                    fields.ofName("brand"),
                    fields.ofName("categories"),
                    fields.ofName("description"),
                    fields.ofName("id"),
                    imagesField(fields, "images"),
                    fields.ofName("linkedProducts"),
                    fields.ofName("name"),
                    fields.create(
                        name = "notices",
                        selectionSet = listOf(
                            fields.ofName("agency"),
                            fields.ofName("description"),
                            fields.ofName("detailsUri"),
                            imagesField(fields, "images"),
                            fields.ofName("title"),
                            fields.ofName("type"),
                        ),
                    ),
                    fields.ofName("shortDescription"),
                    fields.ofName("shortName"),
                    fields.ofName("soldBy"),
                    fields.ofName("unitSize"),
                    spreadField(fields, "tags", "tagFragment"),
                    spreadField(fields, "fdPriceTag", "fdPriceTagFragment"),
                    fields.create(name = "price", selectionSet = listOf(spread("priceResultFragment"))),
                    fields.ofName("inventoryQuantity"),
                ),
                TypeRef.namedType("Product", false),
            ),
        ) + sharedFragments(factory)
    }

    /**
     * The definition the product lists of a mix-and-match query spread: productSummaryFragment.
     */
    fun productMatchFragments(factory: FragmentDefinition.FragmentDefinitionFactory): List<FragmentDefinition> {
        // The summary selects title where productFragment selects name. It spreads
        // fdPriceTagFragment, priceResultFragment and tagFragment, none of which this list
        // defines.
        val fields = Field2.FieldFactory
        return listOf(
            factory.create(
                "productSummaryFragment",
                listOf(
                    fields.ofName("brand"),
                    fields.ofName("title"),
                    imagesField(fields, "images"),
                    fields.ofName("id"),
                    spreadField(fields, "fdPriceTag", "fdPriceTagFragment"),
                    fields.create(name = "price", selectionSet = listOf(spread("priceResultFragment"))),
                    spreadField(fields, "tags", "tagFragment"),
                ),
                TypeRef.namedType("Product", false),
            ),
        )
    }

    /**
     * The tag, legacy price tag and price result fragments both product shapes spread.
     */
    private fun sharedFragments(factory: FragmentDefinition.FragmentDefinitionFactory): List<FragmentDefinition> {
        val fields = Field2.FieldFactory
        // priceDetail is built once and reused for finalPrice and regularPrice. Both price objects
        // of a legacy tag therefore select the same eleven fields, and the same Field2 instances
        // sit under two parents.
        val priceDetail = listOf(
            "buyQuantity", "displayPrice", "effectiveDate", "expirationDate", "getQuantity",
            "mixAndMatchId", "model", "quantityLimit", "quantityMinimum", "soldBy", "type",
        ).map { fields.ofName(it) }
        // These five fields are shared by both price kinds under ok. The SinglePromotion fragment
        // joins its own fields onto a new list made with +, so the Regular fragment keeps only
        // these five.
        val priceCommon = listOf(
            fields.create(name = "info", selectionSet = listOf("code", "id", "type", "value").map { fields.ofName(it) }),
            fields.ofName("scenario"),
            fields.ofName("soldBy"),
            fields.ofName("unit"),
            activePriceField(fields, "base"),
        )
        // priceResultFragment selects both err and ok. Under ok, __typename lets the reader tell a
        // Regular price from a SinglePromotion, and each inline fragment returns only its own
        // kind's fields.
        return listOf(
            factory.create(
                "tagFragment",
                listOf(
                    fields.ofName("code"),
                    fields.ofName("description"),
                    fields.ofName("id"),
                    imagesField(fields, "image"),
                    imagesField(fields, "images"),
                    fields.ofName("title"),
                    fields.ofName("type"),
                    fields.ofName("value"),
                ),
                TypeRef.namedType("ProductTag", false),
            ),
            factory.create(
                "fdPriceTagFragment",
                listOf(
                    fields.ofName("discountType"),
                    fields.create(name = "finalPrice", selectionSet = priceDetail),
                    fields.create(
                        name = "finalSavings",
                        selectionSet = listOf(
                            "mustBuyAtLeast", "savingsDisplayAmount", "savingsDisplayPercent", "savingsQuantity",
                        ).map { fields.ofName(it) },
                    ),
                    fields.ofName("priceUri"),
                    fields.create(name = "regularPrice", selectionSet = priceDetail),
                    fields.ofName("scenario"),
                    fields.ofName("termsAndConditions"),
                    spreadField(fields, "tags", "tagFragment"),
                ),
                TypeRef.namedType("FdPriceTag", false),
            ),
            factory.create(
                "priceResultFragment",
                listOf(
                    fields.typenameField(),
                    fields.create(name = "err", selectionSet = listOf(fields.ofName("message"), fields.ofName("type"))),
                    fields.create(
                        name = "ok",
                        selectionSet = listOf(
                            fields.typenameField(),
                            InlineFragment.InlineFragmentFactory.create(priceCommon, TypeRef.namedType("Regular", false)),
                            InlineFragment.InlineFragmentFactory.create(
                                priceCommon + listOf(
                                    fields.ofName("mixAndMatchId"),
                                    fields.create(
                                        name = "cost",
                                        selectionSet = listOf(fields.ofName("purchaseQuantity"), moneyField(fields, "totalCost")),
                                    ),
                                    activePriceField(fields, "promotion"),
                                    fields.create(
                                        name = "savings",
                                        selectionSet = listOf(
                                            fields.ofName("percentSaved"),
                                            fields.ofName("savingsQuantity"),
                                            moneyField(fields, "totalSavingsAmount"),
                                        ),
                                    ),
                                ),
                                TypeRef.namedType("SinglePromotion", false),
                            ),
                        ),
                    ),
                ),
                TypeRef.namedType("PriceResult", false),
            ),
        )
    }

    /**
     * A price kind (fixed price, discounts, buy-get, split price): every kind has the same fields,
     * and __typename tells them apart.
     */
    private fun activePriceField(fields: Field2.FieldFactory, name: String): Field2 = fields.create(
        name = name,
        selectionSet = listOf(
            fields.typenameField(),
            fields.ofName("model"),
            fields.ofName("type"),
            moneyField(fields, "price"),
            fields.create(
                name = "activeThrough",
                selectionSet = listOf("start", "end").map {
                    // start and end each select a date and a time, so a price's active window
                    // comes back as two date and time pairs.
                    fields.create(name = it, selectionSet = listOf(fields.ofName("date"), fields.ofName("time")))
                },
            ),
            moneyField(fields, "amountOff"),
            fields.ofName("buyQuantity"),
            fields.ofName("getQuantity"),
            fields.ofName("percentOff"),
        ),
    )

    /**
     * Money is read as currency, denomination and value. This one selection serves price,
     * amountOff, totalCost and totalSavingsAmount.
     */
    private fun moneyField(fields: Field2.FieldFactory, name: String): Field2 = fields.create(
        name = name,
        selectionSet = listOf(fields.ofName("currency"), fields.ofName("denomination"), fields.ofName("value")),
    )

    /**
     * An image reference: alt text, caption, its files by density and device, its type and use.
     */
    private fun imagesField(fields: Field2.FieldFactory, name: String): Field2 {
        // file is shared by image and images, so a single image and a list of images select the
        // same density, device and uri fields.
        val file = listOf(fields.ofName("density"), fields.ofName("device"), fields.ofName("uri"))
        // Every image selection in this object comes from here: product and summary images, notice
        // images, and both tag image fields. A change here changes all of them.
        return fields.create(
            name = name,
            selectionSet = listOf(
                fields.ofName("altText"),
                fields.ofName("caption"),
                fields.create(name = "image", selectionSet = file),
                fields.create(name = "images", selectionSet = file),
                fields.create(
                    name = "type",
                    selectionSet = listOf("description", "height", "type", "width").map { fields.ofName(it) },
                ),
                fields.ofName("isDefault"),
                fields.ofName("use"),
            ),
        )
    }

    /**
     * Each spread field selects __typename next to the spread. The fragment named must be among
     * the definitions the query sends, for example tagFragment from sharedFragments.
     */
    private fun spreadField(fields: Field2.FieldFactory, name: String, fragment: String): Field2 =
        fields.create(name = name, selectionSet = listOf(fields.typenameField(), spread(fragment)))

    /**
     * A spread refers to a definition by name only, and nothing here checks that the name exists.
     * Renaming a definition means renaming it at every spread that uses it.
     */
    private fun spread(fragment: String): ArgumentNode = FragmentSpread.FragmentSpreadFactory.create(fragment)
}
