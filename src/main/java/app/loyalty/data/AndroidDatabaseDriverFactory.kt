package app.loyalty.data

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens the loyalty database in the app's database directory, off the calling thread. */
class AndroidDatabaseDriverFactory(private val context: Context) : DatabaseDriverFactory {
    override suspend fun openDriver(schema: SqlDriver.Schema, name: String): SqlDriver =
        withContext(Dispatchers.IO) { AndroidSqliteDriver(schema, context, name) }
}
