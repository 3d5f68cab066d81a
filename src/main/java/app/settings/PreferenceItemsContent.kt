/*
 * Composes one row of a lazy preferences list. For the item at the given index, it first makes a
 * call given the color scheme's divider color and a thickness of 16. If the item is a ToggleItem,
 * it then draws a ToggleItemRow with the shared colors and switch colors. The composer's change
 * bits let the row be skipped when nothing it depends on changed.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composer
import app.theme2.localColorScheme
import h0.b0_2

class PreferenceItemsContent(
    val items: List<PreferenceItem>,
    val titleColor: Long,
    val descriptionColor: Long,
    val shape: SwitchColors,
    val flags: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the caller's bits say nothing about index, the composer is asked: 32 marks the
        // index changed and 16 marks it unchanged.
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (composer.changed(index)) 32 else 16)
        } else changed
        if (((dirty and 0x2d1) xor 0x90) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val thickness = 16f
            b0_2.a(null, composer.consume(localColorScheme).dividerColor(composer, 0), thickness, 0f, composer, 384, 9)
            val item = items[index]
            // Items of any other type get only the first call.
            if (item is ToggleItem) {
                // For example, flags 14 shifts to 112 (0x70), which the masks keep whole, while
                // flags 1 shifts to 8 and is dropped.
                val shiftedFlags = flags shl 3
                ToggleItemRow(
                    item,
                    titleColor,
                    descriptionColor,
                    shape,
                    composer,
                    (shiftedFlags and 0x70) or (shiftedFlags and 0x380) or (shiftedFlags and 0x1c00),
                    0
                )
            }
        }
    }
}
