/*
 * Keeps each user's favorite store, publishes changes to it and updates the user's remote profile
 * to match. Known users' stores are written as a string set under "s|s|" plus the user id. The
 * preference listener reparses a changed set and pushes a FavoriteStoreIdChange into
 * storeChangeSubject, which feeds observeStoreChanges and availabilityChanges. The "unknown"
 * user's store lives in a field, so updating it publishes nothing. parseAddress must stay in step
 * with the writer in updateFavoriteStore.
 */
package app.identity

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.StoreDataException
import app.products.ProductAvailabilityApi
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ProfileRepository(
    context: Context,
    name: String = context.packageName + ".user_profile_prefs",
    val dataSource: UserProfileDataSource
) : FavoriteStoreRepository, ProductAvailabilityApi, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shares its default file name with TenantIdPrefs, so this listener also hears tenant id
     * writes; the "s|s|" prefix check keeps them out.
     */
    var prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    val storeChangeSubject = PublishSubject.create<FavoriteStoreRepository.StoreIdChange>()

    // Favorite store of the "unknown" user, kept in memory only
    var address: StoreSummary? = null

    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Reduces each favorite-store change to its user, chain and store number; other StoreIdChange
     * kinds are skipped.
     */
    override fun availabilityChanges(): Observable<ProductAvailabilityApi.Change> {
        return storeChangeSubject
            .filter { it is FavoriteStoreRepository.FavoriteStoreIdChange }
            .map { it as FavoriteStoreRepository.FavoriteStoreIdChange }
            .map {
                ProductAvailabilityApi.Change(
                    it.userId,
                    it.chainId,
                    it.current.number
                )
            }
    }

    override fun observeStoreChanges(): Observable<FavoriteStoreRepository.StoreIdChange> {
        return storeChangeSubject
    }

    override fun getAvailability(userId: String, chainId: String): Single<Int> {
        // The availability value is the favorite store's number, e.g. 42 for a stored "number=42";
        // chainId plays no part.
        return SingleMap<StoreSummary, Int>(loadStore(userId)) { it.number }
    }

    override fun loadStore(userId: String): Single<StoreSummary> {
        // For "unknown", the in-memory store is read on the single scheduler, where it is also
        // written; if none was set, address!! makes the Single fail with a NullPointerException.
        return if (userId == "unknown") {
            SingleFromCallable<StoreSummary> { address!! }.subscribeOn(Schedulers.single())
        } else {
            SingleFromCallable<StoreSummary> {
                // A user with nothing stored reads an empty set, so parseAddress fails with
                // "addressLine1 missing"; the chain id in the result is dropped.
                parseAddress(prefs.getStringSet("s|s|$userId", null) ?: emptySet()).first
            }
        }
    }

    override fun updateFavoriteStore(
        userId: String,
        chainId: String,
        storeSummary: StoreSummary
    ): Completable {
        return if (userId == "unknown") {
            CompletableFromAction { address = storeSummary }.subscribeOn(Schedulers.single())
        } else {
            // mergeArray runs the local write and the remote profile update together and completes
            // once both do, failing if either fails; for "anonymous" the second part is an empty
            // Completable, so only the local copy changes.
            Completable.mergeArray(
                CompletableFromAction {
                    prefs.edit {
                        // The set holds one "key=value" item per field, with coordinates as the
                        // raw bits of the double, so parseAddress gets back the exact value with
                        // no rounding.
                        putStringSet(
                            "s|s|$userId", setOf(
                                "addressLine1=" + storeSummary.addressLine1,
                                "number=" + storeSummary.number,
                                "zipCode=" + storeSummary.zipCode,
                                "id=" + storeSummary.id,
                                "longitude=" + java.lang.Double.doubleToLongBits(storeSummary.swiftlyLatLong.longitude),
                                "latitude=" + java.lang.Double.doubleToLongBits(storeSummary.swiftlyLatLong.latitude),
                                "chainId=$chainId"
                            )
                        )
                    }
                },
                if (userId == "anonymous") CompletableEmpty.INSTANCE
                else {
                    // Reads the current profile and stores a copy with the new store's number as its
                    // home store.
                    SingleFlatMapCompletable<UserProfile>(dataSource.userProfile(userId)) { profile ->
                        dataSource.storeUserProfile(userId, profile.withUpdate(homeStore = storeSummary.number.toString()))
                    }
                }
            )
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // A null prefs or key is ignored, as is any key outside the store prefix, such as the
        // tenant id.
        if (
            prefs != null && key != null &&
            key.startsWith("s|s|")
        ) {
            with(key.substring("s|s|".length)) {
                // A key of exactly "s|s|" carries no user id and emits nothing.
                if (this.isNotEmpty()) {
                    // Any parse failure, whether a missing field or a bad number, is swallowed and
                    // emits nothing; this includes a removed key, which reads as an empty set.
                    val parsed = try {
                        parseAddress(prefs.getStringSet(key, null) ?: emptySet())
                    } catch (e: Exception) {
                        null
                    }
                    if (parsed != null) {
                        // The user id is the key suffix, e.g. "s|s|u1" gives "u1"; the chain id
                        // and store come from the parsed set, and the third field is passed as
                        // null.
                        storeChangeSubject.onNext(
                            FavoriteStoreRepository.FavoriteStoreIdChange(
                                this,
                                parsed.second,
                                null,
                                parsed.first
                            )
                        )
                    }
                }
            }
        }
    }

    // Entries are stored as "key=value"; coordinates are raw double bits
    @Throws(StoreDataException::class)
    fun parseAddress(support: Set<String>): Pair<StoreSummary, String> {
        var address: String? = null
        var zipCode: String? = null
        var number: Int? = null
        var id: String? = null
        var longitude: Double? = null
        var chainId: String? = null
        var latitude: Double? = null
        for (item in support) {
            // Only the first '=' splits, so "addressLine1=A=B" gives key "addressLine1" and value
            // "A=B"; an item with no '=' or one starting with '=' is skipped.
            val separator = item.indexOf('=')
            if (separator > 0) {
                val key = item.substring(0, separator)
                val value = item.substring(separator + 1)
                // Unknown keys are ignored; a malformed number or coordinate throws
                // NumberFormatException rather than StoreDataException.
                when (key) {
                    "addressLine1" -> address = value
                    "chainId" -> chainId = value
                    "zipCode" -> zipCode = value
                    "number" -> number = value.toInt()
                    "id" -> id = value
                    "longitude" -> longitude = java.lang.Double.longBitsToDouble(value.toLong())
                    "latitude" -> latitude = java.lang.Double.longBitsToDouble(value.toLong())
                }
            }
        }
        // Fields are checked in this order, so the first missing one names the exception; chainId
        // is checked only after the StoreSummary is built.
        if (address == null) throw StoreDataException("addressLine1 missing", null)
        if (zipCode == null) throw StoreDataException("zipCode missing", null)
        if (id == null) throw StoreDataException("id missing", null)
        if (number == null) throw StoreDataException("number missing", null)
        if (latitude == null) throw StoreDataException("latitude missing", null)
        if (longitude == null) throw StoreDataException("longitude missing", null)
        val store = StoreSummary(
            address,
            zipCode,
            number,
            id,
            SwiftlyLatLong(latitude, longitude)
        )
        if (chainId == null) throw StoreDataException("chainId missing", null)
        return store to chainId
    }

    companion object
}
