package app.products

import session.store.ValueStore
import uk.v_2

/**
 * Holds a Boolean flag, with updates run on the given scheduler.
 */
class ProductFilterFlagEntry(
    scheduler: v_2
) : ValueStore<Boolean>(scheduler)
