/*
 * Converts GraphqlProductMatchInput to and from JSON using one Moshi adapter per field. fromJson
 * reads the four filter fields by name index, and each of them accepts null. It then calls the
 * primary constructor when productIds appeared, or a cached defaults constructor found by
 * reflection when it did not. toJson writes all four fields back under the same names.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GraphqlProductMatchInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductMatchInput>() {
    /**
     * The index order here is what selectName returns and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "mixAndMatch",
        "productIds", "search")

    private val listOfCategoryFilterAdapter: JsonAdapter<List<ProductCategoryFilterInput>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ProductCategoryFilterInput::class.java), emptySet(), "categories")

    private val mixAndMatchAdapter: JsonAdapter<MixAndMatchFilterInput?> = moshi.adapter(
        MixAndMatchFilterInput::class.java, emptySet(), "mixAndMatch")

    private val listOfProductIdFilterAdapter: JsonAdapter<List<ProductIdFilterInput>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductIdFilterInput::class.java
        ), emptySet(), "productIds")

    private val searchAdapter: JsonAdapter<KeywordSearchFilterInput?> =
        moshi.adapter(KeywordSearchFilterInput::class.java, emptySet(), "search")

    @Volatile
    private var constructorRef: Constructor<GraphqlProductMatchInput>? = null

    override fun fromJson(reader: JsonReader): GraphqlProductMatchInput {
        var categories: List<ProductCategoryFilterInput>? = null
        var mixAndMatch: MixAndMatchFilterInput? = null
        var productIds: List<ProductIdFilterInput>? = null
        var search: KeywordSearchFilterInput? = null
        // All bits start set; reading productIds clears bit 2 (value 4), its place as the third
        // parameter. Worked: -1 and -5 leaves -5, so -5 means productIds was present, even as JSON
        // null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // No null checks here: an explicit null and an absent name both leave the value
                // null.
                0 -> categories = listOfCategoryFilterAdapter.fromJson(reader)
                1 -> mixAndMatch = mixAndMatchAdapter.fromJson(reader)
                2 -> {
                    productIds = listOfProductIdFilterAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> search = searchAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The plain call passes productIds as read; when the name was never seen, the else branch
        // runs and the mask keeps bit 2 set, so the defaults constructor fills in the declared
        // null default.
        return if (mask == -5) {
            GraphqlProductMatchInput(categories = categories, mixAndMatch = mixAndMatch,
                productIds = productIds, search = search)
        } else {
            // The parameters are the four properties, then the int mask and Kotlin's defaults
            // marker; newInstance passes null for the marker.
            val localConstructor: Constructor<GraphqlProductMatchInput> = this.constructorRef ?:
                GraphqlProductMatchInput::class.java.getDeclaredConstructor(List::class.java,
                    MixAndMatchFilterInput::class.java, List::class.java, KeywordSearchFilterInput::class
                        .java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }

            localConstructor.newInstance(categories, mixAndMatch, productIds, search, mask, null)
        }
    }

    /**
     * A null input throws rather than being written as JSON null; null fields are passed on to
     * their own adapters.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductMatchInput?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("categories")
            listOfCategoryFilterAdapter.toJson(writer, value_.categories)
            writer.name("mixAndMatch")
            mixAndMatchAdapter.toJson(writer, value_.mixAndMatch)
            writer.name("productIds")
            listOfProductIdFilterAdapter.toJson(writer, value_.productIds)
            writer.name("search")
            searchAdapter.toJson(writer, value_.search)
            writer.endObject()
        }
    }

    override fun toString() = "GeneratedJsonAdapter(GraphqlProductMatchInput)"
}
