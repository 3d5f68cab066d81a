/*
 * Sends the stored search query to the presenter again; a missing filter state or query sends an
 * empty string.
 */
package app.productdetail

class ReloadSearchQueryAction(private val receiver: BaseProductSearchFragment) : kotlin.jvm.functions.Function0<kotlin.Unit> {


    override fun invoke() {
        receiver.viewModel.presenter.onQueryChanged(receiver.viewModel.filterState?.searchQuery ?: "")
    }
}
