/*
 * Converts ErrorResponse to and from JSON through Moshi. fromJson reads the object once, matching
 * keys by their index in the options table and keeping values in nullable locals. It builds the
 * object only after endObject, so a missing key fails at the end while an explicit null fails at
 * once. toJson writes all six keys in a fixed order.
 */
package com.caltano.framework.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }

  /**
   * The position of each name here is the number selectName returns, so the when branches in
   * fromJson must keep the same order, and a new key needs the same index in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "desc", "errorCode",
      "operation_id", "requestId", "title")

  /**
   * One adapter serves all five String properties; "data" only labels the lookup in error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "errorCode")

  public override fun fromJson(reader: JsonReader): ErrorResponse {
    var data_: String? = null
    var desc: String? = null
    var errorCode: Int? = null
    var operationId: String? = null
    var requestId: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order, a repeated key overwrites the earlier value, and a JSON null
      // for any key throws here.
      when (reader.selectName(options)) {
        0 -> data_ = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data_", "data", reader)
        1 -> desc = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desc", "desc", reader)
        2 -> errorCode = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errorCode", "errorCode", reader)
        3 -> operationId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("operationId", "operation_id", reader)
        4 -> requestId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requestId", "requestId", reader)
        5 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorResponse(
        data_ ?: throw Util.missingProperty("data_", "data", reader),
        desc ?: throw Util.missingProperty("desc", "desc", reader),
        errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        operationId ?: throw Util.missingProperty("operationId", "operation_id",
            reader),
        requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    stringAdapter.toJson(writer, value.data)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.name("errorCode")
    intAdapter.toJson(writer, value.errorCode)
    writer.name("operation_id")
    stringAdapter.toJson(writer, value.operationId)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
