/*
 * Turns repository calls into ViewState values pushed on a PublishSubject that the view reads
 * through eventObservable. Every subscription goes into one CompositeDisposable: onReady starts
 * the long-lived streams and onUnready cancels them. Loading work emits a loading number when
 * subscribed and loading = -1 afterwards. Each chain ends in onErrorComplete, so a failure ends
 * only that chain and nothing reaches the subscriber.
 */
package accountflow

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class IdentityPresenter(
        val interactor: AccountContract.AccountRepository,
        private val retryPredicate: (Throwable) -> Boolean,

)  : AccountContract.AccountViewActions {
    /**
     * clear() disposes the held subscriptions but keeps the container usable, so onReady can add
     * new ones after onUnready.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject does not replay, so a view that subscribes late misses earlier states.
     */
    val events = PublishSubject.create<AccountContract.ViewState>()

    private fun emitState(state: AccountContract.ViewState) {
        events.onNext(state)
    }

    /**
     * i is the loading value sent on subscribe: 1 from refresh and 2 from onReady.
     */
    private fun refreshState( forceRefresh: Boolean, i: Int) {
        // Session work first, store address work second, both run as one subscription
        val pair1 = SingleFlatMapCompletable(
            interactor.sessionInfo(),
            SessionLoader(this, forceRefresh))
            .onErrorComplete()
        // onErrorComplete on each source keeps one failure from making mergeArray dispose the
        // other source.
        val pair2 =
            CompletableFromSingle(SingleDoOnSuccess(SingleDoOnError(interactor.storeAddressFlow(), ActionCallback(this, 2)),
                StateCallback(this, 4))).onErrorComplete()
        val pairs = arrayOf<CompletableSource>(
                pair1,
                pair2)
        // doAfterTerminate runs after completion but not on disposal, so a refresh cleared by
        // onUnready sends no loading = -1.
        val disposable = Completable.mergeArray(*pairs).doOnSubscribe { emitState(AccountContract.ViewState(loading = i)) }
                .doAfterTerminate { emitState(AccountContract.ViewState(loading = -1)) }
                .subscribe()
        disposable.addTo(disposables)
    }

    /**
     * Not forced, and shows loading value 1.
     */
    override fun refresh() = refreshState(false, 1)

    override fun onSignInRequested() {
        interactor.setLoadingState(2)
    }

    override fun eventObservable(): Observable<AccountContract.ViewState> =
        events

    /**
     * doFinally sends loading = -1 on success, error or disposal.
     */
    override fun loadProfile(){
            val single = interactor.storeAddressFlow().doOnSubscribe(StateCallback(this, 0)).doFinally(
                { emitState(AccountContract.ViewState(loading = -1)) }).doOnError(StateCallback(this, 1)).doOnSuccess(
                ActionCallback(this, 0))
            CompletableFromSingle(single).onErrorComplete().subscribe().addTo(
                disposables)
    }

    /**
     * No loading state is sent here, and a failed lookup is swallowed.
     */
    override fun onLinkClicked(link: String){
        val single = SingleDoOnSuccess(interactor.loadAdDetails(link), StateCallback(this, 2))
        CompletableFromSingle(single).onErrorComplete().subscribe().addTo(disposables)
    }

    /**
     * Forced refresh with loading value 2, then live subscriptions to profile and account-state
     * changes.
     */
    override fun onReady() {
        refreshState(true, 2)
        // Each profile emission fetches sessionInfo again; the inner onErrorComplete keeps one
        // failed fetch from ending the outer stream.
        val profileDisposable = interactor.userProfileObservable()
                .flatMapCompletable { SingleFlatMapCompletable(interactor.sessionInfo(), SessionLoader(this, false)).onErrorComplete() }
                .subscribe()
        profileDisposable.addTo(disposables)

        // Each account-state emission goes to ActionCallback(this, 1).
        val accountStateDisposable = interactor
                .accountStateObservable()
                .subscribe(ActionCallback(this, 1))
        accountStateDisposable.addTo(disposables)

        // The remove-ad-previews row shows while an ad context override is set.
        interactor.adContextObservable().map { it.token }
                .startWith(interactor.adContextId().onErrorReturnItem("").toObservable())
                .subscribe { token -> emitState(AccountContract.ViewState(adPreviewsEnabled = token.isNotBlank())) }
                .addTo(disposables)
    }

    /** The remove-ad-previews row asks to confirm first. */
    override fun onContinue() = emitState(AccountContract.ViewState(adItem = AccountContract.EmptyAdItem))

    /** The confirmation clears the ad context override; its change hides the row. */
    override fun onCancel() = interactor.clearFavoriteStore()

    /**
     * Cancels everything started since the last clear; onReady may be called again afterwards.
     */
    override fun onUnready(){
        disposables.clear()
    }

    /**
     * A ViewState built with all default values.
     */
    override fun resetState(){
        emitState(AccountContract.ViewState())
    }

    override fun userRequestedSignUp(){
        interactor.setLoadingState(1)
    }

    override fun onClose(){
        interactor.refreshUserProfile()
    }

}
