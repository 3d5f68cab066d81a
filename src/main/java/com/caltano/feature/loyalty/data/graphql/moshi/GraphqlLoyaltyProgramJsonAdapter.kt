/*
 * Converts GraphqlLoyaltyProgram to and from JSON. fromJson scans the object once, sends account
 * to a nullable GraphqlLoyaltyProgramAccount adapter and sends the other keys to String and
 * primitive boolean adapters. It builds the program only if programId, enrolled and programName
 * were all present, and toJson writes the four keys back in a fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlLoyaltyProgramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyProgram>() {
  /**
   * This order fixes the selectName indexes used in fromJson: 0 account, 1 programId, 2 enrolled,
   * 3 programName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "programId",
      "enrolled", "programName")

  private val nullableGraphqlLoyaltyProgramAccountAdapter:
      JsonAdapter<GraphqlLoyaltyProgramAccount?> =
      moshi.adapter(GraphqlLoyaltyProgramAccount::class.java, emptySet(), "account")

  /**
   * One String adapter handles both programId and programName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enrolled")

  public override fun fromJson(reader: JsonReader): GraphqlLoyaltyProgram {
    var account: GraphqlLoyaltyProgramAccount? = null
    var id: String? = null
    // Held as a boxed Boolean? so that null can mark enrolled as not yet read, which a primitive
    // false could not do.
    var enrolled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // account may be absent or JSON null; either way it stays null and no error is raised,
        // unlike the three required keys.
        0 -> account = this.nullableGraphqlLoyaltyProgramAccountAdapter.fromJson(reader)
        1 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "programId", reader)

        2 -> enrolled = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enrolled",
            "enrolled", reader)

        3 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "programName", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required key that is still null here throws missingProperty naming its property and
    // JSON key; a missing programName, for example, reports name and programName.
    return GraphqlLoyaltyProgram(
        account = account,
        id = id ?: throw Util.missingProperty("id", "programId", reader),
        enrolled = enrolled ?: throw Util.missingProperty("enrolled", "enrolled", reader),
        name = name ?: throw Util.missingProperty("name", "programName", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyProgram?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account")
    this.nullableGraphqlLoyaltyProgramAccountAdapter.toJson(writer, value_.account)
    writer.name("programId")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("enrolled")
    this.booleanAdapter.toJson(writer, value_.enrolled)
    writer.name("programName")
    this.stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyProgram").append(')') }
}
