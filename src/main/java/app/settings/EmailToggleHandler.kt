/*
 * Passes a switch's new value to the presenter's setEmailEnabled through the view model.
 */
package app.settings

class EmailToggleHandler(val viewModel: PreferencesViewModel) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        viewModel.presenter.setEmailEnabled(booleanValue)
    }
}
