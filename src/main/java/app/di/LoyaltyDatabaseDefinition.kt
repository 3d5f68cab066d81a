/*
 * Wraps a loyalty cache, backed by the resolved database holder, in a coroutine-facing adapter.
 */
package app.di

import app.loyalty.data.LoyaltyCacheImpl
import app.loyalty.data.LoyaltyDatabaseHolder
import kotlinx.coroutines.newSingleThreadContext
import loyalty.data2.WrappedCoroutinesLoyaltyCache

internal val LoyaltyDatabaseDefinition: SingleDefinition<Any> = {
  WrappedCoroutinesLoyaltyCache(
    LoyaltyCacheImpl(
      remote = get<LoyaltyDatabaseHolder>(),
      context = newSingleThreadContext("swiftly-loyalty-db"),
    ),
  )
}
