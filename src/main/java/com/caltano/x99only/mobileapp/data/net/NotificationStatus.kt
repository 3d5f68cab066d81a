/*
 * Holds the three notification flags, mapped from the JSON names new99Deal and upcomingDeal where
 * the names differ.
 */
package com.caltano.x99only.mobileapp.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationStatus(
    val newCoupon: Boolean,
    @Json(name = "new99Deal") val newDeals: Boolean,
    @Json(name = "upcomingDeal") val upcomingDeals: Boolean
)
