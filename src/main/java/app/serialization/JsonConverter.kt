package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class JsonConverter: xj.e_2 {
    public val json: Json

    public constructor(json: Json = DEFAULT_JSON) {
        this.json = json
    }

    public override fun a(type: kk.a_2, body: pk.p_2): Any {
        // reads the whole body as text
        val str = gf.j_2.y(body, null, 0, 3)
        // Any other type here throws ClassCastException.
        val typeInfo = type as sj.h_2
        // contextual serializer first, then one for the Kotlin type, then one for the class
        val serializer = json.serializersModule.getContextual(typeInfo.a)
            ?: typeInfo.c?.let { vn.p_2.i(it) }
            ?: typeInfo.a.serializer()
        // A body that decodes to null throws NullPointerException instead of returning null.
        return json.decodeFromString(serializer, str)!!
    }

    public override fun c(data: Any, contentType: ek.e_2): fk.a_2 =
        fk.b_2(
            json.encodeToString(re.m_2.f(data, json.serializersModule) as KSerializer<Any>, data),
            contentType,
            null,
            4,
        )

    public companion object {
        // Strict settings: unknown keys and malformed values fail decoding, while NaN and Infinity
        // are accepted.
        public val DEFAULT_JSON: Json = Json {
            isLenient = false
            ignoreUnknownKeys = false
            allowSpecialFloatingPointValues = true
            // Polymorphic values are written as objects rather than arrays.
            useArrayPolymorphism = false
        }
    }
}
