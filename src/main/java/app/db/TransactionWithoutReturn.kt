/*
 * Receiver type for transaction bodies with no result; it only inherits the callbacks.
 */
package app.db

interface TransactionWithoutReturn : TransactionCallbacks
