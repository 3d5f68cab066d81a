/*
 * Keeps one user's password encrypted in private SharedPreferences, keyed by that user's email,
 * using a key and cipher from BiometricPlatformPolicy. cipherForEncryption hands out an
 * encrypt-mode cipher, and storeBiometricData saves that cipher's IV through the policy, then
 * encrypts, Base64-encodes and commits the password. Later, cipherForDecryption inits a cipher
 * with the saved IV, and decrypt reads the stored entry back and runs it through the request's
 * cipher. Storing and clearing push a Boolean to a subject that observers can watch.
 */
package com.caltano.feature.identity.data.rx.android

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.caltano.feature.identity.BaseLoginRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.UserPasswordLoginRequest
import com.caltano.feature.identity.cipher
import com.caltano.feature.identity.data.rx.BiometricDataSource
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import app.errors.CommitFailedException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import outcome.Outcome
import session.DataSourceException
import session.NotFoundException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class BiometricDataSourceImpl(
	context: Context,
	private val biometricPlatformPolicy: BiometricPlatformPolicy,
	private val prefName: String = "biometric_prefs"
) : BiometricDataSource {

	/**
	 * A PublishSubject does not replay, so a subscriber sees only the values emitted after it
	 * subscribes.
	 */
	private val biometricStoredObservable = PublishSubject.create<Boolean>()

	private val appContext: Context = context.applicationContext

	override fun hasBiometricStoredObservable(): Observable<Boolean> = biometricStoredObservable

	/**
	 * Key and cipher errors become failure Outcomes, so zip still runs the combiner, while an
	 * error from getIvParams fails the Single directly.
	 */
	override fun cipherForDecryption(): Single<Cipher> = Single.zip(
		biometricPlatformPolicy.generateSecretKey("biometric-key")
			.map { Outcome.success(it) }
			.onErrorReturn { Outcome.failure(it) },
		biometricPlatformPolicy.getCipher()
			.map { Outcome.success(it) }
			.onErrorReturn { Outcome.failure(it) },
		biometricPlatformPolicy.getIvParams(),
		Function3<Outcome<SecretKey>, Outcome<Cipher>, IvParameterSpec, Outcome<Cipher>> { secretKey, cipher, ivParams ->
			val cipherValue = cipher.value
			val keyValue = secretKey.value
			if (cipherValue == null || keyValue == null) {
				Outcome.failure<Cipher>(NotFoundException("no cipher or key found", null))
			} else {
				// Decryption needs the same IV that was saved through storeCipher when the
				// password was stored.
				cipherValue.init(Cipher.DECRYPT_MODE, keyValue, ivParams)
				Outcome.success(cipherValue)
			}
		}
	).flatMap { cipher ->
		when (cipher.isSuccess) {
			true -> Single.just(cipher.get())
			// An exception thrown by init above fails the Single with that exception, not with
			// this NotFoundException.
			false -> Single.error<Cipher>(NotFoundException("no cipher found", null))
		}
	}

	/**
	 * Uses the same key alias as decryption, and no IV is passed, so the cipher picks its own IV
	 * at init.
	 */
	override fun cipherForEncryption(): Single<Cipher> = Single.zip(
		biometricPlatformPolicy.generateSecretKey("biometric-key")
			.map { Outcome.success(it) }
			.onErrorReturn { Outcome.failure(it) },
		biometricPlatformPolicy.getCipher()
			.map { Outcome.success(it) }
			.onErrorReturn { Outcome.failure(it) },
		BiFunction<Outcome<SecretKey>, Outcome<Cipher>, Outcome<Pair<SecretKey, Cipher>>> { secretKey, cipher ->
			val cipherValue = cipher.value
			val keyValue = secretKey.value
			if (cipherValue == null || keyValue == null) {
				Outcome.failure<Pair<SecretKey, Cipher>>(NotFoundException("no cipher or key found", null))
			} else {
				Outcome.success(Pair(keyValue, cipherValue))
			}
		}
	).flatMap { keyCipher ->
		when (keyCipher.isSuccess) {
			true -> {
				val pair = keyCipher.get()
				val secretKey = pair.first
				val cipher = pair.second
				cipher.init(Cipher.ENCRYPT_MODE, secretKey)
				Single.just(cipher)
			}
			// This failure uses DataSourceException, while the decryption path uses
			// NotFoundException.
			false -> Single.error<Cipher>(DataSourceException("no cipher"))
		}
	}

	/**
	 * storeCipher completes before the body runs, so the IV is saved even if the commit below
	 * fails.
	 */
	override fun storeBiometricData(cipher: Cipher, email: String, password: String): Completable =
		storeCipher(cipher).andThen(Completable.create { e ->
			val encodedBytes = Base64.encode(cipher.doFinal(password.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
			// Only one biometric user is kept: the encrypted password is stored under the email
			val editor = getPrefs().edit().clear()
			// The editor applies clear before the put, so after a successful commit this email is
			// the only key; commit is synchronous and returns whether the write succeeded.
			val commit = editor.putString(email, String(encodedBytes, Charsets.UTF_8)).commit()
			// Observers also receive false when the commit fails.
			biometricStoredObservable.onNext(commit)
			if (commit) {
				e.onComplete()
			} else {
				e.onError(CommitFailedException(email, encodedBytes))
			}
		})

	/**
	 * Relies on at most one stored entry, since the first key of the preference map is taken.
	 */
	override fun emailOfBiometricUser(): Single<String> = Single.create { e ->
		val email = getPrefs().all.keys.firstOrNull()
		if (email == null) {
			e.onError(NotFoundException("no biometrics user", null))
		} else {
			e.onSuccess(email)
		}
	}

	override fun clear(): Completable {
		// Emits false when clear() is called, before the returned Completable is subscribed.
		biometricStoredObservable.onNext(false)
		val preferences = getPrefs()
		// keys is empty, so the branch below always takes editor.clear().
		val keys = emptyArray<String>()
		// Removes the given keys, or every entry when none are given
		return Completable.create { emitter ->
			val editor = preferences.edit()
			if (keys.isEmpty()) editor.clear() else keys.forEach { editor.remove(it) }
			// apply writes to disk asynchronously, so completion can come before the write is
			// persisted.
			editor.apply()
			emitter.onComplete()
		}
	}

	override fun decrypt(request: BaseLoginRequest): Single<UserPasswordLoginRequest> = emailDecodedPassword()
		.flatMap { emailDecodedPassword ->
			Single.create<UserPasswordLoginRequest> { emitter ->
				val email = emailDecodedPassword.email
				val decodedPassword = emailDecodedPassword.decodedPassword
				// A doFinal failure, for example a wrong key or IV, goes to the emitter as an
				// error.
				val password = try {
					request.cipher().doFinal(decodedPassword)?.let { String(it, Charsets.UTF_8) }
				} catch (e: Exception) {
					emitter.onError(e)
					return@create
				}
				if (password == null) {
					emitter.onError(Exception("no password found"))
				} else {
					emitter.onSuccess(LoginRequest.createForIdAndPassword(email, password))
				}
			}
		}

	internal fun emailDecodedPassword(): Single<EmailDecodedPassword> = Single.create { emitter ->
		val email = getPrefs().all.keys.firstOrNull()
		if (email == null) {
			emitter.onError(NotFoundException("Could not find biometrics", null))
		} else {
			// getString returns null when the key has no value.
			val token = getPrefs().getString(email, null)
			if (token == null) {
				emitter.onError(NotFoundException("Could not find biometrics", null))
			} else {
				// Decodes with the same Base64.DEFAULT flag that storeBiometricData used to
				// encode.
				val decoded = Base64.decode(token.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
				emitter.onSuccess(EmailDecodedPassword(email, decoded))
			}
		}
	}

	internal fun storeCipher(cipher: Cipher): Completable = biometricPlatformPolicy.storeIvParams(cipher)

	internal fun getPrefs(): SharedPreferences =
		appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

	/**
	 * equals and hashCode compare decodedPassword by array reference, not by its contents.
	 */
	data class EmailDecodedPassword(
		val email: String,
		val decodedPassword: ByteArray
	)
}
