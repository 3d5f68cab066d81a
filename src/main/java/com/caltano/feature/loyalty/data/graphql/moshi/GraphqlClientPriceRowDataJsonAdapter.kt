/*
 * Converts GraphqlClientPriceRowData to and from a JSON object with Moshi's streaming reader and
 * writer. fromJson walks the object's keys once and matches each against the options table. It
 * decodes each value into a nullable local with one of a small set of shared per-type adapters.
 * Only after endObject does it check that every required field arrived, and then it builds the
 * data class. toJson writes the same seventeen keys in a fixed order through the same adapters.
 * The options list, the when branches and the writer's key names must stay aligned, because field
 * identity rests on list position and on the literal key strings.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlClientPriceRowDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlClientPriceRowData>() {
    /**
     * selectName returns the position of a matched key in this list, so index 0 is CatalogVersion
     * and 16 is StoreTaxRate. Inserting or reordering a name shifts every later branch in fromJson
     * onto the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "CatalogVersion", "EffectiveDate", "ExpirationDate", "ForAmount", "FulfillmentType",
        "OverrideAllOtherPricesForThisPlu", "PLUString", "Price", "PriceLevel", "PriceVersion",
        "QuantityLimit", "ShopperPriceType", "SplitPriceOfferPrice",
        "SplitPriceQuantityLimitIncludesAllItemsInCalculations",
        "SplitPriceSinglesAtRegularPrice",
        "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice", "StoreTaxRate"
    )

    /**
     * Adapters are looked up once per adapter instance and shared by fields of the same type. This
     * String adapter also serves pluString, and the Double? adapter serves both dates. The Byte
     * adapter serves priceLevel and shopperPriceType, the Boolean adapter serves all four flags,
     * and priceAdapter serves every nullable String.
     */
    private val catalogVersionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "catalogVersion")

    /**
     * javaObjectType asks Moshi for the boxed type, so this adapter and forAmountAdapter can
     * return null for a JSON null instead of failing; that is how the optional fields stay null.
     */
    private val effectiveDateAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "effectiveDate")

    private val forAmountAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "forAmount")

    private val fulfillmentTypeAdapter: JsonAdapter<Byte> =
        moshi.adapter(Byte::class.javaPrimitiveType, emptySet(), "fulfillmentType")

    private val overrideAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "overrideAllOtherPricesForThisPlu")

    private val priceAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "price")

    private val priceVersionAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "priceVersion")

    private val quantityLimitAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "quantityLimit")

    /**
     * Identifies which type this adapter handles when the adapter itself is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlClientPriceRowData)"
    }

    /**
     * Returns a fully populated row or throws; it never returns null and never yields a partly
     * filled object.
     */
    override fun fromJson(
        reader: JsonReader
    ): GraphqlClientPriceRowData {
        reader.beginObject()
        // Every local starts null, even for required fields. For a required field, null after the
        // loop can only mean the key was never seen, because an explicit JSON null for such a
        // field already threw inside the loop.
        var catalogVersion: String? = null
        var effectiveDate: Double? = null
        var expirationDate: Double? = null
        var forAmount: Int? = null
        var fulfillmentType: Byte? = null
        var overrideAllOtherPricesForThisPlu: Boolean? = null
        var pluString: String? = null
        var price: String? = null
        var priceLevel: Byte? = null
        var priceVersion: Long? = null
        var quantityLimit: Int? = null
        var shopperPriceType: Byte? = null
        var splitPriceOfferPrice: String? = null
        var splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean? = null
        var splitPriceSinglesAtRegularPrice: Boolean? = null
        var splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean? = null
        var storeTaxRate: String? = null
        // If a key occurs twice, each occurrence is decoded and the later value overwrites the
        // earlier one, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Required fields throw unexpectedNull as soon as their adapter yields null,
                // naming the Kotlin property, the JSON key and the reader's current path.
                0 -> catalogVersion = catalogVersionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "catalogVersion", "CatalogVersion", reader
                    )

                // Optional fields accept null directly, so an explicit null and an absent key both
                // end as null in the result.
                1 -> effectiveDate = effectiveDateAdapter.fromJson(reader)
                2 -> expirationDate = effectiveDateAdapter.fromJson(reader)
                3 -> forAmount = forAmountAdapter.fromJson(reader)
                4 -> fulfillmentType = fulfillmentTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "fulfillmentType", "FulfillmentType", reader
                    )

                5 -> overrideAllOtherPricesForThisPlu = overrideAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "overrideAllOtherPricesForThisPlu", "OverrideAllOtherPricesForThisPlu", reader
                    )

                // PLUString reuses the String adapter of CatalogVersion but keeps its own names in
                // the error.
                6 -> pluString = catalogVersionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "pluString", "PLUString", reader
                    )

                7 -> price = priceAdapter.fromJson(reader)
                8 -> priceLevel = fulfillmentTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "priceLevel", "PriceLevel", reader
                    )

                9 -> priceVersion = priceVersionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "priceVersion", "PriceVersion", reader
                    )

                10 -> quantityLimit = quantityLimitAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "quantityLimit", "QuantityLimit", reader
                    )

                11 -> shopperPriceType = fulfillmentTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "shopperPriceType", "ShopperPriceType", reader
                    )

                12 -> splitPriceOfferPrice = priceAdapter.fromJson(reader)
                13 -> splitPriceQuantityLimitIncludesAllItemsInCalculations =
                    overrideAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "splitPriceQuantityLimitIncludesAllItemsInCalculations",
                            "SplitPriceQuantityLimitIncludesAllItemsInCalculations", reader
                        )

                14 -> splitPriceSinglesAtRegularPrice = overrideAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "splitPriceSinglesAtRegularPrice", "SplitPriceSinglesAtRegularPrice", reader
                    )

                15 -> splitPriceSinglesOverSplitPriceQuantityAtRegularPrice =
                    overrideAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "splitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
                            "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice", reader
                        )

                16 -> storeTaxRate = priceAdapter.fromJson(reader)
                -1 -> {
                    // Selecting -1 means the key is not in options. Skipping the name and then the
                    // value consumes the whole unknown member, so the next hasNext sees the
                    // following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required checks, so the whole object is consumed even when one
        // of them then throws.
        reader.endObject()
        // Checks run in constructor order and stop at the first gap. For
        // {"CatalogVersion":"A","PLUString":"1"}, the error names FulfillmentType, not PLUString
        // or any later field.
        if (catalogVersion == null) {
            throw Util.missingProperty(
                "catalogVersion", "CatalogVersion", reader
            )
        }
        if (fulfillmentType == null) {
            throw Util.missingProperty(
                "fulfillmentType", "FulfillmentType", reader
            )
        }
        if (overrideAllOtherPricesForThisPlu == null) {
            throw Util.missingProperty(
                "overrideAllOtherPricesForThisPlu",
                "OverrideAllOtherPricesForThisPlu", reader
            )
        }
        if (pluString == null) {
            throw Util.missingProperty(
                "pluString", "PLUString", reader
            )
        }
        if (priceLevel == null) {
            throw Util.missingProperty(
                "priceLevel", "PriceLevel", reader
            )
        }
        if (priceVersion == null) {
            throw Util.missingProperty(
                "priceVersion", "PriceVersion", reader
            )
        }
        if (quantityLimit == null) {
            throw Util.missingProperty(
                "quantityLimit", "QuantityLimit", reader
            )
        }
        if (shopperPriceType == null) {
            throw Util.missingProperty(
                "shopperPriceType", "ShopperPriceType", reader
            )
        }
        if (splitPriceQuantityLimitIncludesAllItemsInCalculations == null) {
            throw Util.missingProperty(
                "splitPriceQuantityLimitIncludesAllItemsInCalculations",
                "SplitPriceQuantityLimitIncludesAllItemsInCalculations", reader
            )
        }
        if (splitPriceSinglesAtRegularPrice == null) {
            throw Util.missingProperty(
                "splitPriceSinglesAtRegularPrice",
                "SplitPriceSinglesAtRegularPrice", reader
            )
        }
        if (splitPriceSinglesOverSplitPriceQuantityAtRegularPrice == null) {
            throw Util.missingProperty(
                "splitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
                "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice", reader
            )
        }
        // Here smart casts hold every required local as non-null. The local storeTaxRate is passed
        // as storeTaxRateDisplayAmount, the only field whose property name differs from its local.
        return GraphqlClientPriceRowData(
            catalogVersion = catalogVersion,
            effectiveDate = effectiveDate,
            expirationDate = expirationDate,
            forAmount = forAmount,
            fulfillmentType = fulfillmentType,
            overrideAllOtherPricesForThisPlu = overrideAllOtherPricesForThisPlu,
            pluString = pluString,
            price = price,
            priceLevel = priceLevel,
            priceVersion = priceVersion,
            quantityLimit = quantityLimit,
            shopperPriceType = shopperPriceType,
            splitPriceOfferPrice = splitPriceOfferPrice,
            splitPriceQuantityLimitIncludesAllItemsInCalculations = splitPriceQuantityLimitIncludesAllItemsInCalculations,
            splitPriceSinglesAtRegularPrice = splitPriceSinglesAtRegularPrice,
            splitPriceSinglesOverSplitPriceQuantityAtRegularPrice = splitPriceSinglesOverSplitPriceQuantityAtRegularPrice,
            storeTaxRateDisplayAmount = storeTaxRate,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlClientPriceRowData?
    ) {
        // A null row is rejected rather than written as JSON null. Wrapping the adapter with
        // nullSafe() handles that case before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, required and optional alike. For a null
        // optional value the adapter writes a JSON null, and whether the key then appears depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        // Each name written here must equal its options entry exactly, or output produced by
        // toJson will not read back into the same field.
        writer.name("CatalogVersion")
        catalogVersionAdapter.toJson(writer, value.catalogVersion)
        writer.name("EffectiveDate")
        effectiveDateAdapter.toJson(writer, value.effectiveDate)
        writer.name("ExpirationDate")
        effectiveDateAdapter.toJson(writer, value.expirationDate)
        writer.name("ForAmount")
        forAmountAdapter.toJson(writer, value.forAmount)
        writer.name("FulfillmentType")
        fulfillmentTypeAdapter.toJson(writer, value.fulfillmentType)
        writer.name("OverrideAllOtherPricesForThisPlu")
        overrideAdapter.toJson(writer, value.overrideAllOtherPricesForThisPlu)
        writer.name("PLUString")
        catalogVersionAdapter.toJson(writer, value.pluString)
        writer.name("Price")
        priceAdapter.toJson(writer, value.price)
        writer.name("PriceLevel")
        fulfillmentTypeAdapter.toJson(writer, value.priceLevel)
        writer.name("PriceVersion")
        priceVersionAdapter.toJson(writer, value.priceVersion)
        writer.name("QuantityLimit")
        quantityLimitAdapter.toJson(writer, value.quantityLimit)
        writer.name("ShopperPriceType")
        fulfillmentTypeAdapter.toJson(writer, value.shopperPriceType)
        writer.name("SplitPriceOfferPrice")
        priceAdapter.toJson(writer, value.splitPriceOfferPrice)
        writer.name("SplitPriceQuantityLimitIncludesAllItemsInCalculations")
        overrideAdapter.toJson(
            writer, value.splitPriceQuantityLimitIncludesAllItemsInCalculations
        )
        writer.name("SplitPriceSinglesAtRegularPrice")
        overrideAdapter.toJson(writer, value.splitPriceSinglesAtRegularPrice)
        writer.name("SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice")
        overrideAdapter.toJson(
            writer, value.splitPriceSinglesOverSplitPriceQuantityAtRegularPrice
        )
        writer.name("StoreTaxRate")
        priceAdapter.toJson(writer, value.storeTaxRateDisplayAmount)
        writer.endObject()
    }
}
