/*
 * Declares the four getters a theme supplies, which ProvideTheme binds into composition locals and
 * MaterialTheme.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
interface Theme {
    @Composable
    fun colorScheme(): ButtonColors

    @Stable
    fun shapes(): ShapeDefaults

    @Stable
    fun typography(): Typography

    @Stable
    fun contentColor(): Dimens
}
