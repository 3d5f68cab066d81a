/*
 * Declares one scan record's fields: three byte codes, an index, a timestamp, nullable metrics,
 * four flags and nullable display texts.
 */
package scanning

interface ScanRecord {
  val byteCode: Byte
  val priorityByte: Byte
  val levelByte: Byte

  val index: Int

  val timestamp: Long
  val score: Double?
  val ratio: Double?
  val count: Int?

  val isVisible: Boolean
  val isLocked: Boolean
  val isEnabled: Boolean
  val isActive: Boolean

  val title: String?
  val subtitle: String?
  val label: String?

  val icon: String?
  val message: String?
}
