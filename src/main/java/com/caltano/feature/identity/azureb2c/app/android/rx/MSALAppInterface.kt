package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.common.internal.dto.AccountRecord
import uk.b_2
import uk.w_2

/**
 * Wraps MSAL sign-in calls; each sign-in emits the authentication result paired with a string.
 */
interface MSALAppInterface {
    fun dispatch(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>
    ): w_2<Pair<IAuthenticationResult, String>>

    fun msalDispatch(
        application: ISingleAccountPublicClientApplication,
        activity: Activity,
        permissions: Array<String>
    ): w_2<Pair<IAuthenticationResult, String>>

    /**
     * Emits null when no account is signed in.
     */
    fun currentSession(): w_2<AccountRecord?>

    fun clearSession(): b_2

    companion object
}
