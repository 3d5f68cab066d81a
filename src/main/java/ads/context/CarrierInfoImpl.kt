/*
 * Holds carrier name and network type and renders them as a brace-wrapped key:value string that
 * leaves out null fields.
 */
package ads.context

data class CarrierInfoImpl(
    override val carrierName: String?,
    override val networkType: String?
) : CarrierInfo {
    override fun toDisplayString(): String {
        val info = buildString {
            append("{")
            carrierName?.let { carrier ->
                append("car")
                append(":")
                append(carrier)
            }
            networkType?.let { type ->
                if (length > 1) append(",")
                append("ntty")
                append(":")
                append(type)
            }
            append("}")
        }
        return info
    }

    override fun toString(): String = "CarrierInfoImpl(carrier=$carrierName, carrierType=$networkType)"
}
