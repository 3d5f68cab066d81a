/*
 * Converts GraphqlStoreDetailsData to and from a JSON object of nine keys. Each field type gets
 * its own Moshi adapter, built once in the constructor. The list fields delegate element parsing
 * to the adapters Moshi resolves for the hours, image, contact, website and phone-number classes.
 * fromJson scans the keys in any order into nullable locals, skips unknown ones and assembles the
 * object after endObject. nextStatus is the only field that may be absent or null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlStoreDetailsDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreDetailsData>() {
  /**
   * The order of this list fixes the indices 0 to 8 that selectName returns and that the when in
   * fromJson matches; keep both in step when adding or moving a key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "description",
      "hours",
      "images",
      "name",
      "nextStatus",
      "contactNumbers",
      "status",
      "websites",
      "phoneNumbers"
  )

  /**
   * Shared by description and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Types.newParameterizedType builds the List<GraphqlStoreHoursEntryData> type, so Moshi can
   * choose a list adapter that applies the element adapter to each array item.
   */
  private val hoursAdapter: JsonAdapter<List<GraphqlStoreHoursEntryData>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreHoursEntryData::class.java), emptySet(), "hours")

  private val imagesAdapter: JsonAdapter<List<GraphqlStoreDetailImageData>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreDetailImageData::class.java), emptySet(), "images")

  /**
   * Typed as nullable because nextStatus may be null; statusAdapter below reads the same class but
   * treats null as an error.
   */
  private val nextStatusAdapter: JsonAdapter<GraphqlStoreStatusData?> = moshi.adapter(GraphqlStoreStatusData::class.java,
      emptySet(), "nextStatus")

  private val contactNumbersAdapter: JsonAdapter<List<GraphqlStoreContactData>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreContactData::class.java), emptySet(), "contactNumbers")

  private val statusAdapter: JsonAdapter<GraphqlStoreStatusData> = moshi.adapter(GraphqlStoreStatusData::class.java,
      emptySet(), "status")

  private val websitesAdapter: JsonAdapter<List<GraphqlStoreWebsiteData>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreWebsiteData::class.java), emptySet(), "websites")

  private val phoneNumbersAdapter: JsonAdapter<List<GraphqlStoreStringDescribableData>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreStringDescribableData::class.java), emptySet(),
      "phoneNumbers")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlStoreDetailsData {
    var description: String? = null
    var hours: List<GraphqlStoreHoursEntryData>? = null
    var images: List<GraphqlStoreDetailImageData>? = null
    var name: String? = null
    var nextStatus: GraphqlStoreStatusData? = null
    var contactNumbers: List<GraphqlStoreContactData>? = null
    var status: GraphqlStoreStatusData? = null
    var websites: List<GraphqlStoreWebsiteData>? = null
    var phoneNumbers: List<GraphqlStoreStringDescribableData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description",
            reader)
        // An empty array [] is accepted and gives an empty list; only null or a missing key is
        // rejected.
        1 -> hours = hoursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
        2 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // There is no null check here, so a JSON null leaves nextStatus null, which the
        // constructor accepts.
        4 -> nextStatus = nextStatusAdapter.fromJson(reader)
        5 -> contactNumbers = contactNumbersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactNumbers",
            "contactNumbers", reader)
        6 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        7 -> websites = websitesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("websites", "websites", reader)
        8 -> phoneNumbers = phoneNumbersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumbers",
            "phoneNumbers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only here, after the whole object has been read, in constructor
    // argument order. Example: an object with every key except websites passes description through
    // status and then throws missingProperty for websites.
    reader.endObject()
    return GraphqlStoreDetailsData(
        description = description
            ?: throw Util.missingProperty("description", "description", reader),
        hours = hours
            ?: throw Util.missingProperty("hours", "hours", reader),
        images = images
            ?: throw Util.missingProperty("images", "images", reader),
        name = name
            ?: throw Util.missingProperty("name", "name", reader),
        nextStatus = nextStatus,
        contactNumbers = contactNumbers
            ?: throw Util.missingProperty("contactNumbers", "contactNumbers", reader),
        status = status
            ?: throw Util.missingProperty("status", "status", reader),
        websites = websites
            ?: throw Util.missingProperty("websites", "websites", reader),
        phoneNumbers = phoneNumbers
            ?: throw Util.missingProperty("phoneNumbers", "phoneNumbers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each value is written by the same adapter that reads it, so the output keys and shapes match
    // what fromJson accepts.
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("hours")
    hoursAdapter.toJson(writer, value.hours)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("nextStatus")
    nextStatusAdapter.toJson(writer, value.nextStatus)
    writer.name("contactNumbers")
    contactNumbersAdapter.toJson(writer, value.contactNumbers)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("websites")
    websitesAdapter.toJson(writer, value.websites)
    writer.name("phoneNumbers")
    phoneNumbersAdapter.toJson(writer, value.phoneNumbers)
    writer.endObject()
  }

  /**
   * 45 is the length of the returned text.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlStoreDetailsData").append(')')
    }
}
