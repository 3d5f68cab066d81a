/*
 * Maps a destination class to the callback that injects its instances.
 */
package app.session

import kotlin.reflect.KClass

interface InjectorRegistry {
    fun <T : Any> register(destClass: KClass<T>, inject: (T) -> Unit)
    fun <T : Any> injectorFor(destClass: KClass<T>): (T) -> Unit
}
