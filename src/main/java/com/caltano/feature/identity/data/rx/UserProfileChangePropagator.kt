/*
 * Declares a component that watches profile changes and pushes them out for syncing, with bit
 * flags choosing which profile fields may be sent and a factory that builds the implementation.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.data.BackgroundProfileUpdater
import session.Keyed

interface UserProfileChangePropagator {
    fun listenForAndSyncChanges()

    companion object {
        const val FLAG_HOME_STORE = 0x01
        const val FLAG_EMAIL = 0x02
        const val FLAG_PHONE_NUMBER = 0x04
        const val FLAG_FIRST_NAME = 0x08
        const val FLAG_LAST_NAME = 0x10
        const val FLAG_EMAIL_OPT_IN = 0x20
        // Each flag is a distinct bit, so FLAG_ALL is 0x3F; passing FLAG_EMAIL or
        // FLAG_PHONE_NUMBER (0x06) to create lets only those two fields propagate.
        const val FLAG_ALL = FLAG_LAST_NAME or FLAG_FIRST_NAME or FLAG_PHONE_NUMBER or FLAG_EMAIL or FLAG_HOME_STORE or FLAG_EMAIL_OPT_IN

        fun create(
            environmentAuthority: Keyed,
            backgroundProfileUpdater: BackgroundProfileUpdater,
            userProfileDataSource: UserProfileDataSource,
            allowedFieldsFlags: Int = FLAG_ALL
        ): UserProfileChangePropagator =
            UserProfileChangePropagatorImpl(
                environmentAuthority,
                backgroundProfileUpdater,
                userProfileDataSource,
                allowedFieldsFlags
            )
    }
}
