/*
 * Creates the Android database driver factory from the Application instance registered with Koin
 * at startup.
 */
package app.di

import app.loyalty.data.AndroidDatabaseDriverFactory
import org.koin.android.ext.koin.androidApplication

internal val BonusDatabaseContextDefinition: SingleDefinition<Any> =
  {
    AndroidDatabaseDriverFactory(
      androidApplication(),
    )
  }
