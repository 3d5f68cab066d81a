/*
 * Runs MSALLoginHack.initialize with the provider's context as soon as the platform attaches this
 * provider. Every data method returns null or 0, so it serves no data.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri

class SwiftlyAzureB2CIdentityInitContentProvider: ContentProvider() {
  override fun onCreate() = true
  override fun query(
          uri: Uri,
          projection: Array<out String>?,
          selection: String?,
          selectionArgs: Array<out String>?,
          sortOrder: String?
  ): Cursor? = null
  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
  override fun update(
          uri: Uri,
          values: ContentValues?,
          selection: String?,
          selectionArgs: Array<out String>?
  ) = 0

  override fun attachInfo(context: Context, info: ProviderInfo?) {
    super.attachInfo(context, info)

    // Repeat attaches return early inside initialize; a missing or invalid manifest meta-data
    // class makes this call throw.
    MSALLoginHack.initialize(context)
  }
}
