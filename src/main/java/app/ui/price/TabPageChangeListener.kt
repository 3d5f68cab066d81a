package app.ui.price

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeListener(private val host: SwiftlyProductView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Guards the modulo below against division by zero.
        if (host.adapter.realItemCount == 0) {
            return
        }
        // Positions wrap around, so map them back onto the real tab count
        host.tabLayout.selectTab(host.tabLayout.getTabAt(position % host.adapter.realItemCount), true)
    }
}
