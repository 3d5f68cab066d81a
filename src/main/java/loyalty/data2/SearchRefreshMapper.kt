package loyalty.data2

import app.product.Section
import app.product2.ProductSearchPresenter
import app.product2.SearchContract
import io.reactivex.functions.Function
import session.SessionInfo

/**
 * Builds the search request for the session from the resolved query, store number and field
 * filters, with the captured ads ids. Int.MIN_VALUE stands for a store number that could not be
 * loaded and is sent as no store. Like the category loads (1000 products from offset 0), the search
 * asks for one large page and no sort.
 */
class SearchRefreshMapper(
    private val session: SessionInfo,
    private val adsNetworkId: String?,
    private val adsSiteId: String?,
    private val adsScreenName: String?
) : Function<Triple<String, Int, List<Section>>, ProductSearchPresenter.SearchRequestData> {
    override fun apply(result: Triple<String, Int, List<Section>>): ProductSearchPresenter.SearchRequestData {
        val (searchTerm, storeNumber, fieldFilters) = result
        return ProductSearchPresenter.SearchRequestData(
            userId = session.userId,
            chainId = session.chainId,
            adsNetworkId = adsNetworkId,
            adsSiteId = adsSiteId,
            adsScreenName = adsScreenName,
            searchTerm = searchTerm,
            storeNumber = storeNumber.takeIf { it != Int.MIN_VALUE },
            sortBy = null,
            limit = SEARCH_LIMIT,
            offset = SearchContract.DEFAULT_COUNT,
            fieldFilters = fieldFilters
        )
    }

    companion object {
        const val SEARCH_LIMIT = 1000
    }
}
