/*
 * Ktor client JSON serializer built on kotlinx.serialization: read turns a whole response body
 * into an object, and write turns a value into text content with the caller's content type. Both
 * directions use the same Json instance, which by default is the strict DEFAULT_JSON below.
 */
package app.serialization

import io.ktor.client.features.json.JsonSerializer
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readText
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class JsonConverter: JsonSerializer {
    public val json: Json

    public constructor(json: Json = DEFAULT_JSON) {
        this.json = json
    }

    @OptIn(InternalSerializationApi::class)
    public override fun read(type: TypeInfo, body: Input): Any {
        // reads the whole body as text
        val str = body.readText()
        // Throws ClassCastException unless the TypeInfo is the client-call variant, which exposes
        // kotlinType.
        val typeInfo = type as io.ktor.client.call.TypeInfo
        // contextual serializer first, then one for the Kotlin type, then one for the class
        val serializer = json.serializersModule.getContextual(typeInfo.type)
            ?: typeInfo.kotlinType?.let { serializer(it) }
            ?: typeInfo.type.serializer()
        // The !! makes a decoded null throw NullPointerException, so read never returns null.
        return json.decodeFromString(serializer, str)!!
    }

    public override fun write(data: Any, contentType: ContentType): OutgoingContent =
        TextContent(
            json.encodeToString(re.m_2.f(data, json.serializersModule) as KSerializer<Any>, data),
            contentType,
        )

    public companion object {
        // Parsing is strict and fails on unknown keys, but NaN and Infinity are accepted;
        // polymorphic values use object form rather than arrays.
        public val DEFAULT_JSON: Json = Json {
            isLenient = false
            ignoreUnknownKeys = false
            allowSpecialFloatingPointValues = true
            useArrayPolymorphism = false
        }
    }
}
