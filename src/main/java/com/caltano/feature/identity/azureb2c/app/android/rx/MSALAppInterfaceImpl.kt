/*
 * Turns MSAL single-account sign-in into an RxJava Single that yields the authentication result
 * paired with a refresh token. dispatch first builds the MSAL client from a raw config resource,
 * through a listener that completes a SingleEmitter. It then hands that client to msalDispatch,
 * which checks the activity, clears stored credentials and starts an interactive sign-in with a
 * login prompt. AzureB2CAuthCallback maps MSAL's callbacks to typed errors. On success it reads
 * the refresh token from the same data store that was cleared just before sign-in.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import android.content.Context

import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.common.internal.dto.AccountRecord

import app.rx.toErrorResult
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Wraps single-account MSAL sign-in in the reactive types of RxJava, and clears stored credentials
 * before each sign-in.
 */
internal class MSALAppInterfaceImpl(context: Context) : MSALAppInterface {

    /**
     * One store serves every path here: it is cleared before each sign-in, read for the refresh
     * token after it, and backs clearSession and currentSession.
     */
    internal val msalAuthDataStore: MSALAuthDataStore = MSALAuthDataStoreImpl(context)

    /**
     * Both steps are built with SingleCreate, so nothing runs until subscription. flatMap starts
     * sign-in only after MSAL reports the client as created, and a creation error skips sign-in
     * entirely.
     */
    override fun dispatch(
        activity: Activity,
        msalConfigRawId: Int,
        scopes: Array<String>
    ): Single<Pair<IAuthenticationResult, String>> =
        createMSALSingleAccountApp(activity, msalConfigRawId)
            .flatMap { msalApp -> msalDispatch(msalApp, activity, scopes) }

    /**
     * Takes an already created client, so callers holding one can skip client creation and go
     * straight to sign-in.
     */
    override fun msalDispatch(
        msalApp: ISingleAccountPublicClientApplication,
        activity: Activity,
        scopes: Array<String>
    ): Single<Pair<IAuthenticationResult, String>> =
        when (activity.isFinishing) {
            // The returned value comes from toErrorResult on this exception, so neither the
            // session clearing nor the sign-in is started.
            true -> SwiftlyActivityFinishingDuringSignInException().toErrorResult()
            // onErrorComplete turns a failed clear into completion, so sign-in still starts when
            // the caches cannot be cleared. andThen subscribes to the sign-in Single only after
            // clearing finishes.
            false -> {
                // Drop any stored session before starting a new sign-in
                clearSession()
                    .onErrorComplete()
                    .andThen(
                        SingleCreate<Pair<IAuthenticationResult, String>> { emitter ->
                            msalApp.signIn(
                                activity,
                                "",
                                scopes,
                                Prompt.LOGIN,
                                AzureB2CAuthCallback(
                                    refreshTokenStore = msalAuthDataStore,
                                    emitter = emitter
                                )
                            )
                        }
                    )
            }
        }

    /**
     * The listener completes the emitter from MSAL's callback, so the Single emits only once MSAL
     * reports creation or failure.
     */
    private fun createMSALSingleAccountApp(
        activity: Activity,
        msalConfigRawId: Int,
    ): Single<ISingleAccountPublicClientApplication> =
        SingleCreate<ISingleAccountPublicClientApplication> { emitter ->
            PublicClientApplication.createSingleAccountPublicClientApplication(
                /* context = */ activity,
                /* configFileResourceId = */ msalConfigRawId,
                /* listener = */ AzureB2CSingleAccountApplicationCreatedListener(emitter)
            )
        }

    override fun clearSession(): Completable = msalAuthDataStore.clearAuthData()

    /**
     * Fails with SwiftlyAzureB2CAccountNotFoundException when the general account cache lists no
     * account.
     */
    override fun currentSession(): Single<AccountRecord> = msalAuthDataStore.currentAccount()

    /**
     * A null application or a null exception both become IllegalStateException, so the Single ends
     * with a non-null client or a non-null error.
     */
    class AzureB2CSingleAccountApplicationCreatedListener(
        val emitter: SingleEmitter<ISingleAccountPublicClientApplication>
    ) : IPublicClientApplication.ISingleAccountApplicationCreatedListener {

        override fun onCreated(application: ISingleAccountPublicClientApplication?) {
            if (application == null) {
                emitter.tryOnError(IllegalStateException("msal client was null"))
            } else {
                emitter.onSuccess(application)
            }
        }

        override fun onError(exception: MsalException?) {
            if (exception == null) {
                emitter.tryOnError(IllegalStateException("msal onError was called but not passed an exception"))
            } else {
                emitter.tryOnError(exception)
            }
        }
    }

    /**
     * The checks in onError run in order, so a message containing both B2C_PASSWORD_CHANGE and
     * B2C_ALREADY_SIGNED_IN yields the reset-password exception.
     */
    class AzureB2CAuthCallback(
        val refreshTokenStore: MSALAuthDataStore,
        val emitter: SingleEmitter<Pair<IAuthenticationResult, String>>
    ) : AuthenticationCallback {

        override fun onCancel() {
            emitter.tryOnError(SwiftlyAzureB2CUserCanceledAuthException())
        }

        override fun onError(exception: MsalException?) {
            if (exception == null) {
                emitter.tryOnError(IllegalStateException("msal app.signIn onError was called but not passed an exception"))
            } else if (exception.message?.contains(B2C_PASSWORD_CHANGE) == true) {
                emitter.tryOnError(SwiftlyAzureB2CUserSelectedResetPasswordException())
            } else if (exception.message?.contains(B2C_ALREADY_SIGNED_IN) == true) {
                emitter.tryOnError(SwiftlyAzureB2CAlreadySignedInException())
            } else if (exception.errorCode == "device_network_not_available") {
                emitter.tryOnError(SwiftlyAzureB2CNoNetworkException())
            } else {
                emitter.tryOnError(exception)
            }
        }

        /**
         * The emitter is completed inside the refresh-token subscription. A successful MSAL result
         * therefore still fails with SwiftlyAzureB2CRefreshTokenNotFoundException when the cache
         * holds no refresh-token credential.
         */
        override fun onSuccess(result: IAuthenticationResult?) {
            if (result == null) {
                emitter.tryOnError(IllegalStateException("msal returned a null result due to unknown error"))
                return
            }
            // Emit the result together with the stored refresh token
            refreshTokenStore.getRefreshToken()
                .subscribe(
                    { refreshToken -> emitter.onSuccess(Pair(result, refreshToken)) },
                    { throwable -> emitter.tryOnError(throwable) }
                )
        }
    }
}
