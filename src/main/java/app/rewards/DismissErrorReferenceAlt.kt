/*
 * Invoking it calls userRequestedDismissError on the view model's presenter.
 */
package app.rewards

class DismissErrorReferenceAlt(val viewModel: SignInViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.presenter.userRequestedDismissError()
}
