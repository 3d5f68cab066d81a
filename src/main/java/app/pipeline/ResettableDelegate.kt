package app.pipeline

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps its initial value alongside the current one.
 */
class ResettableDelegate<T>(initialValue: T) : ReadWriteProperty<Any, T> {
    private val initialValue = initialValue
    /**
     * Starts equal to initialValue. setValue replaces only this field, and initialValue keeps the
     * starting value.
     */
    private var value = initialValue

    override fun getValue(thisRef: Any, property: KProperty<*>): T = this.value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
    }
}
