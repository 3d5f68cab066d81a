package app.store

/**
 * The store side as the product screens see it: the store selection state they observe.
 */
interface StoreContract {
    /**
     * A store selection emitted to the product screens.
     */
    interface StoreState
}
