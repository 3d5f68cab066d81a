/*
 * Gathers the session, identity, product, store directory, loyalty and many user data sources
 * behind one object that implements a long list of feature contracts, so each screen can take this
 * single instance as its interactor. Four contracts are delegated wholesale with Kotlin's by to
 * the products, store directory, loyalty and base session objects. Most remaining overrides
 * forward one call to one data source or to the identity interactor. Shared state lives in the
 * session context data source, where several methods read, write or remove keyed values under a
 * user id or the fixed "anonymous" id. Constructing the facade starts both consistency bridges,
 * and clearSession fans out to the ad context, the base session and the tenant user id store at
 * once.
 */
package app.identity

import accountflow.AccountContract
import ads.context.ContextToken
import app.ads.AdsMenuContract
import app.session3.ScanPreparationContract
import app.session3.SessionManager
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.ResendCodeRequest
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow
import com.caltano.feature.identity.azureb2c.app.android.rx.confirmableAuthWorkflowComplete
import com.caltano.feature.identity.azureb2c.app.android.rx.resetConfirmableAuthWorkflowState
import com.caltano.feature.identity.azureb2c.app.android.rx.upsertConfirmableAuthWorkflowComplete
import com.caltano.feature.identity.azureb2c.app.android.rx.upsertConfirmableAuthWorkflowStarted
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import com.caltano.feature.identity.data.rx.IdentityConsistencyBridge
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import swiftly.data.UserFocus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import legacytoken.DeviceKeys
import legacytoken.DeviceSource
import login.AnalyticsConfig
import app.loyalty.LoyaltyContract
import app.loyalty.LoyaltyRepository
import notifications.AccountSource
import app.settings.NotificationPreferencesContract
import product.search.ProductSearchResultWrapper
import app.product2.ErrorContract
import app.product2.ProductSearchContract
import app.products.ProductFilterController
import app.products.ProductSearchResultStore
import profile.ProfileContract
import scanning.RewardProgress
import app.rewards.RewardsContract
import session.EmailAddress
import session.NoBiometricsUserException
import session.PhoneNumber
import session.SessionInfo
import session.SessionState
import session.UserSessionContext
import source.ProductSearchSource
import session.getSessionValue
import session.removeSessionValue
import session.upsertSessionValue
import analytics.hooks.SessionContextSource
import app.settings2.SettingsContract
import app.session.rx.StoreDirectoryGateway
import app.session.rx.StoreSearchContract
import app.storefront.StoreContract
import app.store2.StoreSummary
import store.search.StoreSearchView
import app.session2.ConfigStore
import app.store.FavoriteStoreRepository
import app.versioncheck.VersionCheckDataSource
import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult

/** Combines the session, identity, product, store directory and loyalty interactors with the user data sources behind one interactor. */
class IdentityFacade(
    private val baseInteractor: SessionManager,
    productsInteractorDelegate: ProductSearchContract,
    storeDirectoryInteractorDelegate: StoreDirectoryGateway,
    loyaltyInteractorDelegate: LoyaltyRepository,
    private val cachingUserProfileDataSource: CachingUserProfileDataSource,
    private val userStoreDataSource: FavoriteStoreRepository,
    private val userProfileDataSource: UserProfileDataSource,
    private val adContextDataSource: ProductSearchSource,
    private val accountItemDataSource: AuthAction,
    private val userSessionContextDataSource: SessionContextSource,
    private val notificationDataSource: AccountSource,
    private val identityInteractorDelegate: IdentityInteractor,
    private val productFilterDataSource: ProductFilterController,
    private val toolbarConfigDataSource: ConfigStore,
    private val productSearchResultsDataSource: ProductSearchResultStore,
    private val versionCheckDataSource: VersionCheckDataSource,
    identityConsistencyBridge: IdentityConsistencyBridge,
    private val legacyTokenDataSource: DeviceSource,
    private val baseIdentitySyncDataSource: IdentitySyncDataSource,
    userStoreConsistencyBridge: ProfileObserverContract,
    private val selectedStoreSyncDataSource: EventTracker,
    private val tenantUserIdStore: TenantIdStore,
) :
    AzureB2CIdentityAuthWorkflow.Interactor,
    InitialRoute.Interactor,
    StoreContract.StorePresenter,
    NotificationPreferencesContract.PreferencesDataSource,
    ProductSearchContract by productsInteractorDelegate,
    AdsMenuContract.AdsMenuActions,
    ProductSearchResultStore,
    StoreDirectoryGateway by storeDirectoryInteractorDelegate,
    LoyaltyRepository by loyaltyInteractorDelegate,
    ErrorContract.ErrorInteractor,
    AccountContract.AccountRepository,
    RewardsContract.RewardsPresenter,
    LoyaltyContract.LoyaltyApi,
    SettingsContract.SettingsEvents,
    StoreSearchContract.StoreSearchRepository,
    StoreSearchView,
    ProfileContract.ProfileActions,
    IdentityInteractor,
    AnalyticsConfig.Interactor,
    ScanPreparationContract.Dependencies,
    SessionManager by baseInteractor {

    // Both bridges begin observing as soon as the facade is built, before any method is called.
    // Neither bridge is kept as a field, so the facade has no handle to stop them later.
    init {
        identityConsistencyBridge.startObserving()
        userStoreConsistencyBridge.startObserving()
    }

    // Streams version check results from versionCheckDataSource, not store data.
    override fun observeStoreChanges(): Observable<CheckAppVersionResult> {
        return versionCheckDataSource.observeStatus()
    }

    // Resolves the action id through the auth action source and returns its AuthAction.Action
    // unchanged.
    override fun loadAdDetails(actionId: String): Single<AuthAction.Action> {
        return accountItemDataSource.resolveAction(actionId)
    }

    override fun isPushEnabled(): Single<Boolean> {
        return notificationDataSource.isPushEnabled()
    }

    // Emits each favorite store id change reported by userStoreDataSource, not product search
    // results.
    override fun observeSearchResults(): Observable<FavoriteStoreRepository.StoreIdChange> {
        return userStoreDataSource.observeStoreChanges()
    }

    override fun getStoreForUser(userId: String): Single<StoreSummary> {
        return userStoreDataSource.loadStore(userId)
    }

    // Sign-up, verification and sign-in calls return Unit and hand the request plus contextual
    // data straight to the identity interactor, so no outcome comes back through these methods.
    override fun createProfile(
        createProfileRequest: CreateProfileRequest,
        contextualData: Map<String, Any>
    ) {
        identityInteractorDelegate.createProfile(createProfileRequest, contextualData)
    }

    override fun verifyProfile(request: VerifyPhoneRequest, contextualData: Map<String, Any>)
    {
        identityInteractorDelegate.verifyProfile(request, contextualData)
    }

    override fun fetchPasswordValidationRules(): Single<PasswordValidationRulesWrapper> {
        return identityInteractorDelegate.fetchPasswordValidationRules()
    }

    // This and getReloadMode forward to the same product search results store, even though the
    // facade itself also implements ProductSearchResultStore.
    override fun saveSearchResult(userId: String, chainId: String, request: ProductSearchResultWrapper) {
        productSearchResultsDataSource.saveSearchResult(userId, chainId, request)
    }

    override fun getReloadMode(): Observable<ProductSearchResultWrapper> {
        return productSearchResultsDataSource.getReloadMode()
    }

    // Forwards to the selected store sync tracker; unlike the other contextual-data methods, this
    // map allows null values.
    override fun updateStoreFilters(userId: String, chainId: String, contextualData: Map<String, Any?>) {
        selectedStoreSyncDataSource.track(userId, chainId, contextualData)
    }

    // Reads the toolbar config for a position and the current focus and returns it as a UserFocus;
    // no store lookup happens here.
    override fun fetchStoreAt(position: Int, userFocus: UserFocus): Single<UserFocus> {
        return toolbarConfigDataSource.getConfig(position, userFocus)
    }

    // Goes to identityInteractorDelegate, whereas performLogin further down sends its request to
    // the identity sync data source instead.
    override fun performSignIn(loginRequest: LoginRequest, contextualData: Map<String, Any>) {
        identityInteractorDelegate.performSignIn(loginRequest, contextualData)
    }

    override fun updateUserProfile(
        userId: String,
        userProfile: UserProfile,
        forceUpdate: Boolean
    ): Completable {
        return identityInteractorDelegate.updateUserProfile(userId, userProfile, forceUpdate)
    }

    override fun checkPhoneNumberUnique(phoneNumber: PhoneNumber): Single<InUseAnswer> {
        return identityInteractorDelegate.checkPhoneNumberUnique(phoneNumber)
    }

    override fun checkEmailAddressUnique(email: EmailAddress): Single<InUseAnswer> {
        return identityInteractorDelegate.checkEmailAddressUnique(email)
    }

    override fun consumeSignUp(): Single<MemberPartial> {
        return identityInteractorDelegate.consumeSignUp()
    }

    override fun signUpState(): Single<MemberPartial> {
        return identityInteractorDelegate.signUpState()
    }

    // The identity interactor applies the function to the stored partial member; this facade adds
    // no ordering between modifySignUp, storeSignUp and clearSignUp.
    override fun modifySignUp(modificationFunction: (MemberPartial) -> MemberPartial): Single<MemberPartial> {
        return identityInteractorDelegate.modifySignUp(modificationFunction)
    }

    override fun storeSignUp(memberPartial: MemberPartial): Completable {
        return identityInteractorDelegate.storeSignUp(memberPartial)
    }

    override fun clearSignUp(): Completable {
        return identityInteractorDelegate.clearSignUp()
    }

    // refresh is passed through unchanged; observeLoggedIn below always passes false.
    override fun isLoggedIn(userId: String, baseUrl: String, refresh: Boolean): Single<Boolean> {
        return identityInteractorDelegate.isLoggedIn(userId, baseUrl, refresh)
    }

    override fun checkAssociateId(lastName: String, associateId: String): Single<IsAssociate> {
        return identityInteractorDelegate.checkAssociateId(lastName, associateId)
    }

    override fun changePassword(userId: String, updatePasswordRequest: UpdatePasswordRequest): Completable {
        return identityInteractorDelegate.changePassword(userId, updatePasswordRequest)
    }

    override fun requestPasswordResetEmail(resetPasswordEmailRequest: ResetPasswordEmailRequest): Completable {
        return identityInteractorDelegate.requestPasswordResetEmail(resetPasswordEmailRequest)
    }

    override fun resendCode(request: ResendCodeRequest, transparentOpaqueId: String): Completable {
        return identityInteractorDelegate.resendCode(request, transparentOpaqueId)
    }

    override fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Completable {
        return identityInteractorDelegate.resetPassword(resetPasswordRequest)
    }

    // The email and password go with the cipher straight to the identity interactor; nothing is
    // kept in this facade.
    override fun storeBiometricLogin(cipher: Cipher, email: String, password: String): Completable {
        return identityInteractorDelegate.storeBiometricLogin(cipher, email, password)
    }

    override fun adContextId(): Single<String> {
        return adContextDataSource.getContextOverride()
    }

    // mergeArray subscribes to all three and completes only after each has completed; if any one
    // fails, the merged Completable fails and the others are disposed.
    // baseInteractor.clearSession() and saveTenantUserId(null) are called as soon as this method
    // runs, while clearFavoriteStore runs only when the result is subscribed, inside fromAction.
    // Nothing orders the three, so none may rely on another having finished.
    override fun clearSession(): Completable {
        return Completable.mergeArray(
            Completable.fromAction { clearFavoriteStore() },
            baseInteractor.clearSession(),
            tenantUserIdStore.saveTenantUserId(null),
        )
    }

    // The same session context source is written by the three setConfirmable and reset methods
    // below through sibling extension functions.
    override fun getAuthWorkflowCompletion(): Single<Boolean> {
        return userSessionContextDataSource.confirmableAuthWorkflowComplete()
    }

    // Writes under the fixed "anonymous" id, not a user id. onLoadingStateChanged writes the same
    // id and key, and clearAnonymousRequest removes them, so the key string must be changed in all
    // three places together.
    override fun setLoadingState(authInProgress: Int) {
        upsertSessionValue(
            userSessionContextDataSource,
            "anonymous",
            "com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST",
            authInProgress
        )
    }

    override fun setTimerFor(timeoutValue: Long, timeUnit: TimeUnit): Completable {
        return baseInteractor.setTimerFor(timeoutValue, timeUnit)
    }

    // This pair goes through baseInteractor rather than the session context key that
    // setLoadingState writes directly.
    override fun anonymousUserAuthenticatedAction(): Single<Int> {
        return baseInteractor.anonymousUserAuthenticatedAction()
    }

    override fun anonymousUserRequestAuthenticatedAction(value: Int): Completable {
        return baseInteractor.anonymousUserRequestAuthenticatedAction(value)
    }

    // Reads under the "anonymous" id with DeviceKeys.ANONYMOUS_REQUEST, the key setLoadingState
    // and onLoadingStateChanged write, so it gives back the request they stored.
    override fun fetchAnonymousRequestCount(): Single<Int> {
        return getSessionValue(userSessionContextDataSource, "anonymous", DeviceKeys.ANONYMOUS_REQUEST)
    }

    // Reads and modifications go through baseInteractor, while setUserFocus below writes to the
    // session context source directly under the user's id.
    override fun userFocus(userId: String, defaultValue: UserFocus): Single<UserFocus> {
        return baseInteractor.userFocus(userId, defaultValue)
    }

    override fun modifyUserFocus(userId: String, modification: (UserFocus) -> UserFocus) {
        baseInteractor.modifyUserFocus(userId, modification)
    }

    // A null selection is passed on as is to upsertSessionValue.
    override fun setUserFocus(userId: String, selectedFocus: UserFocus?) {
        upsertSessionValue(userSessionContextDataSource, userId, "com.caltano.framework.app.USER_FOCUS", selectedFocus)
    }

    // Returns an already completed Completable without touching any stored biometric data.
    override fun clearBiometrics(): Completable {
        return Completable.complete()
    }

    override fun updateEnvById(envId: String): Completable {
        return baseInteractor.updateEnvById(envId)
    }

    override fun currentBaseUrl(): Single<String> {
        return baseInteractor.currentBaseUrl()
    }

    // Returns the pair read from the legacy token source; authStore below runs that source's
    // migration.
    override fun credentials(): Single<Pair<String, String>> {
        return legacyTokenDataSource.fetchLegacyTokenPair()
    }

    // A getter, so each read calls migrateLegacyToken again; nothing is cached on the facade.
    override val authStore: Completable
        get() = legacyTokenDataSource.migrateLegacyToken()

    // phone is forwarded to the caching source; refreshSession passes true.
    override fun fetchUserProfile(userId: String, phone: Boolean): Single<UserProfile> {
        return cachingUserProfileDataSource.fetchUserProfile(userId, phone)
    }

    // Changes come from the plain userProfileDataSource, not the caching one that fetchUserProfile
    // uses.
    override fun userProfileObservable(): Observable<UserProfileDataSource.Change> {
        return userProfileDataSource.observeUserProfileChanges()
    }

    override fun userSessionContext(userId: String): Single<UserSessionContext> {
        return baseInteractor.userSessionContext(userId)
    }

    // The reward is stored under the user's selected reward key.
    override fun onRewardUpdated(
        userId: String,
        rewardDetails: RewardProgress.StatefulReward
    ) {
        // Keyed by userId, so each user keeps a separate selected reward; clearLoyaltyData removes
        // a different key and leaves this one in place.
        upsertSessionValue(
            userSessionContextDataSource,
            userId,
            "com.caltano.feature.loyalty.data.KEY_SELECTED_REWARD",
            rewardDetails
        )
    }

    // Identical write to setLoadingState, with the same id, key and value.
    override fun onLoadingStateChanged(authInProgress: Int) {
        upsertSessionValue(
            userSessionContextDataSource,
            "anonymous",
            "com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST",
            authInProgress
        )
    }

    override fun adContextObservable(): Observable<ContextToken> {
        return adContextDataSource.observeContext()
    }

    // Removes the value that setLoadingState and onLoadingStateChanged write, using the same id
    // and key strings.
    override fun clearAnonymousRequest() {
        removeSessionValue(
            userSessionContextDataSource,
            "anonymous",
            "com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST"
        )
    }

    // productState is passed as the second argument to the sync source's login; this path never
    // touches identityInteractorDelegate.
    override fun performLogin(loginRequest: LoginRequest, productState: Map<String, Any>) {
        baseIdentitySyncDataSource.login(loginRequest, productState)
    }

    override fun updateAnonymousMode(isSignup: Boolean): Completable {
        return baseInteractor.updateAnonymousMode(isSignup)
    }

    override fun sessionInfo(): Single<SessionInfo> {
        return baseInteractor.sessionInfo()
    }

    override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate> {
        return baseInteractor.userSessionContextUpdateObservable()
    }

    override fun sessionChangedObservable(): Observable<SessionInfo> {
        return baseInteractor.sessionChangedObservable()
    }

    // Emits 1 on every call, whatever has been stored.
    override fun fetchBiometricsState(): Single<Int> {
        return Single.just(1)
    }

    // Each of these three writes through an extension function on the session context source and
    // returns Unit, so a caller has nothing to wait on for the write to finish.
    override fun setConfirmableAuthWorkflowInProgress() {
        userSessionContextDataSource.upsertConfirmableAuthWorkflowStarted()
    }

    override fun setConfirmableAuthWorkflowComplete() {
        userSessionContextDataSource.upsertConfirmableAuthWorkflowComplete()
    }

    override fun resetConfirmableAuthWorkflowState() {
        userSessionContextDataSource.resetConfirmableAuthWorkflowState()
    }

    // Clears the user's filter and sort request once its sheet is shown, so the same request can
    // open it again.
    override fun selectStore(userId: String) {
        productFilterDataSource.clearSortRequest(userId)
    }

    // Logged in as the identity interactor answers for the session's user on the current backend.
    override fun observeLoggedIn(): Single<Boolean> {
        // Runs in sequence: sessionInfo supplies the user id, currentBaseUrl the backend, then
        // isLoggedIn is asked with refresh false. An error at any stage ends the Single with that
        // error.
        return sessionInfo().flatMap { session -> currentBaseUrl().flatMap { isLoggedIn(session.userId, it, false) } }
    }

    // The selection becomes the session user's sort request in the product filter store.
    override fun selectProductFilter(selectProductFilter: String) {
        // The subscription is not kept and errors go to an empty handler, so the caller gets no
        // signal whether the save happened, and the save may run after this method returns.
        sessionInfo().subscribe({ productFilterDataSource.saveSortRequest(it.userId, selectProductFilter) }, {})
    }

    // The anonymous sign-in or sign-up request kept for the session, as fetchAnonymousRequestCount reads it.
    override val retryCount: Single<Int>
        get() = fetchAnonymousRequestCount()

    // The scanner's preparation state is the camera permission state the products interactor
    // reads (0 granted, 1000 not).
    override val preparationState: Single<Int>
        get() = itemCount()

    // Fetches the session user's profile again from the backend.
    override fun refreshSession() {
        // The fetched profile is discarded, errors go to an empty handler and the subscription is
        // not kept, so callers cannot tell when or whether the refresh finished.
        sessionInfo().flatMap { fetchUserProfile(it.userId, true) }.subscribe({}, {})
    }

    // Removes only the loyalty data key for this user; the selected reward written by
    // onRewardUpdated stays.
    override fun clearLoyaltyData(userId: String) {
        removeSessionValue(userSessionContextDataSource, userId, "com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA")
    }

    // Sets the ad context override to the given store id; nothing is removed from
    // userStoreDataSource here.
    override fun removeFavoriteStore(storeId: String) {
        adContextDataSource.setContextOverride(storeId)
    }

    // Stores an empty ad context override, as removeFavoriteStore stores the id it is given.
    override fun clearFavoriteStore() {
        // clearSession calls this inside fromAction, so during a session clear the override is
        // reset only once the merged Completable is subscribed.
        adContextDataSource.setContextOverride("")
    }

    // Returns a new PublishSubject on each call and keeps no reference to it, so subscribers never
    // receive a value and the stream never completes.
    override fun hasBiometricStoredObservable(): Observable<Boolean> {
        return PublishSubject.create()
    }

    override fun fetchCipherForDecryption(): Single<Cipher> {
        return identityInteractorDelegate.fetchCipherForDecryption()
    }

    override fun fetchUserEmail(): Single<String> {
        return identityInteractorDelegate.fetchUserEmail()
    }

    // Fails every subscriber with NoBiometricsUserException, while fetchUserEmail above asks the
    // identity interactor.
    override fun fetchBiometricsEmail(): Single<String> {
        return Single.error(NoBiometricsUserException("no biometrics user", null))
    }

    override fun fetchBiometricsEncryptionCipher(): Single<Cipher> {
        return identityInteractorDelegate.fetchBiometricsEncryptionCipher()
    }

    // Session state events come from the identity interactor, not from baseInteractor's
    // sessionChangedObservable.
    override fun identitySyncEventObservable(): Observable<SessionState> {
        return identityInteractorDelegate.identitySyncEventObservable()
    }

    // Completes when the tenant user id store finishes loading; clearSession saves a null tenant
    // id into the same store.
    override fun observeCompletion(): Completable {
        return tenantUserIdStore.loadTenantUserId()
    }

    // Runs one version check with a null argument, while observeStoreChanges streams the status
    // from the same source.
    override fun observeEvents(): Single<CheckAppVersionResult> {
        return versionCheckDataSource.checkAppVersion(null)
    }

}
