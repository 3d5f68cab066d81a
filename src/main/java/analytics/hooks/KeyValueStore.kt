/*
 * Keeps values of type T in an in-memory map keyed by string, and exposes reads, writes, removals
 * and read-modify-write updates as Rx Completable, Single and Observable. Nothing happens until
 * subscription. Each operation then runs on the store's scheduler, so with the default
 * single-thread scheduler operations on the map run one at a time. Looking up a missing key fails
 * with NotFoundException, except in modifyNullableAndStore.
 */
package analytics.hooks

import session.NotFoundException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.schedulers.Schedulers

/** In-memory key-value store whose operations run on [scheduler]. */
abstract class KeyValueStore<T : Any> (
    // defaults to the single-thread scheduler
    val scheduler: Scheduler = Schedulers.single()
) {

    /**
     * Every operation shares this map. Because it is internal, code in the same module can read or
     * change it without going through the scheduler.
     */
    internal val valueMap = mutableMapOf<String, T>()

    /**
     * Overwrites any existing value for the key.
     */
    fun storeData(key: String, value: T): Completable =
        CompletableFromAction { valueMap.put(key, value) }
            .subscribeOn(scheduler)

    /**
     * Entries in toStore replace existing entries with the same key. An empty map completes with
     * no change.
     */
    fun storeAll(toStore: Map<String, T>): Completable =
        CompletableFromAction { valueMap.putAll(toStore) }
            .subscribeOn(scheduler)

    // Reads data from this store. This will return an error if the key does not exist.
    fun getData(key: String): Single<T> =
        SingleCreate<T> { e ->
            val result = valueMap[key]
            // A missing key is reported as an error because a Single cannot succeed with null.
            if (result == null) {
                e.onError(NotFoundException("no data found for key=$key"))
            } else {
                e.onSuccess(result)
            }
        }.subscribeOn(scheduler)

    // Reads and removes data from this store. This will return an error if the key does not exist.
    fun consume(key: String): Single<T> =
        SingleCreate<T> { e ->
            val result = valueMap.remove(key)
            // Read and removal happen in one step, so a second consume of the same key fails.
            if (result == null) {
                e.onError(NotFoundException("no data found for key=$key"))
            } else {
                e.onSuccess(result)
            }
        }.subscribeOn(scheduler)

    /**
     * Emits each entry in the map's insertion order and then completes. An empty store just
     * completes.
     */
    fun getAll(): Observable<Map.Entry<String, T>> = Observable.create<Map.Entry<String, T>> { e ->
        for (value in valueMap.entries) {
            e.onNext(value)
        }
        e.onComplete()
    }.subscribeOn(scheduler)

    /**
     * On a missing key this fails without calling modificationFunction. Otherwise the returned
     * value replaces the old one and is also emitted.
     */
    fun modifyAndStore(key: String, modificationFunction: (T) -> T): Single<T> {
        return SingleCreate<T> { e ->
            val existingValue = valueMap[key]
            if (existingValue == null) {
                e.onError(NotFoundException("no data found for key=$key"))
            } else {
                // Exceptions thrown by the modification function are passed to onError.
                try {
                    val newValue = modificationFunction(existingValue)
                    valueMap[key] = newValue
                    e.onSuccess(newValue)
                } catch (ex: Exception) {
                    e.onError(ex)
                }
            }
        }.subscribeOn(scheduler)
    }

    /**
     * A missing key passes null to modificationFunction and the result is inserted. For example, {
     * (it ?: 0) + 1 } stores 1 for an absent key and 3 where 2 was stored.
     */
    fun modifyNullableAndStore(key: String, modificationFunction: (T?) -> T): Single<T> {
        return SingleCreate<T> { e ->
            val existingValue = valueMap[key]

            // Exceptions thrown by the modification function are passed to onError.
            try {
                // If this throws, the existing value stays as it was.
                val newValue = modificationFunction(existingValue)
                valueMap[key] = newValue
                e.onSuccess(newValue)
            } catch (ex: Exception) {
                e.onError(ex)
            }
        }.subscribeOn(scheduler)
    }

    /**
     * Removing an absent key is an error here, not a no-op.
     */
    fun removeData(key: String): Completable =
        CompletableCreate { e ->
            if (valueMap.remove(key) == null) {
                e.onError(NotFoundException("no data found for key=$key"))
            } else {
                e.onComplete()
            }
        }.subscribeOn(scheduler)

    /**
     * After this, getData and consume fail for every key until data is stored again.
     */
    fun clear(): Completable =
        CompletableFromAction { valueMap.clear() }
            .subscribeOn(scheduler)

}
