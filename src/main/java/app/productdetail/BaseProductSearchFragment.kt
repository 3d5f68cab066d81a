package app.productdetail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import admapping.toFooterAd
import admapping.toHeaderAd
import com.caltano.framework.ads.android.ui.createAdView
import nativead.NativeAdSourceHeaderFooter
import androidx.compose.ui.platform.ComposeView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.product.Product
import app.product.compact.ProductCardState
import app.product2.SearchContract
import app.session.NavigationFragment
import app.storefront.StoreViewDelegate
import app.ui.price.ItemCountViewHolder
import app.ui.price.SearchHistoryView
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import product.search.SearchHistoryMatch
import product.search.SearchHistoryMatchData

/**
 * Base of the product search screen: a query field, the search history (shown while there are no
 * results) and the list of products found. The view model is injected on attach (the
 * injector registered for BaseProductSearchFragment); its events are followed between start and
 * stop and drawn by [render].
 *
 * The ad values the search sends come from the subclass: [getCategory] is the ads site id,
 * [getSearchQuery] the ads network id and [getTitle] the ads screen name.
 */
abstract class BaseProductSearchFragment : NavigationFragment() {

    lateinit var viewModel: ProductSearchViewModel

    abstract fun getTitle(): String
    abstract fun getSearchQuery(): String
    abstract fun getCategory(): String
    abstract fun isShowingRecommendations(): Boolean
    abstract fun openProductDetails(product: Product)

    /**
     * The dialog shown when the search reports a service error (too many requests); null shows
     * nothing.
     */
    abstract fun buildDialog(): AlertDialog?

    /** Sets up the card of [product] before it is drawn, e.g. its price row. */
    abstract fun bindProductItem(item: ProductCardState, product: Product)

    val recyclerAdapter = ProductSearchRecyclerAdapter()
    private val disposables = CompositeDisposable()
    private var refreshLayout: SwipeRefreshLayout? = null
    private var historyView: SearchHistoryView? = null
    private var countRow: ItemCountViewHolder? = null
    /** The search's ads (its header and footer ads) over the results, on a screen that shows recommendations. */
    private var recommendations: LinearLayout? = null
    private var dialog: AlertDialog? = null

    /** The main screen's view model, whose filter and sort sheet the count row's filter button opens. */
    private val storeView: StoreViewDelegate by activityViewModel()

    /** Whether the last search ran with selected filters (the filter button then shows active). */
    private var filtered = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependenciesOf<BaseProductSearchFragment>(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val queryField = EditText(context).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setText(viewModel.filterState?.searchQuery)
            // The search key searches for the typed term, as picking it from the history does
            // (which adds it to the history).
            setOnEditorActionListener { field, actionId, _ ->
                val term = field.text.toString()
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { search ->
                    if (search) viewModel.onHistoryItemSelected(SearchHistoryMatchData(term, term, emptyList()))
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onQueryChanged(s?.toString())
                }
            })
        }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
        val refresh = SwipeRefreshLayout(context).apply {
            addView(recycler)
            val reload = ReloadSearchQueryAction(this@BaseProductSearchFragment)
            setOnRefreshListener { reload() }
        }
        refreshLayout = refresh
        val history = SearchHistoryView(context).apply {
            interactionListener = object : SearchHistoryView.SearchHistoryListener {
                override fun onClear() = viewModel.onClearHistory()
                override fun onDeleteClick(match: SearchHistoryMatch) = viewModel.onHistoryItemRemoved(match)
                override fun onItemClick(match: SearchHistoryMatch) = viewModel.onHistoryItemSelected(match)
            }
        }
        historyView = history
        // The result count and the filter button, over the results.
        val count = ItemCountViewHolder(inflater.inflate(R.layout.swiftly_products_item_count, container, false))
        count.itemView.visibility = View.GONE
        countRow = count
        val ads = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        recommendations = ads
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(queryField, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(history, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(ads, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(count.itemView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(refresh, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onDestroyView() {
        recommendations = null
        refreshLayout = null
        historyView = null
        countRow = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        // The view model passes only the first call on to the presenter.
        viewModel.onSearch(getCategory(), getSearchQuery(), getTitle(), false)
        viewModel.filterState?.let { showProducts(it.products) }
        viewModel.items?.let { historyView?.setMatches(it) }
    }

    override fun onStop() {
        dialog?.run { if (isShowing) dismiss() }
        disposables.clear()
        super.onStop()
    }

    fun render(event: SearchContract.SearchEvent) {
        if (event.showLoading) refreshLayout?.isRefreshing = true
        if (event.hideLoading) refreshLayout?.isRefreshing = false
        if (event.hasServiceError && dialog?.isShowing != true) dialog = buildDialog()?.also { it.show() }
        if (event.clearSearchHistory) {
            viewModel.items = null
            historyView?.setMatches(emptyList())
        }
        event.searchHistoryToShow?.let { history ->
            val items = history.filterNotNull()
            viewModel.items = items
            historyView?.setMatches(items)
        }
        event.selectedFieldFacetsUpdate?.let { filters -> filtered = filters.any { !it?.items.isNullOrEmpty() } }
        event.searchDataUpdate?.let { data ->
            viewModel.filterState = data
            viewModel.isLoaded = true
            showProducts(data.products)
            showRecommendations(data.ads)
        }
        // Shown once: the event is marked handled so a later subscription does not open it again.
        event.externalProduct?.let { product ->
            viewModel.markAsHandled(event)
            openProductDetails(product)
        }
    }

    /**
     * The history is hidden while there are products to show.
     */
    private fun showProducts(products: List<Product>) {
        recyclerAdapter.setProducts(products)
        historyView?.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
        countRow?.run {
            // Shown with results, or with filters that leave none, so they can be changed.
            itemView.visibility = if (products.isEmpty() && !filtered) View.GONE else View.VISIBLE
            bind(products.size, R.plurals.swiftly_products_merchandizing_category_product_result_count,
                R.string.swiftly_products_searching_products, null, ::showFilters, true, false, filtered)
        }
    }

    /** The search's header and footer ads, where the screen shows recommendations; none otherwise. */
    private fun showRecommendations(ads: NativeAdSourceHeaderFooter?) {
        val row = recommendations ?: return
        row.removeAllViews()
        if (isShowingRecommendations()) listOfNotNull(ads?.toHeaderAd(), ads?.toFooterAd()).forEach { row.addView(it.createAdView(row.context)) }
    }

    /** The filter button: the filter and sort sheet for the searched term. */
    private fun showFilters() {
        storeView.showFilters(null, viewModel.filterState?.searchQuery.orEmpty())
    }

    fun onProductSelected(productId: String, product: Product) {
        // The presenter's first argument is the term it searches again: the results' own, so they stay.
        viewModel.onProductSelected(viewModel.filterState?.searchQuery, getCategory(), getSearchQuery(), getTitle(), false)
        viewModel.onShowProductDetails(product, viewModel.filterState?.requestId)
    }

    /**
     * The decorator's toggle selects the product as a tap on it does, flagged as saved.
     */
    fun onProductSecondaryDecoratorClicked(product: Product, state: Boolean) {
        viewModel.onProductSelected(viewModel.filterState?.searchQuery, getCategory(), getSearchQuery(), getTitle(), state)
    }

    /**
     * The rows of the product list. [bodyStart] is the position of the first row and
     * [firstItemViewType] the index of the first product among the rows, or -1 while there are no
     * products.
     */
    inner class ProductSearchRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val bodyStart: Int = 0
        var products: List<Product>? = null
            private set
        val items: List<Product>
            get() = products.orEmpty()

        val firstItemViewType: Int
            get() = if (hasResults()) 0 else -1

        fun hasResults(): Boolean = !products.isNullOrEmpty()

        fun setProducts(products: List<Product>) {
            this.products = products
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ProductCardState(ComposeView(parent.context))

        /**
         * A card shows the price for the store the search ran for; a tap opens the product, the
         * decorator's toggle saves it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = holder as ProductCardState
            val product = items[position]
            val select = ProductSelectedHandler(this@BaseProductSearchFragment)
            card.itemClickHandler.value = { select(it) }
            card.onAction.value = ::onProductSecondaryDecoratorClicked
            card.setExpanded(viewModel.filterState?.storeNumber != null)
            bindProductItem(card, product)
            card.setContent(product)
        }
    }
}
