/*
 * Renders a lazy-list item as a single line of text inside a column padded 16 dp on all sides.
 */
package app.loyalty.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class TitleText(
    val text: String,
    // Compose change flags of the enclosing call
    val changedBits: Int,
) : Lambda<Unit>(3), @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column(modifier = Modifier.padding(16.dp)) {
            // fillMaxWidth works within the padded column, so the text spans the available width
            // less 32 dp, e.g. 328 dp in a 360 dp row.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }


}
