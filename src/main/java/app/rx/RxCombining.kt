package app.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import session.SessionState

/**
 * Pairs each value with the session read at that moment: single is subscribed anew per value.
 */
fun <T : Any, S : Any> Observable<T>.pairWithLatest(single: Single<S>): Observable<Pair<T, S>> =
    flatMapSingle { value -> single.map { value to it } }

fun <T : Any, S : Any> Observable<T>.combineWithSingle(single: Single<S>): Observable<Pair<T, S>> =
    pairWithLatest(single)

/**
 * Pairs each value with the session read at that moment, the session first: (session, value).
 */
fun <T : Any, S : Any> combineWithSession(observable: Observable<T>, session: Single<S>): Observable<Pair<S, T>> =
    observable.flatMapSingle { value -> session.map { it to value } }

/**
 * Only the sync events of the given type, e.g. SessionState.TYPE_LOGIN.
 */
fun Observable<SessionState>.filterValue(syncType: Int): Observable<SessionState> =
    filter { it.syncType == syncType }

/**
 * Runs the call on the io scheduler and delivers its result on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.asObservable(): Observable<T> = toObservable()

fun Disposable.trackBy(disposables: CompositeDisposable): Disposable = addTo(disposables)

/**
 * A failed single becomes an empty Optional instead of an error.
 */
fun <T : Any> toOptional(single: Single<T>): Single<Optional<T>> =
    single.map { Optional.of(it) }.onErrorReturnItem(Optional.empty())
