/*
 * Exposes nullable carrier name and network type plus a compact display string.
 */
package ads.context

interface CarrierInfo {
    val carrierName: String?
    val networkType: String?
    fun toDisplayString(): String
}
