package sessionenv

import analytics.logCustomAttribute
import android.content.Context
import app.session.AndroidSessionInfoDataSourceImpl
import app.session.EnvIdsErrorMessage
import com.x99only.mobileapp.R
import swiftly.data.DefaultEnvData
import swiftly.data.EnvData
import swiftly.data.StateModel

/**
 * The session and its environment, read from the app's resources: one environment per entry of
 * swiftly_framework_env_ids, with the base url and chain id at the same index, and the extras
 * named by the two maps (a string, or a resource id, from the array at that index). The first
 * environment is the default; the normal prefs keep the session, the override prefs the store
 * overrides.
 */
class SessionEnvDataSource private constructor(
    private val delegate: StateModel
) : StateModel by delegate {

    constructor(
        context: Context,
        defaultPrefsName: String,
        additionalEnvStringArrayExtras: Map<String, Int>,
        additionalEnvResourceArrayExtras: Map<String, Int>,
        overridePrefsName: String
    ) : this(create(context, defaultPrefsName, additionalEnvStringArrayExtras, additionalEnvResourceArrayExtras, overridePrefsName))

    private companion object {
        fun create(
            context: Context,
            defaultPrefsName: String,
            stringExtras: Map<String, Int>,
            resourceExtras: Map<String, Int>,
            overridePrefsName: String
        ): StateModel {
            val resources = context.resources
            val ids = resources.getStringArray(R.array.swiftly_framework_env_ids)
            // Every per-env array must have one entry per env id.
            fun stringsOf(arrayId: Int, entityName: String): Array<String> =
                resources.getStringArray(arrayId).also {
                    require(it.size == ids.size) { EnvIdsErrorMessage(context, arrayId, entityName)() }
                }
            fun resourceIdsOf(arrayId: Int, entityName: String): List<Int> {
                val typed = resources.obtainTypedArray(arrayId)
                try {
                    require(typed.length() == ids.size) { EnvIdsErrorMessage(context, arrayId, entityName)() }
                    return List(typed.length()) { typed.getResourceId(it, 0) }
                } finally {
                    typed.recycle()
                }
            }
            val baseUrls = stringsOf(R.array.swiftly_framework_env_base_urls, "base urls")
            val chainIds = stringsOf(R.array.swiftly_framework_env_chain_ids, "chain ids")
            val strings = stringExtras.mapValues { (name, arrayId) -> stringsOf(arrayId, name) }
            val resourceIds = resourceExtras.mapValues { (name, arrayId) -> resourceIdsOf(arrayId, name) }
            val envs: MutableMap<String, EnvData> = LinkedHashMap()
            ids.forEachIndexed { index, id ->
                val extras = LinkedHashMap<String, Any>()
                strings.forEach { (name, values) -> extras[name] = values[index] }
                resourceIds.forEach { (name, values) -> extras[name] = values[index] }
                envs[id] = DefaultEnvData(baseUrls[index], chainIds[index], id, id, extras)
            }
            return AndroidSessionInfoDataSourceImpl(
                context = context,
                defaultEnv = envs.getValue(ids.first()),
                sessionPrefsName = overridePrefsName,
                storagePrefsName = defaultPrefsName,
                envs = envs,
                // The signed-in user is recorded with the session's attributes.
                onEnvChanged = { userId -> logCustomAttribute("UserId", userId) }
            )
        }
    }
}
