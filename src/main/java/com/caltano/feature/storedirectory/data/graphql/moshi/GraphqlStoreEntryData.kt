/*
 * Holds one store entry as decoded from the GraphQL response and exposes it through the
 * StoreWithStatus interface. Constructor properties follow the JSON names, while the getters in
 * the body rename or reuse them. As a result, callers of the interface see zipCode from
 * postalCode, storeName from chainId and departments from departmentDetails.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import app.store2.Department
import app.store2.StoreWithStatus

/**
 * Moshi's generated adapter reads the JSON key language into languages, and falls back to the null
 * and false defaults when nowOpen or isHybrid is absent.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreEntryData(
    override val accessibility: List<String>,
    val address1: String,
    val address2: String?,
    override val amenities: List<String>,
    val chainId: String,
    override val city: String,
    val country: String,
    val departmentDetails: List<GraphqlStoreDetailsData>,
    val nowOpen: String? = null,
    @Json(name = "language")
    override val languages: List<String>,
    override val latitude: BigDecimal,

    override val longitude: BigDecimal,
    val number: Int,
    val payments: List<String>,
    val postalCode: String,
    val primaryDetails: GraphqlStoreDetailsData,
    val shoppingModes: List<String>,
    override val state: String,
    override val storeId: String,
    val swiftlyServices: Set<String>,
    override val timeZone: String,
    override val isHybrid: Boolean = false,
) : StoreWithStatus {
    override val zipCode: String get() = postalCode
    /**
     * For example, nowOpen "YES" gives true and "closed" gives false.
     */
    override val isOpenNow: Boolean? get() = nowOpenParsed

    // "y", "yes" and "true" in any case count as open; null when the service sent nothing.
    @field:Transient
    val nowOpenParsed: Boolean? =
        nowOpen?.lowercase()?.let { it == "y" || it == "yes" || it.toBoolean() }
    override val storeName: String get() = chainId
    override val storeNumber: Int get() = number
    override val departments: List<GraphqlStoreDetailsData> get() = departmentDetails
    override val address: String get() = address1
    override val primaryDepartment: Department get() = primaryDetails
}
