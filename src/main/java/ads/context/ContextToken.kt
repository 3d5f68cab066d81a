/*
 * Common contract for any type exposing a single token string value.
 */
package ads.context

interface ContextToken {
    val token: String
}
