/*
 * Stores one profile per user id in SharedPreferences, under keys of the form
 * "p|<field>|<userId>". Reads are wrapped in a Single. Every write goes through modifyUserProfile,
 * which reads the current profile, applies a function, commits the result and then publishes the
 * change on a subject. Only email, first name, last name, phone number and home store are written,
 * and the write runs on the Android main thread.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.SharedPreferences
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import app.errors.CommitFailedException
import app.errors.MessageException
import app.errors2.ErrorLoggingObserver as ErrorOnSubscribe
import session.NotFoundException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.subjects.PublishSubject

class AzureB2CUserProfileDataSourceImpl(
  val sharedPreferences: SharedPreferences
) : UserProfileDataSource {

  companion object {

    private fun keyPrefix(subSystem: String, feature: String) =
        "$subSystem|$feature|"

    /**
     * For example, key("p", "email", "42") gives "p|email|42".
     */
    private fun key(subSystem: String, feature: String, userId: String) =
        "${keyPrefix(subSystem, feature)}$userId"

    internal fun emailKey(userId: String) = key("p", "email", userId)

    internal fun firstNameKey(userId: String) = key("p", "fname", userId)

    internal fun lastNameKey(userId: String) = key("p", "lname", userId)

    internal fun phoneNumberKey(userId: String) = key("p", "phone", userId)

    internal fun homeStoreKey(userId: String) = key("p", "hsn", userId)
  }

  /**
   * A PublishSubject does not replay, so subscribers only see changes committed after they
   * subscribe.
   */
  private val userProfileChangeSubject = PublishSubject.create<UserProfileDataSource.Change>()

  /**
   * Email, both names and the phone number must be present, or this throws MessageException. The
   * home store may be absent and then comes back as null.
   */
  @Throws(MessageException::class)
  internal fun SharedPreferences.userProfile(userId: String): UserProfile =
      UserProfile.createAzureB2CUserProfile(
          email = throwWhenNullString(emailKey(userId)),
          firstName = throwWhenNullString(firstNameKey(userId)),
          storeNumber = getString(homeStoreKey(userId), null),
          lastName = throwWhenNullString(lastNameKey(userId)),
          phoneNumber = throwWhenNullString(phoneNumberKey(userId))
      )

  override fun observeUserProfileChanges(): Observable<UserProfileDataSource.Change> =
      userProfileChangeSubject

  /**
   * Ignores the old value and writes the given profile.
   */
  override fun storeUserProfile(userId: String, profile: UserProfile): Completable =
      modifyUserProfile(userId) { profile }

  /**
   * The id "unknown" fails with NotFoundException without touching the preferences.
   */
  override fun userProfile(userId: String): Single<UserProfile> =
      if (userId == "unknown") {
        SingleCreate<UserProfile>(
            ErrorOnSubscribe(
                NotFoundException("p", null),
                mapOf("context" to "Attempting to fetch UNKNOWN user profile"),
                0
            ) as io.reactivex.SingleOnSubscribe<UserProfile>
        )
      } else {
        // The preferences are read again on each subscription, not once when the Single is
        // created.
        SingleCreate<UserProfile> { e ->
          try {
            e.onSuccess(sharedPreferences.userProfile(userId))
          } catch (ex: Exception) {
            // tryOnError does not route the error to the global handler when the subscriber has
            // already disposed.
            e.tryOnError(ex)
          }
        }
      }

  // A stored profile that can't be read is handed to the modification function as null.
  internal fun modifyUserProfile(
    userId: String,
    modificationFunction: (UserProfile?) -> UserProfile?
  ): Completable =
      CompletableCreate { e ->
        val oldValue = try {
          sharedPreferences.userProfile(userId)
        } catch (ex: Exception) {
          // A missing required field counts as no stored profile.
          null
        }
        val newValue = modificationFunction(oldValue)
        // A null result leaves the preferences untouched and completes without publishing
        // anything.
        if (newValue == null) {
          e.onComplete()
        } else {
          // commit writes synchronously and reports success as a boolean, which decides the
          // outcome below.
          val committed = sharedPreferences.edit()
              .putString(emailKey(userId), newValue.email)
              .putString(firstNameKey(userId), newValue.firstName)
              .putString(lastNameKey(userId), newValue.lastName)
              .putString(phoneNumberKey(userId), newValue.phoneNumber)
              .putOrRemove(homeStoreKey(userId), newValue.homeStore)
              .commit()
          // The change is published before the Completable completes. No change is published after
          // a failed commit or when the new profile equals the old one.
          if (committed && newValue != oldValue) {
            userProfileChangeSubject.onNext(
                UserProfileDataSource.UserProfileChange(
                    userId,
                    oldValue,
                    newValue
                )
            )
          }
          if (committed) {
            e.onComplete()
          } else {
            // A failed commit errors with CommitFailedException, which carries the profile that
            // was not saved.
            e.tryOnError(CommitFailedException("p", newValue))
          }
        }
      }.subscribeOn(AndroidSchedulers.mainThread())

}
