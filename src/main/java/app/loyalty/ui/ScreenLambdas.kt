package app.loyalty.ui

import androidx.compose.runtime.Composable

/** Empty composable content slots. */
internal object ScreenLambdas {

    /**
     * Each slot draws nothing, so a caller that requires content can be given one that leaves the
     * area blank.
     */
    val lambda4: @Composable z.d_2.() -> Unit = {}

    val lambda3: @Composable z.d_2.() -> Unit = {}

    val lambda2: @Composable z.d_2.() -> Unit = {}

    val lambda1: @Composable z.d_2.() -> Unit = {}
}
