/*
 * Mutation data carrying exactly one non-null purchased reward.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPurchaseRewardMutationResponseData(val purchaseReward: GraphqlPurchaseReward)
