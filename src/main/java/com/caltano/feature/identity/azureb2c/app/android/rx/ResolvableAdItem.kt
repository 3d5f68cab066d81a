/*
 * Packs seven unrelated RxJava mapping steps into one Function. Each secondary constructor fixes a
 * branch tag and fills three untyped slots, and apply picks its step by that tag. It then casts
 * the slots and the upstream value back to the types that constructor took. A constructor paired
 * with the wrong upstream type fails with ClassCastException inside the stream. Branch 2 builds a
 * branch-3 instance for each emitted marker and hands the same AtomicBoolean on to
 * FavoriteStoreUpdate, so the selection flag set while mapping is shared with the later update.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.caltano.feature.identity.UserProfile
import app.callbacks.DispatchingCallback
import app.catalog.LookupCallable
import app.catalog.ProfileStore
import app.favorites.FavoriteStoreUpdate
import app.identity.AnalyticsTracker
import app.identity.ProfileRepository
import app.rx.asSingleError
import app.rx.autoDispose
import app.session.rx.LocationUnavailableException
import app.session.rx.StoreSearchPresenter
import app.session.rx.StoreSearchPresenter.ChainSearch
import app.store2.Store
import app.store2.StoreSearchMarker
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The branch value is set only by the secondary constructors (0 to 6), and primary, secondary and
 * tertiary mean something different in each branch.
 */
class ResolvableAdItem private constructor(
  private val branch: Int,
  private val primary: Any?,
  private val secondary: Any?,
  private val tertiary: Any?
) : Function<Any, Any> {

  constructor(msalAppInterfaceImpl: MSALAppInterfaceImpl, activity: Activity, authScopes: Array<String>) : this(
    branch = 0,
    primary = msalAppInterfaceImpl,
    secondary = activity,
    tertiary = authScopes
  )

  constructor(userId: String, profileData: ProfileStore, lookupTerm: String) : this(
    branch = 1,
    primary = userId,
    secondary = profileData,
    tertiary = lookupTerm
  )

  constructor(presenter: StoreSearchPresenter, storeSearchMarker: StoreSearchMarker, found: AtomicBoolean) : this(
    branch = 2,
    primary = presenter,
    secondary = storeSearchMarker,
    tertiary = found
  )

  constructor(storeSearchMarker: StoreSearchMarker, userStoreId: String, found: AtomicBoolean) : this(
    branch = 3,
    primary = storeSearchMarker,
    secondary = userStoreId,
    tertiary = found
  )

  constructor(presenter: StoreSearchPresenter, userId: String, request: ChainSearch) : this(
    branch = 4,
    primary = presenter,
    secondary = userId,
    tertiary = request
  )

  constructor(profileRepository: ProfileRepository, userId: String, store: StoreSummary) : this(
    branch = 5,
    primary = profileRepository,
    secondary = userId,
    tertiary = store
  )

  constructor(tracker: AnalyticsTracker, userId: String, chainId: String) : this(
    branch = 6,
    primary = tracker,
    secondary = userId,
    tertiary = chainId
  )

  override fun apply(upstream: Any): Any = when (branch) {
    // Hands the upstream single-account MSAL client, together with the stored activity and scopes,
    // to MSALAppInterfaceImpl.dispatchWithMsalApp.
    0 -> {
      MSALAppInterfaceImpl.dispatchWithMsalApp(
        primary as MSALAppInterfaceImpl,
        secondary as Activity,
        tertiary as Array<String>,
        upstream as ISingleAccountPublicClientApplication
      )
    }

    1 -> {
      with(upstream as Map<*, *>) {
        // The user id gets a trailing "|" before lookup, e.g. "u42" becomes "u42|". The call runs
        // on Schedulers.computation(), off the caller's thread.
        Single.fromCallable(
          LookupCallable(
            this,
            secondary as ProfileStore,
            "${primary as String}|",
            tertiary as String
          )
        ).subscribeOn(Schedulers.computation())
      }
    }

    2 -> {
      // Upstream must be a Pair in the order (user store id, user id). Swapping them looks up
      // markers under the store id and compares against the user id.
      val (userStoreId, userId) = upstream as Pair<*, *>
      (primary as StoreSearchPresenter).interactor
        .observeStoreMarkers(userId as String)
        .map(
          ResolvableAdItem(
            secondary as StoreSearchMarker,
            userStoreId as String,
            tertiary as AtomicBoolean
          )
        )
        .toList()
        .flatMap(
          FavoriteStoreUpdate(
            tertiary as AtomicBoolean,
            secondary as StoreSearchMarker,
            primary as StoreSearchPresenter,
            userId
          )
        )
        .autoDispose("storing markers after user selected a marker")
        .onErrorComplete()
        .doOnComplete(
          DispatchingCallback(
            primary as StoreSearchPresenter,
            secondary as StoreSearchMarker
          )
        )
    }

    // Maps one marker during a tap. Here primary is the tapped marker, secondary the user's store
    // id and tertiary the shared found flag.
    3 -> {
      val storeSearchMarker = primary as StoreSearchMarker
      val userStoreId = secondary as String
      val location = upstream as StoreSearchMarker
      when {
        // A marker that is already selected keeps its selection only if it is the tapped store.
        // Otherwise it is deselected, so at most the tapped marker stays selected. For example,
        // tapping "s2" while "s1" is selected yields "s1" with isUserSelected false.
        location.isUserSelected -> when {
          location.storeId != storeSearchMarker.storeId -> location.copy(
            isUserStore = userStoreId == location.storeId,
            isUserSelected = false
          )
          else -> location.copy(isUserStore = userStoreId == location.storeId)
        }
        location.storeId == storeSearchMarker.storeId -> {
          // Returns a copy of the tapped marker rather than the upstream one, and sets the flag. A
          // marker that was already selected and matches goes through the branch above, so the
          // flag stays unset for it.
          val selected = storeSearchMarker.copy(isUserStore = userStoreId == location.storeId, isUserSelected = true)
          (tertiary as AtomicBoolean).set(true)
          selected
        }
        else -> location.copy(isUserStore = userStoreId == location.storeId)
      }
    }

    4 -> {
      with(primary as StoreSearchPresenter) {
        with(upstream as List<*>) {
          when {
            // An empty search result first reloads the user's stores, then fails with
            // LocationUnavailableException carrying the search coordinates. Any non-empty list
            // passes through unchanged as a Single.
            isEmpty() -> interactor.loadUserStores(secondary as String)
              .andThen(LocationUnavailableException((tertiary as ChainSearch).searchLatLong).asSingleError())
            else -> Single.just(this)
          }
        }
      }
    }
    // The homeStore field is filled from the store number, e.g. number 512 is stored as "512".
    5 -> with(primary as ProfileRepository) {
      // Saves the updated profile under the user id held in secondary.
      dataSource.storeUserProfile(
        secondary as String,
        (upstream as UserProfile)
          .withUpdate(
            homeStore = (tertiary as StoreSummary).number.toString()
          )
      )
    }
    else -> with(primary as AnalyticsTracker) {
      // Latitude and longitude are converted to Double.
      with(upstream as Store) {
        // Any tag not matched above lands here, and the constructor sets 6. The upstream Store is
        // converted to a StoreSummary and saved through the tracker's profileRepository along with
        // the user id and chain id.
        profileRepository.setUserStore(
          secondary as String,
          tertiary as String,
          StoreSummary(
            address,
            zipCode,
            storeNumber,
            storeId,
            SwiftlyLatLong(latitude.toDouble(), longitude.toDouble())
          )
        )
      }
    }
  }
}
