/*
 * Forwards each clicked account item id to the view model's onLinkClicked.
 */
package accountflow

class AccountItemClickListener(
    private val viewModel: AccountViewModel
) : (String) -> Unit {
    override fun invoke(accountItemId: String) {
        viewModel.onLinkClicked(accountItemId)
    }
}
