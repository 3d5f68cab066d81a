/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the RecyclerView.
 * smoothScrollToPosition hands each request to a fresh CenterSmoothScroller, which overrides only
 * the distance calculation.
 */
package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class CenterLayoutManager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val context = recyclerView.context
        val smoothScroller = CenterSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(
        context: Context
    ) : LinearSmoothScroller(context) {
        // offset that aligns the view's center with the box's center
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Box centre minus view centre, ignoring snapPreference. Example: a box of 0..1000
            // (centre 500) and a view of 100..300 (centre 200) give dt 300. Halving uses integer
            // division.
            val dt: Int = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            return dt
        }
    }
}
