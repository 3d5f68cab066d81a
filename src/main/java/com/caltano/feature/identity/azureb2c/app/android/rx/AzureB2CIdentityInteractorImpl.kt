/*
 * Adapts an existing identity interactor for Azure B2C. Members that are not overridden go to the
 * base interactor, while password reset and profile update become Completables that call the sync
 * data source.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import io.reactivex.Completable

// Delegates to the base interactor, routing password resets and profile updates through the sync data source
class AzureB2CIdentityInteractorImpl(
    val identitySyncDataSource: IdentitySyncDataSource,
    baseIdentityInteractor: IdentityInteractor
) : IdentityInteractor by baseIdentityInteractor {

    override fun resetPassword(
        resetPasswordRequest: ResetPasswordRequest
    ): Completable {
        // The data source call runs on each subscription, not when this method is called, and
        // onComplete follows only if resetPassword returns.
        return Completable.create { e ->
            identitySyncDataSource.resetPassword(resetPasswordRequest, emptyMap())
            e.onComplete()
        }
    }

    override fun updateUserProfile(
        userId: String,
        userProfile: UserProfile,
        forceRefresh: Boolean
    ): Completable {

        // This check runs when the method is called, before any subscription, so a wrong data
        // source type throws to the caller instead of arriving as onError.
        if (identitySyncDataSource !is AzureB2CIdentitySyncDataSourceImpl) {
            throw IllegalStateException("you must pass the azureb2c identity sync data source when initializing this identity interactor")
        }

        return Completable.fromAction { identitySyncDataSource.updateProfile(userId, emptyMap()) }
    }

}
