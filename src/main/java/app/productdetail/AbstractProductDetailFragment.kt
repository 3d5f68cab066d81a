/*
 * Shows one product's detail screen as rows in an ads-capable RecyclerView and drives those rows
 * from a view model's event stream. In onStart the fragment redraws the product or placeholder
 * kept in the view model, subscribes render on the main thread and only then calls onReady. render
 * moves the pull-to-refresh spinner, shows or hides one error dialog at a time, resets to a
 * placeholder row, or stores and shows a product. showProduct and resetState replace the adapter's
 * items, which DetailAdapter turns into a price row, a description row or an empty row. onStop
 * drops the subscription and onDestroyView drops the binding and the dialog.
 */
package app.productdetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads2.BaseAdsFragment
import app.product2.ErrorContracts
import app.ui.price.SwiftlyProductView as DetailedProductView
import app.ui.price.ProductDetailedPriceView
import app.ui.price.PromotionPriceFormatter
import ads.render.AdViewFactory
import bindings.description.ItemDetailedProductDescriptionBinding
import bindings.empty.LayoutBinding
import app.store.VelviLioBinding as StoreSelectorBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.product.HeroSection
import com.caltano.framework.ads.android.ui.AdEventListeners
import com.caltano.framework.ads.android.ui.AdRowAdapter
import com.caltano.framework.ads.android.ui.HeaderBodyFooterAdapter
import app.session.SwiftlyApp
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

abstract class AbstractProductDetailFragment : BaseAdsFragment() {

    /**
     * Assigned in createAdapter; showProduct, resetState and onStart all use it, so none of them
     * may run before the adapter exists.
     */
    lateinit var recyclerAdapter: AbstractProductDetailFragment.DetailAdapter
    /**
     * Keeps the product, store id and placeholder flag across onStop and onStart; it must be
     * assigned before onStart or a pull to refresh reads it, or the lateinit read throws.
     */
    lateinit var vm: ProductDetailViewModel2

    /**
     * Set in onBindingReady and cleared in onDestroyView; render touches the spinner only while
     * this is non-null.
     */
    private var velviLioBinding: StoreSelectorBinding? = null 
    /**
     * The last dialog shown, kept so a newer one can replace it and so hideError or onDestroyView
     * can dismiss it.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Sent to the view model's onReady in onStart and used as the first argument of every reload.
     */
    abstract val productId: String

    /**
     * Passed in the adsNetworkId position of vm.showError; subtitle goes in adsSiteId and
     * getTitle() in adsScreenName.
     */
    abstract val title2: String

    abstract val subtitle: String

    /**
     * Holds the render subscription; clear (not dispose) in onStop lets the next onStart add a new
     * one.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sealed, so the adapter's when expressions cover all three row kinds without an else branch.
     */
    sealed class DetailItem

    /**
     * isStoreSelected is passed unchanged to the price view's bindPrice.
     */
    data class ProductBetweenData(val product: HeroSection, val isStoreSelected: Boolean) :
        DetailItem()

    data class ProductDescriptionBetweenData(val product: HeroSection) : DetailItem()

    object EmptyItem : DetailItem()

    companion object {
        const val DEFAULT_FLAGS: Int = 0
	}



    override fun onBindingReady(binding: StoreSelectorBinding) {
		// Pulling to refresh reloads with the same four arguments render uses when a state reports
		// isLoading.
		binding.swipeRefresh.setOnRefreshListener { vm.showError(productId, title2, subtitle, getTitle()) }
		this.velviLioBinding = binding
	}

	override fun createAdapter(listener: AdEventListeners): AdRowAdapter {
		return DetailAdapter(listener).also { recyclerAdapter = it }
	}

	override fun onDestroyView() {
		// Clearing both fields here means render's null-safe calls skip the spinner and the dialog
		// once the view is gone.
		errorDialog?.dismiss()
		errorDialog = null
		velviLioBinding = null
		super.onDestroyView()
	}

	/**
	 * Inner so that binding can call the fragment's overridable createPresenter. Only body rows
	 * are used: every header and footer hook throws UnsupportedOperationException.
	 */
	inner class DetailAdapter(listener: AdEventListeners) : HeaderBodyFooterAdapter<Any, Any, Any>(listener) {

		/**
		 * Three distinct view types returned by getBodyViewType and matched in
		 * createBodyViewHolder; they must stay different from each other.
		 */
		private val TYPE_ITEM_PRODUCT_PRICE = 0xe4
        private val TYPE_ITEM_PRODUCT_DESCRIPTION = 0xe5
        private val TYPE_ITEM_EMPTY = 0xe6

        override fun getBodyItemId(section: Int, position: Int, between: Any): Long {
            // One fixed id per row kind, so ProductBetweenData is always 1. The lists built by
            // showProduct and resetState hold at most one row of each kind, so the ids don't
            // collide. A body item that isn't a DetailItem fails this cast.
            return when (between as AbstractProductDetailFragment.DetailItem) {
                is AbstractProductDetailFragment.ProductBetweenData -> 1L 
                is AbstractProductDetailFragment.ProductDescriptionBetweenData -> 2L 
                is AbstractProductDetailFragment.EmptyItem -> 3L 
            }
        }

        override fun getHeaderItemId(section: Int, position: Int, pre: Any): Long {
            throw UnsupportedOperationException()
        }

        override fun getFooterItemId(section: Int, position: Int, post: Any): Long {
            throw UnsupportedOperationException()
        }

        override fun getBodyViewType(section: Int, between: Any): Int {
            return when (between as AbstractProductDetailFragment.DetailItem) {
                is AbstractProductDetailFragment.ProductBetweenData -> TYPE_ITEM_PRODUCT_PRICE 
                is AbstractProductDetailFragment.ProductDescriptionBetweenData -> TYPE_ITEM_PRODUCT_DESCRIPTION 
                is AbstractProductDetailFragment.EmptyItem -> TYPE_ITEM_EMPTY 
            }
        }

        override fun getHeaderViewType(section: Int, pre: Any): Int {
            throw UnsupportedOperationException()
        }

        override fun getFooterViewType(section: Int, post: Any): Int {
            throw UnsupportedOperationException()
        }

        override fun bindBodyViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
            val item2 = data as AbstractProductDetailFragment.DetailItem
            // The holder class made for the row's view type decides the cast, so a price holder
            // must receive a ProductBetweenData or the cast throws.
            when (holder) {
                is ProductPriceViewHolder -> {
                    // A new presenter comes from createPresenter on every bind, built with the
                    // row's own context.
                    val productItem = item2 as AbstractProductDetailFragment.ProductBetweenData
                    // Clicks on the price view are ignored on this screen
                    holder.bindPrice(productItem.product.product, createPresenter(holder.itemView.context), { _, _ -> }, productItem.isStoreSelected)
                }
                is ProductDetailsViewHolder -> {
                    val receiver = item2 as AbstractProductDetailFragment.ProductDescriptionBetweenData
                    holder.bind(receiver.product.product)
                }
                is LayoutViewHolder -> {
                    // The placeholder row has nothing to bind
                }
            }
        }

        override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
            throw UnsupportedOperationException()
        }

        override fun bindFooterViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
            throw UnsupportedOperationException()
        }

        override fun createBodyViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than the three constants throws IllegalArgumentException.
            return when (viewType) {
                TYPE_ITEM_PRODUCT_PRICE -> ProductPriceViewHolder(DetailedProductView(parent!!.context).apply vp@{
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    setBackgroundColor(ContextCompat.getColor(context, R.color.swiftly_products_detail_background_primary))
                })
                TYPE_ITEM_PRODUCT_DESCRIPTION -> {
                    // Inflated with no parent, so the view has no layout params of its own and
                    // they are set just below.
                    ProductDetailsViewHolder(ItemDetailedProductDescriptionBinding.bind(LayoutInflater.from(parent!!.context).inflate(R.layout.swiftly_products_item_detailed_product_description, null, false)).apply {
                        root.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.swiftly_products_detail_background_primary))
                    })
                }
                TYPE_ITEM_EMPTY -> {
                    val be = LayoutBinding.inflate(LayoutInflater.from(parent!!.context))
                    be.root.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    be.root.setBackgroundColor(ContextCompat.getColor(be.root.context, R.color.swiftly_products_detail_background_primary))
                    LayoutViewHolder(be)
                }
                else -> throw IllegalArgumentException("unknown viewType $viewType")
            }
        }

        override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            throw UnsupportedOperationException()
        }

        override fun createFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            throw UnsupportedOperationException()
        }

	}

    override fun onAttach(context: Context) {
        // The cast throws if the application isn't a SwiftlyApp; the injector runs only after
        // super.onAttach.
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injector.injectorFor(AbstractProductDetailFragment::class).invoke(this)
    }

    open fun showProduct(product: HeroSection, sourceId: String?) {
        // Clearing the flag keeps onStart's placeholder check from replacing the product rows
        // later.
        vm.showingPlaceholder = false

        recyclerAdapter.updateAds(product)
        val items = ArrayList<DetailItem>()
        // A sourceId of "abc" gives true, while both null and "" give false.
        items += ProductBetweenData(product, !sourceId.isNullOrEmpty())
        items += ProductDescriptionBetweenData(product)
        // Clearing before appending leaves exactly two rows: first the price row, then the
        // description row.
        recyclerAdapter.clearItems()
        recyclerAdapter.appendItems(items)
    }

    fun resetState() {
        // Inside with(vm), recyclerAdapter is still the fragment's adapter, while
        // showingPlaceholder, product and sourceId belong to the view model.
        with(vm) {
            recyclerAdapter.clearItems()
            recyclerAdapter.appendItems(listOf(EmptyItem))
            // With product null and this flag set, the next onStart shows only the empty row.
            showingPlaceholder = true
            product = null
            sourceId = null
        }
    }

    fun showError(builder: MaterialAlertDialogBuilder) {
        // Dismissing the dialog that is showing keeps at most one error dialog from this fragment
        // on screen.
        errorDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        errorDialog = builder
            .create()
            .also {
                it.show()
            }
    }

    fun buildErrorFromResources(title: Int, message: Int?): MaterialAlertDialogBuilder {
        // A null message resource gives a null message, but the title resource is always looked
        // up.
        return buildError(getString(title), message?.let(::getString))
    }

    fun buildError(title: String, message: String?): MaterialAlertDialogBuilder {
        return MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
            .apply {
                setTitle(title)
                setMessage(message)
                // Only the OK button tells the view model the error was dismissed; cancelling the
                // dialog doesn't call this listener.
                setPositiveButton(R.string.swiftly_framework_button_ok, NamedControlDefaults(this@AbstractProductDetailFragment))
                setCancelable(true)
            }
    }

    /**
     * Open so subclasses can supply another price presenter; it runs once for each bind of the
     * price row.
     */
    open fun createPresenter(context: Context): AdViewFactory {
        return ProductDetailedPriceView(context, PromotionPriceFormatter(context))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // If a product is stored, it is redrawn. Because showProduct clears the placeholder flag,
        // at most one of these two blocks changes the list.
        vm.product?.let {
            showProduct(it, vm.sourceId)
        }
        if (vm.showingPlaceholder) {
            recyclerAdapter.clearItems()
            recyclerAdapter.appendItems(listOf(EmptyItem))
        }
        // The subscription is in place before onReady starts the presenter, and events reach
        // render on the main thread.
        vm
            .eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        // ProductDetailViewModel2 passes this on to the presenter only the first time it is
        // called.
        vm.onReady(productId)
    }

    /**
     * Applies one scan result event: the loading indicator, the error dialogs, a reload, then the
     * product and its store id, which the view model keeps for onStart; the event is marked handled
     * first.
     */
    fun render(state: ErrorContracts.ErrorState) {
        vm.markAsHandled(state)
        // With showLoading and hideLoading both set, the spinner ends up off, because the hide
        // check runs second.
        velviLioBinding?.let {
            if (state.showLoading) {
                it.swipeRefresh.isRefreshing = true
            }
            if (state.hideLoading) {
                it.swipeRefresh.isRefreshing = false
            }
        }
        // Each dialog flag goes through showError, which replaces the previous dialog. If
        // showNoNetworkError and showUnknownError are both set, only the generic error stays, and
        // hideError, checked afterwards, then dismisses it.
        if (state.showNoNetworkError) {
            showError(buildErrorFromResources(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet))
        }
        // A missing title is shown as an empty string.
        if (state.showServiceError) {
            showError(buildError(state.errorTitle ?: "", state.errorMessage))
        }
        if (state.showUnknownError) {
            showError(buildErrorFromResources(R.string.swiftly_products_generic_error_title, R.string.swiftly_products_generic_error_message))
        }
        if (state.hideError) {
            errorDialog?.dismiss()
        }
        // A stale result (the session or the user's store changed) is cleared and loaded again,
        // as pulling to refresh loads it.
        if (state.isEmpty()) resetState()
        if (state.isLoading()) vm.showError(productId, title2, subtitle, getTitle())
        // This runs after the reset check, so a state with both isEmpty and a searchState ends up
        // showing the product.
        state.searchState?.let {
            vm.product = it
            vm.sourceId = state.productId
            showProduct(it, state.productId)
        }
    }

    override fun onStop() {
        // onUnready is empty in ProductDetailViewModel2; clearing the disposables stops render
        // from getting events until the next onStart.
        vm.onUnready()
        disposables.clear()
        super.onStop()
    }
}

/**
 * The OK button of the error dialog: the view model is told the error was dismissed.
 */
class NamedControlDefaults(private val fragment: AbstractProductDetailFragment) : DialogInterface.OnClickListener {
    /**
     * Reads vm when the button is clicked, and ignores which dialog or button was passed.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.vm.onErrorDismissed()
    }
}
