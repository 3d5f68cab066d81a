/*
 * Exposes one base transaction through both callback interfaces and forwards afterCommit to it.
 */
package app.db

class TransactionDelegate<R>(
  private val delegate: Transacter.BaseTransaction,
): TransactionWithoutReturn, TransactionWithReturn<R> {

  override fun afterCommit(callback: () -> Unit) {
    delegate.afterCommit(callback)
  }
}
