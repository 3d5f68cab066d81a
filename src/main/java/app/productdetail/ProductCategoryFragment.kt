/*
 * Shows one product category as a two-column RecyclerView grid of header ad, related and
 * subcategory carousels, section previews, an item-count row, product cards and a footer ad. Data
 * arrives as events from the injected view model: onStart subscribes render on the main thread and
 * starts observing, and onStop clears that subscription and the back callback. render hands each
 * CategoryData to the CategoryAdapter, which derives every row position, view type and stable id
 * from that one state. Subclasses supply the category identity and navigation, and may override
 * createAdapter to add leading rows.
 */
package app.productdetail

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sizing.isSized
import analytics.AnalyticsEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.product2.ProductContract
import nativead.NativeItem
import admapping.toFooterAd as findFooterAd
import admapping.toHeaderAd as findHeaderAd
import app.product.compact.ProductCardState
import io.reactivex.rxkotlin.addTo
import app.taxonomy.TaxonomyNode
import app.taxonomy.TaxonomyPage
import app.ui.price.DefaultFailoverViewProducer
import app.ui.price.DefaultOfferAdRenderer
import app.ui.price.MatchViewHolder
import app.ui.price.ProductCollectionView
import app.ui.price.ItemCountViewHolder as ProductCountViewHolder
import app.ui.price.BrowseBySubcategoryAdapter as SubcategoryCarouselView
import app.product.Catalog
import app.product.CategorySection
import app.product.Product as ProductSummary
import com.caltano.feature.products.ui.android.ProductCompactView
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import com.caltano.feature.products.ui.android.databinding.SwiftlyProductsFragmentMerchandizedCategoryBinding
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import app.session.NavigationFragment
import app.session.SwiftlyApp
import app.productdetail.AdContainerViewHolder as ProductCategoryHolder
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.time.ZoneId
import kotlin.math.roundToInt
import contexts.dpToPx
import ui.taxonomy.ItemClickHandler
import ui.taxonomy.TaxonomyPreviewItemView
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGone
import ui.widgets.setVisible

/**
 * Subclasses provide the category identity and the navigation hooks, and the fragment itself is
 * the listener for the carousels, preview collections and product cards that the adapter creates.
 */
abstract class ProductCategoryFragment :
    NavigationFragment(),
    SubcategoryCarouselView.BrowseBySubcategoryClickListener,
    TaxonomyPreviewItemView.InteractionListener,
    ProductCompactViewCollection.InteractionListener,
    ProductCompactViewCollection.ComposeCustomizer {

    /**
     * These ids, names, filter and title are passed unchanged into each load and observe call made
     * on the view model.
     */
    abstract val parentCategoryName: String?
    abstract val parentCategoryId: String
    abstract val filter: String
    abstract val defaultTitle: String?
    abstract val categoryId: String
    /**
     * render calls onFilterChanged and onProductSelected when an event asks for navigation, and
     * createDialog when an event has error type 1.
     */
    abstract fun onSubcategorySelected(filter: String)
    abstract fun onFilterChanged(screenName: String, filter: String)
    abstract fun onProductSelected(product: ProductSummary)
    abstract fun toScreenName(filter: String?): String
    abstract fun createDialog(): AlertDialog

    /**
     * Set by the injector in onAttach, and every use in this class comes later, in onCreateView,
     * onStart or the callbacks they install.
     */
    lateinit var viewModel: ProductsPresenterWrapper
    lateinit var impressionLoggingDelegate: AdImpressionLogger
    private val disposables = CompositeDisposable()
    /**
     * setHasStableIds must run before the adapter is attached, because RecyclerView rejects the
     * change once observers are registered, so it is applied inside the lazy initializer that
     * onCreateView triggers.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        createAdapter().apply { setHasStableIds(true) }
    }

    var dialog: AlertDialog? = null
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and the binding getter below throws
     * outside that window.
     */
    private var _binding: SwiftlyProductsFragmentMerchandizedCategoryBinding? = null

    /**
     * Subclasses return their own CategoryAdapter subclass here to add leading rows or extra view
     * types.
     */
    open fun createAdapter() = CategoryAdapter()

    val binding get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    override fun onAttach(context: Context) {
        // The injector for this class fills the lateinit fields, such as viewModel, before any
        // view or lifecycle callback reads them.
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).
            injector.injectorFor(ProductCategoryFragment::class)(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SwiftlyProductsFragmentMerchandizedCategoryBinding.inflate(inflater, container, false)
        // Two spans, so product cards sit two to a row and the span lookup in CategoryAdapter
        // stretches every other row across both spans.
        binding.swiftlyProductsMerchandizedCategoryRecycler.layoutManager = GridLayoutManager(context, 2)
        binding.swiftlyProductsMerchandizedCategoryRecycler.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { reload() }
        // Assigned before returning so that the throwing binding getter on the next line already
        // sees it.
        _binding = binding
        return this.binding.root
    }

    /** Loads the category again, as pulling to refresh does; the true argument marks this load as a reload. */
    private fun reload() = viewModel.loadProductDetails(parentCategoryId, parentCategoryName, categoryId, filter,
        defaultTitle ?: viewModel.adsPresenter?.merchandizedProductCategoryInfo?.sortOrder, true, showSearch())

    override fun onDestroyView() {
        dismissDialog()
        // The dialog is dismissed first because it is attached to the view being torn down, and
        // the binding is then cleared so late access fails loudly rather than touching a dead
        // view.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        // A new logger is created on each start, and its parameters are computed on every call, so
        // the screen name follows the title of the latest category data.
        impressionLoggingDelegate = object : AdImpressionLogger() {
            override fun getDefaultParams(): Map<String, String> {
                return mapOf(
                    "ScreenName" to toScreenName(resolveTitle()),
                    "CategoryId" to categoryId,
                )
            }
        }

        // Logged on every start, so returning to the screen counts as another view.
        AnalyticsEvent.logEvent("category_view", mapOf("CategoryId" to categoryId))
        // render touches views, so events are observed on the main thread, and the subscription
        // lives in disposables until onStop.
        viewModel
            .eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        viewModel.startObserving(parentCategoryId, parentCategoryName, filter, categoryId,
            resolveTitle(), showSearch())

        // Category data kept in the view model from an earlier start is shown at once, before any
        // new event arrives.
        viewModel.adsPresenter?.let { adapter.setState(it) }
        // The callback is tied to this fragment's lifecycle. A back press reloads the category,
        // disables the callback and goes on to normal navigation, so the first press leaves.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.presenter.loadCategoryData(categoryId)
            // Disabled before forwarding, otherwise the dispatcher would call this same callback
            // again and never reach normal navigation.
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        super.onStart()
    }

    override fun onStop() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so the next onStart can
        // add a new subscription to it.
        disposables.clear()
        // Removed here and re-added in onStart, so only a started fragment intercepts back
        // presses.
        backCallback?.remove()
        backCallback = null
        super.onStop()
    }

    open fun showSearch(): Boolean = false

    /**
     * Applies one category event: the loading indicator, the error or loading dialog, the category
     * data (kept in the view model for the next start), a reload of a stale one, then the navigation
     * it asks for; the event is marked handled last.
     */
    fun render(event: ProductContract.Event) {
        // Both flags are checked separately, so an event with both set ends with the indicator
        // hidden, because hideLoading is applied second.
        if (event.showLoading) {
            binding.swipeRefresh.isRefreshing = true
        }
        if (event.hideLoading) {
            binding.swipeRefresh.isRefreshing = false
        }
        // Type 1 shows the subclass dialog, 2 a no-internet message and 3 a generic error, and any
        // other value leaves the current dialog alone.
        when (event.errorType) {
            1 -> {
                dismissDialog()
                dialog = createDialog().also { it.show() }
            }
            2 -> showErrorDialog(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet)
            3 -> showErrorDialog(R.string.swiftly_products_generic_error_title, R.string.swiftly_products_pull_to_refresh_message)
        }
        // The update is stored in the view model so that onStart can restore it, and setState
        // redraws only when it differs from the adapter's current state.
        event.categoryDataUpdate?.let {
            viewModel.adsPresenter = it
            adapter.setState(it)
        }
        // A stale category (the session or the user's store changed) is loaded again.
        if (event.dataStale) reload()
        // Navigation runs after the data update, so the rows are already current when a new screen
        // opens.
        when (val external = event.showExternalData) {
            is ProductContract.ShowMerchandizedCategory -> onFilterChanged(external.id, external.renderingTemplate)
            is ProductContract.ShowProductDetails -> onProductSelected(external.summary)
            else -> Unit
        }
        viewModel.markAsHandled(event)
    }

    /**
     * Only one dialog shows at a time; its OK dismisses the error.
     */
    private fun showErrorDialog(title: Int, message: Int) {
        // The old dialog is hidden before its reference is replaced, so two error dialogs never
        // stack.
        dismissDialog()
        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> viewModel.userRequestedDismissError() }
            .setCancelable(true)
            .create()
            .also { it.show() }
    }

    /**
     * Only hides a showing dialog; the field keeps pointing at it, so calling this again is
     * harmless.
     */
    fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Expanding a card, whatever the active flag, is routed to the presenter exactly like a
     * selection.
     */
    override fun onProductExpanded(product: ProductSummary, active: Boolean) {
        viewModel.presenter.onProductSelected(product)
    }

    /**
     * Preview titles and carousel nodes both open a category through the view model.
     */
    override fun onItemClick(taxonomyNode: TaxonomyNode) {
        viewModel.showCategory(taxonomyNode)
    }

    override fun onProductClicked(productId: String, product: ProductSummary) {
        viewModel.presenter.showProductDetails(product)
    }

    override fun onNodeSelected(node: TaxonomyNode) {
        viewModel.showCategory(node)
    }

    /**
     * The category key from the latest data wins, and defaultTitle applies only before data
     * arrives or when the key is null.
     */
    fun resolveTitle(): String? {
        return viewModel.adsPresenter?.merchandizedProductCategoryInfo?.key ?: defaultTitle
    }

    /**
     * Rows are computed from state on every call rather than stored, and idShift moves the hashed
     * part of stable ids further left so that a subclass can use more low bits.
     */
    open inner class CategoryAdapter(val idShift: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced only through setState, which also triggers the redraw.
         */
        protected var state: ProductContract.CategoryData? = null
            private set
        private val cache = mutableMapOf<String, Int>()

        /**
         * With a header ad, subcategories, 3 previews, no item list and 5 products plus a footer
         * ad, the count is 0 + 1 + 0 + 1 + 3 + 0 + 5 + 1 = 11.
         */
        override fun getItemCount(): Int {
            return getHeaderCount() +
                (if (hasHeaderAd) 1 else 0) +
                (if (hasRelated) 1 else 0) +
                (if (hasRelatedBlock) 1 else 0) +
                (if (hasPreviews) previews.size else 0) +
                (if (hasItemList) 1 else 0) +
                (if (hasProducts) products.size else 0) +
                (if (hasFooterAd) 1 else 0)
        }

        /**
         * getItemCount adds getHeaderCount while positions start after getLastLeadingPosition, so
         * the two agree only when the latter equals the count minus one, as the defaults 0 and -1
         * do.
         */
        open fun getHeaderCount() = 0

        open fun getLastLeadingPosition() = -1

        /**
         * These getters read through state on every access, so they change as soon as setState
         * swaps the data.
         */
        val category: Catalog? get() = state?.merchandizedProductCategoryInfo
        val products: List<ProductSummary> get() = category?.products ?: emptyList()
        val previews: List<TaxonomyPage<*>> get() = category?.categories ?: emptyList()

        /**
         * Each getter returns -1 when its row is absent, and -1 never equals an adapter position,
         * so the comparisons in getItemViewType and onBindViewHolder skip that row.
         */
        fun getHeaderPosition(): Int = if (hasHeaderAd) getPosition(4028) else -1
        fun getRelatedPosition(): Int = if (hasRelated) getPosition(4029) else -1
        fun getSubcategoriesPosition(): Int = if (hasRelatedBlock) getPosition(4030) else -1
        fun getPreviewsPosition(): Int = if (hasPreviews) getPosition(4031) else -1
        fun getItemCountPosition(): Int = if (hasItemList) getPosition(4034) else -1
        fun getProductsPosition(): Int = if (hasProducts) getPosition(4032) else -1
        fun getFooterPosition(): Int = if (hasFooterAd) getPosition(4033) else -1

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (isProductPosition(position)) 1 else 2
                }
            }

            // The 16 dp value is passed as both top and bottom spacing, and the compact-width
            // dimension as the horizontal value used in SpacingDecoration.
            val itemSpacing = recyclerView.context.resources.
                getDimensionPixelSize(R.dimen.swiftly_products_compact_width)
            val sideSpacing = recyclerView.context.dpToPx(16)
            val layoutManager = recyclerView.layoutManager
            // The product decoration is added only for a two-span grid, which onCreateView always
            // sets up.
            if (layoutManager is GridLayoutManager && layoutManager.spanCount == 2) {
                recyclerView.addItemDecoration(SpacingDecoration(sideSpacing, sideSpacing, this, itemSpacing))
            }

            val previewSpacing = recyclerView.resources.
                getDimensionPixelSize(R.dimen.swiftly_products_preview_vertical_spacing)
            // The preview decoration is added for any layout manager, because it keys on view type
            // alone.
            recyclerView.addItemDecoration(PreviewSpacingDecoration(previewSpacing))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ProductCategoryHolder -> when (position) {
                    getHeaderPosition() -> {
                        // hasHeaderAd already requires a non-null ad for this row to exist, so the
                        // error branch only guards against the ad changing between calls.
                        holder.bindWithDefaults(headerAd ?: error("Required value was null."), impressionLoggingDelegate)
                    }
                    getFooterPosition() -> {
                        holder.bindWithDefaults(footerAd ?: error("Required value was null."), impressionLoggingDelegate)
                    }
                }
                is SubcategoryViewHolder -> when (position) {
                    getRelatedPosition() -> {
                        holder.bindSubcategories(this.category?.relatedNodes ?: emptyList())
                    }
                    getSubcategoriesPosition() -> {
                        holder.bindSubcategories(this.category?.taxonomyNodes ?: emptyList())
                    }
                }
                is MatchViewHolder -> {
                    // Previews occupy consecutive rows, so the index is the offset from the first
                    // preview row, e.g. position 3 with previews starting at 2 binds previews[1].
                    val preview = previews[position - getPreviewsPosition()] as CategorySection
                    val hasSelectedStore = state?.hasSelectedStore == true
                    val adLoggingDelegate = impressionLoggingDelegate
                    val offerAdRenderer = DefaultOfferAdRenderer
                    val view = holder.itemView as ProductCollectionView
                    // A fixed time zone is handed to the ad binding, whatever the device zone is.
                    val zoneId = ZoneId.of("America/Los_Angeles")
                    val failoverViewProducer = DefaultFailoverViewProducer
                    val node = preview.node
                    if (node != null) {
                        val sectionProducts = preview.products
                        val ad = preview.ad
                        view.titleContainer.setDebouncedClickListener(action = ItemClickHandler(view, node))
                        view.title.text = node.displayName
                        // Holders are recycled, so the ad and content containers are emptied
                        // first, or a reused row would keep the previous section's views.
                        view.adContainer.removeAllViews()
                        view.currentItem = ad
                        if (ad != null) {
                            val content = ad.image
                            // Just as hasHeaderAd and hasFooterAd require, the ad is shown only
                            // when its image is not isSized, and otherwise its container is
                            // hidden.
                            if (!content.isSized) {
                                view.adContainer.setVisible()
                                val currentAd = view.currentItem
                                if (currentAd != null) {
                                    view.bind(currentAd, adLoggingDelegate, zoneId, offerAdRenderer,
                                        failoverViewProducer)
                                }
                            } else {
                                view.adContainer.setGone()
                            }
                        } else {
                            view.adContainer.setGone()
                        }
                        view.contentContainer.removeAllViews()
                        val container = view.contentContainer
                        val collection = view.produceProductCollectionView(view.context)
                        collection.setProducts(sectionProducts, null, null, hasSelectedStore)
                        // A section with no products hides its content container and keeps only
                        // the title and ad.
                        container.visibility = if (sectionProducts.isEmpty()) View.GONE else View.VISIBLE
                        collection.interactionListener = view
                        collection.customizeComposeHolder = view
                        collection.adLoggingDelegate = adLoggingDelegate
                        container.addView(collection)
                    }
                }
                is ProductCountViewHolder -> {
                    // The item-count row shows the product total as a plural and retries through
                    // fetchCategory for this categoryId, with the view model's active and pending
                    // flags passed through.
                    holder.bind(products.size,
                        R.plurals.swiftly_products_merchandizing_category_product_result_count,
                        R.string.swiftly_products_searching_products, null,
                        { viewModel.presenter.fetchCategory(categoryId) },
                        viewModel.active, false, viewModel.pending)
                }
                is ProductCardState -> {
                    // Product rows map to products by offset from the first product row, e.g.
                    // position 7 with products from 5 is products[2].
                    val product = products[position - getProductsPosition()]
                    holder.itemClickHandler.value = { onProductClicked(it.id, it) }
                    holder.onAction.value = this@ProductCategoryFragment::onProductExpanded
                    // Cards are shown expanded only when the data says a store is selected.
                    holder.setExpanded(state?.hasSelectedStore == true)
                    customize(holder, product)
                    holder.setContent(product)
                }
                is ProductCompactHolder -> {
                    // Uses the same offset mapping as the card branch above.
                    val product = products[position - getProductsPosition()]
                    holder.bind(product)
                }
                else -> bindUnknownHolder(holder, position)
            }
        }

        /**
         * Each view type from getItemViewType gets its holder here; carousel and ad types share a
         * holder class and are told apart later by position.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                4029, 4030 -> {
                    SubcategoryCarouselView(parent.context).apply {
                        browseBySubcategoryClickListener = this@ProductCategoryFragment
                    }.let { SubcategoryViewHolder(it) }
                }
                4031 -> {
                    ProductCollectionView(parent.context).apply {
                        interactionListener = this@ProductCategoryFragment
                        productInteractionListener = this@ProductCategoryFragment
                        productViewCustomizer = this@ProductCategoryFragment
                        // Preview sections sit on the theme's high surface colour to set them
                        // apart from the grid.
                        setBackgroundColor(resources.getColor(R.color.swiftly_theme_surface_high))
                    }.let(::MatchViewHolder)
                }
                4034 -> {
                    val view = LayoutInflater.from(parent.context).
                        inflate(R.layout.swiftly_products_item_count, parent, false)
                    ProductCountViewHolder(view)
                }
                4032 -> {
                    ProductCardState(ComposeView(parent.context))
                }
                4028, 4033 -> {
                    val view = FrameLayout(parent.context).apply {
                        // Ad rows are full-width frames with wrapping height, which the ad holder
                        // fills when bound.
                        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    ProductCategoryHolder(view)
                }
                else -> createUnknownHolder(parent, viewType)
            }
        }

        /**
         * Checks run in row order, and positions matching none fall to getViewTypeForPosition,
         * which a subclass overrides for its leading rows.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == getHeaderPosition() -> 4028
                position == getRelatedPosition() -> 4029
                position == getSubcategoriesPosition() -> 4030
                isPreviewPosition(position) -> 4031
                position == getItemCountPosition() -> 4034
                isProductPosition(position) -> 4032
                position == getFooterPosition() -> 4033
                else -> getViewTypeForPosition(position)
            }
        }

        // The low bits of an id tell the row kind, the keyed rows put their hash above them.
        override fun getItemId(position: Int): Long {
            return when {
                position == getHeaderPosition() -> 0L
                position == getRelatedPosition() -> 1L
                position == getSubcategoriesPosition() -> 2L
                // A preview's id is its title hash shifted past the kind bits plus 3; e.g. a title
                // hashing to 10 with idShift 0 gives 10 shl 3 + 3 = 83.
                isPreviewPosition(position) -> {
                    val start = getPreviewsPosition()
                    val label = if (start != -1) previews[position - start].title else null
                    (label?.hashCode()?.toLong()?.shl(idShift + 3) ?: 0L) + 3L
                }
                position == getItemCountPosition() -> 6L
                // Product ids are keyed the same way with kind 4, e.g. an id hashing to 10 gives
                // 84, so a product keeps its id as rows around it come and go.
                isProductPosition(position) -> {
                    val start = getProductsPosition()
                    val product = if (start != -1) products[position - start] else null
                    (product?.id?.hashCode()?.toLong()?.shl(idShift + 3) ?: 0L) + 4L
                }
                position == getFooterPosition() -> 5L
                else -> getIdForPosition(position) shl (idShift + 3)
            }
        }

        /**
         * True only for positions from the first preview through previews.size - 1 after it; a
         * start of -1 always yields false.
         */
        fun isPreviewPosition(position: Int): Boolean {
            return getPreviewsPosition().let { start ->
                start != -1 && position >= start && position < previews.size + start
            }
        }

        /**
         * Same range test for products, which the span lookup and SpacingDecoration also use.
         */
        fun isProductPosition(position: Int): Boolean {
            return getProductsPosition().let { start ->
                start != -1 && position >= start && position < products.size + start
            }
        }

        /**
         * These open hooks throw by default, so a subclass adding leading rows must override them
         * together with the counts.
         */
        open fun getViewTypeForPosition(position: Int): Int {
            throw IllegalStateException("no view type for position: $position")
        }

        // Rows follow in this order: header ad (4028), related carousel (4029), subcategory
        // carousel (4030), previews (4031), item count (4034), products (4032), footer ad (4033).
        private fun getPosition(type: Int): Int {
            return when (type) {
                // Each case returns the last position at or before its section, so an absent
                // section hands back its predecessor's value and the next present one adds 1.
                4028 -> if (hasHeaderAd) getLastLeadingPosition() + 1 else getLastLeadingPosition()
                4029 -> if (hasRelated) getPosition(4028) + 1 else getPosition(4028)
                4030 -> if (hasRelatedBlock) getPosition(4029) + 1 else getPosition(4029)
                4031 -> if (hasPreviews) getPosition(4030) + 1 else getPosition(4030)
                4034 -> getPosition(4031) + (if (hasPreviews) previews.size - 1 else 0) +
                    (if (hasItemList) 1 else 0)
                // 4031 marks only the first preview, so 4034 adds previews.size - 1 to step past
                // the rest. Example with header ad, subcategories, 3 previews, no item list and 5
                // products: header 0, subcategories 1, previews 2..4, products 5..9, footer 10,
                // eleven rows in all.
                4032 -> getPosition(4034) + (if (hasProducts) 1 else 0)
                // The footer follows the last product: products at 5..9 put it at 5 + 4 + 1 = 10.
                4033 -> getPosition(4032) + (if (hasProducts) products.size - 1 else 0) +
                    (if (hasFooterAd) 1 else 0)
                else -> throw IllegalArgumentException("unrecognized view type: $type")
            }
        }

        /**
         * Reached only for holders this class does not create, which a subclass's
         * createUnknownHolder would supply.
         */
        open fun bindUnknownHolder(holder: RecyclerView.ViewHolder, position: Int): Unit {
            throw IllegalArgumentException("Cannot bind unknown view holder: $holder; position = $position")
        }

        open fun createUnknownHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            throw IllegalArgumentException("No view holder for viewType: $viewType")
        }

        open fun getIdForPosition(position: Int): Long {
            throw IllegalStateException("no id for position: $position")
        }

        /**
         * The ad lookups run again on every access, from getItemCount, the position getters and
         * binding alike.
         */
        val footerAd: NativeItem? get() = category?.findFooterAd()

        val headerAd: NativeItem? get() = category?.findHeaderAd()

        val hasRelated: Boolean get() = category?.relatedNodes?.isNotEmpty() == true
        val hasPreviews: Boolean get() = previews.isNotEmpty()
        val hasRelatedBlock: Boolean get() = category?.taxonomyNodes?.isNotEmpty() == true
        val hasProducts: Boolean get() = products.isNotEmpty()
        /**
         * An ad counts only when it exists and its image is not isSized, and the header ad follows
         * the same test.
         */
        val hasFooterAd: Boolean get() = footerAd != null && footerAd?.image?.isSized != true
        /**
         * The item-count row (with the filter button) appears only for a category whose rendering template is "itemList".
         */
        val hasItemList: Boolean get() = state?.merchandizedProductCategoryInfo?.sortOrder == "itemList"
        val hasHeaderAd: Boolean get() = headerAd != null && headerAd?.image?.isSized != true

        /**
         * Equal state is ignored, so repeated events with the same data cause no redraw, and any
         * change redraws every row, since positions may all shift.
         */
        fun setState(state: ProductContract.CategoryData?) {
            if (this.state != state) {
                cache.clear()
                this.state = state
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The carousel is built by onCreateViewHolder; binding wraps each node as a carousel item.
     */
    inner class SubcategoryViewHolder(view: SubcategoryCarouselView) : RecyclerView.ViewHolder(view) {
        fun bindSubcategories(subcategories: List<TaxonomyNode>) {
            (itemView as SubcategoryCarouselView).setData(
                subcategories.map { SubcategoryCarouselView.BrowseBySubcategoryItem(it) })
        }
    }

    inner class ProductCompactHolder protected constructor(view: ProductCompactView) : RecyclerView.ViewHolder(view) {
        fun bind(product: ProductSummary) {
            val view = itemView as ProductCompactView
            // ProductCompactView has no product setter: it shows a product through its brand,
            // name and image.
            view.brand = product.brand
            view.name = product.name
            view.loadImage(product.images)
        }
    }

    /**
     * Adds offsets only to product cards, using the adapter to find where the product block starts
     * and ends.
     */
    class SpacingDecoration constructor(
        private val topSpacing: Int,
        private val bottomSpacing: Int,
        private val adapter: CategoryAdapter,
        private val sideSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Non-product rows span both columns and get no offsets here.
            if (!adapter.isProductPosition(position)) return

            val productsStart = if (adapter.hasProducts) adapter.getProductsPosition() else -1
            val productsEnd = if (adapter.hasProducts) adapter.products.size + productsStart - 1 else -1
            val hSpacing = if (adapter.hasProducts) sideSpacing else 0
            // With no products or a zero horizontal value, no product offsets are applied.
            if (productsStart < 0 || productsEnd < 0 || hSpacing <= 0) return

            // isEvenTotal is true for an odd number of products, e.g. 5 products at 5..9 give 9 -
            // 5 = 4, so only position 9 is in the last row; with 4 products at 5..8 both 7 and 8
            // are.
            val isEvenTotal = ((productsEnd - productsStart) % 2) == 0
            val isEvenIndex = ((position - productsStart) % 2) == 0

            // For a 1080 px wide parent and a horizontal value of 30, this gives (1080 - 60) / 3 =
            // 340, so an even-index card gets left 340 and right 170.
            val width = (parent.width - hSpacing * 2) / 3f
            val innerSpacing = width.roundToInt()

            // Every preceding row spans both columns, so the first product always starts a new row
            // and an even offset from productsStart means the left column.
            val isFirstRow = position == productsStart || position == productsStart + 1
            val isLastRow = position == productsEnd || (!isEvenTotal && position == productsEnd - 1)

            // Outer edges of the block get the full top or bottom spacing, while inner rows get
            // half on each side, adding up to one full gap between rows.
            outRect.top = if (isFirstRow) topSpacing else topSpacing / 2
            outRect.bottom = if (isLastRow) bottomSpacing else bottomSpacing / 2
            outRect.left = if (isEvenIndex) innerSpacing else innerSpacing / 2
            outRect.right = if (isEvenIndex) innerSpacing / 2 else innerSpacing
        }
    }

    /**
     * Spacing around preview sections, keyed on view type rather than position.
     */
    class PreviewSpacingDecoration constructor(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Previews get spacing above and below, the item-count row only above, and every other
            // row is left unchanged.
            when (parent.getChildViewHolder(view).itemViewType) {
                4031 -> {
                    outRect.set(0, spacing, 0, spacing)
                }
                4034 -> {
                    outRect.set(0, spacing, 0, 0)
                }
            }
        }
    }

    companion object {
        const val NO_OFFSET = 0
    }
}
