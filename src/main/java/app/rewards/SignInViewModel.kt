/*
 * Holds the Compose state that SignInScreen reads, and implements SignInPresenter by forwarding
 * user actions to the wrapped presenter. The first startObserving call subscribes to the
 * presenter's event stream on the Android main thread, handing each event to a SignInEventConsumer
 * built around this instance, and then starts the presenter. onCleared tells the presenter it is
 * unready and clears the subscription.
 */
package app.rewards

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.ViewModel
import nativead.NativeAdSourceHeaderFooter
import presentation.ScreenState
import presentation.SignInEvent
import presentation.SignInPresenter
import presentation.SignInState
import recomposition.RecompositionWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import scanning.RewardProgress.StatefulReward

class SignInViewModel(
    val presenter : SignInPresenter
) : ViewModel(), SignInPresenter {
    private val disposables = CompositeDisposable()
    /**
     * Once set, this stays true, so the repeated calls made on each recomposition of SignInScreen
     * subscribe only once.
     */
    private var isObserving = false

    val isSignUp         = mutableStateOf<Boolean?>(null)
    val isReloading      = mutableStateOf(false)
    val isLoading        = mutableStateOf(false)
    /**
     * neverEqualPolicy makes every assignment notify readers, even when the same wrapper is
     * assigned again; SignInScreen changes that wrapper's changed flag in place.
     */
    val navigationEvent  = mutableStateOf<RecompositionWrapper<SignInState>?>(null, neverEqualPolicy())
    val profile          = mutableStateOf<NativeAdSourceHeaderFooter?>(null)
    val noInternetError  = mutableStateOf(false)
    val genericError     = mutableStateOf(false)
    val unknownError     = mutableStateOf(false)
    val rewardConfirmation  = mutableStateOf(false)
    val aRewardToClaim   = mutableStateOf<StatefulReward?>(null)
    val currentScreen    = mutableStateOf<ScreenState?>(null)
    val badgeCounts   = mutableStateOf(emptyMap<String, Int>())

    override fun onUnready() {
        // teardown of the presenter happens in onCleared
    }

    override fun startObserving(adsSiteId: String, adsNetworkId: String, adsScreenName: String) {
        if (!isObserving) {
            isObserving = true
            // Events are delivered on the main thread, and the disposable is kept in disposables
            // so onCleared can drop it.
            eventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SignInEventConsumer(this)).addTo(disposables)
            presenter.startObserving(adsSiteId, adsNetworkId, adsScreenName)
        }
    }

    override fun userRequestedSignIn() {
        presenter.userRequestedSignIn()
    }

    override fun userRequestedSignUp() {
        presenter.userRequestedSignUp()
    }

    override fun userRequestedDismissError() {
        presenter.userRequestedDismissError()
    }

    override fun logAdsEvent(adsSiteId: String, adsNetworkId: String, adsScreenName: String) {
        presenter.logAdsEvent(adsSiteId, adsNetworkId, adsScreenName)
    }

    override fun requestReward(reward: StatefulReward, rewardCode: String?, adsSiteId: String, adsNetworkId: String, adsScreenName: String) {
        presenter.requestReward(reward, rewardCode, adsSiteId, adsNetworkId, adsScreenName)
    }

    override fun confirmReward(event: StatefulReward, rewardCode: String?) {
        presenter.confirmReward(event, rewardCode)
    }

    override fun showReward(reward: StatefulReward) {
        presenter.showReward(reward)
    }

    override fun refresh() {
        presenter.refresh()
    }

    override fun eventObservable(): Observable<SignInEvent> = presenter.eventObservable()

    /**
     * Runs when the ViewModel is destroyed. clear() disposes the event subscription and leaves the
     * container reusable, but isObserving stays true.
     */
    override fun onCleared() {
        presenter.onUnready()
        disposables.clear()
    }
}
