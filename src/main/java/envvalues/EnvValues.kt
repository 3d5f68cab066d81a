package envvalues

import swiftly.data.EnvData

/**
 * The environment's extra named key, or null when it has none.
 */
fun envValue(env: EnvData, key: String): Any? = env.extras[key]
