@file:JvmName("AndroidIdentityDataSourceFactoryKt")

package com.caltano.feature.identity.data.rx.android

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.ExecutorScheduler
import java.util.concurrent.Executors
import logging.i
import logging.w
import app.network2.ServiceFactory

@Suppress("FunctionName")
fun IdentityDataSource.Companion.createAndroidIdentityDataSource(
    context: Context,
    network: ServiceFactory,
    oauthPath: String,
    serializer: TokenData.Serializer,
    jwtDecoder: SwiftlyJwtDecoder = SwiftlyJwtDecoder.create()
): IdentityDataSource {
    // Wipes the legacy "oauth" preferences on every start. Before API 24 the file cannot be
    // deleted, so its contents are cleared instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        context.getSharedPreferences("oauth", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    } else {
        if (context.deleteSharedPreferences("oauth"))
            i("deleted legacy oauth storage")
    }

    // A single named thread keeps identity work serialized and off the caller's thread.
    val scheduler: Scheduler =
        ExecutorScheduler(
            Executors.newSingleThreadExecutor({ Thread(it, "swiftly.identity") }),
            false
        )

    // Token strings are stored only in the encrypted file, never in plain preferences.
    val preferences = createSecurePrefs(context, "swiftly.identity")
    return IdentityDataSource.create(
        network,
        oauthPath,
        storeTokenData = { userId, baseUrl, tokenData ->
            preferences.edit()
                .putString(unobfuscatedTokenKeyOf(userId, baseUrl), serializer.serialize(tokenData))
                .commit() // blocking
        },
        fetchTokenData = { userId, baseUrl ->
            preferences.getString(unobfuscatedTokenKeyOf(userId, baseUrl), null)
                ?.let {
                    // An unreadable or corrupt stored token is treated as absent, returning null
                    // rather than failing the lookup.
                    try {
                        serializer.deserialize(it)
                    } catch (e: Exception) {
                        w("failed token deserialization", payload = mapOf("userId" to userId))
                        null
                    }
                }
        },
        removeTokenData = { userId, baseUrl ->
            preferences.edit()
                .remove(unobfuscatedTokenKeyOf(userId, baseUrl))
                .commit() // blocking
        },
        jwtDecoder,
        scheduler
    )
}

fun createSecurePrefs(context: Context, fileName: String): SharedPreferences {
    // master key kept in the Android keystore (AES-256 GCM, encrypt and decrypt). The builder
    // rejects any existing spec that differs from AES-256 GCM with no padding, and generates the
    // key only the first time, so values written earlier stay decryptable. Below API 23 there is no
    // keystore spec; only the alias is recorded.
    val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    // One keyset protects the preference keys and another the values; both are stored under the
    // given file name and wrapped by the keystore master key.
    return EncryptedSharedPreferences.create(
        context,
        fileName,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}

fun unobfuscatedTokenKeyOf(userId: String, baseUrl: String): String = userId + ":" + baseUrl
