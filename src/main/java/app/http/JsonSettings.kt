/*
 * Makes JSON decoding fail on unknown keys and encoding write fields that hold default values.
 */
package app.http

import kotlinx.serialization.json.JsonBuilder

object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = false
        builder.encodeDefaults = true
    }
}
