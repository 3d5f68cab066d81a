/*
 * Subscribes to profile change events, drops those whose user id is anonymous or unknown, and
 * keeps only UserProfileChange events. For each one it asks the background updater to sync that
 * user. A field is sent only when its bit is set in allowedFieldsFlags and its new value differs
 * from the old profile's; otherwise it goes as null.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.data.BackgroundProfileUpdater
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_EMAIL
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_EMAIL_OPT_IN
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_FIRST_NAME
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_HOME_STORE
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_LAST_NAME
import com.caltano.feature.identity.data.rx.UserProfileChangePropagator.Companion.FLAG_PHONE_NUMBER
import session.Keyed
import subscribers.dropError

internal class UserProfileChangePropagatorImpl(
    internal val environmentAuthority: Keyed,
    internal val backgroundProfileUpdater: BackgroundProfileUpdater,
    private val userProfileDataSource: UserProfileDataSource,
    internal val allowedFieldsFlags: Int
) : UserProfileChangePropagator {
    /**
     * Each call opens its own subscription, so every call adds another sync request per change.
     */
    override fun listenForAndSyncChanges() {
        userProfileDataSource.observeUserProfileChanges()
            .filter { "anonymous" != it.userId && "unknown" != it.userId }
            .filter { it is UserProfileDataSource.UserProfileChange }
            .map { it as UserProfileDataSource.UserProfileChange }
            .doOnNext {
                // Worked case: with flags 0x01, an old homeStore "A" and a new "B" give "B"; an
                // equal value, a cleared bit or a null new value give null. With no old profile,
                // any non-null new value is sent.
                val homeStore = newIfUnequalAndAllowed<String>(
                    (allowedFieldsFlags and FLAG_HOME_STORE) != 0,
                    it.newProfile.homeStore,
                    it.oldProfile?.homeStore
                )
                // The base URL is read from environmentAuthority on every event, so it follows
                // whatever key is current when the change arrives.
                backgroundProfileUpdater.requestProfileSync(
                    baseUrl = environmentAuthority.getKey(),
                    userId = it.userId,
                    homeStore = homeStore,
                    email = newIfUnequalAndAllowed<String>(
                        (allowedFieldsFlags and FLAG_EMAIL) != 0,
                        it.newProfile.email,
                        it.oldProfile?.email
                    ),
                    phoneNumber = newIfUnequalAndAllowed<String>(
                        (allowedFieldsFlags and FLAG_PHONE_NUMBER) != 0,
                        it.newProfile.phoneNumber,
                        it.oldProfile?.phoneNumber
                    ),
                    firstName = newIfUnequalAndAllowed<String>(
                        (allowedFieldsFlags and FLAG_FIRST_NAME) != 0,
                        it.newProfile.firstName,
                        it.oldProfile?.firstName
                    ),
                    lastName = newIfUnequalAndAllowed<String>(
                        (allowedFieldsFlags and FLAG_LAST_NAME) != 0,
                        it.newProfile.lastName,
                        it.oldProfile?.lastName
                    ),
                    emailOptIn = newIfUnequalAndAllowed<Boolean>(
                        (allowedFieldsFlags and FLAG_EMAIL_OPT_IN) != 0,
                        it.newProfile.emailOptIn,
                        it.oldProfile?.emailOptIn
                    )
                )
            }
            .subscribe(dropError())
    }
}
