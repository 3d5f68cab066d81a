/*
 * Invoking it asks the view model's presenter to refresh.
 */
package app.rewards

class ForwardSessionLambda(val viewModel: SignInViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.presenter.refresh()
}
