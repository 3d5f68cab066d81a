/*
 * Defines the loyalty screen's contract: the data operations it needs (LoyaltyApi), the Event
 * values it emits and the commands it accepts (LoyaltyView). A reward update arrives either as a
 * repository purchase state or as an already built scannable payload. Event.rewardPayload turns
 * either form into one ScanResultSource.
 */
package app.loyalty

import app.loyalty.data.RewardRepository
import app.model.createScannable
import app.session3.EventSource
import app.session3.SessionManager
import swiftly.data.LoadingState
import scanning.BarcodeSymbology
import scanning.RewardProgress
import scanning.ScanResultSource
import scanning.ScannablePayloadValue
import scanning.ScannedCode
import session.SessionState
import io.reactivex.Observable
import io.reactivex.Single

interface LoyaltyContract {
    /**
     * Sealed, so the when in Event.rewardPayload covers both subclasses without an else branch.
     */
    sealed class RewardUpdate
    data class RewardStateUpdateFromPurchaseState(
        val update: RewardRepository.PurchaseState
    ) : RewardUpdate()

    data class RewardStateUpdateWithPayload(
        val rewardPayload: ScanResultSource
    ) : RewardUpdate()

    sealed class ExternalDataState
    /**
     * The only ExternalDataState shown; LoyaltyPresenter emits it from updateLoadingState.
     */
    object NoExternalData : ExternalDataState()

    /**
     * Lists the same seven operations as LoyaltyRepository but is a separate interface, so
     * DelegatingLoyaltyRepository is not a LoyaltyApi by type. It also inherits the SessionManager
     * members the presenter uses for session tracking.
     */
    interface LoyaltyApi : SessionManager {
        fun saveReward(
            chainId: String,
            userId: String,
            storeId: String?,
            rewardId: String?,
            rewardInstanceId: String?,
            ledgerVersion: String?,
            stateCode: String,
            earned: Boolean,
            payload: Map<String, Any>
        )

        fun saveRewardState(
            chainId: String,
            userId: String,
            storeId: String?,
            rewardId: String?,
            rewardInstanceId: String?,
            stateCode: String?,
            payload: Map<String, Any>
        )

        fun fetchRewardHistory(userId: String, chainId: String): Single<List<RewardProgress.StatefulReward>>

        fun rewardStateObservable(): Observable<RewardRepository.StateUpdate>

        fun syncEventObservable(): Observable<SessionState>

        fun fetchReward(userId: String, chainId: String): Single<RewardProgress.StatefulReward>

        fun fetchRewardList(userId: String, chainId: String): Single<List<ScannedCode>>
    }

    /**
     * Every field has a default, so an Event can carry a single change. For example,
     * Event(showExternalData = NoExternalData) has loadingState 0 and every other field null.
     */
    data class Event(
        override val loadingState: Int = 0,
        val rewardToUpdate: RewardProgress.StatefulReward? = null,
        val rewardStateUpdate: RewardUpdate? = null,
        val expirationUpdate: String? = null,
        val showExternalData: ExternalDataState? = null,
        val errorUpdate: Int? = null
    ) : LoadingState {

        // Computed on every access from the current reward state update
        val rewardPayload: ScanResultSource?
            get() = rewardStateUpdate?.let { update ->
                when (update) {
                    is RewardStateUpdateFromPurchaseState -> {
                        // Only a PurchaseStateAdded yields a payload, wrapped with REWARD
                        // symbology. Any other purchase state, or a null rewardStateUpdate, gives
                        // null.
                        when (val purchaseUpdate = update.update) {
                            is RewardRepository.PurchaseStateAdded ->
                                ScanResultSource.createScannable(
                                    scannablePayload = ScannablePayloadValue(purchaseUpdate.scannablePayload),
                                    barcodeSymbology = BarcodeSymbology.REWARD
                                )
                            else -> null
                        }
                    }
                    is RewardStateUpdateWithPayload -> update.rewardPayload
                }
            }
    }

    /**
     * Commands the screen component accepts; emitted Events are read through EventSource's
     * eventObservable.
     */
    interface LoyaltyView : EventSource<Event> {
        fun redeemReward(rewardId: String)
        fun updateLoadingState(rewardId: String, loadingState: Int)
        fun observeSession()
        fun onReady()
    }
}
