/*
 * Decodes a token string into Claims, which read named values as the type the caller asks for. The
 * scalar getters and claim return nullable values, while listVal and arrayVal do not. subject
 * takes a default, which is empty unless the caller gives one.
 */
package com.caltano.feature.identity

import kotlin.reflect.KClass

interface SwiftlyJwtDecoder {
    fun decodeClaims(token: String): Claims

    interface Claims {
        fun doubleVal(name: String): Double?
        fun intVal(name: String): Int?
        fun booleanVal(name: String): Boolean?
        fun stringVal(name: String): String?
        fun <T : Any> listVal(name: String, cls: KClass<T>): List<T>
        fun <T : Any> arrayVal(name: String, cls: KClass<T>): Array<T>
        fun <T : Any> claim(name: String, cls: KClass<T>): T?
        fun subject(default: String = ""): String
        fun longVal(name: String): Long?
    }

    companion object
}
