/*
 * Describes a type at runtime as a Java Type, an optional KType and a KClass.
 */
package typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType
import java.lang.reflect.Type

interface TypeInfo {
    val reifiedType: Type
    val kotlinType: KType?
    val type: KClass<*>
}
