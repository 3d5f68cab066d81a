/*
 * Extension helpers for the SharedPreferences-backed profile store. The two factories build the
 * data source from either a preferences object or a Context. The editor and reader helpers map
 * nullable values onto keys that are present or absent, so null is stored by removing the key.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context
import android.content.SharedPreferences
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import app.errors.MessageException

fun UserProfileDataSource.Companion.createAzureB2C(sharedPreferences: SharedPreferences): UserProfileDataSource =
    AzureB2CUserProfileDataSourceImpl(sharedPreferences)

/**
 * The preferences file is named after the app package, for example "com.x.app.user_profile_prefs",
 * and opened in private mode.
 */
fun UserProfileDataSource.Companion.createAzureB2C(context: Context): UserProfileDataSource =
    createAzureB2C(context.getSharedPreferences("${context.packageName}.user_profile_prefs", Context.MODE_PRIVATE))

/**
 * Removing the key on null means a later getString returns its default instead of an old value.
 */
fun SharedPreferences.Editor.putOrRemove(key: String, value: String?): SharedPreferences.Editor =
    value?.let { putString(key, it) } ?: remove(key)

fun SharedPreferences.Editor.putOrRemove(key: String, value: Boolean?): SharedPreferences.Editor =
    value?.let { putBoolean(key, it) } ?: remove(key)

/**
 * An absent key yields defaultValue, which may be null; a present key yields the stored boolean.
 */
fun SharedPreferences.nullableBoolean(key: String, defaultValue: Boolean? = null) =
    if (contains(key)) {
      // The key exists here, so the false fallback only satisfies getBoolean's non-null parameter.
      getBoolean(key, defaultValue ?: false)
    } else {
      defaultValue
    }

/**
 * A missing key fails with a MessageException that carries the key name.
 */
@Throws(MessageException::class)
fun SharedPreferences.throwWhenNullString(key: String): String =
    getString(key, null) ?: throw MessageException(key, null)
