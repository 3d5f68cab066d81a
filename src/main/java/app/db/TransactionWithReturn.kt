/*
 * Receiver type for transaction bodies that return R; it only inherits the callbacks.
 */
package app.db

interface TransactionWithReturn<R> : TransactionCallbacks
