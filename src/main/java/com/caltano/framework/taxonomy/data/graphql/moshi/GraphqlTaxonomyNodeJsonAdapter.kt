/*
 * Converts between JSON objects and GraphqlTaxonomyNode values with Moshi, and requires all seven
 * properties to be present and non-null. The constructor gets three delegate adapters from the
 * given Moshi once, and fromJson and toJson reuse them field by field: one string-list adapter
 * serves both children and parents, and one string adapter serves the four scalar fields. fromJson
 * collects fields into locals in whatever order the keys arrive and builds the node only after the
 * object closes. toJson always writes the keys in one fixed order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlTaxonomyNodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyNode>() {
  /**
   * The key order here fixes the indexes that selectName returns in fromJson, so the when branches
   * 0 to 6 must be renumbered if a name is added, removed or moved; for example "images" is index
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("children",
      "displayName", "id", "images", "parents", "renderingTemplate", "type")

  /**
   * Typed as nullable so that a JSON null can be read and then rejected explicitly in fromJson
   * instead of reaching the node's non-null property.
   */
  private val nullableListOfStringNullableAnyAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "children")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val nullableListOfGraphqlImageRefNullableAnyAdapter:
      JsonAdapter<List<GraphqlImageRef>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
      emptySet(), "images")

  override fun fromJson(reader: JsonReader): GraphqlTaxonomyNode {
    var children: List<String>? = null
    var displayName: String? = null
    var id: String? = null
    var images: List<GraphqlImageRef>? = null
    var parents: List<String>? = null
    var renderingTemplate: String? = null
    var type: String? = null

    reader.beginObject()
    // Reads keys until the object ends. For input {"id":"a","extra":5}, index 2 fills id, "extra"
    // gets -1 and is skipped with its value, and construction then throws missingProperty for
    // children.
    while (reader.hasNext()) {
      // selectName gives the matching index in options, or -1 without consuming the name, which is
      // why the -1 branch skips the name before the value; a key seen twice keeps only its last
      // value.
      when (reader.selectName(options)) {
        0 -> {
          children = nullableListOfStringNullableAnyAdapter.fromJson(reader)
          // A key that is present but null fails at once with unexpectedNull, whereas an absent
          // key is caught only after endObject, by missingProperty.
          if (children == null) {
            throw Util.unexpectedNull("children", "children", reader)
          }
        }
        1 -> {
          displayName = stringAdapter.fromJson(reader)
          if (displayName == null) {
            throw Util.unexpectedNull("displayName", "displayName", reader)
          }
        }
        2 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        3 -> {
          images = nullableListOfGraphqlImageRefNullableAnyAdapter.fromJson(reader)
          if (images == null) {
            throw Util.unexpectedNull("images", "images", reader)
          }
        }
        4 -> {
          parents = nullableListOfStringNullableAnyAdapter.fromJson(reader)
          if (parents == null) {
            throw Util.unexpectedNull("parents", "parents", reader)
          }
        }
        5 -> {
          renderingTemplate = stringAdapter.fromJson(reader)
          if (renderingTemplate == null) {
            throw Util.unexpectedNull("renderingTemplate", "renderingTemplate", reader)
          }
        }
        6 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each elvis throws a missingProperty error for the first absent field in constructor-argument
    // order, so a failure reports only one missing field.
    return GraphqlTaxonomyNode(
        children = children ?: throw Util.missingProperty("children", "children", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader),
        parents = parents ?: throw Util.missingProperty("parents", "parents", reader),
        renderingTemplate = renderingTemplate ?: throw Util.missingProperty("renderingTemplate",
            "renderingTemplate", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlTaxonomyNode?) {
    // Null nodes are refused here rather than written as JSON null; callers that need null output
    // must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("children")
    nullableListOfStringNullableAnyAdapter.toJson(writer, value_.children)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("images")
    nullableListOfGraphqlImageRefNullableAnyAdapter.toJson(writer, value_.images)
    writer.name("parents")
    nullableListOfStringNullableAnyAdapter.toJson(writer, value_.parents)
    writer.name("renderingTemplate")
    stringAdapter.toJson(writer, value_.renderingTemplate)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlTaxonomyNode)"
}
