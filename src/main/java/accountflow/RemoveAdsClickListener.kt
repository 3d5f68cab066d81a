/*
 * Click callback that ignores its label and calls the view model's onContinue.
 */
package accountflow

class RemoveAdsClickListener(
    private val viewModel: AccountViewModel
) : (String) -> Unit {
    override fun invoke(accountItemLabel: String) {
        viewModel.onContinue()
    }
}
