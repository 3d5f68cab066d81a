/*
 * Exposes a parsed auth0 JWT as SwiftlyJwtDecoder.Claims, reading every claim through getClaim and
 * converting it to the requested type; generic readers pass the Java object type, so primitive
 * classes map to their boxed forms.
 */
package com.caltano.feature.identity

import com.auth0.android.jwt.JWT
import kotlin.reflect.KClass

@JvmInline
value class AndroidJWTClaims(
    private val jwt: JWT,
) : SwiftlyJwtDecoder.Claims {
    override fun booleanVal(key: String) = jwt.getClaim(key).asBoolean()
    override fun intVal(key: String) = jwt.getClaim(key).asInt()
    override fun longVal(key: String) = jwt.getClaim(key).asLong()
    override fun doubleVal(key: String) = jwt.getClaim(key).asDouble()
    override fun stringVal(key: String) = jwt.getClaim(key).asString()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> arrayVal(key: String, type: KClass<T>) = jwt.getClaim(key)
        .asArray(type.javaObjectType) as Array<T>

    override fun <T : Any> listVal(key: String, type: KClass<T>): List<T> {
        return jwt.getClaim(key).asList(type.javaObjectType)
    }

    override fun <T : Any> claim(
        key: String,
        type: KClass<T>,
    ): T? {
        return jwt.getClaim(key).asObject(type.javaObjectType)
    }

    /**
     * A null or an empty subject both yield defaultValue, so the subject("") check in
     * IdentityUpdate treats either as missing.
     */
    override fun subject(defaultValue: String): String =
        jwt.subject.takeIf { !it.isNullOrEmpty() } ?: defaultValue
}
