/*
 * Maps session outcomes for the product scan screen into ErrorStateCommand values sent on the
 * presenter's eventSubject. Kind 0 ignores its input and emits a command with the final flag set.
 * Any other kind reads a SessionState and, when it carries an error, sorts it into one of three
 * ErrorInfo codes. A state with no error produces no command.
 */
package app.product2;

import product.search.ProductException;
import io.reactivex.functions.Consumer;
import session.SessionState;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorStateConsumer implements Consumer {
    public final int kind;
    public final ProductScanPresenter presenter;

    public ErrorStateConsumer(ProductScanPresenter productScanPresenter, int i) {
        this.kind = i;
        this.presenter = productScanPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ErrorStateCommand errorStateCommand;
        switch (this.kind) {
            case 0:
                ProductScanPresenter productScanPresenter = this.presenter;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                int code = ScanContract.Defaults.code;
                // Emitted for every value received, whatever it is.
                ErrorStateCommand errorStateCommand2 = new ErrorStateCommand(0, null, null, null, true, 15);
                productScanPresenter.eventSubject.onNext(errorStateCommand2);
                return;
            default:
                ProductScanPresenter productScanPresenter2 = this.presenter;
                SessionState sessionState = (SessionState) obj;
                Intrinsics.checkNotNullParameter(productScanPresenter2, "this$0");
                Throwable th2 = sessionState.error;
                if (th2 != null) {
                    // The predicate is tried on the error itself first, then on its direct cause;
                    // deeper causes are not inspected. A match at either level yields code 0.
                    if (productScanPresenter2.errorPredicate.invoke(th2).booleanValue()) {
                        int code2 = ScanContract.Defaults.code;
                        ErrorStateCommand errorStateCommand3 = new ErrorStateCommand(-1, null, new ScanContract.ErrorInfo(0, null, null, 6), null, false, 26);
                        errorStateCommand = errorStateCommand3;
                        productScanPresenter2.eventSubject.onNext(errorStateCommand);
                        return;
                    }
                    // The cause check runs before the type check, so a ProductException whose
                    // cause satisfies the predicate is reported as code 0, not 1.
                    Throwable cause = th2.getCause();
                    boolean z = false;
                    if (cause != null) {
                        if (productScanPresenter2.errorPredicate.invoke(cause).booleanValue()) {
                            z = true;
                        }
                        if (z) {
                            int code3 = ScanContract.Defaults.code;
                            ErrorStateCommand errorStateCommand4 = new ErrorStateCommand(-1, null, new ScanContract.ErrorInfo(0, null, null, 6), null, false, 26);
                            errorStateCommand = errorStateCommand4;
                            productScanPresenter2.eventSubject.onNext(errorStateCommand);
                            return;
                        }
                    }
                    if (th2 instanceof ProductException) {
                        int code4 = ScanContract.Defaults.code;
                        // Only this code passes explicit empty strings for the two text fields.
                        ErrorStateCommand errorStateCommand5 = new ErrorStateCommand(-1, null, new ScanContract.ErrorInfo(1, "", ""), null, false, 26);
                        errorStateCommand = errorStateCommand5;
                        productScanPresenter2.eventSubject.onNext(errorStateCommand);
                        return;
                    }
                    int code5 = ScanContract.Defaults.code;
                    // Fallback for every other error, including one with no cause that fails the
                    // predicate.
                    ErrorStateCommand errorStateCommand6 = new ErrorStateCommand(-1, null, new ScanContract.ErrorInfo(3, null, null, 6), null, false, 26);
                    errorStateCommand = errorStateCommand6;
                    productScanPresenter2.eventSubject.onNext(errorStateCommand);
                    return;
                }
                return;
        }
    }
}
