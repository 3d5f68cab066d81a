/*
 * Converts the loyalty query's data object between JSON and GraphqlLoyaltyDataQueryResponseData
 * using Moshi's streaming reader and writer. fromJson walks the object once, matches each key
 * against options and hands the value to one of five delegate adapters obtained from the shared
 * Moshi instance. It then builds the result through the primary constructor, or, when
 * issuedLoyaltyRewards was absent, through a defaults constructor that is looked up by reflection
 * and cached in constructorRef. toJson writes all six properties back under their JSON names in a
 * fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class GraphqlLoyaltyDataQueryResponseDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyDataQueryResponseData>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must stay in step
   * with branches 0 to 5 in fromJson; for example "loyaltySummary" is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd",
      "heroBottomAd", "loyaltySummary", "loyaltyCard", "availableLoyaltyRewards",
      "issuedLoyaltyRewards")

  /**
   * One adapter serves both heroTopAd and heroBottomAd, since both have the nullable
   * GraphqlAdRefList type.
   */
  private val nullableGraphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList?> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val nullableGqlLoyaltySummaryAdapter: JsonAdapter<GraphqlLoyaltySummary?> =
      moshi.adapter(GraphqlLoyaltySummary::class.java, emptySet(), "gqlLoyaltySummary")

  private val nullableGqlLoyaltyCardAdapter: JsonAdapter<GraphqlLoyaltyCard?> =
      moshi.adapter(GraphqlLoyaltyCard::class.java, emptySet(), "gqlLoyaltyCard")

  /**
   * Both list adapters are built from parameterized types so Moshi resolves the element type, and
   * their results are non-null, which is why fromJson throws when either list is an explicit JSON
   * null.
   */
  private val listOfGraphqlRewardAdapter: JsonAdapter<List<GraphqlReward>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlReward::class.java),
      emptySet(), "availableRewards")

  private val listOfGqlIssuedRewardAdapter: JsonAdapter<List<GraphqlIssuedReward>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlIssuedReward::class.java),
      emptySet(), "gqlIssuedRewards")

  @Volatile
  private var constructorRef: Constructor<GraphqlLoyaltyDataQueryResponseData>? = null

  public override fun fromJson(reader: JsonReader): GraphqlLoyaltyDataQueryResponseData {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var loyaltySummary: GraphqlLoyaltySummary? = null
    var loyaltyCard: GraphqlLoyaltyCard? = null
    var availableRewards: List<GraphqlReward>? = null
    var issuedRewards: List<GraphqlIssuedReward>? = null
    // Bitmask of parameters not yet read, with all bits set at the start; bit 5 (0x20) stands for
    // issuedRewards, the sixth constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> heroTopAd = this.nullableGraphqlAdRefListAdapter.fromJson(reader)
        1 -> heroBottomAd = this.nullableGraphqlAdRefListAdapter.fromJson(reader)
        2 -> loyaltySummary = this.nullableGqlLoyaltySummaryAdapter.fromJson(reader)
        3 -> loyaltyCard = this.nullableGqlLoyaltyCardAdapter.fromJson(reader)
        4 -> availableRewards = this.listOfGraphqlRewardAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("availableRewards", "availableLoyaltyRewards", reader)

        5 -> {
          issuedRewards = this.listOfGqlIssuedRewardAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gqlIssuedRewards", "issuedLoyaltyRewards", reader)
          // issuedRewards has a default value; clear its bit to mark it as read.
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 5 from -1 gives 0xffffffdf (-33), so equality means issuedLoyaltyRewards
    // appeared in the input; a key seen twice keeps its last value and leaves the mask unchanged.
    if (mask0 == 0xffffffdf.toInt()) {
      // Every defaulted parameter was read, so the primary constructor is called directly.
      return GraphqlLoyaltyDataQueryResponseData(
          heroTopAd = heroTopAd,
          heroBottomAd = heroBottomAd,
          loyaltySummary = loyaltySummary,
          loyaltyCard = loyaltyCard,
          availableRewards = availableRewards ?: throw
              Util.missingProperty("availableRewards", "availableLoyaltyRewards", reader),
          issuedRewards = issuedRewards as List<GraphqlIssuedReward>,
          )
    } else {
      // Some defaulted parameters are missing: use the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GraphqlLoyaltyDataQueryResponseData> =
          this.constructorRef ?: GraphqlLoyaltyDataQueryResponseData::class.java.getDeclaredConstructor(
          GraphqlAdRefList::class.java, GraphqlAdRefList::class.java,
          GraphqlLoyaltySummary::class.java, GraphqlLoyaltyCard::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the Kotlin synthetic constructor which parameters take their defaults;
      // mask0 is still -1 here, so bit 5 is set and issuedRewards gets its default, while the
      // final null fills the marker parameter.
      return localConstructor.newInstance(
          heroTopAd,
          heroBottomAd,
          loyaltySummary,
          loyaltyCard,
          availableRewards ?: throw
              Util.missingProperty("availableRewards", "availableLoyaltyRewards", reader),
          issuedRewards,
          mask0,
          null
          )
    }
  }

  /**
   * A null value is rejected instead of being written as JSON null, and the properties are written
   * under the same names that fromJson reads.
   */
  public override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyDataQueryResponseData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    this.nullableGraphqlAdRefListAdapter.toJson(writer, value_.heroTopAd)
    writer.name("heroBottomAd")
    this.nullableGraphqlAdRefListAdapter.toJson(writer, value_.heroBottomAd)
    writer.name("loyaltySummary")
    this.nullableGqlLoyaltySummaryAdapter.toJson(writer, value_.loyaltySummary)
    writer.name("loyaltyCard")
    this.nullableGqlLoyaltyCardAdapter.toJson(writer, value_.loyaltyCard)
    writer.name("availableLoyaltyRewards")
    this.listOfGraphqlRewardAdapter.toJson(writer, value_.availableRewards)
    writer.name("issuedLoyaltyRewards")
    this.listOfGqlIssuedRewardAdapter.toJson(writer, value_.issuedRewards)
    writer.endObject()
  }

  /**
   * 57 is the exact length of the result: 21 characters of prefix, 35 of class name and one
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyDataQueryResponseData").append(')') }
}
