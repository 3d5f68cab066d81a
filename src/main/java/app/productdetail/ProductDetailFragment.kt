/*
 * Shows one product's detail screen as a RecyclerView inside a SwipeRefreshLayout, leaving the ad
 * ids, title and extra rows to subclasses. onAttach runs injection, onCreateView builds a fresh
 * adapter and the binding, and onStart re-renders any product the view model holds. onStart then
 * subscribes to the view model's event stream until onStop clears the subscription. Each event
 * reaches render, which drives the refresh spinner and the error dialogs and hands new product
 * data to renderProduct. renderProduct sets the adapter's price, notice and scenario-key fields
 * and sends insert, change and remove notifications computed from the adapter's row arithmetic.
 */
package app.productdetail

import ads.render.AdViewFactory
import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import databinding.ThreeViewBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.session.NavigationFragment
import app.product2.ErrorContract
import app.product.HeroSection
import app.product.ProductDetail
import app.session.SwiftlyApp
import app.ui.price.ProductDetailedPriceView
import app.ui.price.PromotionPriceFormatter
import app.ui.price.SwiftlyProductView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.x99only.mobileapp.R
import bindings.description.ItemDetailedProductDescriptionBinding as ProductDescriptionItemBinding
import bindings.empty.LayoutBinding as DetailExtraBinding
import dialogs.OkButtonListener
import nativead.NativeItem
import admapping.toFooterAd as bottomNotice
import admapping.toHeaderAd as topNotice
import io.reactivex.rxkotlin.addTo
import ui.widgets.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class ProductDetailFragment : NavigationFragment() {

    companion object {

        /**
         * Zero, used below as an empty row count, as position 0 and as the notice view type.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Never assigned in this class, yet read by the refresh listener, onStart, onStop, render and
     * clearState, so it must be set before the view is created.
     */
    lateinit var
    vm: ProductDetailViewModel

    /**
     * The error dialog last shown by showError; a hideError event and onDestroyView dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Set at the end of onCreateView and cleared in onDestroyView.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var binding2: ThreeViewBinding? = null

    /**
     * checkNotNull throws IllegalStateException with this message whenever binding2 is null, so
     * render and renderProduct need a live view.
     */
    val
    binding: ThreeViewBinding
        get() = checkNotNull(binding2) {
            "Must access between onCreateView " + "and onDestroyView"
        }

    open val
    productId: String
        get() = ""

    abstract val
    adsNetworkId: String

    abstract val
    adsSiteId: String

    abstract val title: String

    /**
     * Assigned in onCreateView, so clearState or renderProduct before the first view is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var
    adapter: ProductDetailAdapter

    /**
     * Creates the ProductDetailAdapter used by the ProductDetailFragment.
     *
     * Override this method to supply a customized ProductDetailAdapter.
     *
     * @return the created ProductDetailAdapter
     */
    open fun
            createAdapter(

            ): ProductDetailAdapter {

        return NoOpProductDetailAdapter()
    }

    /**
     * Holds the event subscription made in onStart; onStop calls clear rather than dispose, so the
     * same container takes the next start's subscription.
     */
    private val
    disposables = CompositeDisposable()

    /**
     * Default adapter with no content or footer rows: both counts are zero, both view-holder
     * factories return null and price clicks are ignored; its other overrides throw
     * IllegalArgumentException naming the index they got.
     */
    class NoOpProductDetailAdapter
        : ProductDetailAdapter() {

        override val
                headerCount: Int
            get() = DEFAULT_FLAG

        override val
                footerCount: Int
            get() = DEFAULT_FLAG

        override fun
                getContentViewType(
            i: Int
        ) = throw

                IllegalArgumentException("unknown $i")

        override fun
                getFooterViewType(
            i: Int
        ) = throw IllegalArgumentException(
                "unknown $i")

        override fun
                bindPriceViewHolder(
            vh: RecyclerView.ViewHolder, i: Int
        ) = throw

                IllegalArgumentException("unknown $vh at $i")

        override fun
                bindExtraViewHolder(
            vh: RecyclerView.ViewHolder, i: Int
        ) = throw

                IllegalArgumentException("unknown $vh at $i")

        // With both factories returning null, onCreateViewHolder throws for any view type other
        // than 0 to 3.
        override fun
                createExtraViewHolder(
            parent: ViewGroup, viewType: Int
        ) = null

        override fun
                createFallbackViewHolder(
            parent: ViewGroup, viewType: Int
        ) = null

        override fun
                onPriceClick(
            v: View, product: ProductDetail?
        ) = Unit
    }

    /**
     * RecyclerView adapter for the product detail screen. Rows in order:
     * an optional loading row, the top notice, the price, the subclass's
     * content rows, the description, the subclass's footer rows and the
     * bottom notice.
     */
    abstract class ProductDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Adds a loading row of view type 3 at position 0; it counts in getItemCount but not in
         * priceItemCount or contentStartIndex.
         */
        var hasHeader : Boolean = false

        /**
         * Rows ahead of the content rows, loading row excluded: one for a top notice plus one for
         * a price; subtracting it gives content indices that start at 0.
         */
        val priceItemCount: Int
            get() {
                val topNoticeInt = if (topNotice == null) { DEFAULT_FLAG } else { 1 }
                val priceInt = if (price == null) { DEFAULT_FLAG } else { 1 }
                return topNoticeInt + priceInt
            }

        abstract val
        headerCount: Int

        abstract val
        footerCount: Int

        /**
         * 1 with a price, else 0; besides being the price view type it counts the description row,
         * which exists only with a price.
         */
        val priceViewType: Int
            get() = if(price == null) 0 else 1

        var
                topNotice: NativeItem? = null

        var
                bottomNotice: NativeItem? = null

        /**
         * First footer position, loading row excluded: description count plus priceItemCount plus
         * content rows. With a top notice, a price and 2 content rows it is 1 + 2 + 2 = 5, the
         * description sits at 4 and footers start at 5.
         */
        val
                contentStartIndex: Int
            get() = priceViewType + priceItemCount + headerCount

        var
                price: HeroSection? = null

        /**
         * A non-empty value makes the price row bind with isFullScreen set.
         */
        var scenarioKey: String? = null

        override fun
                getItemCount(

                ): Int {
            // Sums loading row, top notice, price, content rows, description, footers and bottom
            // notice. With no loading row, a top notice, a price, 2 content rows, 1 footer and a
            // bottom notice: 2 + 2 + 1 + 1 + 1 = 7.
            val leadingCount = (if (hasHeader) 1 else 0) + priceItemCount
            return leadingCount + headerCount + priceViewType + footerCount +
                    (if (bottomNotice != null) 1 else 0)
        }

        override fun
                getItemViewType(
            i: Int
        ): Int {
            val headerViewType: Int
            val topNoticeViewType: Int
            val priceViewType: Int
            val priceDescriptionViewType: Int
            val bottomNoticeViewType: Int
            // Checks run in order, so position 0 is the loading row before it can be the top
            // notice or price. In the 7-row example: 0 top notice (0), 1 price (1), 2 and 3
            // content via getContentViewType(0) and (1), 4 description (2), 5 footer via
            // getFooterViewType(0), 6 bottom notice (0).
            when {
                i == 0 && hasHeader -> {
                    headerViewType = 3
                    return headerViewType
                }
                i == 0 && topNotice != null -> {
                    topNoticeViewType = 0
                    return topNoticeViewType
                }
                i == 0 && topNotice == null && price != null
                        || i == 1 && topNotice != null && price != null -> {
                    priceViewType = 1
                    return priceViewType
                }
                i == contentStartIndex - 1 && price != null -> {
                    priceDescriptionViewType = 2
                    return priceDescriptionViewType
                }
                i == itemCount - 1 && bottomNotice != null -> {
                    bottomNoticeViewType = DEFAULT_FLAG
                    return bottomNoticeViewType
                }
                i < contentStartIndex -> return getContentViewType(i - priceItemCount)
                else -> return getFooterViewType(i - contentStartIndex)
            }
        }

        /**
         * Types 0 to 3 are built by onCreateViewHolder itself, so a subclass's own types must
         * differ from them to reach createExtraViewHolder.
         */
        abstract fun
                getContentViewType(
            i: Int
        ): Int

        abstract fun
                getFooterViewType(
            i: Int
        ): Int

        override fun
                onBindViewHolder(
            vh: RecyclerView.ViewHolder, i: Int
        ) {
            // Dispatches on the holder's class before the position, so built-in rows bind from the
            // adapter's fields and only other holders reach the subclass bind methods.
            when {
                vh is LayoutViewHolder -> return
                // Both notices use AdViewHolder: the one at position 0 gets topNotice when one is
                // set, any other gets bottomNotice.
                vh is AdViewHolder && i == DEFAULT_FLAG && topNotice != null -> vh.bind(topNotice)
                // Clicks go to onPriceClick; the last argument is true only when scenarioKey is
                // non-null and non-empty.
                vh is ProductPriceViewHolder -> vh.bindPrice(price.let{it?.product}, createPriceRenderer(vh.itemView.context),
                    { v, product -> this.onPriceClick(v, product) },
                    scenarioKey.let {
                        it != null && it.isNotEmpty()
                    })
                vh is AdViewHolder -> vh.bind(bottomNotice)
                vh is ProductDetailsViewHolder -> vh.bind(price?.product)
                // Content rows get indices from 0, as in getContentViewType; footers are counted
                // from contentStartIndex, as in getFooterViewType.
                i < contentStartIndex -> bindPriceViewHolder(
                    vh, i - priceItemCount
                )
                else -> bindExtraViewHolder(
                    vh, i - contentStartIndex
                )
            }
        }

        abstract fun
                bindPriceViewHolder(
            vh: RecyclerView.ViewHolder, i: Int
        )

        abstract fun
                bindExtraViewHolder(
            vh: RecyclerView.ViewHolder, i: Int
        )

        override fun
                onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder = when (viewType) {

            // Each built-in row gets the detail background color; any other type goes to the
            // subclass factories in turn.
            0 -> AdViewHolder(
                LinearLayout(parent.context)
            ).apply { container.setBackgroundColor(container.resources.getColor(R.color.swiftly_products_detail_background_primary)) }

            1 -> ProductPriceViewHolder(
                SwiftlyProductView(
                    parent.context
                ).apply {
                    // Built in code with no XML params, so full-width, wrap-height params are set
                    // here.
                    layoutParams =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    setBackgroundColor(resources.getColor(R.color.swiftly_products_detail_background_primary))
                }
            )

            3 -> LayoutViewHolder(
                DetailExtraBinding.inflate(LayoutInflater.from(parent.context)).apply {
                    // Inflated without a parent, so the layout's root params are not applied and
                    // are set explicitly.
                    root.layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    root.setBackgroundColor(root.resources.getColor(R.color.swiftly_products_detail_background_primary))
                }
            )

            2 -> ProductDetailsViewHolder(
                ProductDescriptionItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.swiftly_products_item_detailed_product_description,
                        null,
                        false
                    )
                ).apply {
                    root.layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    root.setBackgroundColor(root.resources.getColor(R.color.swiftly_products_detail_background_primary))
                }
            )

            else -> createExtraViewHolder(
                parent, viewType
            ) ?: createFallbackViewHolder(
                parent, viewType
            ) ?: throw IllegalArgumentException("unknown viewType $viewType")
        }

        /**
         * Creates a ViewHolder for a viewType that [onCreateViewHolder]
         * does not handle itself.
         *
         * @param parent the view group for the RecyclerView
         * @param viewType the view type to build a ViewHolder for
         *
         * @return a RecyclerView ViewHolder for the given viewType,
         * or null to fall back to [createFallbackViewHolder]
         */
        abstract fun
                createExtraViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder?

        /**
         * Creates a ViewHolder when [createExtraViewHolder] returned null.
         *
         * @param parent the view group for the RecyclerView
         * @param viewType the view type to build a ViewHolder for
         *
         * @return a RecyclerView ViewHolder for the given viewType,
         * or null, in which case [onCreateViewHolder] throws
         */
        abstract fun
                createFallbackViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder?

        abstract fun
                onPriceClick(
            v: View, product: ProductDetail?
        )

        /**
         * Called on every price bind, so each bind gets a new renderer from that row's context;
         * subclasses may override it.
         */
        open fun createPriceRenderer(context: Context): AdViewFactory {
            return ProductDetailedPriceView(context, PromotionPriceFormatter(context))
        }
    }

    private val
    analytics : AnalyticsTracker = AnalyticsTracker()

    /**
     * Drops the product and key from both view model and adapter and redraws all rows; hasHeader
     * is left as is, and the next product goes through renderProduct's first-price path.
     */
    fun
            clearState(

            ) {

        vm.product = null
        vm.scenarioKey = null

        with(adapter) {
            price = null
            topNotice = null
            bottomNotice = null
            scenarioKey = null

            notifyDataSetChanged()
        }
    }

    override fun
            onAttach(
        context: Context
    ) {

        // After super, the application's injector runs on this fragment, before onCreateView and
        // onStart read vm; the application context must be a SwiftlyApp or the cast throws
        // ClassCastException.
        super.onAttach(
            context
        )

        (context.applicationContext as SwiftlyApp)
            .injector
            .injectorFor(ProductDetailFragment::class)
            .invoke(
                this
            )
    }

    override fun
            onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new adapter per view, so nothing from an earlier view's adapter carries over; onStart
        // re-renders from the view model.
        adapter = createAdapter()

        val view = inflater.inflate(R.layout.swiftly_products_detail, container, false)
        // Throws NullPointerException naming the missing ID when the layout has no such recycler
        // view.
        val recycler = ViewBindings.findChildViewById<RecyclerView>(
            view, R.id.swiftly_products_detail_recycler_view
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                    view.resources.getResourceName(R.id.swiftly_products_detail_recycler_view)
        )
        // The layout's root must be a SwipeRefreshLayout; binding.second is cast to it for the
        // spinner and binding.first to the RecyclerView.
        val layout = view as SwipeRefreshLayout

        val
                binding = ThreeViewBinding(layout, recycler, layout)

        (binding.second as SwipeRefreshLayout)
            .setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    // A pull to refresh forwards this screen's ids and title to the view model's
                    // showErrorDialog; showLoading and hideLoading events in render then drive the
                    // spinner.
                    vm.showErrorDialog(productId, null, adsNetworkId, adsSiteId, title)
                }
            )

        (binding.first as RecyclerView).setAdapter(adapter)
        (binding.first as RecyclerView).addItemDecoration(BottomMarginDecoration())

        // Published only after the adapter and listener are in place.
        binding2 = binding

        // Reports a product-details view every time a view is created.
        analytics.productViewDetails(
            getString(R.string.swiftly_products_product_details_screen_name),
            "",
            productId
        )

        return binding.rootView as SwipeRefreshLayout
    }

    override fun
            onDestroyView(

            ) {

        // Cleared first so that binding throws, instead of touching the destroyed view, for
        // anything running after this.
        binding2 = null

        dialog?.dismiss()
        dialog = null

        super.onDestroyView(

        )
    }

    override fun
            onStart(

            ) {

        super.onStart(

        )

        // The new adapter starts empty, so a product kept by the view model is drawn again.
        vm.product?.let {
            renderProduct(it, vm.scenarioKey)
        }

        // Shows the loading row at position 0 until renderProduct removes it.
        if (vm.shouldRefresh) {
            adapter.hasHeader = true
            adapter.notifyDataSetChanged()
            (binding.first as RecyclerView).setVisible()
        }

        // Events are observed on the main thread because render touches views and the adapter.
        vm.eventObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render).addTo(disposables)

        // Runs on every start, but the view model forwards only the first call.
        vm.showErrorMessage(productId, null, adsSiteId, adsNetworkId, title)
    }

    open fun
            renderProduct(
        product: HeroSection,
        scenarioKey: String?
    ) {

        val list = binding.first as RecyclerView
        list.setVisible()

        // Cleared so a later onStart does not add the loading row again.
        vm.shouldRefresh = false

        with(adapter) {
            // The loading row goes first, so the positions notified below are counted without it.
            if (hasHeader) {
                hasHeader = false
                notifyItemRemoved(0)
            }

            // Nothing is notified when the product (by equals) and the key are both unchanged.
            if (product != price || scenarioKey != this.scenarioKey) {
                this.scenarioKey = scenarioKey

                // On first price, two rows appear at once: the price row and the description row,
                // inserted one past the old contentStartIndex.
                if (price == null) {
                    val pricePosition = if (topNotice == null) 0 else 1
                    // Taken while price is still null: with a top notice and 2 content rows
                    // contentStartIndex is 3, so 4 is inserted, which equals the new
                    // contentStartIndex - 1.
                    val oldPriceStart = contentStartIndex + 1

                    this.price = product

                    notifyItemInserted(pricePosition)
                    notifyItemInserted(oldPriceStart)
                } else {
                    // Price and description rows exist already, so both are redrawn in place.
                    val pricePosition = if (topNotice == null) 0 else 1

                    this.price = product

                    notifyItemChanged(pricePosition)
                    notifyItemChanged(contentStartIndex - 1)
                }

                // The new notices are compared with the current ones by equals.
                val newHeader = product.topNotice()
                val newFooter = product.bottomNotice()

                val currentTop = topNotice
                if (currentTop == null && newHeader != null) {
                    topNotice =
                        newHeader
                    // Inserted at 0 after the price insert, which moves the price row to 1 as
                    // getItemViewType expects.
                    notifyItemInserted(DEFAULT_FLAG)
                } else if (currentTop != newHeader) {
                    if (newHeader != null) {
                        topNotice =
                            newHeader
                        notifyItemChanged(DEFAULT_FLAG)
                    } else {
                        notifyItemRemoved(DEFAULT_FLAG)
                        topNotice = null
                    }
                }

                // Taken after the price and top notice updates but before bottomNotice changes, so
                // it is the current last row and an insert goes one past it.
                val lastPosition = itemCount - 1
                val currentBottom = bottomNotice
                if (currentBottom == null && newFooter != null) {
                    bottomNotice =
                        newFooter
                    notifyItemInserted(lastPosition + 1)
                } else if (currentBottom != newFooter) {
                    if (newFooter != null) {
                        bottomNotice =
                            newFooter
                        notifyItemChanged(lastPosition)
                    } else {
                        notifyItemRemoved(lastPosition)
                        bottomNotice = null
                    }
                }
            }
        }
    }

    override fun
            onStop(

            ) {

        // The view model's onUnready does nothing; clearing the subscription stops events reaching
        // render while stopped.
        vm.onUnready()

        disposables.clear()

        super.onStop()
    }

    /**
     * Applies one product detail event: the loading indicator, the error dialogs, a reload, then
     * the product and its scenario key (the store it was loaded for), which the view model keeps
     * for onStart; the event is marked handled first.
     */
    fun render(state: ErrorContract.ErrorViewState) {
        vm.markAsHandled(state)
        // Each check is a separate if, so one event can move the spinner, show a dialog and carry
        // data at once.
        if (state.showLoading) {
            (binding.second as SwipeRefreshLayout).isRefreshing = true
        }
        if (state.hideLoading) {
            (binding.second as SwipeRefreshLayout).isRefreshing = false
        }
        if (state.showNoNetworkError) {
            showError(buildErrorFromResources(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet))
        }
        // A missing title or message is shown as an empty string.
        if (state.showServiceError) {
            showError(buildError(state.errorTitle ?: "", state.errorMessage ?: ""))
        }
        if (state.showUnknownError) {
            showError(buildErrorFromResources(R.string.swiftly_products_generic_error_title, R.string.swiftly_products_generic_error_message))
        }
        if (state.hideError) {
            // Only dismisses; the reference stays until showError replaces it or onDestroyView
            // clears it.
            dialog?.dismiss()
        }
        // A stale product (the session or the user's store changed) is cleared and loaded again.
        if (state.isRetryable) clearState()
        // clearState has already run at this point, so an event that is both retryable and carries
        // data drops the old product and inserts the new one as a first price.
        if (state.isBlocking) vm.showErrorDialog(productId, null, adsNetworkId, adsSiteId, title)
        state.errorData?.let {
            // Stored in the view model before rendering so onStart can draw it again after the
            // view is recreated.
            vm.product = it
            vm.scenarioKey = state.errorDetail
            renderProduct(it, vm.scenarioKey)
        }
    }

    /**
     * Returns the builder unshown; showError creates and shows it. The OK button goes to
     * OkButtonListener with this fragment, and the dialog can be cancelled.
     */
    fun
            buildError(
        title: String,
        message: String?
    ) = MaterialAlertDialogBuilder(
        requireContext(), R.style.Swiftly_Light_Dialog
    ).apply {

        setTitle(title)
        setMessage(message)

        setPositiveButton(
            R.string.swiftly_framework_button_ok, OkButtonListener(this@ProductDetailFragment)
        )

        setCancelable(true)
    }

    /**
     * A null message resource yields a null message.
     */
    fun
            buildErrorFromResources(
        title: Int,
        message: Int?
    ) = buildError(
        getString(title),
        message?.let(::getString)
    )

    /**
     * Keeps at most one error dialog on screen: a showing one is dismissed before the new one is
     * created, shown and stored.
     */
    fun
            showError(
        builder: MaterialAlertDialogBuilder
    ) {

        // Copied to a local because a mutable property cannot be smart-cast to non-null.
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }

        this.dialog = builder.create().also {
            it.show()
        }
    }
}
