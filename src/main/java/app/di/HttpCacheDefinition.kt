/*
 * Provides an OkHttp response cache of 10 MiB in the context's cache directory.
 */
package app.di

import android.content.Context
import okhttp3.Cache

internal val HttpCacheDefinition: SingleDefinition<Cache> = {
  val context: Context = get()
  Cache(directory = context.cacheDir, maxSize = 10 * 1024 * 1024L)
}
