// Stand-in for androidx.datastore:datastore-rxjava2 (RxDataStore, RxDataStoreBuilder), which the
// registry does not serve: only the members the app calls, over the served datastore-core.
// Like the library, the store lives in files/datastore/<fileName> and runs its IO on an RxJava scheduler.
package androidx.datastore.rxjava2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import java.io.File

/** An RxJava view of a [DataStore]. */
class RxDataStore<T : Any> private constructor(
    private val delegate: DataStore<T>,
    private val scope: CoroutineScope
) : Disposable {

    /** The stored value, then each new one. */
    fun data(): Flowable<T> = delegate.data.asFlowable(scope.coroutineContext.minusKey(Job))

    /** Replaces the stored value with the one [transform] gives for the current one. */
    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> =
        rxSingle(scope.coroutineContext.minusKey(Job)) { delegate.updateData { transform.apply(it).await() } }

    override fun dispose() = scope.cancel()

    override fun isDisposed(): Boolean = scope.coroutineContext[Job]?.isActive != true

    internal companion object {
        fun <T : Any> create(delegate: DataStore<T>, scope: CoroutineScope) = RxDataStore(delegate, scope)
    }
}

/** Builds an [RxDataStore] kept in the app's `files/datastore/<fileName>`. */
class RxDataStoreBuilder<T : Any>(
    private val context: Context,
    private val fileName: String,
    private val serializer: Serializer<T>
) {
    private var ioScheduler: Scheduler = Schedulers.io()

    fun setIoScheduler(ioScheduler: Scheduler): RxDataStoreBuilder<T> = apply { this.ioScheduler = ioScheduler }

    fun build(): RxDataStore<T> {
        val scope = CoroutineScope(ioScheduler.asCoroutineDispatcher() + Job())
        val store = DataStoreFactory.create(serializer = serializer, scope = scope) {
            File(context.applicationContext.filesDir, "datastore/$fileName")
        }
        return RxDataStore.create(store, scope)
    }
}
