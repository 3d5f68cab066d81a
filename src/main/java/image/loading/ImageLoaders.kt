/*
 * Loads an image URL into an ImageView through one Coil ImageLoader that every call shares. The
 * first call builds the loader with an image_cache disk cache, an OkHttp client carrying a client
 * identifier, optional body logging and a BitmapFactory decoder. Later calls reuse it from the
 * top-level vars. Each call then enqueues a request for the URL.
 */
package image.loading

import android.os.Build
import android.webkit.URLUtil
import android.widget.ImageView
import coil.ImageLoader
import coil.disk.DiskCache
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import logging.Logger2
import coil.decode.BitmapFactoryDecoder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Set on the first load call and reused by every later one.
 */
private var imageLoader: ImageLoader? = null
private var httpClient: OkHttpClient? = null

fun ImageView.load(url: String, builder: ImageRequest.Builder.() -> Unit) {
    var properUrl: String = url
    // Empty URLs skip validation and pass through as they are. Non-empty URLs that URLUtil rejects
    // are logged and replaced with an empty string.
    if (url.isNotEmpty()) {
        val isMediaUrl = URLUtil.isValidUrl(url)
        if (!isMediaUrl) {
            Logger2.d(
                message = "malformed_image_url",
                detail = mapOf("url" to url)
            )
            properUrl = ""
        }
    }

    if (imageLoader == null) {
        val context = this.context
        imageLoader = ImageLoader.Builder(context).apply {
            // Disk cache sized at 2% of the storage volume
            diskCache {
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("image_cache"))
                    .maxSizePercent(0.02)
                    .build()
            }

            var client = httpClient
            if (client == null) {
                val packageName = context.packageName
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                val versionName = packageInfo.versionName
                @Suppress("DEPRECATION")
                val versionCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
                val clientIdentifier =
                    "ExampleApp/$versionName ($packageName; build:$versionCode; Android ${Build.VERSION.RELEASE})"
                val builder = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor(clientIdentifier))

                // Body logging is on only when that BuildConfig.DEBUG field reads true. A missing
                // class or field, or a value that isn't a Boolean, leaves logging off.
                if (try {
                        Class.forName("com.pq.prestoq.BuildConfig").getDeclaredField("DEBUG").get(null) as? Boolean ?: false
                    } catch (ex: Exception) {
                        false
                    }) {
                    builder.addInterceptor(HttpLoggingInterceptor(HttpLogger).apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                }

                client = builder.build()
                httpClient = client
            }
            okHttpClient(client)

            components {
                add(BitmapFactoryDecoder.Factory())
            }
        }.build()
    }

    // The caller's builder runs first, so the data and target set after it override any it chose.
    imageLoader?.enqueue(ImageRequest.Builder(context).apply {
        builder()

        data(properUrl)

        target(ImageViewTarget(this@load))
    }.build())
}
