/*
 * Declares the outgoing side of filter and sort actions: four send methods, each taking nullable
 * user and chain ids, request parameters and a requestState map and returning nothing, plus an
 * updates stream of session events.
 */
package app.products

import app.product.Section
import session.SessionState as SessionEvent
import io.reactivex.Observable

interface ProductFilterSortSink {
    val updates: Observable<SessionEvent>

    fun sendFilterSort(
        userId: String?,
        chainId: String?,
        searchTerm: String?,
        category: String?,
        origin: String?,
        serviceTypeField: String?,
        serviceTypeValue: String?,
        suggestedSearchPageNumber: Int?,
        minHitsPerRequest: Int,
        maxItemsPerRequest: Int,
        productUpdate: String?,
        fieldFacets: List<Section>?,
        requestState: Map<String, Any>
    )

    /**
     * Unlike sendFilterSort and sendFilterUpdate, it takes a storeId and has no paging limits.
     */
    fun sendFilterChange(
        userId: String?,
        chainId: String?,
        storeId: Int?,
        name: String?,
        identifier: String?,
        category: String?,
        origin: String?,
        serviceTypeField: String?,
        requestState: Map<String, Any>
    )

    /**
     * Takes the same arguments as sendFilterChange except category.
     */
    fun sendFilterClear(
        userId: String?,
        chainId: String?,
        storeId: Int?,
        name: String?,
        identifier: String?,
        origin: String?,
        serviceTypeField: String?,
        requestState: Map<String, Any>
    )

    /**
     * The only method with a logging flag; it takes maxItemsPerRequest but no minimum hit count.
     */
    fun sendFilterUpdate(
        userId: String?,
        chainId: String?,
        shouldLogReloadResults: Boolean,
        searchTerm: String?,
        category: String?,
        name: String?,
        identifier: String?,
        origin: String?,
        serviceTypeField: String?,
        suggestedSearchPageNumber: Int?,
        maxItemsPerRequest: Int,
        fieldFacets: List<Section>?,
        requestState: Map<String, Any>
    )
}
