package id

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.loyalty.LoyaltyContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import scanning.RewardProgress
import scanning.ScanResultSource
import scanning.withState

/**
 * Acts as the view for the composable screen while delegating every action to presenter.
 */
class RewardDetailsViewModel(private val presenter: LoyaltyContract.LoyaltyView) :
    ViewModel(),
    LoyaltyContract.LoyaltyView
{
    private var initialized = false
    private val disposables = CompositeDisposable()

    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val isConfirmDialogVisible = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val isError = mutableStateOf(false)
    val isEmpty = mutableStateOf(false)
    val expiryDate: MutableState<String?> = mutableStateOf(null)
    val points = mutableStateOf(0)
    val reward: MutableState<RewardProgress.StatefulReward?> = mutableStateOf(null)
    val barcode: MutableState<ScanResultSource?> = mutableStateOf(null)

    // Guarded so the subscription and presenter.onReady happen only once per view model, though
    // the fragment calls this on every onStart.
    override fun onReady() {
        if (initialized) return
        initialized = true
        // Events are delivered on the main thread because the consumer writes Compose state.
        eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::consume)
            .addTo(disposables)
        presenter.onReady()
    }

    // Intentionally empty: the subscription persists across stop and start and is torn down only
    // in onCleared.
    override fun onUnready() {}

    // The presenter is told it is unready before disposing, so no further events reach a cleared
    // view model.
    override fun onCleared() {
        presenter.onUnready()
        disposables.dispose()
    }

    override fun eventObservable(): Observable<LoyaltyContract.Event> =
        presenter.eventObservable()

    override fun observeSession() = presenter.observeSession()
    // Pull to refresh asks the presenter for the session again, which syncs the reward state.
    fun userRequestedRefresh() = run {
        isRefreshing.value = true
        observeSession()
    }
    override fun redeemReward(screenName: String) = presenter.redeemReward(screenName)
    override fun updateLoadingState(screenName: String, prevPoints: Int) = presenter.updateLoadingState(screenName, prevPoints)

    /**
     * Writes one presenter event into the screen's state; a field the event leaves null keeps
     * its value, and loading state 0 leaves the loader as it is.
     */
    private fun consume(event: LoyaltyContract.Event) {
        if (event.showLoading) isLoading.value = true
        if (event.hideLoading) {
            isLoading.value = false
            isRefreshing.value = false
        }
        event.rewardToUpdate?.let {
            reward.value = it
            points.value = it.state
        }
        // A purchase state change of the reward is its new state: adding (1), added (2), or
        // removed (-1), a refused add that can be tried again.
        (event.rewardStateUpdate as? LoyaltyContract.RewardStateUpdateFromPurchaseState)?.let { update ->
            reward.value = reward.value?.withState(update.update.stateCode)
            reward.value?.let { points.value = it.state }
        }
        event.rewardPayload?.let { barcode.value = it }
        event.expirationUpdate?.let { expiryDate.value = it }
        // The presenter answers an add request that needs the shopper's confirmation this way.
        event.showExternalData?.let { isConfirmDialogVisible.value = true }
        event.errorUpdate?.let { isError.value = it != 0 }
    }
}
