@file:JvmName("AndroidIdentityDataSourceFactoryKt")

package com.caltano.feature.identity.data.rx.android

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import h9.h_2
import h9.r_2
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.Executors
import javax.crypto.KeyGenerator
import kl.d_2
import logging.i
import logging.w
import app.network2.ServiceFactory
import uk.v_2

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
    val scheduler: v_2 =
        d_2(
            Executors.newSingleThreadExecutor({ Thread(it, "swiftly.identity") }),
            false
        )

    // Token strings are stored only in the encrypted file, never in plain preferences.
    val preferences = createSecurePrefs(context, "swiftly.identity")
    return IdentityDataSource.create(
        network,
        oauthPath,
        storeToken = { userId, baseUrl, tokenData ->
            preferences.edit()
                .putString(unobfuscatedTokenKeyOf(userId, baseUrl), serializer.serialize(tokenData))
                .commit() // blocking
        },
        retrieveToken = { userId, baseUrl ->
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
        clearToken = { userId, baseUrl ->
            preferences.edit()
                .remove(unobfuscatedTokenKeyOf(userId, baseUrl))
                .commit() // blocking
        },
        jwtDecoder,
        scheduler
    )
}

fun createSecurePrefs(context: Context, fileName: String): SharedPreferences {
    context.applicationContext
    // master key kept in the Android keystore (AES-256 GCM, encrypt and decrypt)
    val masterKey: j4.b_2
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Purpose 3 is encrypt together with decrypt. The checks that follow reject any spec that
        // differs from AES-256 GCM with no padding, and reject per-operation user authentication.
        val spec = KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
            .setBlockModes("GCM")
            .setEncryptionPaddings("NoPadding")
            .setKeySize(256)
            .build()
        Objects.requireNonNull(spec, "KeyGenParameterSpec was null after build() check")
        if (spec.keySize != 256) {
            throw IllegalArgumentException("invalid key size, want 256 bits got " + spec.keySize + " bits")
        }
        if (!Arrays.equals(spec.blockModes, arrayOf("GCM"))) {
            throw IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(spec.blockModes))
        }
        if (spec.purposes != 3) {
            throw IllegalArgumentException(
                "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.purposes
            )
        }
        if (!Arrays.equals(spec.encryptionPaddings, arrayOf("NoPadding"))) {
            throw IllegalArgumentException(
                "invalid padding mode, want NoPadding got " + Arrays.toString(spec.encryptionPaddings)
            )
        }
        if (spec.isUserAuthenticationRequired && spec.userAuthenticationValidityDurationSeconds < 1) {
            throw IllegalArgumentException(
                "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)"
            )
        }
        val keystoreAlias = spec.keystoreAlias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android keystore must be loaded with null parameters before aliases can be queried.
        keyStore.load(null)
        // The key is generated only the first time. Later runs reuse the existing alias, so values
        // written earlier stay decryptable.
        if (!keyStore.containsAlias(keystoreAlias)) {
            try {
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(spec)
                keyGenerator.generateKey()
            } catch (e: ProviderException) {
                // The provider failure is rewrapped as a checked GeneralSecurityException so
                // callers handle one exception type.
                throw GeneralSecurityException(e.message, e)
            }
        }
        masterKey = j4.b_2(spec.keystoreAlias, spec)
    } else {
        // Below API 23 there is no keystore spec; only the alias is recorded.
        masterKey = j4.b_2("_androidx_security_master_key_", null)
    }

    val appContext = context.applicationContext
    val keyScheme = j4.a_2.b_2.AES256_SIV
    val valueScheme = j4.a_2.c_2.AES256_GCM
    val masterKeyAlias = masterKey.a
    r_2.f(k9.a_2(), true)
    r_2.g(k9.c_2())
    i9.a_2.a()
    val prefsContext = appContext.applicationContext

    // keyset protecting the preference keys
    val keyKeysetBuilder = l9.a_2.b_2()
    keyKeysetBuilder.e = keyScheme.d
    keyKeysetBuilder.d(prefsContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__", fileName)
    val keyKeysetUri = "android-keystore://" + masterKeyAlias
    // The keyset is stored under the given file name and wrapped by the keystore master key
    // referenced through this URI.
    if (!keyKeysetUri.startsWith("android-keystore://")) {
        throw IllegalArgumentException("key URI must start with android-keystore://")
    }
    keyKeysetBuilder.c = keyKeysetUri
    val keyKeysetManager = keyKeysetBuilder.a()
    // Access to each keyset manager is synchronized while its handle is obtained.
    val keyKeysetHandle: h_2 = synchronized(keyKeysetManager) { keyKeysetManager.b.b() }

    // keyset protecting the preference values
    val valueKeysetBuilder = l9.a_2.b_2()
    valueKeysetBuilder.e = valueScheme.d
    valueKeysetBuilder.d(prefsContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__", fileName)
    val valueKeysetUri = "android-keystore://" + masterKeyAlias
    if (!valueKeysetUri.startsWith("android-keystore://")) {
        throw IllegalArgumentException("key URI must start with android-keystore://")
    }
    valueKeysetBuilder.c = valueKeysetUri
    val valueKeysetManager = valueKeysetBuilder.a()
    val valueKeysetHandle: h_2 = synchronized(valueKeysetManager) { valueKeysetManager.b.b() }

    val keyPrimitive = keyKeysetHandle.b(h9.c_2::class.java)
    val valuePrimitive = valueKeysetHandle.b(h9.a_2::class.java)
    return j4.a_2(
        fileName,
        masterKeyAlias,
        prefsContext.getSharedPreferences(fileName, Context.MODE_PRIVATE),
        valuePrimitive,
        keyPrimitive
    )
}

fun unobfuscatedTokenKeyOf(userId: String, baseUrl: String): String = userId + ":" + baseUrl
