/*
 * Translates load results for the product scan screen into ErrorStateCommand values on the
 * presenter's eventSubject, with the kind chosen by the caller. Kind 0 handles a failure, and kind
 * 1 a successful HeroSection lookup paired with a store id. Any other kind handles a SessionState
 * that is still in progress.
 */
package app.product2;

import app.product.HeroSection;
import kotlin.Pair;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import session.SessionState;

public final class LoadStateConsumer implements Consumer {
    public final int kind;
    public final ProductScanPresenter presenter;

    public LoadStateConsumer(ProductScanPresenter productScanPresenter, int i) {
        this.kind = i;
        this.presenter = productScanPresenter;
    }

    @Override
    public final void accept(Object obj) {
        String storeIdText;
        switch (this.kind) {
            case 0:
                ProductScanPresenter productScanPresenter = this.presenter;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                int code = ScanContract.Defaults.code;
                // The Throwable is not inspected; every failure gets error code 3, the same code
                // ErrorStateConsumer uses for errors it cannot otherwise classify.
                ErrorStateCommand errorStateCommand2 = new ErrorStateCommand(-1, null, new ScanContract.ErrorInfo(3, null, null, 6), null, false, 26);
                productScanPresenter.eventSubject.onNext(errorStateCommand2);
                return;
            case 1:
                ProductScanPresenter productScanPresenter2 = this.presenter;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(productScanPresenter2, "this$0");
                HeroSection heroSection = (HeroSection) pair.getFirst();
                Integer num = (Integer) pair.getSecond();
                int code2 = ScanContract.Defaults.code;
                // The store id is passed as text, so 42 becomes "42", and a missing id stays null.
                if (num != null) {
                    storeIdText = num.toString();
                } else {
                    storeIdText = null;
                }
                Intrinsics.checkNotNullExpressionValue(heroSection, "result");
                ErrorStateCommand errorStateCommand3 = new ErrorStateCommand(-1, heroSection, null, storeIdText, false, 20);
                productScanPresenter2.eventSubject.onNext(errorStateCommand3);
                return;
            default:
                ProductScanPresenter productScanPresenter3 = this.presenter;
                SessionState sessionState = (SessionState) obj;
                Intrinsics.checkNotNullParameter(productScanPresenter3, "this$0");
                // Only unfinished states emit the command with state 2; a finished state emits
                // nothing here.
                if (!sessionState.finished) {
                    int code3 = ScanContract.Defaults.code;
                    ErrorStateCommand errorStateCommand4 = new ErrorStateCommand(2, null, null, null, false, 30);
                    productScanPresenter3.eventSubject.onNext(errorStateCommand4);
                    return;
                }
                return;
        }
    }
}
