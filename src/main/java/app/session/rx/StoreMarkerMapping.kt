package app.session.rx

import app.store2.StoreHours
import app.store2.StoreMarker
import app.store2.StoreSearchMarker
import app.store2.SwiftlyLatLong
import session.UserSessionContext
import stores.isAccessible

/**
 * The search marker of a nearby store: open now by the store's own rule, the store's address,
 * distance and distance unit, its primary department's name, numbers, hours and statuses, and
 * whether it is the user's store (its id is the user's store id). No marker starts selected.
 */
internal fun StoreMarker.toStoreSearchMarker(userStoreId: String): StoreSearchMarker {
    val primaryDepartment = store.primaryDepartment
    return StoreSearchMarker(
        isOpen = store.isAccessible(),
        storeName = primaryDepartment.name,
        streetAddressLine1 = store.address,
        distanceAway = distance,
        distanceUnit = distanceUnit,
        storeId = store.storeId,
        latLong = SwiftlyLatLong(store.latitude.toDouble(), store.longitude.toDouble()),
        isUserStore = store.storeId == userStoreId,
        isUserSelected = false,
        zipCode = store.zipCode,
        isHybrid = store.isHybrid ?: false,
        storeNumber = store.storeNumber,
        currentDayOfWeek = StoreHours.currentDayOfWeek(store),
        contactNumbers = primaryDepartment.contactNumbers,
        phoneNumbers = primaryDepartment.phoneNumbers,
        hours = primaryDepartment.hours,
        currentStatus = primaryDepartment.status,
        futureStatus = primaryDepartment.currentStatus,
    )
}

/**
 * The store search query of an update that changed it (the one the store search box saves for the
 * user), or null when the update left it as it was or removed it.
 */
internal val UserSessionContext.UserSessionUpdate.storeSearchQuery: StoreSearchContext?
    get() = if (hasChanged(STORE_SEARCH_QUERY_KEY)) current.getValue(STORE_SEARCH_QUERY_KEY) as? StoreSearchContext else null

private const val STORE_SEARCH_QUERY_KEY = "com.caltano.feature.storedirectory.SEARCH_QUERY_STORE"
