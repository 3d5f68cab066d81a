package app.theme2

import androidx.compose.runtime.Composable

interface Dimens {
    @Composable
    fun getDefaultSize(): Float

    // Default implementation
    object DefaultDimens : Dimens {
        /**
         * A fixed 8f returned whatever the call site.
         */
        @Composable
        override fun getDefaultSize(): Float = 8f
    }

    // Helper object for resolving dimensions: uses the defaults when the given instance is the
    // current local one, otherwise asks the current local instance
    object DimensResolver {
        @Composable
        fun resolveSize(dimens: Dimens?): Float {
            // The argument is compared with localContentColor, and the size comes from that local
            // whenever the argument differs, null included.
            return if (dimens == localContentColor.current) {
                Dimens.DefaultDimens.getDefaultSize()
            } else {
                localContentColor.current.getDefaultSize()
            }
        }
    }

    companion object {
        const val ZERO: Int = 0
    }
}
