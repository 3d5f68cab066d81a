/*
 * Converts GraphqlLoyaltySummary to and from a JSON object with Moshi, passing each field to a
 * nested adapter fetched when this adapter is built. fromJson collects fields into locals in any
 * key order and records in a bitmask whether issuedRewards appeared. Once the object closes it
 * checks the required fields, then builds the value through the primary constructor or a reflected
 * defaults constructor cached in a volatile field. toJson writes the five keys in the order
 * options lists them.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GraphqlLoyaltySummaryJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlLoyaltySummary>() {
    /**
     * selectName returns a key's position in this list, so indexes 0 to 4 pick the branches of the
     * when in fromJson; reordering the names would route keys into the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "availablePoints",
        "issuedRewards",
        "ledgerVersion",
        "lifetimeSavingsCents",
        "summaryPoints"
    )

    /**
     * Boxed Int adapter, so a JSON null reads as Kotlin null; availablePoints and
     * lifetimeSavingsCents both use it for reading and writing.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "points"
    )

    private val issuedRewardsAdapter: JsonAdapter<List<GraphqlIssuedReward>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlIssuedReward::class.java),
        emptySet(),
        "issuedRewards"
    )

    private val ledgerVersionAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ledgerVersion")

    private val summaryPointsAdapter: JsonAdapter<List<GraphqlLoyaltySummaryPoints>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlLoyaltySummaryPoints::class.java),
        emptySet(),
        "summaryPoints"
    )

    /**
     * Holds the defaults constructor after its first lookup; threads racing on an empty cache each
     * look it up and store an equivalent constructor, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<GraphqlLoyaltySummary>? = null

    override fun fromJson(reader: JsonReader): GraphqlLoyaltySummary {
        reader.beginObject()
        // All bits start set, and clearing bit 1 marks issuedRewards, the second constructor
        // parameter, as read. No other bit is cleared, so afterwards mask is -1 (key absent) or -1
        // and 2.inv() = -3 (key present).
        var mask = -1
        var points: Int? = null
        var issuedRewards: List<GraphqlIssuedReward>? = null
        var ledgerVersion: Long? = null
        var lifetimeSavingsCents: Int? = null
        var summaryPoints: List<GraphqlLoyaltySummaryPoints>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> points = nullableIntegerAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null throws here instead of taking the default; only a
                    // missing key leaves bit 1 set for the defaults constructor.
                    issuedRewards = issuedRewardsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "issuedRewards", "issuedRewards", reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> ledgerVersion = ledgerVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ledgerVersion", "ledgerVersion", reader
                )
                3 -> lifetimeSavingsCents = nullableIntegerAdapter.fromJson(reader)
                4 -> summaryPoints = summaryPointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "summaryPoints", "summaryPoints", reader
                )
                -1 -> {
                    // Discards an unknown key together with its whole value, nested arrays and
                    // objects included, so extra keys do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // ledgerVersion and summaryPoints have no fallback, so a key missing from the object
        // throws missingProperty here.
        val finalLedgerVersion = ledgerVersion ?: throw Util.missingProperty("ledgerVersion", "ledgerVersion", reader)
        val finalSummaryPoints = summaryPoints ?: throw Util.missingProperty("summaryPoints", "summaryPoints", reader)

        val localConstructor = constructorRef
        // issuedRewards is non-null on this branch because bit 1 is cleared only after a non-null
        // assignment, so the cast cannot fail.
        if (mask == -3) {
            // Every parameter with a default value was read, so the primary constructor is used
            return GraphqlLoyaltySummary(
                points,
                issuedRewards as List<GraphqlIssuedReward>,
                finalLedgerVersion,
                lifetimeSavingsCents,
                finalSummaryPoints
            )
        } else {
            // The synthetic defaults constructor fills in the parameters that were not read
            val constructor = localConstructor ?: GraphqlLoyaltySummary::class.java
                .getDeclaredConstructor(
                    Int::class.javaObjectType,
                    List::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }
            // Arguments follow the getDeclaredConstructor parameter list: mask marks the slots to
            // default, and null fills the marker. Example: {"ledgerVersion":5,"summaryPoints":[]}
            // keeps mask -1 and issuedRewards null, and the set bit 1 makes the constructor supply
            // its default for issuedRewards.
            return constructor.newInstance(
                points,
                issuedRewards,
                finalLedgerVersion,
                lifetimeSavingsCents,
                finalSummaryPoints,
                mask,
                null
            )
        }
    }

    /**
     * A null value is an error here rather than JSON null; otherwise every key is written in
     * options order.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLoyaltySummary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availablePoints")
        nullableIntegerAdapter.toJson(writer, value.availablePoints)

        writer.name("issuedRewards")
        issuedRewardsAdapter.toJson(writer, value.issuedRewards)

        writer.name("ledgerVersion")
        ledgerVersionAdapter.toJson(writer, value.ledgerVersion)

        writer.name("lifetimeSavingsCents")
        nullableIntegerAdapter.toJson(writer, value.lifetimeSavingsInCents)

        writer.name("summaryPoints")
        summaryPointsAdapter.toJson(writer, value.summaryPoints)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlLoyaltySummary)"
}
