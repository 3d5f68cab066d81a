/*
 * Pushes a product-detail event onto the controller's eventSubject in response to either an error
 * or a session state, chosen by the kind passed in.
 */
package app.product2;

import session.SessionState;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ResultStateConsumer implements Consumer {
  public final int kind;
    public final ProductSyncController owner;

  public ResultStateConsumer(ProductSyncController productSyncController, int kind) {
    // 0 handles Throwables and any other value handles SessionState, so the emitted type must
    // match the kind given here.
    this.kind = kind;
    this.owner = productSyncController;
  }

  @Override // Consumer
  public final void accept(Object value) {
    switch (this.kind) {
      case 0: {
        ProductSyncController productSyncController = this.owner;
        // The error itself is never inspected: every error yields the same event with error info
        // code 3.
        Throwable error = (Throwable) value;
        Intrinsics.checkNotNullParameter(productSyncController, "this$0");
        int marker = ErrorContract.ErrorViewState.MARKER;
        productSyncController.eventSubject.onNext(new ProductDetailEventImpl(-1, null, new ErrorContract.ErrorInfo(3, null, null, 6), null, false, 26));
        return;
      }
      default: {
        ProductSyncController productSyncController = this.owner;
        SessionState sessionState = (SessionState) value;
        Intrinsics.checkNotNullParameter(productSyncController, "this$0");
        // A finished session emits nothing; only one still syncing emits the state-2 event.
        if (!sessionState.finished) {
          int marker = ErrorContract.ErrorViewState.MARKER;
          productSyncController.eventSubject.onNext(new ProductDetailEventImpl(2, null, null, null, false, 30));
          return;
        }
        return;
      }
    }
  }
}
