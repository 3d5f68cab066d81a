package app.loyalty.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Empty composable content slots. */
internal object ScreenLambdas {

    /**
     * Each slot draws nothing, so a caller that requires content can be given one that leaves the
     * area blank.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {}

    val lambda3: @Composable LazyItemScope.() -> Unit = {}

    val lambda2: @Composable LazyItemScope.() -> Unit = {}

    val lambda1: @Composable LazyItemScope.() -> Unit = {}
}
