package typeinfo

import mm.d_2
import mm.o_2
import java.lang.reflect.Type

interface TypeInfo {
    /**
     * Java reflection type, which keeps generic arguments that the class reference alone cannot
     * carry.
     */
    val reifiedType: Type
    val kotlinType: o_2?
    val type: d_2<*>
}
