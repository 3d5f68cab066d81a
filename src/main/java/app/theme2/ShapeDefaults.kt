/*
 * Supplies a Material Shapes set through a companion default that builds one Shapes() instance and
 * returns it on every call.
 */
package app.theme2

import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable

interface ShapeDefaults {
    @Composable
    fun getShape(): Shapes

    // Default implementation, also serving as the companion
    companion object DefaultShapes : ShapeDefaults {
        private val shape: Shapes = Shapes()

        @Composable
        override fun getShape(): Shapes = shape
    }
}
