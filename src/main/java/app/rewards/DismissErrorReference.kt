/*
 * Invoking it asks the view model's presenter to dismiss the error.
 */
package app.rewards

class DismissErrorReference(val viewModel: SignInViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.presenter.userRequestedDismissError()
}
