/*
 * Converts GraphqlLoyaltyProgramAccount to and from JSON, mapping accountId, accountStatus and
 * programId onto its three string properties. fromJson collects each value into a nullable local
 * while it scans the object. After endObject it checks that all three were present before calling
 * the constructor, and toJson writes them back in a fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlLoyaltyProgramAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyProgramAccount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accountId", "accountStatus",
      "programId")

  /**
   * Shared by all three properties, because each one is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun fromJson(reader: JsonReader): GraphqlLoyaltyProgramAccount {
    var id: String? = null
    var status: String? = null
    var programId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for any of the three keys fails at once with unexpectedNull, which
        // reports both the Kotlin property name and the JSON key.
        0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "accountId", reader)

        1 -> status = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "accountStatus", reader)

        2 -> programId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programId",
            "programId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and fails with missingProperty; for input with
    // only accountId and accountStatus, the programId check throws.
    return GraphqlLoyaltyProgramAccount(
        id = id ?: throw Util.missingProperty("id", "accountId", reader),
        status = status ?: throw Util.missingProperty("status", "accountStatus", reader),
        programId = programId ?: throw Util.missingProperty("programId", "programId", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyProgramAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountId")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("accountStatus")
    this.stringAdapter.toJson(writer, value_.status)
    writer.name("programId")
    this.stringAdapter.toJson(writer, value_.programId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyProgramAccount").append(')') }
}
