/*
 * Read-only settings describing one environment.
 */
package swiftly.data

interface EnvData {

    val id: String

    val baseUrl: String

    val chainId: String

    val extras: Map<String, Any>

    companion object
}
