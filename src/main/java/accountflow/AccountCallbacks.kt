package accountflow

import app.identity.AuthAction
import app.store2.StoreSummary
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import session.SessionInfo

// The presenter's own callbacks, which IdentityPresenter names by kind: what a load's start, end,
// result or error and what an account item's action become on the screen.

/**
 * The screen's states from the presenter's loads: 0 the profile load starts, 1 it failed, 2 an
 * account item's action, 4 the store address.
 */
class StateCallback(private val presenter: IdentityPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> presenter.events.onNext(AccountContract.ViewState(loading = 0))
            1 -> presenter.events.onNext(AccountContract.ViewState(error = true))
            2 -> onAction(value as AuthAction.Action)
            else -> presenter.events.onNext(AccountContract.ViewState(storeAddress = value as String))
        }
    }

    /**
     * The account items' actions as the app's account menu (AccountMenuProvider) maps them: sign up,
     * sign in, manage account, my store, notification settings, app settings, the links and sign out.
     */
    private fun onAction(action: AuthAction.Action) {
        val navigation: AccountContract.Action = when (action) {
            AuthAction.Success -> AccountContract.DismissAction
            AuthAction.Failure -> return presenter.onSignInRequested()
            AuthAction.Cancelled -> AccountContract.BackAction
            AuthAction.Retry -> AccountContract.ContinueAction
            AuthAction.Timeout -> AccountContract.CancelAction
            AuthAction.Dismissed -> {
                presenter.interactor.sessionInfo()
                    .flatMap { presenter.interactor.getStoreForUser(it.userId) }
                    .map<AccountContract.Action> { AccountContract.ShowStoreSearch(it.swiftlyLatLong, it.id) }
                    .onErrorReturnItem(AccountContract.ShowStoreSearch(null, null))
                    .subscribe(Consumer { presenter.events.onNext(AccountContract.ViewState(navigation = it)) })
                return
            }
            is AuthAction.UrlActionItem -> AccountContract.ShowCustomLink(action.url)
            AuthAction.SignOut -> {
                presenter.interactor.clearSession().onErrorComplete().subscribe()
                return
            }
            else -> return
        }
        presenter.events.onNext(AccountContract.ViewState(navigation = navigation))
    }
}

/** 0 the profile load's store address, 1 a change of session (loads the screen again), 2 no store. */
class ActionCallback(private val presenter: IdentityPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> presenter.events.onNext(AccountContract.ViewState(storeAddress = value as String))
            1 -> presenter.refresh()
            else -> presenter.events.onNext(AccountContract.ViewState(storeAddress = ""))
        }
    }
}

/**
 * A session's rows: a signed-in user's profile with the store address, or, for a session without
 * a user (skipped, "anonymous", or signed out, "unknown"), the sign-in rows with the store address.
 */
class SessionLoader(private val presenter: IdentityPresenter, private val forceRefresh: Boolean) :
    Function<SessionInfo, Completable> {
    override fun apply(session: SessionInfo): Completable {
        val interactor = presenter.interactor
        val storeAddress = interactor.storeAddressFlow().onErrorReturnItem("")
        val state: Single<AccountContract.ViewState> = when (session.userId) {
            "anonymous", "unknown" -> storeAddress.map { AccountContract.ViewState(session = AccountContract.AnonymousUserInfo(it)) }
            else -> Single.zip(interactor.fetchUserProfile(session.userId, forceRefresh), storeAddress) { profile, address ->
                AccountContract.ViewState(
                    profile = AccountContract.KnownUserInfo(
                        profile.firstName, profile.lastName, profile.email, profile.phoneNumber, address
                    )
                )
            }
        }
        return state.doOnSuccess { presenter.events.onNext(it) }.ignoreElement()
    }
}

/** Puts each state of the presenter onto the view model's Compose state. */
class AccountStateConsumer(private val viewModel: AccountViewModel) : Consumer<AccountContract.ViewState> {
    override fun accept(state: AccountContract.ViewState) {
        state.loading?.let { loading ->
            viewModel.isLoading.value = loading == 1
            viewModel.isBusy.value = loading == 0 || loading == 2
        }
        state.error?.let { viewModel.isError.value = it }
        // A profile and a session without a user exclude each other.
        state.profile?.let { viewModel.profile.value = it; viewModel.session.value = null }
        state.session?.let { viewModel.session.value = it; viewModel.profile.value = null }
        state.storeAddress?.let { address ->
            viewModel.profile.value = viewModel.profile.value?.copy(storeAddress = address)
            viewModel.session.value = viewModel.session.value?.copy(storeAddress = address)
        }
        state.navigation?.let { viewModel.navigationEvent.value = recomposition.RecompositionWrapper(it) }
        state.adItem?.let { viewModel.dialogState.value = it }
        state.adPreviewsEnabled?.let { viewModel.adPreviewsEnabled.value = it }
    }
}
