package app.rx

import io.reactivex.Completable
import io.reactivex.Single

// An error as a Single or Completable that fails with it when subscribed, e.g. as one branch of a
// when that otherwise returns a call.

fun <T> Throwable.toErrorResult(): Single<T> = Single.error(this)

fun <T> Throwable.toSingleError(): Single<T> = Single.error(this)

fun <T> Throwable.asSingleError(): Single<T> = Single.error(this)

fun <T> Throwable.asError(): Single<T> = Single.error(this)

fun <T> Throwable.toSingleErrorOrError(): Single<T> = Single.error(this)

fun <T> Throwable.toSingle(): Single<T> = Single.error(this)

fun Throwable.fail(): Completable = Completable.error(this)

fun Throwable.asCompletableError(): Completable = Completable.error(this)
