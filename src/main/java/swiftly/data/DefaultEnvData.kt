/*
 * Holds one environment's settings; toString labels it SwiftlyEnvData and also prints type.
 */
package swiftly.data

data class DefaultEnvData(

    override val baseUrl: String,

    override val chainId: String,

    override val id: String,

    val type: String,

    override val extras: Map<String, Any>
) : EnvData {

    override fun toString(): String =
        "SwiftlyEnvData(baseUrl=$baseUrl, chainId=$chainId, id=$id, type=$type, extras=$extras)"
}
