package typeinfo

import mm.d_2
import mm.o_2
import java.lang.reflect.Type

/**
 * Plain value holder; equality compares all three fields.
 */
data class TypeInfoImpl(
    override val type: d_2<*>,
    override val reifiedType: Type,
    override val kotlinType: o_2?
) : TypeInfo
