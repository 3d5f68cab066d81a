package accountflow

import app.callbacks.ActionDispatcher
import app.callbacks.ProfileSessionFilter
import app.callbacks.TaggedAction
import app.session.RxExtensions
import app.session.rx.SessionFlatMapper
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper
import com.caltano.feature.identity.azureb2c.app.android.rx.IndexedResultConsumer
import com.caltano.feature.identity.data.rx.android.IdentityRxTransformer

/**
 * Presenter for the account screen; every subscription it starts is collected so onUnready can
 * release them together.
 */
class IdentityPresenter(
        private val interactor: AccountContract.AccountRepository,
        private val retryPredicate: (Throwable) -> Boolean,

)  : AccountContract.AccountViewActions {
    private val disposables = wk.a_2()

    private val events = sl.a_2<AccountContract.ViewState>()

    private fun emitState(state: AccountContract.ViewState) {
        events.onNext(state)
    }

    private fun refreshState( forceRefresh: Boolean, i: Int) {
        // Session work first, store address work second, both run as one subscription
        val pair1 = il.j_2(
            interactor.sessionInfo(),
            SessionFlatMapper(this, forceRefresh))
            .j()
        val pair2 =
            dl.g_2(il.g_2(il.e_2(interactor.storeAddressFlow(), ActionCallback(this, 2)),
                StateCallback(this, 4))).j()
        val pairs = arrayOf<uk.f_2>(
                pair1,
                pair2)
        // Both streams are merged into one subscription, and each result is handed to
        // IndexedResultConsumer with the caller's index (1 from refresh, 2 from onReady).
        val disposable = uk.b_2.i(*pairs).h(IndexedResultConsumer(this, i))
                .g(al.a_2.d, al.a_2.d, al.a_2.c, al.a_2.c, TaggedAction(this), al.a_2.c)
                .k()
        // Registering with the shared container ties this refresh to the screen lifetime; repeated
        // refreshes add subscriptions rather than replacing earlier ones.
        fg.c_2.a(disposable, disposables)
    }

    override fun refresh() = refreshState(false, 1)

    override fun onSignInRequested() {
        interactor.setLoadingState(2)
    }

    override fun eventObservable(): uk.n_2<AccountContract.ViewState> =
        events

    override fun loadProfile(){
            val single = interactor.storeAddressFlow().f(StateCallback(this, 0)).d(
                ActionDispatcher(this)).e(StateCallback(this, 1)).g(
                ActionCallback(this, 0))
            fg.c_2.a(dl.g_2(single).j().k(),
                disposables)
    }

    override fun onLinkClicked(link: String){
        val single = il.g_2(interactor.loadAdDetails(link), StateCallback(this, 2))
        fg.c_2.a(dl.g_2(single).j().k(), disposables)
    }

    /**
     * A forced refresh runs first, then the profile and account state streams stay subscribed
     * until onUnready.
     */
    override fun onReady() {
        refreshState(true, 2)
        val profileDisposable = RxExtensions
                .combine(interactor.userProfileObservable(), interactor.sessionInfo())
                .filter(ProfileSessionFilter.INSTANCE)
                .map (IdentityRxTransformer.mapper)
                .flatMapSingle(AuthFlowMapper(this))
                .subscribe (StateCallback(this, 3))
        fg.c_2.a(profileDisposable, disposables)

        val accountStateDisposable = interactor
                .accountStateObservable()
                .subscribe(ActionCallback(this, 1))
        fg.c_2.a(accountStateDisposable, disposables)
    }

    override fun onUnready(){
        // Releases every subscription added since onReady, including any in-flight refresh,
        // profile load or link load.
        disposables.d()
    }

    override fun resetState(){
        // An empty ViewState resets the screen to its defaults.
        emitState(AccountContract.ViewState())
    }

    override fun userRequestedSignUp(){
        interactor.setLoadingState(1)
    }

    override fun onClose(){
        interactor.refreshUserProfile()
    }

}
