/*
 * Keeps the session's user, store and role state for the current environment in memory, backed by
 * SharedPreferences entries whose keys are scoped as "envId:name". The constructor picks the
 * environment, moves legacy unscoped keys, loads the scoped values and only then registers itself
 * as a change listener on both preference files. Writers such as updateRoles and updateCurrentEnv
 * change preferences, and onSharedPreferenceChanged reloads the fields and emits a fresh
 * SessionInfo on the shared flow. After construction the mutable fields are written on
 * singleThreadedCoroutineContext, which getSessionInfo also uses for its reads.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.errors.CommitFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import session.InMemoryContexts
import session.NotFoundException
import session.SessionInfo
import swiftly.data.StateModel
import swiftly.data.EnvData
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class AndroidSessionInfoDataSourceImpl(
    context: Context,
    defaultEnv: EnvData,
    sessionPrefsName: String,
    storagePrefsName: String,
    private val envs: MutableMap<String, EnvData>,
    private val singleThreadedCoroutineContext: CoroutineContext = InMemoryContexts.CONTEXT,
    private val onEnvChanged: (String) -> Unit
) : StateModel, SharedPreferences.OnSharedPreferenceChangeListener {
    private var anonymousMode: Boolean = false
    private var authenticationId: String? = null
    /**
     * A non-null override read from the preferences takes precedence over inStoreId and
     * inStoreName in getSessionInfo.
     */
    private var overriddenStoreId: String? = null
    private var inStoreId: String? = null
    private var overriddenName: String? = null
    private var inStoreName: String? = null
    private var inStore: Boolean? = null
    private val roles: MutableSet<String> = mutableSetOf()
    /**
     * With no replay or buffer, emit suspends until every current collector has taken the value,
     * and a value emitted while nobody collects is dropped.
     */
    private val sessionInfoFlow: MutableSharedFlow<SessionInfo> = MutableSharedFlow()
    /**
     * Read from any thread without switching context; after init only updateCurrentEnv writes it.
     */
    private val currentEnv: AtomicReference<EnvData> = AtomicReference()
    private val envFlow: MutableSharedFlow<EnvData> = MutableSharedFlow()
    private val sessionPrefs = context.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE)
    private val storagePrefs = context.getSharedPreferences(storagePrefsName, Context.MODE_PRIVATE)
    private val scope = CoroutineScope(singleThreadedCoroutineContext)
    /**
     * Construction throws IllegalStateException when storage holds no installId.
     */
    private val installId = storagePrefs.getString("installId", null) ?: error("No installId")

    init {
        // A stored env id that isn't a key in envs falls back to defaultEnv, the same as a missing
        // one.
        val initialEnv = storagePrefs.getString("swiftly_env", null)
            ?.let {
                envs[it]
            } ?: defaultEnv

        // Storage version 0 kept unscoped keys; move them under the default env's scope.
        val defaultEnvId = defaultEnv.id
        val version = storagePrefs.getInt("swiftly_storage_version", 0)
        // Legacy values move under the default env even when initialEnv differs; absent ones
        // become "unknown" for the user and "" for store fields, and writing version 1 keeps this
        // from running again.
        if (version < 1) {
            val authenticationId = storagePrefs.getString("authenticationId", null) ?: "unknown"
            val anonymous = storagePrefs.getBoolean("anonymousMode", false)
            val inStoreId = storagePrefs.getString("inStoreId", null) ?: ""
            val inStoreName = storagePrefs.getString("inStoreName", null) ?: ""
            val roles = storagePrefs.getStringSet("roles", null) ?: emptySet()
            storagePrefs
                .edit()
                .remove("authenticationId")
                .remove("updatedAuthentication")
                .remove("anonymousMode")
                .remove("inStoreId")
                .remove("inStoreName")
                .remove("roles")
                .putInt("swiftly_storage_version", 1)
                .putString(defaultEnvId.scopedKey("swiftly_user_id"), authenticationId)
                .putBoolean(defaultEnvId.scopedKey("swiftly_anonymous_mode"), anonymous)
                .putString(defaultEnvId.scopedKey("swiftly_in_store_id"), inStoreId)
                .putString(defaultEnvId.scopedKey("swiftly_in_store_name"), inStoreName)
                .putStringSet(defaultEnvId.scopedKey("swiftly_roles"), roles)
                .apply()
        }

        // apply updates the in-memory preference map at once, so the migrated keys are already
        // visible to these reads.
        runBlocking {
            currentEnv.set(initialEnv)
            val initialEnvId = initialEnv.id
            authenticationId = storagePrefs.getString(initialEnvId.scopedKey("swiftly_user_id"), null) ?: "unknown"
            inStoreId = storagePrefs.getString(initialEnvId.scopedKey("swiftly_in_store_id"), null) ?: ""
            inStoreName = storagePrefs.getString(initialEnvId.scopedKey("swiftly_in_store_name"), null) ?: ""
            anonymousMode = storagePrefs.getBoolean(initialEnvId.scopedKey("swiftly_anonymous_mode"), false)
            roles.addAll(storagePrefs.getStringSet(initialEnvId.scopedKey("swiftly_roles"), null) ?: emptySet())
        }

        // Registering after the fields are loaded means no change callback reaches this object
        // before its state is populated.
        storagePrefs.registerOnSharedPreferenceChangeListener(this)
        sessionPrefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun getKey(): String {
        return currentEnv.get().baseUrl
    }

    /**
     * An unknown id throws NotFoundException before any state changes.
     */
    override suspend fun fetchEnvironment(id: String) {
        withContext(singleThreadedCoroutineContext) {
            updateCurrentEnv(
                envs[id]
                    ?: throw NotFoundException("no such env: '$id'")
            )
        }
    }

    override suspend fun loadEnvData(): EnvData {
        return currentEnv.get()
    }

    override suspend fun setActive(anonymous: Boolean) {
        withContext(Dispatchers.IO) {
            // Example: with anonymousMode false and anonymous false this returns at once, with no
            // callback, write or emission.
            if (withContext(singleThreadedCoroutineContext) { anonymousMode } == anonymous) return@withContext

            val env = currentEnv.get()
            withContext(singleThreadedCoroutineContext) { anonymousMode = anonymous }
            onEnvChanged(if (anonymous) "anonymous" else "unknown")
            storagePrefs.edit().putBoolean(env.id.scopedKey("swiftly_anonymous_mode"), anonymous).commit()
            val sessionInfo = getSessionInfo()
            sessionInfoFlow.emit(sessionInfo)
        }
    }

    /**
     * Only preferences are written here; the in-memory user id and roles change when
     * onSharedPreferenceChanged reloads the scoped keys.
     */
    override suspend fun updateRoles(userId: String, roles: Set<String>) {
        withContext(Dispatchers.IO) {
            val currentEnv = currentEnv.get()
            val userIdScopedKey = currentEnv.id.scopedKey("swiftly_user_id")
            val rolesScopedKey = currentEnv.id.scopedKey("swiftly_roles")
            val edit = storagePrefs.edit().putString(userIdScopedKey, userId).putStringSet(rolesScopedKey, roles)
            // A false commit raises CommitFailedException naming the user id key and value.
            if (!edit.commit()) {
                throw CommitFailedException(userIdScopedKey, userId)
            }
        }
    }

    override suspend fun getSessionInfo(): SessionInfo {
        return withContext(singleThreadedCoroutineContext) {
            // Anonymous mode masks the stored user id, a store override wins over the in-store
            // value, and roles are copied so later reloads don't alter the returned set.
            SessionInfo(
                chainId = currentEnv.get().chainId,
                userId = if (anonymousMode) "anonymous" else authenticationId ?: "unknown",
                storeId = overriddenStoreId ?: inStoreId ?: "",
                storeName = overriddenName ?: inStoreName ?: "",
                installId = installId,
                roles = roles.toSet()
            )
        }
    }

    override fun getSessionInfoFlow(): SharedFlow<SessionInfo> {
        return sessionInfoFlow.asSharedFlow()
    }

    /**
     * Example: "prod".scopedKey("swiftly_roles") gives "prod:swiftly_roles".
     */
    fun String.scopedKey(name: String): String {
        return "$this:$name"
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Any key passing this test triggers a full reload of all scoped fields, not an update of
        // the single changed value.
        if (key == "swiftly_env"
            || key.isScopedKeyFor("swiftly_user_id")
            || key.isScopedKeyFor("swiftly_anonymous_mode")
            || key.isScopedKeyFor("swiftly_in_store_id")
            || key.isScopedKeyFor("swiftly_in_store_name")
            || key.isScopedKeyFor("swiftly_roles")
        ) {
            val updateAuthentication = key == "authenticationId" || key.isScopedKeyFor("swiftly_user_id")
            // The env comes from the reporting preferences' "swiftly_env" when envs knows that id,
            // otherwise from currentEnv.
            val envName = prefs.getString("swiftly_env", null)
                ?.let { envs[it] }
                ?.id
            val scopedEnv = envName ?: currentEnv.get().id
            val scopedUserIdKey = scopedEnv.scopedKey("swiftly_user_id")
            // These reads run on the callback's thread before the launch; anonymousMode and roles
            // are read later inside the launched block.
            val userId = storagePrefs.getString(scopedUserIdKey, null) ?: "unknown"
            val inStoreId = storagePrefs.getString(scopedEnv.scopedKey("swiftly_in_store_id"), null) ?: ""
            val inStoreName = storagePrefs.getString(scopedEnv.scopedKey("swiftly_in_store_name"), null) ?: ""
            // The block runs later on the single-threaded scope, so this method returns before the
            // fields change or the emission happens.
            inMemoryReadScope {
                authenticationId = userId
                this@AndroidSessionInfoDataSourceImpl.inStoreId = inStoreId
                this@AndroidSessionInfoDataSourceImpl.inStoreName = inStoreName
                anonymousMode = storagePrefs.getBoolean(scopedEnv.scopedKey("swiftly_anonymous_mode"), false)
                roles.clear()
                roles.addAll(storagePrefs.getStringSet(scopedEnv.scopedKey("swiftly_roles"), null) ?: emptySet())
                if (updateAuthentication) onEnvChanged(userId)
                sessionInfoFlow.emit(getSessionInfo())
            }
        }

        if (key == "overriddenName" || key == "overriddenStoreId" || key == "inStore") {
            // Absent override keys read as null, so clearing an override makes getSessionInfo fall
            // back to the in-store value.
            val overriddenStoreId = prefs.getString("overriddenStoreId", null)
            val overriddenName = prefs.getString("overriddenName", null)
            val inStore = prefs.getBoolean("inStore", false)
            inMemoryReadScope {
                this@AndroidSessionInfoDataSourceImpl.inStore = inStore
                this@AndroidSessionInfoDataSourceImpl.overriddenStoreId = overriddenStoreId
                this@AndroidSessionInfoDataSourceImpl.overriddenName = overriddenName
                sessionInfoFlow.emit(getSessionInfo())
            }
        }
    }

    suspend fun updateCurrentEnv(env: EnvData) {
        val previousValue = currentEnv.get()
        // An equal env returns early, so no write, listener reload or envFlow emission follows.
        if (env == previousValue) return

        withContext(singleThreadedCoroutineContext) {
            // envs is updated before "swiftly_env" is stored so the listener's lookup of the new
            // id resolves to this env.
            envs[env.id] = env
            // Storing "swiftly_env" is what makes onSharedPreferenceChanged reload the session
            // fields from the new env's scoped keys.
            storagePrefs.edit().putString("swiftly_env", env.id).apply()
            currentEnv.set(env)
            envFlow.emit(env)
        }
    }

    /**
     * Matches only keys with exactly one colon: "prod:swiftly_roles" matches "swiftly_roles",
     * while null, "swiftly_roles" alone or "a:b:swiftly_roles" do not.
     */
    fun String?.isScopedKeyFor(name: String): Boolean {
        return this?.split(":")?.let { parts ->
            parts.size == 2 && parts[1] == name
        } ?: false
    }

    /**
     * The launched job is neither returned nor joined, so callers can't wait for or observe the
     * block's completion.
     */
    fun inMemoryReadScope(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(block = block).start()
    }
}
