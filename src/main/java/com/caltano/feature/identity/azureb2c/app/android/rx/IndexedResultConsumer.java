/*
 * An RxJava Consumer that pairs a captured presenter with an int and takes its kind from the
 * presenter type chosen at construction. Kind 0 treats the received value as a Disposable and
 * hands it, with the int, to the auth workflow presenter's subscribe hook. Kinds 1 to 3 ignore the
 * received value. Each of them pushes a new event or view state built from the int onto that
 * presenter's events stream. Any given subscription therefore reports one event per callback,
 * tagged with the int captured when the consumer was created.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import app.session.rx.StoreDirectoryContract;
import app.session.rx.StoreDirectoryPresenter;

import app.ads.AdsMenuContract;
import app.ads.AdsMenuPresenter;

import accountflow.AccountContract;
import accountflow.IdentityPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

// Subscription callback shared by several presenters; kind selects which presenter event is emitted.
public final class IndexedResultConsumer implements Consumer {
    /**
     * Holds the presenter that the constructor's overload selected; accept casts it back according
     * to kind.
     */
    public final Object target;
    /**
     * Passed through unchanged: kind 0 gives it to the subscribe hook, and kinds 1 to 3 use it as
     * the chain id.
     */
    public final int index;
    /**
     * Fixed by the constructor overload, which can only be 0, 1, 2 or 3.
     */
    public final int kind;

    public IndexedResultConsumer(AzureB2CAuthWorkflowPresenterImpl target, int index) {
        this.kind = 0;
        this.target = target;
        this.index = index;
    }

    public IndexedResultConsumer(AdsMenuPresenter target, int index) {
        this.kind = 2;
        this.target = target;
        this.index = index;
    }

    public IndexedResultConsumer(StoreDirectoryPresenter target, int index) {
        this.kind = 1;
        this.target = target;
        this.index = index;
    }

    public IndexedResultConsumer(IdentityPresenter target, int index) {
        this.kind = 3;
        this.target = target;
        this.index = index;
    }

    /**
     * The value's meaning depends on kind: kind 0 needs a Disposable and fails with
     * ClassCastException otherwise, while the other kinds never read it.
     */
    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // Kind 0 forwards the received value as a Disposable along with the index.
                AzureB2CAuthWorkflowPresenterImpl.access$onSubscribeInitAuthFlow((AzureB2CAuthWorkflowPresenterImpl)this.target, this.index, (Disposable)value);
                return;
            case 1: {
                StoreDirectoryPresenter presenter = (StoreDirectoryPresenter)this.target;
                // The stored int becomes the event's first argument, and every other field is
                // passed as null.
                int chainId = this.index;

                // The presenter is null-checked only when a value arrives, not when the consumer
                // is built.
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.events.onNext(
                        new StoreDirectoryContract.StoreDirectoryEvent(
                                chainId,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                0xFE));
                return;
            }
            case 2: {
                AdsMenuPresenter presenter = (AdsMenuPresenter)this.target;
                // The stored int is the event's first argument, followed by nulls and a false
                // flag.
                int chainId = this.index;

                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.events.onNext(
                        new AdsMenuContract.AdsMenuEvent(
                                chainId,
                                null,
                                false,
                                null,
                                null,
                                null,
                                0x3E));
                return;
            }
            case 3: {
                IdentityPresenter presenter = (IdentityPresenter)this.target;
                // The stored int starts the view state, followed by nulls; unlike the other two
                // kinds, this one emits a view state, not an event.
                int chainId = this.index;

                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.events.onNext(
                        new AccountContract.ViewState(
                                chainId,
                                null,
                                null,
                                null,
                                null,
                                null,
                                0x3E));
                return;
            }
            default:
                return;
        }
    }
}
