/*
 * Reads and writes GraphqlTaxonomy objects through Moshi, which looks up this class by name for
 * the @JsonClass-marked model. fromJson reads each key once and stores each known field in a
 * local, skipping unknown keys along with their values. It then requires all four fields when it
 * builds the result. toJson writes allowedTypes, displayName, graph and id in that order. The
 * graph list goes to a list adapter that Moshi resolves for GraphqlTaxonomyNode, so the nodes are
 * parsed there and not in this class.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class GraphqlTaxonomyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("allowedTypes", "displayName",
            "graph", "id")

    /**
     * Built from List<String> as a parameterized type, so Moshi supplies a collection adapter that
     * reads a JSON array of strings.
     */
    private val allowedTypesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "allowedTypes")

    /**
     * Also used for the id field, since both are plain strings.
     */
    private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "displayName")

    private val graphAdapter: JsonAdapter<List<GraphqlTaxonomyNode>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlTaxonomyNode::class.java),
                    emptySet(), "graph")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomy {
        var allowedTypes: List<String>? = null
        var displayName: String? = null
        var graph: List<GraphqlTaxonomyNode>? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // An explicit JSON null for any field throws at once through unexpectedNull; a
            // repeated key overwrites the earlier value.
            0 -> allowedTypes = allowedTypesAdapter.fromJson(reader) ?: throw unexpectedNull("allowedTypes",
                    "allowedTypes", reader)
            1 -> displayName = displayNameAdapter.fromJson(reader) ?: throw unexpectedNull("displayName",
                    "displayName", reader)
            2 -> graph = graphAdapter.fromJson(reader) ?: throw unexpectedNull("graph", "graph", reader)
            3 -> id = displayNameAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return GraphqlTaxonomy(
            allowedTypes = allowedTypes ?: throw missingProperty("allowedTypes", "allowedTypes",
                    reader),
            displayName = displayName ?: throw missingProperty("displayName", "displayName",
                    reader),
            graph = graph ?: throw missingProperty("graph", "graph", reader),
            id = id ?: throw missingProperty("id", "id", reader)
        )
    }

    /**
     * Rejects a null value outright; callers that need to write null wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowedTypes")
        allowedTypesAdapter.toJson(writer, value.allowedTypes)
        writer.name("displayName")
        displayNameAdapter.toJson(writer, value.displayName)
        writer.name("graph")
        graphAdapter.toJson(writer, value.graph)
        writer.name("id")
        displayNameAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomy)"
}
