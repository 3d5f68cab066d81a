/*
 * No-argument callback that calls the view model's onCancel when invoked.
 */
package accountflow

class ContinueDialogAction(
    private val viewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onCancel()
    }
}
