/*
 * Store extended with a nullable flag for whether it is open now.
 */
package app.store2

interface StoreWithStatus : Store {
    val isOpenNow: Boolean?
}
