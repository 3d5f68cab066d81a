package tracking

import analytics.AnalyticsEvent

/**
 * Logs that the user chose a store as their own, from the store search or the store details.
 */
fun AnalyticsEvent.trackStoreSelected(storeId: String) {
    logEvent("store_directory_store_selected", params = mapOf("StoreId" to storeId))
}
