/*
 * Carries one store's full detail record. Every field except nextStatus is required, and the
 * overriding properties fill Department.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.Department
import app.store2.StoreStatus

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsData(
    val description: String,
    override val hours: List<GraphqlStoreHoursEntryData>,
    val images: List<GraphqlStoreDetailImageData>,
    override val name: String,
    val nextStatus: GraphqlStoreStatusData?,
    override val contactNumbers: List<GraphqlStoreContactData>,
    override val status: GraphqlStoreStatusData,
    val websites: List<GraphqlStoreWebsiteData>,
    override val phoneNumbers: List<GraphqlStoreStringDescribableData>
) : Department {
    /**
     * currentStatus returns nextStatus rather than status, so it is null whenever nextStatus was.
     */
    override val currentStatus: StoreStatus?
        get() = nextStatus
}
