/*
 * Shows one non-interactive tab per carousel item as a page indicator for a ViewPager2, with the
 * sliding indicator removed so only each tab's selector background marks the current page.
 * setViewPager stores an optional count provider and swaps the page-change callback when the pager
 * differs from the last one. It then rebuilds the tabs and selects the one for the current page.
 * Page positions are wrapped modulo the item count, so a pager with more pages than items cycles
 * through the tabs.
 */
package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayout
import com.x99only.mobileapp.R
import compat.getColorCompat

internal class CarouselTabIndicator(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs, 0) {
    private var viewPager: ViewPager2? = null
    private var pageChangeListener: OnPageChangeCallback? = null
    private var itemsCountProvider: (() -> Int)? = null

    init {
        setBackgroundColor(context.getColorCompat(R.color.swiftly_framework_carousel_indicator_background))
        // Hidden from accessibility services and made neither clickable nor focusable, so the
        // strip only mirrors the pager and takes no input.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        isClickable = false
        isFocusable = false

        isTabIndicatorFullWidth = true

        // disable indicator
        setSelectedTabIndicator(null)

        // centers tabs in the layout
        tabGravity = GRAVITY_CENTER
    }

    /**
     * This count drives both the tab count and the position wrapping: the provider wins, then the
     * pager adapter's itemCount, else 0. It is read fresh on every access, including inside the
     * callback.
     */
    private val itemsCount: Int
        get() = itemsCountProvider?.invoke() ?: viewPager?.adapter?.itemCount ?: 0

    fun setViewPager(
        viewPager: ViewPager2,
        itemsCountProvider: (() -> Int)?
    ) {
        this.itemsCountProvider = itemsCountProvider

        // A callback is registered only when the pager changes, so calling again with the same
        // pager keeps a single callback but still rebuilds the tabs.
        if (this.viewPager != viewPager) {
            val prevListener = pageChangeListener
            val prevViewPager = this.viewPager

            if (prevListener != null && prevViewPager != null) {
                prevViewPager.unregisterOnPageChangeCallback(prevListener)
            }

            this.viewPager = viewPager
            viewPager
                .run {
                    object : OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            // Example: with 3 items and page 7 selected, tab 7 % 3 = 1 is
                            // selected.
                            val i = position % itemsCount
                            selectTab(getTabAt(i))
                        }
                    }
                }
                .apply { viewPager.registerOnPageChangeCallback(this) }
                .also { pageChangeListener = it }
        }

        removeAllTabs()

        for (i in 0 until itemsCount) {
            newTab()
                .apply { view.setBackgroundResource(R.drawable.swiftly_framework_tab_pager_selector) }
                // clear the custom view so the tab uses its default view
                .apply { customView = null }
                .apply { view.isFocusable = false }
                .apply { view.isClickable = false }
                .also { addTab(it) }
        }

        val count = itemsCount
        if (count > 0) {
            selectTab(getTabAt(viewPager.currentItem % count))
        }
    }
}
