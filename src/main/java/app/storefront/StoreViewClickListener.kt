/*
 * Click handler that ignores the clicked view and calls hideLoading on the activity view model's
 * presenter.
 */
package app.storefront

import android.view.View
import com.caltano.x99only.mobileapp.main.MainActivity

internal class StoreViewClickListener constructor
    (private val activity: MainActivity): Function1<View, Unit> {
    override fun invoke(v: View) {
        this.activity.viewModel.presenter.hideLoading()
    }
}
