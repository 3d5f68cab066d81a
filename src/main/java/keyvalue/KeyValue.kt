/*
 * Defines a string key/value pair, with Data as the plain implementation that the ad parameters
 * are collected in.
 */
package keyvalue

interface KeyValue {
    val key: String

    val value: String

    data class Data(override val key: String,
                    override val value: String) : KeyValue
}
