/*
 * Database API: query returns a closeable Cursor2 and execute runs statements; both take an
 * optional identifier, SQL, parameter count and a Binder lambda for values, while SchemaCallback
 * supplies version, create and upgrade hooks.
 */
package app.db2

import app.db.Transacter
import java.io.Closeable

interface Database: Closeable {
    interface SchemaCallback {
        val version: Int
        fun onCreate(database: Database)
        fun onUpgrade(database: Database, oldVersion: Int, newVersion: Int)
    }

    fun getSchema(): Transacter.BaseTransaction
    fun getSchemaOrNull(): Transacter.BaseTransaction?
    fun query(identifier: Int?, sql: String, parameters: Int, binders: (Binder.() -> Unit)?): Cursor2
    fun execute(identifier: Int?, sql: String, parameters: Int, binders: (Binder.() -> Unit)?)
}
