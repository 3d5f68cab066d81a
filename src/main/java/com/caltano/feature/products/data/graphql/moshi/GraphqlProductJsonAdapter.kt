/*
 * Converts JSON product objects to GraphqlProduct and back with Moshi, delegating each field to a
 * per-type adapter fetched once from the Moshi instance at construction. fromJson gathers the
 * sixteen known fields into locals by name index and skips unknown names. It then builds the
 * product through the primary constructor, or, when linkedProducts was absent, through a defaults
 * constructor found by reflection and cached in constructorRef. A bit mask records whether that
 * defaulted parameter was supplied. toJson writes every field back under the same JSON names, so
 * the two directions mirror each other.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef
import java.lang.reflect.Constructor

internal class GraphqlProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProduct>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this exact order; fdPriceTag, price and soldBy are the JSON names for the
     * legacyPriceTag, priceResult and soldByName properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brand", "categories",
        "description", "id", "images", "linkedProducts", "name", "notices", "shortDescription",
        "shortName", "soldBy", "unitSize", "tags", "fdPriceTag", "price", "inventoryQuantity")

    /**
     * Shared by all eight string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "brand")

    /**
     * Shared by categories and linkedProducts, both lists of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "categories")

    private val listOfImageRefAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
        emptySet(), "images")

    private val listOfNoticeAdapter: JsonAdapter<List<GraphqlProductNotice>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductNotice::class.java),
        emptySet(), "notices")

    private val listOfTagAdapter: JsonAdapter<List<GraphqlProductTag>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
        emptySet(), "tags")

    private val legacyPriceTagAdapter: JsonAdapter<GraphqlLegacyPriceTag> =
        moshi.adapter(GraphqlLegacyPriceTag::class.java, emptySet(), "legacyPriceTag")

    private val priceResultAdapter: JsonAdapter<GraphqlPriceResult> =
        moshi.adapter(GraphqlPriceResult::class.java, emptySet(), "priceResult")

    /**
     * Boxed Int type, so inventoryQuantity can stay null when the JSON holds null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "inventoryQuantity")

    @Volatile
    private var constructorRef: Constructor<GraphqlProduct>? = null

    override fun fromJson(reader: JsonReader): GraphqlProduct {
        var brand: String? = null
        var categories: List<String>? = null
        var desc: String? = null
        var id: String? = null
        var imgRef: List<GraphqlImageRef>? = null
        var linkedProds: List<String>? = null
        var name: String? = null
        var notices: List<GraphqlProductNotice>? = null
        var shortDesc: String? = null
        var shortName: String? = null
        var soldBy: String? = null
        var unitSize: String? = null
        var tags: List<GraphqlProductTag>? = null
        var legacyPriceTag: GraphqlLegacyPriceTag? = null
        var priceResult: GraphqlPriceResult? = null
        var inventoryQuantity: Int? = null
        // Every bit starts set; only reading linkedProducts clears one, bit 5 (value 32), which
        // matches its place as the sixth constructor parameter. Worked: -1 and 0xFFFFFFDF gives
        // -33, so after the loop the mask is either -1 (linkedProducts absent) or -33 (present).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required fields reject an explicit JSON null here through unexpectedNull; a
                    // field that never appears is caught later by missingProperty. A repeated name
                    // overwrites the earlier value.
                    brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                        "brand", reader)
                }
                1 -> {
                    categories = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categories", "categories", reader)
                }
                2 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("description", "description", reader)
                }
                3 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("id", "id", reader)
                }
                4 -> {
                    imgRef = listOfImageRefAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("images", "images", reader)
                }
                5 -> {
                    linkedProds = listOfStringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("linkedProducts", "linkedProducts", reader)
                    // Clearing this bit tells the constructor step below that linkedProducts was
                    // supplied, so its Kotlin default must not replace it.
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("name", "name", reader)
                }
                7 -> {
                    notices = listOfNoticeAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("notices", "notices", reader)
                }
                8 -> {
                    shortDesc = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("shortDescription", "shortDescription", reader)
                }
                9 -> {
                    shortName = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("shortName", "shortName", reader)
                }
                10 -> {
                    soldBy = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("soldBy", "soldBy", reader)
                }
                11 -> {
                    unitSize = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("unitSize", "unitSize", reader)
                }
                12 -> {
                    tags = listOfTagAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("tags", "tags", reader)
                }
                13 -> {
                    // The last three fields have no null check, so an explicit null and a missing
                    // name both leave them null.
                    legacyPriceTag = legacyPriceTagAdapter.fromJson(reader)
                }
                14 -> {
                    priceResult = priceResultAdapter.fromJson(reader)
                }
                15 -> {
                    inventoryQuantity = intAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // -33 means linkedProducts was read and given a non-null list, so the plain constructor
        // can be called and the cast of linkedProds cannot fail; the other required fields still
        // throw missingProperty when absent.
        return if (mask == -33) {
            GraphqlProduct(
                brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
                categories = categories ?: throw Util.missingProperty("categories", "categories",
                    reader),
                description = desc ?: throw Util.missingProperty("description", "description",
                    reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                images = imgRef ?: throw Util.missingProperty("images", "images", reader),
                linkedProducts = linkedProds as List<String>,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                notices = notices ?: throw Util.missingProperty("notices", "notices", reader),
                shortDescription = shortDesc ?: throw Util.missingProperty("shortDescription",
                    "shortDescription", reader),
                shortName = shortName ?: throw Util.missingProperty("shortName", "shortName",
                    reader),
                soldByName = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                unitSize = unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                legacyPriceTag = legacyPriceTag,
                priceResult = priceResult,
                inventoryQuantity = inventoryQuantity
            )
        } else {
            // The parameter list is the sixteen properties in declaration order, followed by the
            // int mask and the marker type that set Kotlin's synthetic defaults constructor apart
            // from the primary one.
            val localConstructor: Constructor<GraphqlProduct> = this.constructorRef ?:
                GraphqlProduct::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, String::class.java, String::class.java, List::class.java,
                    List::class.java, String::class.java, List::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    GraphqlLegacyPriceTag::class.java, GraphqlPriceResult::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }

            // linkedProducts goes in as null with its mask bit still set, so the constructor
            // substitutes the declared default; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                brand ?: throw Util.missingProperty("brand", "brand", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                desc ?: throw Util.missingProperty("description", "description", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                imgRef ?: throw Util.missingProperty("images", "images", reader),
                linkedProds,
                name ?: throw Util.missingProperty("name", "name", reader),
                notices ?: throw Util.missingProperty("notices", "notices", reader),
                shortDesc ?: throw Util.missingProperty("shortDescription", "shortDescription",
                    reader),
                shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
                soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                tags ?: throw Util.missingProperty("tags", "tags", reader),
                legacyPriceTag,
                priceResult,
                inventoryQuantity,
                mask,
                null
            )
        }
    }

    /**
     * Writes all sixteen names in the same order as options, including the three nullable fields;
     * a null product throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProduct?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("brand")
            stringAdapter.toJson(writer, value_.brand)
            writer.name("categories")
            listOfStringAdapter.toJson(writer, value_.categories)
            writer.name("description")
            stringAdapter.toJson(writer, value_.description)
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("images")
            listOfImageRefAdapter.toJson(writer, value_.images)
            writer.name("linkedProducts")
            listOfStringAdapter.toJson(writer, value_.linkedProducts)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("notices")
            listOfNoticeAdapter.toJson(writer, value_.notices)
            writer.name("shortDescription")
            stringAdapter.toJson(writer, value_.shortDescription)
            writer.name("shortName")
            stringAdapter.toJson(writer, value_.shortName)
            writer.name("soldBy")
            stringAdapter.toJson(writer, value_.soldByName)
            writer.name("unitSize")
            stringAdapter.toJson(writer, value_.unitSize)
            writer.name("tags")
            listOfTagAdapter.toJson(writer, value_.tags)
            writer.name("fdPriceTag")
            legacyPriceTagAdapter.toJson(writer, value_.legacyPriceTag)
            writer.name("price")
            priceResultAdapter.toJson(writer, value_.priceResult)
            writer.name("inventoryQuantity")
            intAdapter.toJson(writer, value_.inventoryQuantity)
            writer.endObject()
        }
    }

    /**
     * Fixed label that identifies the adapter when it is printed.
     */
    override fun toString() = "GeneratedJsonAdapter(GraphqlProduct)"
}
