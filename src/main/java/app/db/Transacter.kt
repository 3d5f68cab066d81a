/*
 * Declares the two transaction entry points, one without a result and one with a result, plus a
 * base state holder that implementations extend. BaseTransaction records the thread that created
 * it and collects after-commit callbacks. Its no-argument endTransaction passes success to the
 * abstract overload only when both successful and committable are true.
 */
package app.db

interface Transacter {
  fun transaction(
    noEnclosing: Boolean = false,
    body: TransactionWithoutReturn.() -> Unit
  )
  fun <R> transactionWithResult(
    noEnclosing: Boolean = false,
    bodyWithReturn: TransactionWithReturn<R>.() -> R
  ): R

  abstract class BaseTransaction : TransactionCallbacks {
    private val threadId = Thread.currentThread().id
    private val afterCommitCallbacks = ArrayList<() -> Unit>()
    private val afterRollbackCallbacks = ArrayList<() -> Unit>()

    private val queriesByIdentifier = linkedMapOf<Int, () -> List<Query<*>>>()

    abstract fun endTransaction(successful: Boolean)

    abstract fun beginNested(): BaseTransaction

    open var committable = true

    var successful = false

    override fun afterCommit(callback: () -> Unit) {
      checkThread()
      afterCommitCallbacks += callback
    }

    /**
     * Compares against the thread id captured at construction, so using a transaction from another
     * thread throws IllegalStateException.
     */
    internal fun checkThread() {
      check(threadId == Thread.currentThread().id) {
        """Transaction objects (`TransactionWithReturn` and `TransactionWithoutReturn`) must be used
          |only within the transaction lambda scope.""".trimMargin()
      }
    }

    internal fun endTransaction() {
      checkThread()
      endTransaction(successful && committable)
    }
  }
}
