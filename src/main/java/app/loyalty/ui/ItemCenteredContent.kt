/*
 * Forwards the lazy item scope unchanged to the wrapped composable, so that content serves as a
 * lazy-list item body with no added layout.
 */
package app.loyalty.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

class ItemCenteredContent(
    val content: @Composable (LazyItemScope) -> Unit,
    // Compose change flags of the enclosing call
    val changedBits: Int,
    ) : Lambda<Unit>(3), @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(it: LazyItemScope) = content(it)


}
