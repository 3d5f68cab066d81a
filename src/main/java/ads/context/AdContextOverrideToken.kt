/*
 * Wraps an override token string as a ContextToken with custom toString.
 */
package ads.context

data class AdContextOverrideToken(override val token: String) : ContextToken {
    override fun toString(): String = "AdContextOverrideTokenUpdateValue(token=$token)"
}
