package app.theme2

import androidx.compose.runtime.Composable
import h0.d2_2

interface ShapeDefaults {
    @Composable
    fun getShape(): d2_2

    // Default implementation, also serving as the companion
    companion object DefaultShapes : ShapeDefaults {
        /**
         * Built once with the companion, so every getShape call returns this same instance.
         */
        private val shape: d2_2 = d2_2()

        @Composable
        override fun getShape(): d2_2 = shape
    }
}
