package ui.layout

import android.content.Context
import app.ads.AdsMenuContract
import app.session.NavigationFragment

/**
 * A screen that hosts the ads and taxonomy menu. The injector registered for LayoutHost fills
 * [adsMenu] when the fragment attaches, so it can be read from onAttach on.
 */
abstract class LayoutHost : NavigationFragment() {

    lateinit var adsMenu: AdsMenuContract.AdsMenuView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependenciesOf<LayoutHost>(context)
    }
}
