/*
 * Property delegate storing one nullable value: reads return the last value set, and start as the
 * constructor argument.
 */
package app.pipeline

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ValueDelegate<T>(value: T) : ReadWriteProperty<Any, T?> {
    private var value: T? = value
    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        return this.value
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
