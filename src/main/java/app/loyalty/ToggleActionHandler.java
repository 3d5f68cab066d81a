/*
 * Turns session states into loyalty view state events on the owning presenter's eventSubject. Kind
 * 0 emits code 1 only while the session is unfinished, and any other kind emits code -1 for every
 * state.
 */
package app.loyalty;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import session.SessionState;

public final class ToggleActionHandler implements Consumer {
    public final int kind;
    public final LoyaltyPresenter owner;

    public ToggleActionHandler(LoyaltyPresenter loyaltyPresenter, int i) {
        this.kind = i;
        this.owner = loyaltyPresenter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                LoyaltyPresenter this$02 = this.owner;
                SessionState it = (SessionState) obj;
                Intrinsics.checkParameterIsNotNull(this$02, "this$0");
                // A finished session emits nothing here, so no state change reaches the view.
                if (!it.finished) {
                    this$02.eventSubject.onNext(new LoyaltyContract.LoyaltyViewState(1, null, null, null, null, null, 62));
                }
                return;
            default:
                LoyaltyPresenter this$0 = this.owner;
                SessionState state = (SessionState) obj;
                Intrinsics.checkParameterIsNotNull(this$0, "this$0");
                // Unlike case 0, finished is not checked, so every session state produces the -1
                // view state.
                this$0.eventSubject.onNext(new LoyaltyContract.LoyaltyViewState(-1, null, null, null, null, null, 62));
                return;
        }
    }
}
