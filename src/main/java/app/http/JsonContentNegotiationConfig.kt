/*
 * Makes the JSON feature encode and decode bodies with kotlinx.serialization, using the rules set
 * in JsonSettings.
 */
package app.http

import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlinx.serialization.json.Json

object JsonContentNegotiationConfig : (JsonFeature.Config) -> Unit {

    override fun invoke(config: JsonFeature.Config) {
        config.serializer = KotlinxSerializer(Json(builderAction = JsonSettings))
    }

}
