/*
 * Reads and writes GraphqlProductSummary JSON in the form Moshi's generated adapters take. The
 * constructor builds one child adapter per distinct field type. fromJson fills local variables as
 * keys arrive in any order, then checks the required ones once the object is closed. brand, title,
 * images, id and tags are required and must not be null. fdPriceTag and price may be null or
 * absent. toJson writes all seven keys back under their JSON names, so its output can be read back
 * by fromJson.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlImageRef
import com.squareup.moshi.internal.Util as JsonErrors

class GraphqlProductSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductSummary>() {
    /**
     * The order of these names fixes the indices 0 to 6 used by the when branches in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("brand", "title", "images", "id", "fdPriceTag", "price", "tags")
    /**
     * One String adapter is shared by brand, title and id, since the three fields have the same
     * type.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")
    /**
     * The list type is built from MutableList and the element class because Moshi needs a
     * parameterized Type to adapt a generic list.
     */
    val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, GraphqlImageRef::class.java),
            emptySet(),
            "images"
        )
    val nullableGraphqlLegacyPriceTagAdapter: JsonAdapter<GraphqlLegacyPriceTag?> =
        moshi.adapter(GraphqlLegacyPriceTag::class.java, emptySet(), "legacyPriceTag")
    val nullableGraphqlPriceResultAdapter: JsonAdapter<GraphqlPriceResult?> =
        moshi.adapter(GraphqlPriceResult::class.java, emptySet(), "priceResult")
    val tagsAdapter: JsonAdapter<List<GraphqlProductTag>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, GraphqlProductTag::class.java),
            emptySet(),
            "tags"
        )

    override fun fromJson(reader: JsonReader): GraphqlProductSummary {
        return reader.run {
            var brand: String? = null
            var name: String? = null
            var images: List<GraphqlImageRef>? = null
            var id: String? = null
            var legacyPriceTag: GraphqlLegacyPriceTag? = null
            var priceResult: GraphqlPriceResult? = null
            var tags: List<GraphqlProductTag>? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // An explicit JSON null for a required key fails right away, naming both
                        // the Kotlin property and the JSON key; for example, "title": null reports
                        // name with title.
                        brand = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("brand", "brand", reader)
                    }
                    1 -> {
                        name = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name", "title", reader)
                    }
                    2 -> {
                        images = imagesAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("images", "images", reader)
                    }
                    3 -> {
                        id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                    }
                    4 -> {
                        // The two price fields accept both null and a missing key, and they stay
                        // null in either case.
                        legacyPriceTag = nullableGraphqlLegacyPriceTagAdapter.fromJson(reader)
                    }
                    5 -> {
                        priceResult = nullableGraphqlPriceResultAdapter.fromJson(reader)
                    }
                    6 -> {
                        tags = tagsAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("tags", "tags", reader)
                    }
                }
            }
            endObject()
            // The required fields are checked in declaration order after the loop, so a required
            // key that never appeared throws missingProperty. For example, an object with brand,
            // title, images and id but no tags fails at tags, even when both price keys are
            // absent.
            GraphqlProductSummary(
                brand = brand ?: throw JsonErrors.missingProperty("brand", "brand", reader),
                name = name ?: throw JsonErrors.missingProperty("name", "title", reader),
                images = images ?: throw JsonErrors.missingProperty("images", "images", reader),
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                legacyPriceTag = legacyPriceTag,
                priceResult = priceResult,
                tags = tags ?: throw JsonErrors.missingProperty("tags", "tags", reader)
            )
        }
    }

    /**
     * A null value is rejected instead of being written as JSON null. Callers that need null
     * output must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("brand")
            stringAdapter.toJson(writer, value_.brand)
            name("title")
            stringAdapter.toJson(writer, value_.name)
            name("images")
            imagesAdapter.toJson(writer, value_.images)
            name("id")
            stringAdapter.toJson(writer, value_.id)
            name("fdPriceTag")
            nullableGraphqlLegacyPriceTagAdapter.toJson(writer, value_.legacyPriceTag)
            name("price")
            nullableGraphqlPriceResultAdapter.toJson(writer, value_.priceResult)
            name("tags")
            tagsAdapter.toJson(writer, value_.tags)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductSummary)"
}
