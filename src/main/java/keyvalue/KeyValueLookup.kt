@file:JvmName("KeyValueLookup")

package keyvalue

import session.UserSessionContext

/**
 * Reads a value of the user session context; a key with no value gives defaultValue instead.
 */
internal fun UserSessionContext.get(key: String, defaultValue: Any?): Any? =
    getValue(key) ?: defaultValue
