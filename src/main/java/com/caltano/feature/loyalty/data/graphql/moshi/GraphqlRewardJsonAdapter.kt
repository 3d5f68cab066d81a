/*
 * Converts GraphqlReward to and from JSON and delegates the nested image and price-row lists to
 * Moshi adapters for those element types. fromJson gathers fields into nullable locals and records
 * in a bitmask which of the defaulted fields, "brand" and "status", appeared. It then picks a
 * construction path: the plain constructor when both appeared, otherwise Kotlin's
 * default-arguments constructor, found by reflection and cached in constructorRef. Every other
 * field is required and non-null. toJson writes every field under its JSON name, including
 * "images" and "status".
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as AdapterUtil
import java.lang.reflect.Constructor

class GraphqlRewardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlReward>() {

    /**
     * Holds the cached default-arguments constructor; Volatile makes a stored value visible to
     * other threads. Two threads may both look it up, and the later write simply replaces the
     * earlier one.
     */
    @Volatile
    var constructorRef: Constructor<GraphqlReward>? = null

    /**
     * The index order must match the when branches in fromJson, from 0 for "brand" through 8 for
     * "status".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brand", "description", "displayName", "images",
        "pluPrices", "pointCost", "rewardId", "termsAndConditions", "status")

    /**
     * Reads the nullable brand; unlike the other String fields, a null here is kept rather than
     * rejected.
     */
    private val brandAdapter = moshi.adapter<String>(String::class.java, emptySet(), "brand")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "description")
    private val rewardImagesAdapter = moshi.adapter<kotlin.collections.List<GraphqlRewardImage>>(
        Types.newParameterizedType(List::class.java, GraphqlRewardImage::class.java), emptySet(), "rewardImages")
    private val pluPricesAdapter = moshi.adapter<kotlin.collections.List<GraphqlClientPriceRowData>>(
        Types.newParameterizedType(List::class.java, GraphqlClientPriceRowData::class.java), emptySet(), "pluPrices")
    /**
     * Uses the primitive int type, to match the Int constructor parameter.
     */
    private val pointCostAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "pointCost")

    override fun fromJson(reader: JsonReader): GraphqlReward {
        var brand: String? = null
        var description: String? = null
        var displayName: String? = null
        var rewardImages: kotlin.collections.List<GraphqlRewardImage>? = null
        var pluPrices: kotlin.collections.List<GraphqlClientPriceRowData>? = null
        var pointCost: Int? = null
        var rewardId: String? = null
        var termsAndConditions: String? = null
        var statusStr: String? = null
        // Every bit starts set, meaning "use the default"; reading brand clears bit 0 and reading
        // status clears bit 8.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    brand = brandAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> description = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "description", "description", reader)
                2 -> displayName = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "displayName", "displayName", reader)
                3 -> rewardImages = rewardImagesAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "rewardImages", "images", reader)
                4 -> pluPrices = pluPricesAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "pluPrices", "pluPrices", reader)
                5 -> pointCost = pointCostAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "pointCost", "pointCost", reader)
                6 -> rewardId = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "rewardId", "rewardId", reader)
                7 -> termsAndConditions = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                    "termsAndConditions", "termsAndConditions", reader)
                8 -> {
                    statusStr = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull(
                        "statusStr", "status", reader)
                    // -257 is ~256, so this clears bit 8 only. With both keys read, mask is -1 &
                    // ~1 & ~256 = -258.
                    mask = mask and -257
                }
                -1 -> {
                    // Keys outside options are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -258 means both defaulted keys were present, so every argument is known and the ordinary
        // constructor is called. statusStr cannot be null here, because the status branch throws
        // on null.
        if (mask == -258) {
            return GraphqlReward(
                brand = brand,
                description = description ?: throw AdapterUtil.missingProperty("description",
                    "description", reader),
                displayName = displayName ?: throw AdapterUtil.missingProperty("displayName",
                    "displayName", reader),
                rewardImages = rewardImages ?: throw AdapterUtil.missingProperty("rewardImages", "images",
                    reader),
                pluPrices = pluPrices ?: throw AdapterUtil.missingProperty("pluPrices", "pluPrices",
                    reader),
                pointCost = pointCost ?: throw AdapterUtil.missingProperty("pointCost", "pointCost",
                    reader),
                rewardId = rewardId ?: throw AdapterUtil.missingProperty("rewardId", "rewardId", reader),
                termsAndConditions = termsAndConditions ?: throw AdapterUtil.missingProperty("termsAndConditions",
                    "termsAndConditions", reader),
                statusStr = statusStr as String
            )
        } else {
            // Otherwise at least one default is needed. For example, JSON with brand but no status
            // leaves mask at -2; bit 8 is still set, so the constructor substitutes the INITIAL
            // status name for the null statusStr passed in.
            val localConstructor: Constructor<GraphqlReward>? = this.constructorRef
            val constructor: Constructor<GraphqlReward> = localConstructor ?:
            GraphqlReward::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Required fields are still checked before the reflective call, so a missing one fails
            // with missingProperty on either path. The trailing null fills the marker slot.
            return constructor.newInstance(
                brand,
                description ?: throw AdapterUtil.missingProperty("description", "description", reader),
                displayName ?: throw AdapterUtil.missingProperty("displayName", "displayName", reader),
                rewardImages ?: throw AdapterUtil.missingProperty("rewardImages", "images", reader),
                pluPrices ?: throw AdapterUtil.missingProperty("pluPrices", "pluPrices", reader),
                pointCost ?: throw AdapterUtil.missingProperty("pointCost", "pointCost", reader),
                rewardId ?: throw AdapterUtil.missingProperty("rewardId", "rewardId", reader),
                termsAndConditions ?: throw AdapterUtil.missingProperty("termsAndConditions",
                    "termsAndConditions", reader),
                statusStr,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GraphqlReward?) {
        // Writing fails on null; a caller holding a nullable reward needs nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null brand is passed through to the writer, which, by Moshi's rules, drops or writes
        // the null depending on its serializeNulls setting.
        writer.name("brand")
        brandAdapter.toJson(writer, value.brand)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("images")
        rewardImagesAdapter.toJson(writer, value.rewardImages)
        writer.name("pluPrices")
        pluPricesAdapter.toJson(writer, value.pluPrices)
        writer.name("pointCost")
        pointCostAdapter.toJson(writer, value.pointCost)
        writer.name("rewardId")
        stringAdapter.toJson(writer, value.rewardId)
        writer.name("termsAndConditions")
        stringAdapter.toJson(writer, value.termsAndConditions)
        writer.name("status")
        stringAdapter.toJson(writer, value.statusStr)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlReward)"
}
