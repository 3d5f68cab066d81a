/*
 * On invoke, calls showEmpty on the presenter of the held activity's view model, read anew at each
 * call.
 */
package app.storefront

import com.caltano.x99only.mobileapp.main.MainActivity

internal class StoreRefreshInvoker: Function0<Unit> {
    private val activity: MainActivity

    internal constructor(activity: MainActivity) {
        this.activity = activity
    }

    override fun invoke() {
        this.activity.viewModel.presenter.showEmpty()
    }
}
