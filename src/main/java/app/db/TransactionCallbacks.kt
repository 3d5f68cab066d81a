package app.db

/**
 * Lets transaction bodies register work to run after the commit.
 */
interface TransactionCallbacks {
  /**
   * Adds [callback] to the transaction's after-commit callbacks.
   */
  fun afterCommit(callback: () -> Unit)
}
