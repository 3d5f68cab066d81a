package subscribers

import io.reactivex.Observer
import io.reactivex.observers.DisposableObserver

/**
 * An observer for a stream subscribed only for its side effects: values are ignored, and an
 * error, which ends the stream, is dropped.
 */
fun <T : Any> dropError(): Observer<T> = object : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
