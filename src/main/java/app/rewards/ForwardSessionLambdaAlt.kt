/*
 * Invoking it calls refresh on the view model's presenter and nothing else.
 */
package app.rewards

class ForwardSessionLambdaAlt(val viewModel: SignInViewModel) : () -> Unit {
    override operator fun invoke() = viewModel.presenter.refresh()
}
