/*
 * Runs Azure B2C flows through MSAL and reports progress as SessionState events on a single
 * PublishSubject. The init block forwards the base data source's events into the same subject, so
 * one subscription sees both. Create-profile, login and update-profile go through
 * dispatchWithTokenExchange: it emits a start event, and on a MSALLoginHack.SuccessResult it hands
 * a token-exchange request to the base data source's login. The base source's own events then
 * arrive through the forwarded stream. Reset-password emits its own start and finish events
 * without any token exchange.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.os.Handler
import android.os.Looper
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.VerifyPhoneRequest
import com.caltano.feature.identity.data.TYPE_CREATE_PROFILE
import com.caltano.feature.identity.data.TYPE_LOGIN
import com.caltano.feature.identity.data.TYPE_RESET_PASSWORD
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import session.SessionState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The default for isCurrentThreadTheMainThread and the default handler are both bound to the main
 * Looper, and every dispatch receives them. msalLoginHack is given to the
 * SwiftlyMSALIdentityDataSourceImpl delegate, which supplies the members delegated through
 * SwiftlyMSALIdentityDatasource.
 */
class AzureB2CIdentitySyncDataSourceImpl(
    val scopes: Array<String>,
    val authorityConfig: AzureB2CAuthorityConfig,
    val baseIdentitySyncDataSource: IdentitySyncDataSource,
    val userProfileDataSource: UserProfileDataSource,
    val msalAppInterface: MSALAppInterface,

    val isCurrentThreadTheMainThread: () -> Boolean =
        { Thread.currentThread() == Looper.getMainLooper().thread },

    val msalLoginHack: SwiftlyMSALLoginHack = MSALLoginHack,

    val handler: Handler = Handler(Looper.getMainLooper()),
) : IdentitySyncDataSource,
    SwiftlyMSALIdentityDatasource by SwiftlyMSALIdentityDataSourceImpl(
        msalAppInterface,
        msalLoginHack,
    ),
    AzureB2CUpdateProfileInterface {
//<editor-fold desc="Properties">
    private val eventSubject = PublishSubject.create<SessionState>()
//</editor-fold>

//<editor-fold desc="Init">
    init {
        // The subject is subscribed as an Observer, so it also receives onError or onComplete from
        // the base stream, and either one ends the subject for all later sends. The returned
        // Disposable is not kept.
        baseIdentitySyncDataSource.syncEventObservable().subscribe(eventSubject)
    }
//</editor-fold>

//<editor-fold desc="Public Methods">
    override fun createProfile(request: CreateProfileRequest, contextualData: Map<String, Any>) {
        // The request is ignored, and the create authority from authorityConfig selects the MSAL
        // flow.
        dispatchWithTokenExchange(
            authorityId = authorityConfig.createOrDefault(),
            scopes = scopes,
            syncType = SessionState.TYPE_CREATE_PROFILE,
            contextualData = contextualData,
            isCurrentThreadTheMainThread = isCurrentThreadTheMainThread,
            handler = handler
        )
    }

    // The same path as createProfile, but with the login authority and TYPE_LOGIN, so events from
    // the base login can be told apart.
    override fun login(request: LoginRequest, contextualData: Map<String, Any>) {
        dispatchWithTokenExchange(
            authorityId = authorityConfig.loginOrDefault(),
            scopes = scopes,
            syncType = SessionState.TYPE_LOGIN,
            contextualData = contextualData,
            isCurrentThreadTheMainThread = isCurrentThreadTheMainThread,
            handler = handler
        )
    }

    // The first SessionState argument is false on subscribe and true on success or error. Only the
    // error event carries the Throwable, and success does not call the base data source at all.
    override fun resetPassword(
        request: ResetPasswordRequest,
        contextualData: Map<String, Any>
    ) {
        val syncType = SessionState.TYPE_RESET_PASSWORD

        dispatchRequest(
            authorityConfig.resetPasswordOrDefault(),
            scopes = scopes,
            syncType,
            contextualData = contextualData,
            isCurrentThreadTheMainThread = isCurrentThreadTheMainThread,
            handler = handler,
            doOnSubscribe = {
                send(
                    event = SessionState(
                        false,
                        syncType,
                        null,
                        contextualData
                    )
                )
            },
            doOnSuccess = {
                send(
                    event = SessionState(
                        true,
                        syncType,
                        null,
                        contextualData
                    )
                )
            },
            doOnError = {
                java.util.Objects.requireNonNull(
                    SessionState(
                        false,
                        syncType,
                        null,
                        contextualData
                    )
                )

                send(
                    event = SessionState(
                        true,
                        syncType,
                        it,
                        contextualData
                    )
                )
            }
        )
    }

    // Subscribers receive only events sent after they subscribe, because a PublishSubject does not
    // replay earlier ones.
    override fun syncEventObservable(): Observable<SessionState> = eventSubject

    override fun verifyProfile(request: VerifyPhoneRequest, contextualData: Map<String, Any>) { }

    // This implements AzureB2CUpdateProfileInterface. userId is not read, and the update-profile
    // authority drives the flow.
    override fun updateProfile(userId: String, contextualData: Map<String, Any>) {
        dispatchWithTokenExchange(
            authorityId = authorityConfig.updateProfileOrDefault(),
            scopes = scopes,
            syncType = SessionState.TYPE_UPDATE_PROFILE,
            contextualData = contextualData,
            isCurrentThreadTheMainThread = isCurrentThreadTheMainThread,
            handler = handler
        )
    }
//</editor-fold>

//<editor-fold desc="Private Methods">
    private fun dispatchWithTokenExchange(
        authorityId: Int,
        scopes: Array<String>,
        syncType: Int,
        contextualData: Map<String, Any>,
        isCurrentThreadTheMainThread: () -> Boolean,
        handler: Handler
    ) {

        // A success result that is not a MSALLoginHack.SuccessResult emits no event, so the only
        // event observers see is the start event.
        dispatchRequest(
            authorityId,
            scopes = scopes,
            syncType,
            contextualData = contextualData,
            isCurrentThreadTheMainThread = isCurrentThreadTheMainThread,
            handler = handler,
            doOnSubscribe = {
                send(
                    event = SessionState(
                        false,
                        syncType,
                        null,
                        contextualData
                    )
                )
            },
            doOnSuccess = {
                // Log in on the base data source with the token exchange request, tagged with the sync type.
                if (it is MSALLoginHack.SuccessResult) {
                    // The + adds the sync type after contextualData, so a caller key with the same
                    // name is overwritten. For example, {"screen":"home"} with TYPE_LOGIN becomes
                    // {"screen":"home", AZUREB2C_SYNC_TYPE_KEY: TYPE_LOGIN}.
                    baseIdentitySyncDataSource.login(
                        request = it.tokenExchangeLoginRequest(),
                        extra = contextualData +
                            mapOf(SessionState.AZUREB2C_SYNC_TYPE_KEY to syncType)
                    )
                }
            },
            doOnError = {
                java.util.Objects.requireNonNull(
                    SessionState(
                        false,
                        syncType,
                        null,
                        contextualData
                    )
                )

                send(
                    event = SessionState(
                        true,
                        syncType,
                        it,
                        contextualData
                    )
                )
            },
            true
        )
    }

    // onNext runs synchronously on the calling thread and reaches every current subscriber.
    private fun send(event: SessionState) = eventSubject.onNext(event)
//</editor-fold>
}
