/*
 * Wraps a status string such as "OPEN" or "CLOSED_TEMP".
 */
package app.store2

interface StoreStatus {
    val status: String
}
