/*
 * Declares the authentication operations that the Rx identity layer expects from an MSAL
 * single-account client. These are interactive dispatch, session lookup and session clearing.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.common.internal.dto.AccountRecord
import io.reactivex.Completable
import io.reactivex.Single

interface MSALAppInterface {
    /**
     * Emits the authentication result paired with a string once the interaction for this request
     * code finishes.
     */
    fun dispatch(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>
    ): Single<Pair<IAuthenticationResult, String>>

    /**
     * Same result shape as dispatch, but driven by an explicitly supplied application instance.
     */
    fun msalDispatch(
        application: ISingleAccountPublicClientApplication,
        activity: Activity,
        permissions: Array<String>
    ): Single<Pair<IAuthenticationResult, String>>

    /**
     * Fails when no account is signed in.
     */
    fun currentSession(): Single<AccountRecord>

    fun clearSession(): Completable

    /**
     * An empty companion that serves as a place for extension factories.
     */
    companion object
}
