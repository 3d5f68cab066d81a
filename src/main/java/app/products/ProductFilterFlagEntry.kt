package app.products

import session.store.ValueStore
import io.reactivex.Scheduler

/**
 * Holds a Boolean flag, with updates run on the given scheduler.
 */
class ProductFilterFlagEntry(
    scheduler: Scheduler
) : ValueStore<Boolean>(scheduler)
