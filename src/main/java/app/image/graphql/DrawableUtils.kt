package app.image.graphql

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.widget.DividerDecoration
import kotlin.math.roundToInt

/**
 * Drawable helpers of the store search: drawables drawn into bitmaps (for map pins) and list
 * dividers chosen by view type.
 */
object DrawableUtils {

    /**
     * Draws the drawable at its intrinsic size times [scale] into a new bitmap.
     */
    @JvmStatic
    @JvmOverloads
    fun loadBitmap(resources: Resources, @DrawableRes drawableRes: Int, scale: Float = 1f): Bitmap {
        val drawable = checkNotNull(ResourcesCompat.getDrawable(resources, drawableRes, null))
        val width = (drawable.intrinsicWidth * scale).roundToInt().coerceAtLeast(1)
        val height = (drawable.intrinsicHeight * scale).roundToInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Draws a divider along the bottom of each item whose view type has a spec in [dividerSpecs];
     * other items get none.
     */
    @JvmStatic
    fun addDividers(recyclerView: RecyclerView, dividerSpecs: SparseArray<DividerDecoration.DividerSpec>) {
        recyclerView.addItemDecoration(SpecDividerDecoration(dividerSpecs))
    }

    private class SpecDividerDecoration(
        private val dividerSpecs: SparseArray<DividerDecoration.DividerSpec>
    ) : DividerDecoration(1) {

        private val dividers = SparseArray<Drawable>()

        override fun getDividerFor(recyclerView: RecyclerView, view: View): Drawable? {
            val viewType = recyclerView.getChildViewHolder(view)?.itemViewType ?: return null
            val spec = dividerSpecs[viewType] ?: return null
            return dividers[viewType] ?: object : ColorDrawable(spec.color) {
                override fun getIntrinsicHeight(): Int = spec.thickness
                override fun getIntrinsicWidth(): Int = spec.thickness
            }.also { dividers.put(viewType, it) }
        }
    }
}
