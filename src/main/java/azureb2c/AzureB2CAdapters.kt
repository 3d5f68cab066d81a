package azureb2c

import android.content.Context
import envvalues.envValue
import swiftly.data.EnvData

/**
 * The raw MSAL configuration of one B2C policy in this environment: from the array its
 * "azureb2c_authority_config" extra names, the entry named after the policy (…_login,
 * …_reset_password), else the first entry, which serves as the default.
 */
fun EnvData.createAzureB2CAdapter(context: Context, policy: String): Int {
    val arrayId = (envValue(this, "azureb2c_authority_config") as Number).toInt()
    val resources = context.resources
    val typed = resources.obtainTypedArray(arrayId)
    val configs = try {
        List(typed.length()) { typed.getResourceId(it, 0) }.filter { it != 0 }
    } finally {
        typed.recycle()
    }
    return configs.firstOrNull { resources.getResourceEntryName(it).endsWith("_$policy") }
        ?: configs.firstOrNull()
        ?: error("no Azure B2C configuration for env $id")
}
