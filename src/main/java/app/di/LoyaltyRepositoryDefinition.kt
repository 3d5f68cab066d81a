package app.di

import app.loyalty.data.DatabaseDriverFactory
import app.loyalty.data.LoyaltyDatabaseHolder

/**
 * Creates the loyalty database holder around the resolved driver factory, which is requested by
 * its DatabaseDriverFactory type.
 */
internal val LoyaltyRepositoryDefinition: SingleDefinition<Any> = {
  LoyaltyDatabaseHolder(
    driverProvider = get<DatabaseDriverFactory>(),
  )
}
