/*
 * Wraps Android biometric and keystore operations as RxJava Singles and Completables, so callers
 * can check biometric availability, get an AES/CBC/PKCS7 cipher, get or create an
 * authentication-bound AES key, and save or reload the cipher's IV. Each operation runs on
 * subscription and sends failures to the emitter instead of throwing. The IV lives in a private
 * file in the app's files directory. storeIvParams writes it from an initialized cipher and
 * getIvParams reads it back, so a store must come before a read can succeed. The cipher, key and
 * IV are returned separately, and the caller initializes the cipher.
 */
package com.caltano.feature.identity.data.rx.android

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.single.SingleCreate

internal class BiometricPlatformPolicyImpl(context: Context) : BiometricPlatformPolicy {
    /**
     * Used for the biometric manager and for all IV file access; the application context outlives
     * any Activity passed in.
     */
    internal val appContext = context.applicationContext

    // Emits 1 when biometric authentication is available, 2 otherwise
    override fun canAuthenticate(): Single<Int> = SingleCreate<Int> { emitter ->
        emitter.onSuccess(when (BiometricManager.from(appContext).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            true -> 1
            false -> 2
        })
    }

    override fun getCipher(): Single<Cipher> = SingleCreate<Cipher> {
        // Each subscription gets a new, uninitialized Cipher, so the caller must init it with the
        // key (and the stored IV when decrypting) before use.
        it.onSuccess(Cipher.getInstance("AES/CBC/PKCS7Padding"))
    }

    override fun generateSecretKey(keyName: String): Single<SecretKey> = SingleCreate<SecretKey> { emitter ->
        try {
            // The AndroidKeyStore must be loaded before it can be queried; it takes no stream or
            // password, so null is passed.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
                .apply { load(null) }

            // An existing entry is reused, so the same keyName always yields the same key and data
            // encrypted earlier stays decryptable.
            val hasKey = keyStore.isKeyEntry(keyName)
            if (hasKey) {
                emitter.onSuccess(keyStore.getKey(keyName, null) as SecretKey)
            } else if (hasKey.not()) {
                // The key is limited to CBC with PKCS7 padding to match getCipher's
                // transformation, and it needs user authentication, so each use of a cipher built
                // on it must first be authorized.
                val keyGenParams = KeyGenParameterSpec.Builder(
                    keyName,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build()

                val keyGenerator = KeyGenerator
                    .getInstance("AES", "AndroidKeyStore")
                    .apply { init(keyGenParams) }

                emitter.onSuccess(keyGenerator.generateKey())
            }
        } catch (e: Exception) {
            // tryOnError is used so an error raised after the subscriber has disposed is dropped
            // instead of going to the global Rx error handler.
            emitter.tryOnError(e)
        }
    }

    override fun getIvParams(): Single<IvParameterSpec> = SingleCreate<IvParameterSpec> {
        try {
            // The file length sets the buffer size; if no IV has been stored, the length is 0 and
            // openFileInput then throws, which ends in onError.
            val fileLength = File("${appContext.filesDir}/$IV_FILE").length().toInt()
            val ivBytes = ByteArray(fileLength)
            appContext.openFileInput(IV_FILE).apply {
                read(ivBytes, 0, fileLength)
                close()
            }
            it.onSuccess(IvParameterSpec(ivBytes))
        } catch (e: Exception) {
            it.tryOnError(e)
        }
    }

    override fun storeIvParams(cipher: Cipher): Completable = CompletableCreate {
        try {
            // The cipher must already be initialized for encryption so that its parameters carry
            // the generated IV; an uninitialized cipher makes this line throw into the catch.
            val ivBytes = cipher.parameters.getParameterSpec(IvParameterSpec::class.java).iv
            // MODE_PRIVATE replaces any IV stored earlier, so only the most recent encryption's IV
            // can be reloaded.
            appContext.openFileOutput(IV_FILE, Context.MODE_PRIVATE).apply {
                write(ivBytes)
                close()
            }
            it.onComplete()
        } catch (e: Exception) {
            it.tryOnError(e)
        }
    }

    companion object {
        private const val IV_FILE = "swiftly-biometric-iv"
    }
}
