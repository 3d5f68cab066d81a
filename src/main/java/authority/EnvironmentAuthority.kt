package authority

/**
 * The environment the app talks to.
 */
interface EnvironmentAuthority {
    /**
     * The base URL of the current environment.
     */
    fun identifier(): String
}
