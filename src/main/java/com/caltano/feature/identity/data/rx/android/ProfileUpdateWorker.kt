/*
 * Runs under WorkManager to apply a partial profile change on the server. It reads optional field
 * values from the input data, fetches the current profile and, only if a requested value differs,
 * sends an update that lays the requested values over the fetched ones. Network calls are blocked
 * on while running on the io scheduler. A failed fetch or update returns retry until
 * runAttemptCount reaches the max retry count, then logs and returns failure. Dependencies are
 * injected just before network use, by default through an Application that implements Injector.
 */
package com.caltano.feature.identity.data.rx.android

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import logging.logWithContext
import io.reactivex.internal.observers.BlockingMultiObserver
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.schedulers.Schedulers

class ProfileUpdateWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val injectDependencies: ProfileUpdateWorker.() -> Unit,
) :
    Worker(context, workerParams) {

    /**
     * This constructor matches the (Context, WorkerParameters) signature that WorkManager's
     * default factory calls; if the Application does not implement Injector, the cast fails when
     * doWork injects.
     */
    constructor(context: Context, workerParams: WorkerParameters) : this(
        context,
        workerParams,
        {
            (context.applicationContext as Injector).injectorForProfileUpdateWorker()(this)
        })

    private val homeStoreToUpdate
        get() = inputData.getString(WORK_DATA_HOME_STORE_KEY)

    private val phoneNumberToUpdate
        get() = inputData.getString(WORK_DATA_PHONE_NUMBER_KEY)

    private val emailToUpdate
        get() = inputData.getString(WORK_DATA_EMAIL_KEY)

    private val firstNameToUpdate
        get() = inputData.getString(WORK_DATA_FIRST_NAME_KEY)

    private val lastNameToUpdate
        get() = inputData.getString(WORK_DATA_LAST_NAME_KEY)

    /**
     * Returns a value only when the key holds a Boolean, so an absent key gives null ("leave
     * unchanged") and is never read as false.
     */
    private val emailOptInToUpdate: Boolean?
        get() = if (inputData.hasKeyWithValueOfType(WORK_DATA_EMAIL_OPT_IN_KEY, Boolean::class.javaObjectType)) {
            inputData.getBoolean(WORK_DATA_EMAIL_OPT_IN_KEY, false)
        } else {
            null
        }

    /**
     * Reads the raw map, so only an Int is honored; for example a Long 5 falls back to 15.
     */
    private val maxRetryCount
        get() = (inputData.keyValueMap[WORK_DATA_MAX_RETRY_COUNT] as? Int) ?: 15

    /**
     * Example: if only email is requested and it equals the current email, the list is [false],
     * which filters to empty, so the result is false.
     */
    private fun UserProfile.actuallyContainsAnUpdate(): Boolean {
        // Returns true only if the profile has an update and it is not the same as the current value
        return listOf(
            homeStoreToUpdate?.let { homeStore != it },
            phoneNumberToUpdate?.let { phoneNumber != it },
            emailToUpdate?.let { email != it },
            firstNameToUpdate?.let { firstName != it },
            lastNameToUpdate?.let { lastName != it },
            emailOptInToUpdate?.let { emailOptIn != it }
        ).filterNotNull().filter { it }.toSet().isNotEmpty()
    }

    /**
     * True when at least one field was supplied, whatever its value.
     */
    private fun anUpdateExists(): Boolean {
        return listOf(
            homeStoreToUpdate,
            phoneNumberToUpdate,
            emailToUpdate,
            firstNameToUpdate,
            lastNameToUpdate,
            emailOptInToUpdate
        ).filterNotNull().toSet().isNotEmpty()
    }

    /**
     * Set by injectDependencies inside doWork; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var identityNetworkService: IdentityNetworkService

    override fun doWork(): Result {
        val baseURL = inputData.getString(WORK_DATA_BASE_URL)
            ?: return Result.failure()
        val userId = inputData.getString(WORK_DATA_USER_ID_KEY)
            ?: return Result.failure()

        // Checked before injection, so a request with nothing to change costs no injection or
        // network call.
        if (!anUpdateExists()) return Result.success()

        this.injectDependencies()

        // The try yields either the fetched UserProfile or a Result, and the let below returns any
        // non-profile value as the worker's result.
        val profile = try {
            SingleMap<UserProfileWrapper, UserProfile>(
                identityNetworkService.profile(userId, baseURL)
                    .subscribeOn(Schedulers.io())
            ) { it.data }
                .blockingGet()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so with the default of 15 the worker retries until the
            // attempt count reaches 15 and then fails.
            if (runAttemptCount >= maxRetryCount) {
                Result.failure().also {
                    logWithContext(e, "Onetime worker updating store", "attempt" to runAttemptCount.toString())
                }
            } else {
                Result.retry()
            }
        }.let {
            if (it !is UserProfile) {
                return it as Result
            }
            it
        }

        if (!profile.actuallyContainsAnUpdate()) return Result.success()

        // Requested values win and absent ones keep the fetched value; if only email was
        // requested, every other field is sent back unchanged.
        val homeStore = homeStoreToUpdate ?: profile.homeStore
        val phoneNumber = phoneNumberToUpdate ?: profile.phoneNumber
        val email = emailToUpdate ?: profile.email
        val emailOptIn = emailOptInToUpdate ?: profile.emailOptIn
        val firstName = firstNameToUpdate ?: profile.firstName
        val lastName = lastNameToUpdate ?: profile.lastName

        val update = profile.withUpdate(
            firstName = firstName,
            lastName = lastName,
            email = email,
            emailOptIn = emailOptIn,
            phoneNumber = phoneNumber,
            homeStore = homeStore
        )

        try {
            val request = identityNetworkService.updateProfile(userId, update, baseURL)
                .subscribeOn(Schedulers.io())
            // Block until the update completes or fails
            val observer = BlockingMultiObserver<Any>()
            request.subscribe(observer)
            observer.blockingGet()
        } catch (e: Exception) {
            return if (runAttemptCount >= maxRetryCount) {
                Result.failure().also {
                    logWithContext(e, "Onetime worker updating store", "attempt" to runAttemptCount.toString())
                }
            } else {
                Result.retry()
            }
        }

        return Result.success()
    }

    /**
     * Implemented by the Application so the two-argument constructor can get the lambda that sets
     * identityNetworkService.
     */
    interface Injector {
        fun injectorForProfileUpdateWorker() : ProfileUpdateWorker.() -> Unit
    }

    companion object {

        private const val PACKAGE = "com.caltano.feature.identity.data.rx"

        /**
         * The base URL and user ID are required; without either, doWork fails at once.
         */
        const val WORK_DATA_BASE_URL = "$PACKAGE.PROFILE_UPDATE_BASE_URL"
        const val WORK_DATA_USER_ID_KEY = "$PACKAGE.PROFILE_UPDATE_USER_ID"
        const val WORK_DATA_HOME_STORE_KEY = "$PACKAGE.PROFILE_UPDATE_HOME_STORE"
        const val WORK_DATA_PHONE_NUMBER_KEY = "$PACKAGE.PROFILE_UPDATE_PHONE_NUMBER"
        const val WORK_DATA_EMAIL_KEY = "$PACKAGE.PROFILE_UPDATE_EMAIL"
        const val WORK_DATA_FIRST_NAME_KEY = "$PACKAGE.PROFILE_UPDATE_FIRST_NAME"
        const val WORK_DATA_LAST_NAME_KEY = "$PACKAGE.PROFILE_UPDATE_LAST_NAME"
        const val WORK_DATA_EMAIL_OPT_IN_KEY = "$PACKAGE.PROFILE_EMAIL_OPT_IN"
        /**
         * The value must be stored as an Int to replace the default of 15.
         */
        const val WORK_DATA_MAX_RETRY_COUNT = "$PACKAGE.PROFILE_UPDATE_MAX_RETRY_COUNT"
        const val WORK_DATA_TAG = "$PACKAGE.PROFILE_UPDATE_TAG"
    }
}
