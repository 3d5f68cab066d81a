package app.settings

import app.theme2.localColorScheme
import h0.b0_2
import h0.n3_2
import j0.g_2
import z.d_2

class PreferenceItemsContent(
    val items: List<PreferenceItem>,
    val titleColor: Long,
    val descriptionColor: Long,
    val shape: n3_2,
    val flags: Int
) : (d_2, Int, g_2, Int) -> Unit {

    override fun invoke(itemScope: d_2, index: Int, composer: g_2, changed: Int) {
        // If the index bits are not yet known, marks them as changed (32) or unchanged (16).
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (composer.i(index)) 32 else 16)
        } else changed
        // Skips the work when nothing relevant changed and the composer allows skipping.
        if (((dirty and 0x2d1) xor 0x90) == 0 && composer.r()) {
            composer.y()
        } else {
            val thickness = 16f
            // Draws a 16-unit-thick divider above every item in the divider color of the current
            // scheme.
            b0_2.a(null, composer.B(localColorScheme).dividerColor(composer, 0), thickness, 0f, composer, 384, 9)
            val item = items[index]
            if (item is ToggleItem) {
                // Shifts the flags three bits left so they line up with the argument slots of
                // ToggleItemRow.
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
