/*
 * Exposes a url and a target string for an ad's click.
 */
package nativead

interface ClickAction {
    val url: String
    val target: String
}
