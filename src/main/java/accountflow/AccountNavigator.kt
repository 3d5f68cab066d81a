/*
 * Destinations AccountScreen calls when it handles navigation actions from the view model.
 */
package accountflow

import app.store2.LatLong

interface AccountNavigator {

    fun navigateBack()
    fun openSupport()
    fun openUrl(url: String)
    fun openProfile()
    fun navigateTo(latLong: LatLong?, storeId: String?)
}
