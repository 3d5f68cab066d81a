/*
 * Converts a JSON object holding a single "rules" array to and from
 * MoshiPasswordValidationRulesWrapper. Each array element goes to whatever adapter the supplied
 * Moshi instance provides for PasswordValidationRule. Reading walks the object's names once, keeps
 * the last "rules" value seen and skips every other name. It fails if the key was absent or null,
 * and writing always emits exactly that one key.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.caltano.feature.identity.PasswordValidationRule

internal class MoshiPasswordValidationRulesWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiPasswordValidationRulesWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rules")

  /**
   * The element adapter is resolved from moshi once, at construction, so PasswordValidationRule
   * must be adaptable by that Moshi instance before this adapter is built.
   */
  private val listOfPasswordValidationRuleAdapter: JsonAdapter<List<PasswordValidationRule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PasswordValidationRule::class.java), emptySet(), "rules")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiPasswordValidationRulesWrapper)"

  override fun fromJson(reader: JsonReader): MoshiPasswordValidationRulesWrapper {
    var rules: List<PasswordValidationRule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rules = listOfPasswordValidationRuleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rules", "rules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object reaches this point with rules still null and raises a missing-property
    // error.
    return MoshiPasswordValidationRulesWrapper(
        rules = rules ?: throw Util.missingProperty("rules", "rules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, wrapper: MoshiPasswordValidationRulesWrapper?) {
    if (wrapper == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rules")
    listOfPasswordValidationRuleAdapter.toJson(writer, wrapper.rules)
    writer.endObject()
  }
}
