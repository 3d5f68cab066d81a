package app.loyalty.data

import com.squareup.sqldelight.db.SqlDriver

/**
 * Opens a [SqlDriver] for the given schema and database name.
 */
interface DatabaseDriverFactory {
    /**
     * Suspends so opening the database can be kept off the calling thread.
     */
    suspend fun openDriver(schema: SqlDriver.Schema, name: String): SqlDriver

    companion object
}
