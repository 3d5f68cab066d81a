package app.product2

import app.product.Catalog
import app.product.Section
import product.search.SearchHistoryMatch
import swiftly.data.LoadingState
import swiftly.data.Mergeable

/**
 * The merchandized category screen's state and the merger that folds its partial updates.
 */
interface MerchandizedCategoryContract {

    /**
     * Each field defaults to "no change", so one state can carry only the part of the screen that
     * changed: the category's catalog, the error type, staleness, the search history, the
     * category's sections and the selected facets.
     */
    data class MerchandizedCategoryState(
        override val loadingState: Int = 0,
        val categoryInfoUpdate: Catalog? = null,
        val errorType: Int? = null,
        val dataStale: Boolean = false,
        val searchHistory: List<SearchHistoryMatch>? = null,
        val sections: List<Section>? = null,
        val facetsUpdate: List<Section>? = null
    ) : LoadingState

    interface MerchandizedCategoryMerging : Mergeable<LoadingState>
}
