/*
 * Throwable with a payload property that is initialised to null.
 */
package app.db

class QueryError : Throwable () {
  val payload: Any? = null
}
