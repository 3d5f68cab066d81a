/*
 * Passes a push switch change to the presenter's setPushEnabled through the view model.
 */
package app.settings

class PushToggleHandler(val viewModel: PreferencesViewModel) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        viewModel.presenter.setPushEnabled(booleanValue)
    }
}
