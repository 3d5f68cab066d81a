package analytics.hooks

import session.NotFoundException
import uk.b_2
import uk.n_2
import uk.v_2
import uk.w_2

/** In-memory key-value store whose operations run on [scheduler]. */
abstract class KeyValueStore<T : Any> (
    // defaults to the single-thread scheduler
    val scheduler: v_2 = rl.a_2.a
) {

    /**
     * Touched only inside calls subscribed on scheduler, so operations are ordered only when that
     * scheduler is single-threaded.
     */
    internal val valueMap = mutableMapOf<String, T>()

    /**
     * Put replaces any existing value for key without error.
     */
    fun storeData(key: String, value: T): b_2 =
        dl.f_2 { valueMap.put(key, value) }
            .m(scheduler)

    fun storeAll(toStore: Map<String, T>): b_2 =
        dl.f_2 { valueMap.putAll(toStore) }
            .m(scheduler)

    // Reads data from this store. This will return an error if the key does not exist.
    fun getData(key: String): w_2<T> =
        il.a_2<T> { e ->
            val result = valueMap[key]
            // A missing key is reported as NotFoundException rather than an empty result.
            if (result == null) {
                (e as il.a_2.a_3<T>).b(NotFoundException("no data found for key=$key"))
            } else {
                (e as il.a_2.a_3<T>).a(result)
            }
        }.t(scheduler)

    // Reads and removes data from this store. This will return an error if the key does not exist.
    fun consume(key: String): w_2<T> =
        il.a_2<T> { e ->
            val result = valueMap.remove(key)
            // Removal happens before emitting, so a second consume of the same key fails with
            // NotFoundException.
            if (result == null) {
                (e as il.a_2.a_3<T>).b(NotFoundException("no data found for key=$key"))
            } else {
                (e as il.a_2.a_3<T>).a(result)
            }
        }.t(scheduler)

    /**
     * Iterates the live map on scheduler; mutating it from another thread during iteration can
     * throw.
     */
    fun getAll(): n_2<Map.Entry<String, T>> = n_2.create<Map.Entry<String, T>> { e ->
        for (value in valueMap.entries) {
            (e as hl.v_2.a_2<Map.Entry<String, T>>).c(value)
        }
        (e as hl.v_2.a_2<Map.Entry<String, T>>).b()
    }.subscribeOn(scheduler)

    /**
     * Fails with NotFoundException when key is absent; the function is never called then.
     */
    fun modifyAndStore(key: String, modificationFunction: (T) -> T): w_2<T> {
        return il.a_2<T> { e ->
            val existingValue = valueMap[key]
            if (existingValue == null) {
                (e as il.a_2.a_3<T>).b(NotFoundException("no data found for key=$key"))
            } else {
                // Exceptions thrown by the modification function are passed to onError.
                try {
                    // If the function throws, the old value stays in the map.
                    val newValue = modificationFunction(existingValue)
                    valueMap[key] = newValue
                    (e as il.a_2.a_3<T>).a(newValue)
                } catch (ex: Exception) {
                    (e as il.a_2.a_3<T>).b(ex)
                }
            }
        }.t(scheduler)
    }

    /**
     * Unlike modifyAndStore, an absent key passes null to the function and the result is inserted.
     */
    fun modifyNullableAndStore(key: String, modificationFunction: (T?) -> T): w_2<T> {
        return il.a_2<T> { e ->
            val existingValue = valueMap[key]

            // Exceptions thrown by the modification function are passed to onError.
            try {
                val newValue = modificationFunction(existingValue)
                valueMap[key] = newValue
                (e as il.a_2.a_3<T>).a(newValue)
            } catch (ex: Exception) {
                (e as il.a_2.a_3<T>).b(ex)
            }
        }.t(scheduler)
    }

    /**
     * Removing an absent key fails with NotFoundException instead of completing.
     */
    fun removeData(key: String): b_2 =
        dl.b_2 { e ->
            if (valueMap.remove(key) == null) {
                (e as dl.b_2.a_2).b(NotFoundException("no data found for key=$key"))
            } else {
                (e as dl.b_2.a_2).a()
            }
        }.m(scheduler)

    /**
     * Empties every key; completes even when already empty.
     */
    fun clear(): b_2 =
        dl.f_2 { valueMap.clear() }
            .m(scheduler)

}
