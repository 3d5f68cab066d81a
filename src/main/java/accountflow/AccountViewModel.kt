/*
 * Holds the account screen's Compose states and forwards every view action to the presenter it
 * wraps. On the first onReady it subscribes an AccountStateConsumer to the presenter's event
 * stream on the main thread, then readies the presenter. onCleared unreadies the presenter and
 * disposes the subscription. onClose and onCancel also clear dialogState before forwarding, while
 * its own onUnready does nothing.
 */
package accountflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.ViewModel
import recomposition.RecompositionWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class AccountViewModel(
    val presenter: AccountContract.AccountViewActions
) : ViewModel(), AccountContract.AccountViewActions {

    private var ready = false
    val disposables = CompositeDisposable()

    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val profile = mutableStateOf<AccountContract.KnownUserInfo?>(null)
    val session = mutableStateOf<AccountContract.AnonymousUserInfo?>(null)
    /**
     * neverEqualPolicy makes every assignment notify readers, even when the new wrapper equals the
     * old one, so a repeated action still causes a recomposition.
     */
    val navigationEvent = mutableStateOf<RecompositionWrapper<AccountContract.Action>?>(
        null,
        neverEqualPolicy()
    )
    val isBusy: MutableState<Boolean> = mutableStateOf(false)
    val isError: MutableState<Boolean> = mutableStateOf(false)
    val adPreviewsEnabled: MutableState<Boolean> = mutableStateOf(false)
    val dialogState = mutableStateOf<AccountContract.AdItem?>(null)

    override fun onUnready() {}

    override fun eventObservable(): Observable<AccountContract.ViewState> = presenter.eventObservable()

    override fun onCleared() {
        presenter.onUnready()
        disposables.dispose()
    }

    override fun onReady() {
        // The flag turns repeat calls from each recomposition into no-ops. It is never reset, so
        // one view model subscribes only once.
        if (ready) return
        ready = true

        // Subscribing before presenter.onReady means the consumer is already attached when the
        // presenter starts.
        eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountStateConsumer(this))
            .addTo(disposables)
        presenter.onReady()
    }

    // Both of the ad-previews dialog's buttons close it.
    override fun onClose() {
        dialogState.value = null
        presenter.onClose()
    }

    override fun onRetry() = presenter.onRetry()

    override fun onContinue() = presenter.onContinue()

    override fun onCancel() {
        dialogState.value = null
        presenter.onCancel()
    }

    override fun onRefresh() = presenter.onRefresh()

    override fun onLinkClicked(accountItemId: String) = presenter.onLinkClicked(accountItemId)

    override fun userRequestedSignUp() = presenter.userRequestedSignUp()
}
