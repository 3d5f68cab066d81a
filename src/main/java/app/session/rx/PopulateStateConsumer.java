/*
 * Emits a reset state through the store search presenter's emitState each time it is called with a
 * Disposable, which it does not otherwise use. The event carries a list update holding no items,
 * and a leading mode code chosen by the isInitial flag.
 */
package app.session.rx;

import app.session.rx.StoreSearchContract.Event;
import kotlin.jvm.internal.Intrinsics;
import swiftly.data.ListUpdate;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.collections.EmptyList;

public final class PopulateStateConsumer implements Consumer<Object> {
    public final StoreSearchPresenter presenter;
    public final boolean isInitial;

    @Override
    public final void accept(Object obj) {
        StoreSearchPresenter storeSearchPresenter = this.presenter;
        boolean z = this.isInitial;
        Disposable disposable = (Disposable) obj;
        Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
        // Mode code is 1 when isInitial is true and 2 otherwise; for example, built with false,
        // the event starts with 2.
        int i = 2;
        if (z) {
            i = 1;
        } else if (z) {
            throw new NoWhenBranchMatchedException();
        }
        // The shared Kotlin empty list goes into the ListUpdate beside true, so the update has no
        // items.
        EmptyList emptyValue = EmptyList.INSTANCE;
        Intrinsics.checkNotNullParameter(emptyValue, "andPopulate");
        Intrinsics.checkNotNullParameter(emptyValue, "<this>");
        storeSearchPresenter.emitState(new Event(i, new ListUpdate<>(true, emptyValue), null, false, Boolean.FALSE, null, 0, null, null, false, null, null, 4076));
    }

    public PopulateStateConsumer(StoreSearchPresenter storeSearchPresenter, boolean z) {
        this.presenter = storeSearchPresenter;
        this.isInitial = z;
    }
}
