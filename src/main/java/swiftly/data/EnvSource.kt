/*
 * Fetches an environment for a domain, then loads its data.
 */
package swiftly.data

interface EnvSource {

    suspend fun fetchEnvironment(domain: String)

    suspend fun loadEnvData(): EnvData
}
