/*
 * Each execute sends the stored identifier and SQL to the driver's query call with 0 and null as
 * the remaining arguments; row mapping and listener notification come from Query, and toString
 * gives fileName:label.
 */
package app.db

import app.db2.Cursor2
import app.db2.Database

class DriverQuery<RowType : Any>(
  private val identifier: Int,
  queries: MutableList<Query<*>>,
  private val driver: Database,
  private val fileName: String,
  private val label: String,
  private val sql: String,
  mapper: (Cursor2) -> RowType
) :Query<RowType> (queries,mapper){

  override fun execute(): Cursor2 {
    return driver.query(identifier, sql, 0, null)
  }

  override fun toString() = "$fileName:$label"
}
