/*
 * Immutable snapshot of a points balance, a ledger version and lifetime savings in cents.
 */
package app.loyalty.data

data class PointsSnapshot(
    val availablePoints: Int,
    val ledgerVersion: Long,
    val lifetimeSavingsCents: Int
) {
    /**
     * trimMargin strips everything up to each bar, leaving one field per indented line.
     */
    override fun toString(): String = """
  |Retrieve [
  |  availablePoints: $availablePoints
  |  ledgerVersion: $ledgerVersion
  |  lifetimeSavingsCents: $lifetimeSavingsCents
  |]
  """.trimMargin()
}
