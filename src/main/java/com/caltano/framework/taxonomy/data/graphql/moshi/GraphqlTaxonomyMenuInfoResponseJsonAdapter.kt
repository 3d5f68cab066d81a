/*
 * Reads and writes GraphqlTaxonomyMenuInfoResponse with Moshi's streaming API. The taxonomy field
 * is optional, so a missing key or a JSON null leaves it null. The two ad lists are required: a
 * JSON null throws inside the read loop, and a key that never appears throws after the object
 * ends. One shared GraphqlAdRefList adapter parses both ad fields, and toJson writes taxonomy,
 * heroTopAd and heroBottomAd in that order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

class GraphqlTaxonomyMenuInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyMenuInfoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy", "heroTopAd", "heroBottomAd")

    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
            moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    /**
     * Serves both heroTopAd and heroBottomAd, which share the GraphqlAdRefList type; the label
     * passed to Moshi is heroTopAd.
     */
    private val adRefListAdapter: JsonAdapter<GraphqlAdRefList> =
            moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoResponse {
        var taxonomy: GraphqlTaxonomy? = null
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> taxonomy = taxonomyAdapter.fromJson(reader)
            1 -> heroTopAd = adRefListAdapter.fromJson(reader) ?: throw unexpectedNull("heroTopAd",
                    "heroTopAd", reader)
            2 -> heroBottomAd = adRefListAdapter.fromJson(reader) ?: throw unexpectedNull("heroBottomAd",
                    "heroBottomAd", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Fields are checked in argument order, so if both ad keys are missing the error names
        // heroTopAd; taxonomy has no check and may be null.
        return GraphqlTaxonomyMenuInfoResponse(
            taxonomy = taxonomy,
            heroTopAd = heroTopAd ?: throw missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw missingProperty("heroBottomAd", "heroBottomAd",
                    reader)
        )
    }

    /**
     * Null values are rejected here; wrap with nullSafe to write them.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, value.taxonomy)
        writer.name("heroTopAd")
        adRefListAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        adRefListAdapter.toJson(writer, value.heroBottomAd)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomyMenuInfoResponse)"
}
