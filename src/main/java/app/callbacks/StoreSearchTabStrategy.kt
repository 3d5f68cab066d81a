package app.callbacks

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.x99only.mobileapp.R
import androidx.fragment.app.Fragment

/**
 * Names the store search's tabs (StoreSearchFragment) after its pager pages: the map at 0 and the
 * list at 1.
 */
class StoreSearchTabStrategy(private val fragment: Fragment) :
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(
            when (position) {
                0 -> R.string.swiftly_storedirectory_store_search_tab_map
                else -> R.string.swiftly_storedirectory_store_search_tab_list
            }
        )
    }
}
