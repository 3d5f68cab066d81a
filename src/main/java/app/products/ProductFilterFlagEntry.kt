/*
 * A KeyValueStore of Boolean values, built with the given scheduler and adding nothing.
 */
package app.products

import analytics.hooks.KeyValueStore
import io.reactivex.Scheduler

class ProductFilterFlagEntry(
    scheduler: Scheduler
) : KeyValueStore<Boolean>(scheduler)
