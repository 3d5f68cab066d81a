/*
 * Base for runnable queries: a subclass supplies execute, which returns a cursor, and the helpers
 * here step through it, map each row with mapper and close it through use. notifyListeners calls
 * each registered listener's onChange while holding _lock.
 */
package app.db

import app.db2.Cursor2
import java.util.concurrent.CopyOnWriteArrayList

abstract class Query<out RowType : Any> (
  val queries: MutableList<Query<*>>,
  val mapper : (Cursor2) -> RowType
) {
  private val _lock = Any()

  private val listeners = CopyOnWriteArrayList<Listener>()

  fun notifyListeners() {
    synchronized(_lock) {
      for (listener in listeners) {
        listener.onChange()
      }
    }
  }

  abstract fun execute(): Cursor2

  fun executeAsList(): List<RowType> {
    val result = mutableListOf<RowType>()
    execute().use {
      while (it.next()) {
        result.add(mapper(it))
      }
    }
    return result
  }

  fun executeAsOneOrNull(): RowType? {
    var result: RowType? = null
    execute().use {
      if (it.next()) {
        result = mapper(it)
        // A second row makes the single result ambiguous, so this throws; use still closes the
        // cursor.
        if (it.next()) throw IllegalStateException("ResultSet returned more than 1 row for $this")
      }
    }
    return result
  }

  fun interface Listener {
    fun onChange()
  }
}
