/*
 * A Consumer bound to a LoyaltyPresenter whose kind picks one of four reactions, each reading the
 * presenter's interactor or pushing LoyaltyViewState events onto its eventSubject. Kind 0 resets
 * saved reward state for the session's user, and 1 turns a session error into an error view state.
 * Kind 2 shows a reward with an optional scannable payload, and any other kind reconciles the
 * currently held reward against a repository state update. Cases 1 and the default emit nothing
 * when there is nothing to show.
 */
package app.loyalty;

import app.loyalty.data.RewardRepository.LoyaltyDataUpdate;
import app.loyalty.data.RewardRepository.PurchaseState;
import app.loyalty.data.RewardRepository.RewardStateUpdate;
import app.loyalty.data.RewardRepository.StateUpdate;

import holders.StatefulRewardHolder;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import scanners.ScanResultSourceExtensions;

import scanning.BarcodeSymbology;
import scanning.Reward;
import scanning.RewardProgress.StatefulReward;
import scanning.ScanResultSource;
import scanning.ScannedCode;

import session.ContextException;
import session.RemoteDataException;
import session.SessionInfo;
import session.SessionState;


public final class RewardStateMapper implements Consumer {
    public final int kind;
    /**
     * Source of the interactor and eventSubject used by every branch.
     */
    public final LoyaltyPresenter owner;

    public RewardStateMapper(LoyaltyPresenter loyaltyPresenter, int i) {
        this.kind = i;
        this.owner = loyaltyPresenter;
    }

    @Override
    public final void accept(Object obj) {
        LoyaltyContract.LoyaltyViewState loyaltyViewState;
        int i = this.kind;
        LoyaltyContract.RewardStateUpdateWithPayload rewardStateUpdateWithPayload = null;
        switch (i) {
            case 0:
                LoyaltyPresenter this$0 = this.owner;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkParameterIsNotNull(this$0, "this$0");
                // Saves for the session's user and chain with null fields and an empty extras map.
                this$0.interactor.saveRewardState(sessionInfo.userId, sessionInfo.chainId, null, null, null, null, MapsKt.emptyMap());
                return;
            case 1:
                LoyaltyPresenter this$02 = this.owner;
                SessionState sessionState = (SessionState) obj;
                Intrinsics.checkParameterIsNotNull(this$02, "this$0");
                Throwable th = sessionState.error;
                // No error means no event. ContextException and RemoteDataException both give view
                // code 1, and any other Throwable gives 3, so callers cannot tell those two
                // exception types apart from the view state.
                if (th != null) {
                    if (th instanceof ContextException) {
                        loyaltyViewState = new LoyaltyContract.LoyaltyViewState(-1, null, null, null, null, 1, 30);
                    } else if (th instanceof RemoteDataException) {
                        loyaltyViewState = new LoyaltyContract.LoyaltyViewState(-1, null, null, null, null, 1, 30);
                    } else {
                        loyaltyViewState = new LoyaltyContract.LoyaltyViewState(-1, null, null, null, null, 3, 30);
                    }
                } else {
                    loyaltyViewState = null;
                }
                if (loyaltyViewState != null) {
                    this$02.eventSubject.onNext(loyaltyViewState);
                    return;
                }
                return;
            case 2:
                LoyaltyPresenter this$03 = this.owner;
                // Input shape is Triple(reward, scan source, formatted value); the source may be
                // null.
                Triple stateTriple = (Triple) obj;
                Intrinsics.checkParameterIsNotNull(this$03, "this$0");
                StatefulReward statefulReward = (StatefulReward) stateTriple.getFirst();
                ScanResultSource scanResultSource = (ScanResultSource) stateTriple.getSecond();
                String str = (String) stateTriple.getThird();
                Intrinsics.checkExpressionValueIsNotNull(statefulReward, "statefulReward");
                if (scanResultSource != null) {
                    // A null scan source leaves the payload null instead of wrapping nothing.
                    rewardStateUpdateWithPayload = new LoyaltyContract.RewardStateUpdateWithPayload(scanResultSource);
                }
                LoyaltyContract.LoyaltyViewState loyaltyViewState2 = new LoyaltyContract.LoyaltyViewState(0, statefulReward, rewardStateUpdateWithPayload, str, null, null, 49);
                this$03.eventSubject.onNext(loyaltyViewState2);
                return;
            default:
                LoyaltyPresenter this$04 = this.owner;
                Pair refresh = (Pair) obj;
                Intrinsics.checkParameterIsNotNull(this$04, "this$0");
                StatefulRewardHolder statefulRewardHolder = (StatefulRewardHolder) refresh.getFirst();
                StateUpdate stateUpdate = (StateUpdate) refresh.getSecond();
                // A holder with no reward, or a reward with no code, leaves role_Code null.
                StatefulReward statefulReward2 = (StatefulReward) statefulRewardHolder.statefulReward;
                String role_Code = null;
                Object obj2 = null;
                if (statefulReward2 != null) {
                    Reward reward = statefulReward2.reward;
                    if (reward != null) {
                        role_Code = reward.getCode();
                    }
                }
                if (stateUpdate instanceof RewardStateUpdate) {
                    // Intrinsics.areEqual counts two nulls as equal, so a held reward with no code
                    // matches an update whose remoteRewardId is also null.
                    if (Intrinsics.areEqual(role_Code, ((RewardStateUpdate) stateUpdate).remoteRewardId)) {
                        PurchaseState purchaseState = ((RewardStateUpdate) stateUpdate).purchaseState;
                        Intrinsics.checkParameterIsNotNull(purchaseState, "purchaseState");
                        loyaltyViewState = new LoyaltyContract.LoyaltyViewState(0, null, new LoyaltyContract.RewardStateUpdateFromPurchase(purchaseState), null, null, null, 59);
                    } else {
                        loyaltyViewState = null;
                    }
                } else {
                    LoyaltyContract.LoyaltyViewState codeViewState;
                    if (stateUpdate instanceof LoyaltyDataUpdate) {
                        // Linear scan that stops at the first code whose reward code equals
                        // role_Code; later duplicates are ignored.
                        Iterator<ScannedCode> it = ((LoyaltyDataUpdate) stateUpdate).loyaltyData.getCodes().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                obj2 = null;
                                break;
                            }
                            Object next = it.next();
                            if (Intrinsics.areEqual(((ScannedCode) next).getReward().getCode(), role_Code)) {
                                obj2 = next;
                                break;
                            }
                        }
                        ScannedCode scannedCode = (ScannedCode) obj2;
                        if (scannedCode != null) {
                            BarcodeSymbology symbology = scannedCode.getSymbology();
                            // The scannable is rebuilt from the matched code's payload and
                            // symbology, and the view state carries its formatted value as well.
                            ScanResultSource scannable = ScanResultSourceExtensions.createScannable(ScanResultSource.Defaults.INSTANCE, scannedCode.getPayload(), symbology);
                            codeViewState = new LoyaltyContract.LoyaltyViewState(0, null, new LoyaltyContract.RewardStateUpdateWithPayload(scannable), scannedCode.getFormattedValue(), null, null, 51);
                        } else {
                            codeViewState = null;
                        }
                    } else {
                        codeViewState = null;
                    }
                    loyaltyViewState = codeViewState;
                }
                // Update types other than these two, an id mismatch, or no matching code all end
                // here with no event.
                if (loyaltyViewState != null) {
                    this$04.eventSubject.onNext(loyaltyViewState);
                    return;
                }
                return;
        }
    }
}
