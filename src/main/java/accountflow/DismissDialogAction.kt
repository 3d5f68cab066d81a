/*
 * No-argument callback that calls the view model's onClose when invoked.
 */
package accountflow

class DismissDialogAction(
    private val viewModel: AccountViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClose()
    }
}
