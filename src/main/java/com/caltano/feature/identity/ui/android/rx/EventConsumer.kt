/*
 * Receives events from reactive streams and applies each one to a single screen, view model or
 * repository chosen when the consumer is built. Each constructor stores its argument in consumer
 * and records a matching integer in type. accept switches on that integer, casts both the owner
 * and the incoming item back to concrete classes, and runs a series of independent checks on the
 * event's fields, so one event can trigger several effects in the order written. Most branches
 * end, and two begin, by passing the event to the owner's view model through markAsHandled. The
 * largest branches are moved into private handler methods.
 */
package com.caltano.feature.identity.ui.android.rx

import accountflow.AccountContract
import accountflow.AccountViewModel
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidutils.colorCompat
import androidutils.destinationName
import app.image.graphql.hasPermission
import keyboard.dismissKeyboard as hideKeyboard
import androidutils.showKeyboard
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.feature.identity.app.rx.Login
import com.caltano.feature.identity.ui.android.R
import com.caltano.feature.products.ui.android.FilterProductView
import com.caltano.feature.storedirectory.ui.android.MapLayout
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.caltano.x99only.mobileapp.home.NNCOHomeFragment
import com.caltano.x99only.mobileapp.main.MainActivity
import com.caltano.x99only.mobileapp.welcome.NNCOInitialRouteFragment
import dialogs.DialogButtonListener
import events.ConsumableEvent
import filtersort.FilterSortAdapter
import home.HomeContract
import io.reactivex.functions.Consumer
import initialroute.InitialRouteContract
import intentutils.startChooser
import java.io.Serializable
import java.net.URLEncoder
import logging.logException
import mainui.ClearFiltersListener
import mainui.CloseFilterSheetListener
import mainui.FilterSelectionListener
import mainui.MainContract
import mainui.SeeFilterResultsListener
import mainui.UpgradeDialogListener
import maputils.toLatLng
import paymentcard.PaymentCardViewModel
import paymentcardnav.PaymentCardDestination
import paymentcardstate.PaymentCardContract
import productsstate.ProductCategoriesContract
import productsstate.ProductDetailsContract
import productsui.ActionClickListener
import productsui.CategoryErrorListener
import productsui.ProductCategoriesFragment
import productsui.ProductDetailsFragment
import scanstate.ScanContract
import scanui.RetryScanAction
import scanui.ScanFragment
import scanui.ScanPermissionClickListener
import session.NuciNotActiveException
import session.NuciNotSetException
import session.SessionErrorEvent
import sessionerrors.ErrorContract
import sessionerrors.ErrorContractRepository
import settings.SettingsContract
import settings.SettingsViewModel
import state.LoadingEvent
import storedirectory.StoreDetailsContract
import storedirectory.StoreDetailsErrorHandler
import app.session.rx.StoreSearchContract
import storedirectoryui.DisplayAreaBounds
import storedirectoryui.RetrySelectStoreListener
import storedirectoryui.StoreDetailsDialogListeners
import storedirectory.search.StoreDetailsFragment
import storedirectoryui.StoreSearchDialogListener
import storedirectoryui.StoreSearchDialogListeners
import storedirectory.search.StoreSearchFragment
import terms.TermsViewModel
import toolbar.MainToolbarBinding
import userfocus.config
import ui.widgets.setGone as hide
import viewextensions.setThrottledClickListener
import ui.widgets.setVisible as show

/**
 * Consumer that forwards each emitted event to the handler selected by [type].
 */
class EventConsumer : Consumer<Any> {

    /**
     * The owner whose UI or state the events change, held as Any so one class can serve every
     * owner. accept casts it back using type, so the two fields must always be set as a pair,
     * which only the constructors do.
     */
    @JvmField
    val consumer: Any

    /**
     * Dispatch code chosen by the constructor that ran. The codes 0 to 3 and 5 to 15 are assigned
     * and 4 is not, so the else branch of accept is reached only for code 15.
     */
    @JvmField
    val type: Int

    /**
     * Each overload ties one owner class to one code. The code is picked by the argument's
     * declared type at compile time. For example, a StoreDetailsErrorHandler gets 5, and accept
     * will then treat every emitted item as a Throwable.
     */
    constructor(consumer: StoreDetailsErrorHandler) {
        this.type = 5
        this.consumer = consumer
    }

    constructor(consumer: LoginFragment) {
        this.type = 0
        this.consumer = consumer
    }

    constructor(consumer: NNCOHomeFragment) {
        this.type = 12
        this.consumer = consumer
    }

    constructor(consumer: MainActivity) {
        this.type = 13
        this.consumer = consumer
    }

    /**
     * Code 15 is handled by the else branch of accept, which forwards the event to
     * handleInitialRouteEvent.
     */
    constructor(consumer: NNCOInitialRouteFragment) {
        this.type = 15
        this.consumer = consumer
    }

    constructor(consumer: StoreDetailsFragment) {
        this.type = 6
        this.consumer = consumer
    }

    constructor(consumer: StoreSearchFragment) {
        this.type = 7
        this.consumer = consumer
    }

    /**
     * Owners with codes 1, 9, 10 and 11 are view models. Their branches write into value holders
     * and never touch views directly.
     */
    constructor(consumer: PaymentCardViewModel) {
        this.type = 1
        this.consumer = consumer
    }

    constructor(consumer: AccountViewModel) {
        this.type = 9
        this.consumer = consumer
    }

    constructor(consumer: SettingsViewModel) {
        this.type = 10
        this.consumer = consumer
    }

    constructor(consumer: TermsViewModel) {
        this.type = 11
        this.consumer = consumer
    }

    constructor(consumer: ScanFragment) {
        this.type = 8
        this.consumer = consumer
    }

    constructor(consumer: ProductCategoriesFragment) {
        this.type = 2
        this.consumer = consumer
    }

    constructor(consumer: ProductDetailsFragment) {
        this.type = 3
        this.consumer = consumer
    }

    /**
     * Code 14 sends every item to handleErrorEvent, which expects a SessionErrorEvent.
     */
    constructor(consumer: ErrorContractRepository) {
        this.type = 14
        this.consumer = consumer
    }

    /**
     * The cast of consumer and of the incoming item uses the unchecked as operator. If a stream
     * emits an item of a different class than the branch expects, accept throws ClassCastException
     * back into the stream instead of skipping the item.
     */
    @Suppress("UNCHECKED_CAST", "ComplexMethod", "LongMethod")
    override fun accept(any: Any) {
        when (type) {
            0 -> {
                val viewObject = consumer as LoginFragment
                val cmd = any as Login.Event

                // The login screen gets the whole event at once, and its render method decides
                // what to show.
                viewObject.render(cmd)
            }

            1 -> {
                val viewObject = consumer as PaymentCardViewModel
                val state = any as PaymentCardContract.Event

                // The show and hide checks are separate. If both helpers returned true for one
                // event, loading would be set to true and then false, so hiding wins.
                if (LoadingEvent.shouldShowLoading(state)) {
                    viewObject.loading.value = true
                }
                if (LoadingEvent.shouldHideLoading(state)) {
                    viewObject.loading.value = false
                }
                // Each check can overwrite the result code written by the one before it. Example:
                // an event with config mode 2 that also navigates to Details first sets 2, then
                // the Details check sets -1, so -1 is what remains.
                if (state.config?.mode == 2 || (state.navigation is PaymentCardContract.AddCard) ||
                    (state.navigation as? PaymentCardContract.Navigate)?.destination is PaymentCardDestination.Add
                ) {
                    viewObject.resultCode.value = 2
                }
                if ((state.navigation as? PaymentCardContract.Navigate)?.destination is PaymentCardDestination.Details) {
                    viewObject.resultCode.value = -1
                }
                if ((state.navigation as? PaymentCardContract.Navigate)?.destination is PaymentCardDestination.Linked) {
                    viewObject.resultCode.value = 1
                }

                // Message, config and resource are copied only when present. A null field keeps
                // the holder's previous value, so an event only needs to carry what changed.
                state.message?.let { message ->
                    viewObject.message.value = message
                }

                state.config?.let { cardConfig ->
                    viewObject.config.value = cardConfig
                }

                state.resource()?.let { cardResource ->
                    viewObject.resource.value = cardResource
                }

                // completed is only ever set to true here. Resetting it is left to whoever reads
                // it.
                if (state.action is PaymentCardContract.Finish) {
                    viewObject.completed.value = true
                }

                // list of view state
                if (state.viewState == 1) {
                    // viewState 1 shows only the error view, 2 shows only loading, 3 shows only
                    // content, and 0 hides all three. Any other value leaves the three flags as
                    // they were.
                    viewObject.errorVisible.value = true
                    viewObject.loadingVisible.value = false
                    viewObject.contentVisible.value = false
                }

                if (state.viewState == 2) {
                    viewObject.errorVisible.value = false
                    viewObject.loadingVisible.value = true
                    viewObject.contentVisible.value = false
                }

                if (state.viewState == 3) {
                    viewObject.errorVisible.value = false
                    viewObject.loadingVisible.value = false
                    viewObject.contentVisible.value = true
                }

                if (state.viewState == 0) {
                    viewObject.errorVisible.value = false
                    viewObject.loadingVisible.value = false
                    viewObject.contentVisible.value = false
                }
            }

            2 -> {
                val v = consumer as ProductCategoriesFragment
                val cmd = any as ProductCategoriesContract.Event

                // showRefreshing needs the event's loading value. If shouldShowLoading is true but
                // loadingValue is null, error() throws IllegalStateException. The cast to
                // SwiftlySwipeRefreshLayout is needed because showRefreshing is not a plain
                // SwipeRefreshLayout method.
                if (LoadingEvent.shouldShowLoading(cmd)) {
                    (v.binding().swipeRefreshLayout as SwiftlySwipeRefreshLayout).showRefreshing(
                        LoadingEvent.loadingValue(cmd)
                            ?: error("Required value was null.")
                    )
                }

                if (LoadingEvent.shouldHideLoading(cmd)) {
                    (v.binding().swipeRefreshLayout as SwiftlySwipeRefreshLayout).isRefreshing = false
                }

                // Show no network error
                if (cmd.dialogType == 2) {
                    // Any open dialog is closed before a new one is built, so the fragment keeps
                    // at most one dialog in v.dialog. The new dialog is stored after show so the
                    // next dismissDialog call can close it.
                    v.dismissDialog()

                    val builder = MaterialAlertDialogBuilder(
                        v.requireContext(),
                        R.style.Swiftly_Light_Dialog
                    )
                    builder.setTitle(R.string.swiftly_framework_no_internet_title)
                    builder.setMessage(R.string.swiftly_framework_no_internet)
                    builder.setPositiveButton(R.string.swiftly_framework_button_ok, DialogButtonListener(v))
                    builder.setCancelable(true)

                    val dialog = builder.create()

                    dialog.show()

                    v.dialog = dialog
                }

                // Show services error
                if (cmd.dialogType == 3) {
                    v.dismissDialog()

                    val builder = MaterialAlertDialogBuilder(
                        v.requireContext(),
                        R.style.Swiftly_Light_Dialog
                    )
                    builder.setTitle(com.x99only.mobileapp.R.string.swiftly_products_generic_error_title)
                    builder.setMessage(com.x99only.mobileapp.R.string.swiftly_products_pull_to_refresh_message)
                    // Unlike the no-network dialog, this one's OK button gets a
                    // CategoryErrorListener bound to the fragment.
                    builder.setPositiveButton(R.string.swiftly_framework_button_ok, CategoryErrorListener(v))
                    builder.setCancelable(true)

                    val dialog = builder.create()

                    dialog.show()

                    v.dialog = dialog
                }

                // dialogType 1 replaces any open dialog with the fragment's loading dialog.
                // showLoadingDialog returns the dialog it created, which is then kept for later
                // dismissal.
                if (cmd.dialogType == 1) {
                    v.dismissDialog()

                    v.dialog = v.showLoadingDialog()
                }

                // The title, the adapter contents and the cached copy are updated together from
                // the same category data, so they stay in step.
                cmd.categoryData?.let {
                    v.viewModel().title = it.category.name()
                    v.adapter().setData(it)
                    v.viewModel().cachedData = it
                }

                // hasChildren is true when at least one category has a non-empty children list. An
                // empty category list gives false.
                cmd.categories?.let { categories ->
                    v.viewModel().hasChildren = categories.any { it.children().isNotEmpty() }
                }

                // Both values must be present before a category is opened. They are read again
                // inside the call, and the error() guards there only fire if a second read returns
                // null.
                if (cmd.categoryId() != null && cmd.categoryName() != null) {
                    v.openCategory(
                        cmd.categoryId() ?: error("Required value was null."),
                        cmd.categoryName() ?: error("Required value was null.")
                    )
                }

                cmd.subcategory()?.let { category ->
                    v.openSubcategory(category)
                }

                if (cmd.showEmptyError()) {
                    // When showEmptyError is true, the event must also carry an empty message, or
                    // error() throws IllegalStateException.
                    v.showEmptyCategory(cmd.emptyMessage() ?: error("Required value was null."))
                }

                // Both reset blocks test the same flag. The adapter is emptied first so the reload
                // below fills an empty list instead of appending to stale rows.
                if (cmd.reset) {
                    val adapter = v.adapter()
                    adapter.items.clear()
                    adapter.selected = null
                    adapter.notifyDataSetChanged()
                }

                if (cmd.reset) {
                    // The reload takes its arguments from the fragment's own getters, not from the
                    // event.
                    v.viewModel().loadCategories(
                        v.categoryId(),
                        v.categoryName(),
                        v.storeId(),
                        v.departmentId(),
                        v.sortOrder(),
                        false,
                        v.filters()
                    )
                }

                // Going back is routed through the activity and is skipped if the fragment is no
                // longer attached.
                if (cmd.navigation is ProductCategoriesContract.Back) {
                    v.activity?.onBackPressed()
                }

                // The event is marked handled only after all of its effects above have run.
                v.viewModel().markAsHandled(cmd)
            }

            3 -> {
                val v = consumer as ProductDetailsFragment
                val commands = any as ProductDetailsContract.Event

                // Unlike the categories branch, the product-details event is marked handled before
                // any of its effects run.
                v.viewModel().markAsHandled(commands)

                // Every error flag is checked on its own. If several are true, showError runs once
                // for each, in the order written, and each call is followed by onErrorShown.
                if (commands.showMissingProductError()) {
                    v.showError(v.buildResError(com.x99only.mobileapp.R.string.swiftly_products_missing_product_title, null))
                    v.onErrorShown()
                }

                if (commands.getShowNoNetworkError()) {
                    v.showError(v.buildResError(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet))
                    v.onErrorShown()
                }

                // The service error uses text supplied by the event, with an empty string for a
                // missing title or message.
                if (commands.getShowServiceError()) {
                    v.showError(
                        v.buildError(
                            commands.getErrorTitle() ?: "",
                            commands.getErrorMessage() ?: ""
                        )
                    )
                    v.onErrorShown()
                }

                if (commands.getShowUnknownError()) {
                    v.showError(
                        v.buildResError(
                            com.x99only.mobileapp.R.string.swiftly_products_generic_error_title,
                            com.x99only.mobileapp.R.string.swiftly_products_generic_error_message
                        )
                    )
                    v.onErrorShown()
                }

                if (commands.getHideError()) {
                    v.errorDialog?.dismiss()
                }

                // viewBinding is null outside the fragment's view lifetime. Touching the refresh
                // indicator then throws IllegalStateException instead of being silently ignored.
                if (commands.getShowLoading()) {
                    // Show the loading indicator
                    val binding = v.viewBinding
                        ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
                    (binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = true
                }

                if (commands.getHideLoading()) {
                    // Hide the loading indicator
                    val binding = v.viewBinding
                        ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
                    (binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
                }

                // Clearing runs before reload and show. Example: an event with clearProduct and
                // showProduct both true wipes the old product, then sets the new one, so the new
                // product remains.
                if (commands.clearProduct()) {
                    // Clear previous product data
                    v.viewModel().product = null
                    v.viewModel().productId = null
                    val adapter = v.recyclerAdapter
                    adapter.product = null
                    adapter.details = null
                    adapter.refreshItems()
                    adapter.notifyDataSetChanged()
                }

                // The reload uses the product, barcode, store and offer values held by the
                // fragment, not values from the event.
                if (commands.reloadProduct()) {
                    val viewModel = v.viewModel()
                    val productId = v.productId()
                    val storeId = v.storeId()
                    viewModel.loadProduct(productId, v.barcode(), storeId, v.offerId())
                }

                // When showProduct is true, product() must not be null, or error() throws. The
                // view model is updated before the product is displayed.
                if (commands.showProduct()) {
                    val productId = commands.productId()
                    val product = commands.product()
                        ?: error("Required value was null.")

                    v.viewModel().productId = productId
                    v.viewModel().product = product

                    v.displayProduct(product, productId)
                }
            }

            // Each Throwable becomes a store-details event with errorType 1 for a network error
            // and 2 for any other error. These are the same two codes the store-details branch
            // below turns into dialogs.
            5 -> {
                val obs = consumer as StoreDetailsErrorHandler
                val error = any as Throwable

                val errorType = if (!obs.isNetworkError(error)) 2 else 1

                obs.events.onNext(
                    StoreDetailsContract.Event(-1, errorType = errorType)
                )
            }

            6 -> {
                val v = consumer as StoreDetailsFragment
                val cmd = any as StoreDetailsContract.Event

                // As in the categories branch, a show-loading event without a loading value throws
                // IllegalStateException.
                if (LoadingEvent.shouldShowLoading(cmd)) {
                    val refreshing = LoadingEvent.loadingValue(cmd) ?: error("Required value was null.")
                    v.binding().swipeRefreshLayout.showRefreshing(refreshing)
                }

                if (LoadingEvent.shouldHideLoading(cmd)) {
                    v.binding().swipeRefreshLayout.isRefreshing = false
                }

                // The store is saved in the view model before it is bound. Accessibility focus is
                // requested only after the views hold the new data.
                cmd.store?.let {
                    v.viewModel().store = it
                    v.bindStore(it)

                    v.showAccessibilityFocus()
                }

                // ACTION_DIAL opens a dialer with the number filled in and does not place the
                // call. The chooser lets the user pick which app handles it.
                cmd.phone?.let {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.fromParts("tel", it, null)
                    )

                    intent.startChooser(
                        v.requireContext(),
                        v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_call)
                    )
                }

                // A null or empty address falls back to the coordinates. Example: latitude 1.5 and
                // longitude 2.5 give the query 1.5,2.5. Otherwise the address is form-encoded, so
                // Main St 5 becomes Main+St+5.
                cmd.directions?.let {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(
                            "google.navigation:q=".plus(
                                if (it.address.isNullOrEmpty()) "${it.location.latitude},${it.location.longitude}"
                                else URLEncoder.encode(it.address)
                            )
                        )
                    }

                    intent.startChooser(
                        v.requireContext(),
                        v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_get_directions_cta)
                    )
                }

                // clickState 1 clears the directions selection and uses markerIcon(true).
                // clickState 2 does the reverse. clickState 0 resets both. Any other value changes
                // nothing.
                if (cmd.clickState == 1) {
                    v.setDirectionsSelected(false)
                    v.marker?.setIcon(
                        v.markerIcon(true)
                    )
                }

                if (cmd.clickState == 2) {
                    v.setDirectionsSelected(true)
                    v.marker?.setIcon(
                        v.markerIcon(false)
                    )
                }

                if (cmd.clickState == 0) {
                    v.resetClickState()
                }

                // The hours section changes only when the hours are present and carry a department
                // id. Expanded shows the section and turns the arrow to -90 degrees, collapsed
                // hides it and turns the arrow to 90. Otherwise the section is left as it is.
                if (cmd.hours?.takeIf { it.expanded }?.departmentId != null) {
                    with(v.binding()) {
                        // Show the stores hours of operation
                        swiftlyStoredirectoryStoreDetailsHoursBorder.show()
                        swiftlyStoredirectoryStoreDetailsHours.show()

                        // Rotate collapse arrow up
                        swiftlyStoredirectoryStoreDetailsHoursArrow.rotation = -90F
                    }
                }

                if (cmd.hours?.takeIf { !it.expanded }?.departmentId != null) {
                    with(v.binding()) {
                        // Hide the stores hours of operation
                        swiftlyStoredirectoryStoreDetailsHoursBorder.hide()
                        swiftlyStoredirectoryStoreDetailsHours.hide()

                        // Rotate collapse arrow down
                        swiftlyStoredirectoryStoreDetailsHoursArrow.rotation = 90F
                    }
                }

                // Error types 2 and 1 build dialogs with the same title and message. The only
                // difference is the listener attached to the OK button.
                if (cmd.errorType == 2) {
                    // Dismiss any existing dialogs
                    v.dialog?.dismiss()

                    // Create the error dialog
                    val builder = MaterialAlertDialogBuilder(
                        v.requireContext(),
                        R.style.Swiftly_Light_Dialog
                    )
                    builder.setTitle(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_error_title)
                    builder.setMessage(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_error_message)
                    builder.setCancelable(true)
                    builder.setPositiveButton(R.string.swiftly_framework_button_ok, DialogClickListeners.STORE_DETAILS_ERROR_OK)

                    val dialog = builder.create()

                    // Show the error dialog
                    dialog.show()

                    v.dialog = dialog
                }

                if (cmd.errorType == 1) {
                    // Dismiss any existing dialogs
                    v.dialog?.dismiss()

                    // Create the error dialog
                    val builder = MaterialAlertDialogBuilder(
                        v.requireContext(),
                        R.style.Swiftly_Light_Dialog
                    )
                    builder.setTitle(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_error_title)
                    builder.setMessage(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_details_error_message)
                    builder.setCancelable(true)
                    builder.setPositiveButton(R.string.swiftly_framework_button_ok, StoreDetailsDialogListeners.ERROR_OK)

                    val dialog = builder.create()

                    // Show the error dialog
                    dialog.show()

                    v.dialog = dialog
                }

                // The event is marked handled after every effect above has been applied.
                v.viewModel().markAsHandled(cmd)
            }

            7 -> handleStoreSearchEvent(any)

            8 -> {
                val v = consumer as ScanFragment
                val state = any as ScanContract.Event

                // Showing the loading indicator also swaps out the scan view and stops scanning.
                // Hiding it restores the views but does not restart scanning, which happens only
                // through resetView or dialogType 0.
                if (LoadingEvent.shouldShowLoading(state)) {
                    // Show the loading indicator
                    (v.binding().swiftlyFrameworkUiAndroidRxLoading as LinearLayout).show()
                    (v.binding().swiftlyFrameworkUiAndroidRxScanView as LinearLayout).hide()

                    v.stopScanning()
                }

                if (LoadingEvent.shouldHideLoading(state)) {
                    // Hide the loading indicator
                    (v.binding().swiftlyFrameworkUiAndroidRxLoading as LinearLayout).hide()
                    (v.binding().swiftlyFrameworkUiAndroidRxScanView as LinearLayout).show()
                }

                // The camera starts when preparation reports 0 or when cameraReady is set. Either
                // condition is enough.
                if (state.cameraPrep == 0 || state.cameraReady) {
                    v.startCamera()
                }

                if (state.cameraPrep == 1000) {
                    // 60 is the request code that the camera permission result will carry back to
                    // the fragment.
                    v.requestPermissions(arrayOf(Manifest.permission.CAMERA), 60)
                }

                // The settings screen opens only if the camera permission is still missing.
                // Otherwise the request is ignored. The package URI targets this app's own details
                // page.
                if (state.openSettings != null) {
                    val c = v.requireContext()

                    if (!c.hasPermission(Manifest.permission.CAMERA)) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", c.packageName, null))

                        c.startActivity(intent)
                    }
                }

                // When permission is denied, the fragment's permission dialog is shown and the
                // scan prompts are swapped for the permission text. That text gets a throttled
                // click listener so repeated taps are limited.
                if (state.permissionDenied) {
                    (v.noCameraPermission as Dialog).show()

                    with(v.binding()) {
                        swiftlyFrameworkUiAndroidRxScanDefaultText.hide()
                        swiftlyFrameworkUiAndroidRxScanAgain.hide()
                        swiftlyFrameworkUiAndroidRxScanAgain.setOnClickListener(null)
                        (swiftlyFrameworkUiAndroidRxScanNoneFound as TextView).hide()
                        (swiftlyFrameworkUiAndroidRxScanPermissionTitle as TextView).show()
                        (swiftlyFrameworkUiAndroidRxScanPermission as TextView).show()
                        (swiftlyFrameworkUiAndroidRxScanPermission as TextView).setThrottledClickListener(
                            listener = ScanPermissionClickListener(v)
                        )
                    }
                }

                // dialogType 1 replaces any open dialog with a generic error dialog whose OK
                // button retries the scan through RetryScanAction. Scanning is stopped while the
                // dialog is up.
                if (state.dialogType == 1) {
                    v.dismissDialog()

                    val context = v.requireContext()
                    val theme = v.dialogTheme
                    val positiveAction = RetryScanAction(v)
                    val builder = MaterialAlertDialogBuilder(context, theme)
                    builder.setTitle(R.string.swiftly_framework_generic_error_title)
                    builder.setMessage(R.string.swiftly_framework_generic_error_body)
                    builder.setPositiveButton(R.string.swiftly_framework_button_ok, ActionClickListener(positiveAction, 1))
                    builder.setCancelable(true)
                    val dialog = builder.create()
                    dialog.show()
                    v.dialog = dialog
                    v.stopScanning()
                }

                // resetView restores the default prompt, hides the permission views, removes their
                // click listeners and restarts scanning.
                if (state.resetView) {
                    with(v.binding()) {
                        swiftlyFrameworkUiAndroidRxScanDefaultText.show()
                        swiftlyFrameworkUiAndroidRxScanAgain.hide()
                        swiftlyFrameworkUiAndroidRxScanAgain.setOnClickListener(null)
                        (swiftlyFrameworkUiAndroidRxScanNoneFound as TextView).hide()
                        (swiftlyFrameworkUiAndroidRxScanPermissionTitle as TextView).hide()
                        (swiftlyFrameworkUiAndroidRxScanPermission as TextView).hide()
                        (swiftlyFrameworkUiAndroidRxScanPermission as TextView).setOnClickListener(null)
                    }
                    v.startScanning()
                }

                // dialogType 0 closes any dialog and restarts scanning. Together with resetView in
                // the same event, startScanning is called twice.
                if (state.dialogType == 0) {
                    v.dialog?.dismiss()
                    v.startScanning()
                }

                v.viewModel().markAsHandled(state)
            }

            9 -> handleStateUpdate(any)

            10 -> {
                val vm = consumer as SettingsViewModel
                val ui = any as SettingsContract.Event

                // A null enabled or checked value leaves its holder unchanged. completed is only
                // ever raised, wrapped in a ConsumableEvent so its reader can take it once.
                if (ui.enabled == true) {
                    vm.enabled.value = true
                }
                if (ui.enabled == false) {
                    vm.enabled.value = false
                }
                if (ui.checked == true) {
                    vm.checked.value = true
                }
                if (ui.checked == false) {
                    vm.checked.value = false
                }
                if (ui.completed == true) {
                    vm.completed.value = ConsumableEvent(true)
                }
            }

            11 -> {
                val v = consumer as TermsViewModel
                // The terms stream emits plain strings. Each one replaces the whole content.
                val cmd = any as String

                v.content = cmd
            }

            12 -> {
                val v = consumer as NNCOHomeFragment
                val cmd = any as HomeContract.Event

                // Only the shop-categories navigation is acted on here, using a string route.
                if (cmd.navigation is HomeContract.ShopCategories) {
                    v.navigate("Product/RootCategoryId")
                }

                v.viewModel().markAsHandled(cmd)
            }

            13 -> handleMainEvent(any)

            14 -> handleErrorEvent(any)

            else -> handleInitialRouteEvent(any)
        }
    }

    /**
     * Applies a store-search event to StoreSearchFragment. The work runs in this order: marker and
     * list updates, store selection, loading and result visibility, error dialogs, map camera,
     * permission preparation, user-store changes and focus, and finally markAsHandled.
     */
    private fun handleStoreSearchEvent(any: Any) {
        val v = consumer as StoreSearchFragment
        val cmd = any as StoreSearchContract.Event

        // Clearing happens before the new markers are added, so a single event can replace all the
        // markers on the map.
        if (cmd.markerUpdate?.clear == true) {
            v.clearMap(true)
        }

        val markers = cmd.markerUpdate?.markers
        if (markers != null && markers.isNotEmpty()) {
            // Each marker is upserted into the adapter by storeId. Example: with stores A and B,
            // marker B replaces index 1 and calls notifyItemChanged(1), while marker C is appended
            // and calls notifyItemInserted(2).
            markers.forEach { marker ->
                if (marker.isUserStore) {
                    v.userStoreId = marker.storeId
                }

                // Replace the store in the list or append it, then refresh the previously selected row
                val adapter = v.storeAdapter
                val previousSelectedId = adapter.selectedStoreId
                // Only a marker for the user's store moves the selection. Any other marker keeps
                // the previous selected id.
                adapter.selectedStoreId = if (marker.isUserStore) marker.storeId else previousSelectedId
                val index = adapter.stores.indexOfFirst { it.storeId == marker.storeId }
                if (index < 0) {
                    adapter.stores.add(marker)
                    adapter.notifyItemInserted(adapter.stores.size - 1)
                } else {
                    adapter.stores.removeAt(index)
                    adapter.stores.add(index, marker)
                    adapter.notifyItemChanged(index)
                }
                // When the selection has moved, the row that was selected before is refreshed so
                // it redraws as unselected.
                if (previousSelectedId != adapter.selectedStoreId && previousSelectedId != null) {
                    adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, previousSelectedId))
                }

                val icon = v.markerIcon(marker.isUserStore, marker.isSelected)
                // Update map
                val holder = v.mapHolder
                // The map marker is added only when a map holder and its layout exist. The list
                // above is updated either way.
                if (holder != null) {
                    val map = holder.mapLayout as MapLayout?
                    if (map != null) {
                        val options = MarkerOptions()
                        options.position(marker.location.toLatLng())
                        options.icon(icon)
                        map.addMarker(options, marker, marker.animate)
                    }
                }
            }
        }

        val selectAction = cmd.action
        if (selectAction is StoreSearchContract.SelectStore) {
            // A SelectStore action must carry a value, or error() throws. A missing rank is passed
            // on as null.
            val value = selectAction.value ?: error("Required value was null.")
            v.selectStore(value.storeId, value.rank?.toFloat())
        }

        if (LoadingEvent.shouldShowLoading(cmd)) {
            // Show the loading indicator
            (v.binding().swipeRefreshLayout as SwiftlySwipeRefreshLayout).showRefreshing(LoadingEvent.loadingValue(cmd) == true)
        }

        if (LoadingEvent.shouldHideLoading(cmd)) {
            // Hide the loading indicator
            (v.binding().swipeRefreshLayout as SwiftlySwipeRefreshLayout).isRefreshing = false
        }

        // Hide the results list and show the no results text
        if (cmd.noResults == true) {
            v.searchResultsBinding?.let { (it.n as RecyclerView?)?.hide() }
            v.searchResultsBinding?.let { (it.k as TextView?)?.show() }
        }

        // Show the results list and hide the no results text
        if (cmd.noResults == false) {
            v.searchResultsBinding?.let { (it.n as RecyclerView?)?.show() }
            v.searchResultsBinding?.let { (it.k as TextView?)?.hide() }
        }

        // Error types 1 to 3 each show a message dialog through the fragment. Type 3 passes only a
        // title and a message.
        if (cmd.error?.type == 1) {
            v.showMessageDialog(
                com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_no_stores_error_title,
                com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_no_stores_error_message,
                com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_no_stores_error_positive
            )
        }

        if (cmd.error?.type == 2) {
            v.showMessageDialog(
                com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_query_error_title,
                com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_query_error_message,
                R.string.swiftly_framework_button_ok
            )
        }

        if (cmd.error?.type == 3) {
            v.showMessageDialog(
                R.string.swiftly_framework_no_internet_title,
                R.string.swiftly_framework_no_internet
            )
        }

        val selectStoreError = cmd.error
        // The select-store dialog is shown only when the error carries a store, which the
        // try-again button sends back through RetrySelectStoreListener. The new dialog is created,
        // the old one is dismissed, and then the new one is stored and shown.
        if (selectStoreError?.type == 5) {
            val store = selectStoreError.store
            if (store != null) {
                val builder = MaterialAlertDialogBuilder(v.requireContext(), R.style.Swiftly_Light_Dialog)
                builder.setTitle(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_select_store_error_title)
                builder.setMessage(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_select_store_error_message)
                builder.setNegativeButton(R.string.swiftly_framework_button_try_again, RetrySelectStoreListener(v, store))
                builder.setPositiveButton(R.string.swiftly_framework_button_ok, AlertClickListeners.SELECT_STORE_ERROR_OK)
                builder.setCancelable(true)
                val dialog = builder.create()
                v.dialog?.dismiss()
                v.dialog = dialog
                dialog.show()
            }
        }

        // Error type 4 asks about the location permission. Its positive button gets
        // StoreSearchDialogListener with the code 1.
        if (cmd.error?.type == 4) {
            val builder = MaterialAlertDialogBuilder(v.requireContext(), R.style.Swiftly_Light_Dialog)
            builder.setTitle(v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_location_permission_title))
            builder.setMessage(v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_location_permission_message))
            builder.setPositiveButton(
                v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_location_permission_positive),
                StoreSearchDialogListener(v, 1)
            )
            builder.setNegativeButton(
                v.getString(com.x99only.mobileapp.R.string.swiftly_storedirectory_store_search_location_permission_negative),
                StoreSearchDialogListeners.LOCATION_PERMISSION_NEGATIVE
            )
            builder.setCancelable(true)
            val dialog = builder.create()
            v.dialog?.dismiss()
            v.dialog = dialog
            dialog.show()
        }

        // Reset error
        if (cmd.error?.type == 0) {
            v.dialog?.dismiss()
        }

        // The list is rebuilt from the adapter's current stores and the fragment's current
        // location.
        if (cmd.refreshList) {
            v.updateStoreList(v.storeAdapter.stores, v.currentLocation)
        }

        // Center map above search area when provided with a search location
        cmd.searchLocation?.let {
            v.searchLocation = it
            val map = v.googleMap
            if (map != null) {
                v.centerMap(map, it)
            }
        }

        cmd.displayArea?.let { displayArea ->
            (v.mapHolder?.mapLayout as MapLayout?)?.moveCamera(DisplayAreaBounds(displayArea))
        }

        // Prep location permission
        val prepType = cmd.locationPrep
        // 0 means no preparation. 11 requests the fine location permission with request code 42,
        // and 12 opens the system location settings. Any other value throws
        // IllegalArgumentException out of accept.
        if (prepType != 0) {
            if (prepType != 11 && prepType != 12) {
                throw IllegalArgumentException("Unknown prep type: $prepType")
            }
            when (prepType) {
                11 -> {
                    v.requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        42
                    )
                }
                12 -> {
                    v.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        v.locationSettingsRequestCode
                    )
                }
                else -> {
                    throw IllegalArgumentException("Unknown current location prep view: $prepType")
                }
            }
        }

        // Opens this app's details page in system settings. The package name comes from the
        // hosting activity.
        if (cmd.openAppSettings) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", v.activity?.packageName, null)
            }.also { intent ->
                v.startActivity(intent)
            }
        }

        // The old user store's marker is reset to the default icon, but only if that store is
        // still in the list and its marker is on the map. Then the new store is focused.
        cmd.newUserStoreId?.let { newUserStoreId ->
            val oldUserStoreId = v.userStoreId
            v.userStoreId = newUserStoreId

            // Restore the default marker icon of the previous user store
            oldUserStoreId?.let { id ->
                val data = v.storeAdapter.stores.find { it.storeId == id }
                data?.let { store ->
                    (v.mapHolder?.mapLayout as MapLayout?)?.markers?.get(store)?.setIcon(v.markerIcon(false, false))
                }
            }

            // Mark new user store
            val newUserStore = v.storeAdapter.stores.find { it.storeId == newUserStoreId }
            newUserStore?.let {
                v.focusStore(it)
            }

            // Move the list selection to the new user store
            val adapter = v.storeAdapter
            // Example: with store a selected and b the new user store, row a is refreshed and then
            // row b. If b is already selected, nothing is refreshed. The !! reads the id that was
            // just assigned.
            if (adapter.selectedStoreId != newUserStoreId) {
                val previousSelectedId = adapter.selectedStoreId
                adapter.selectedStoreId = newUserStoreId
                if (previousSelectedId != null) {
                    adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, previousSelectedId))
                }
                adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, adapter.selectedStoreId!!))
            }
        }

        val focusAction = cmd.action
        if (focusAction is StoreSearchContract.FocusStore) {
            // A FocusStore action must carry a value, or error() throws.
            v.focusStore(focusAction.value ?: error("Required value was null."))
        }

        // The event is marked handled after all of its effects have run.
        v.viewModel().markAsHandled(cmd)
    }

    /**
     * Applies an account event to AccountViewModel. Unlike most branches, loading and items are
     * written on every event, so each event replaces them rather than only adding changes.
     */
    private fun handleStateUpdate(any: Any) {
        val v = consumer as AccountViewModel
        val state = any as AccountContract.Event

        v.loading.value = LoadingEvent.shouldShowLoading(state)

        v.items.value = state.items

        // Both holders are set from the same content. The one whose type does not match becomes
        // null. Example: Guest content sets guest and clears profile.
        state.content?.let { content ->
            v.profile.value = content as? AccountContract.Profile
            v.guest.value = state.content as? AccountContract.Guest
        }

        // Only a Toggle setting changes toggleEnabled. Any other setting, or none, leaves it as it
        // is.
        if (state.setting is AccountContract.Toggle &&
            (state.setting as AccountContract.Toggle).enabled) {
            v.toggleEnabled.value = true
        }

        if (state.setting is AccountContract.Toggle &&
            !(state.setting as AccountContract.Toggle).enabled) {
            v.toggleEnabled.value = false
        }

        // viewState 1 shows the error, 2 shows the empty state, and 0 shows neither. Any other
        // value leaves both flags unchanged.
        if (state.viewState == 1) {
            v.errorVisible.value = true
            v.emptyVisible.value = false
        }

        if (state.viewState == 2) {
            v.errorVisible.value = false
            v.emptyVisible.value = true
        }

        if (state.viewState == 0) {
            v.errorVisible.value = false
            v.emptyVisible.value = false
        }

        // Navigation is wrapped in a ConsumableEvent so it can be taken once by whoever observes
        // it.
        state.navigation?.let { navigation ->
            v.navigation.value = ConsumableEvent(navigation)
        }
    }

    /**
     * Applies a main-activity event: login state, dialogs, toolbar focus, filter sheet, cart
     * badge, navigation, upgrade prompts and keyboard. Each part is checked on its own, and the
     * event is marked handled at the end.
     */
    private fun handleMainEvent(any: Any) {
        val v = consumer as MainActivity
        val event = any as MainContract.Event

        // The state is switched only when the activity is not already in it, so repeated login
        // events do not redo the change.
        if (event.loggedIn == true && v.viewModel().currentState != com.x99only.mobileapp.R.id.mainLoggedInState)
            v.showLoggedInState(false)

        if (event.loggedIn == false && v.viewModel().currentState != com.x99only.mobileapp.R.id.mainLoggedOutState)
            v.showLoggedOutState(false)

        if (event.showSkipLoginDialog) {
            val builder = MaterialAlertDialogBuilder(v, R.style.Swiftly_Light_Dialog)
            builder.setTitle(v.getString(com.x99only.mobileapp.R.string.nnco_skip_login_and_registration_dialog_title))
            builder.setMessage(v.getString(com.x99only.mobileapp.R.string.nnco_skip_login_and_registration_dialog_message))
            builder.setCancelable(true)
            builder.setPositiveButton(
                v.getString(com.x99only.mobileapp.R.string.nnco_skip_login_and_registration_positive_button),
                DialogButtonListener(v)
            )
            builder.setNegativeButton(
                v.getString(com.x99only.mobileapp.R.string.nnco_skip_login_and_registration_negative_button),
                AlertClickListeners.SKIP_LOGIN_NEGATIVE
            )

            val dialog = builder.create()

            // An older skip-login dialog is dismissed only if it is still showing, and then it is
            // replaced as the one the activity keeps.
            v.skipLoginDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            v.skipLoginDialog = dialog
            dialog.show()
        }

        // true animates to the logged-in layout. false animates to the logged-out layout and also
        // moves the toolbar to its skip state. null does neither.
        if (event.loginTransition == true) {
            (v.binding().mainMotionLayout as MotionLayout).transitionToState(com.x99only.mobileapp.R.id.mainLoggedInState)
        }

        if (event.loginTransition == false) {
            (v.binding().mainMotionLayout as MotionLayout).transitionToState(com.x99only.mobileapp.R.id.mainLoggedOutState)
            (v.binding().mainToolbar as MainToolbarBinding).toolbarConstraintLayout.transitionToState(com.x99only.mobileapp.R.id.toolbar_skip_state)
        }

        // The user info is stored in the view model before the views are updated.
        event.userInfo?.let { userInfo ->
            v.viewModel().userInfo = userInfo
            v.updateUserInfo(userInfo)
        }

        val navigation = event.navigation
        // The bundle is built even without a store, so latLong and id can both be null. LatLng is
        // stored as Parcelable when it implements that type, otherwise as Serializable, and it is
        // left out if it is neither.
        if (navigation is MainContract.OpenStoreSearch) {
            val store = navigation.store
            val storeId = store?.id
            val latLong = store?.location?.toLatLng()
            val bundle = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putParcelable("latLong", latLong)
                } else
                    if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                        putSerializable("latLong", latLong as Serializable?)
                    }

                putString("id", storeId)
            }

            // A failed navigation is logged with the destination's name and then swallowed, so the
            // rest of the event is still applied.
            try {
                v.navController().navigate(com.x99only.mobileapp.R.id.nncoStoreSearchFragment, bundle, null)
            } catch (e: Exception) {
                val destination = v.destinationName(com.x99only.mobileapp.R.id.nncoStoreSearchFragment)
                logException(e, mapOf("destination" to destination))
            }
        }

        // Missing configs fall back to these defaults: a delay of 0, the title constraint set and
        // an empty query. Back navigation is enabled only when its config equals 1.
        event.userFocus?.let { userFocus ->
            val delay = userFocus.config<Int>("com.caltano.nnco.data.usersession.TOOLBAR_TRANSITION_DELAY_MILLI") ?: 0
            val constraintSet = userFocus.config<Int>("com.caltano.nnco.data.usersession.TOOLBAR_CONSTRAINT_SET")
                ?: com.x99only.mobileapp.R.id.toolbar_title_state
            val query = userFocus.config<String>("com.caltano.framework.app.userfocus.SEARCH_QUERY") ?: ""
            val backNavEnabled = userFocus.config<Int>("com.caltano.nnco.userfocus.BACK_NAV_ENABLED") == 1
            // update the toolbar
            val toolbarViews = v.binding().mainToolbar as MainToolbarBinding
            toolbarViews.toolbarTitle.text = userFocus.title ?: ""
            toolbarViews.toolbarSearch.hint =
                userFocus.configs["com.caltano.framework.app.TOOLBAR_CONFIG_KEY_SEARCH_HINT"] as? String ?: ""
            toolbarViews.toolbarSearch.setText(query)
            // The cursor is placed after the query. Example: the query milk gives setSelection(4).
            toolbarViews.toolbarSearch.setSelection(query.length)

            val elementToFocus = userFocus.config<Int>("com.caltano.nnco.userfocus.ELEMENT_TO_FOCUS")
            // When no element is configured, 0 is looked up. If no view is found, the toolbar
            // layout takes focus instead, and the old focus is cleared first.
            val focusView = v.findViewById<View?>(elementToFocus ?: 0)
            v.currentFocus?.clearFocus()
            (focusView ?: toolbarViews.toolbarConstraintLayout).requestFocus()

            val showKeyboard = userFocus.config<Int>("com.caltano.nnco.userfocus.SHOW_KEYBOARD") == 1
            if (showKeyboard) v.showKeyboard() else v.hideKeyboard()

            // INVISIBLE keeps the back button's space in the layout, so the toolbar does not shift
            // when the button is hidden.
            toolbarViews.backButton.visibility = if (backNavEnabled) View.VISIBLE else View.INVISIBLE

            // A delay of 0 transitions the toolbar at once. Any other value posts the transition
            // on uiHandler after that many milliseconds.
            if (delay == 0) {
                toolbarViews.toolbarConstraintLayout.transitionToState(constraintSet)
            } else {
                v.uiHandler.postDelayed(
                    {
                        toolbarViews.toolbarConstraintLayout.transitionToState(constraintSet)
                    },
                    delay.toLong()
                )
            }

            // Enable or disable the collapsing toolbar scrolling
            val collapsingToolbar: View = v.binding().mainCollapsingToolbar
            val appBarLayoutParams = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams

            val scrollingBehaviourAllowed =
                userFocus.config<Int>("com.caltano.nnco.data.usersession.TOOLBAR_SCROLLING_BEHAVIOR_ALLOWED") == 1
            // Only a config value of 1 enables scroll, enter-always and snap. Any other value sets
            // the flags to 0, which pins the toolbar.
            appBarLayoutParams.scrollFlags = if (scrollingBehaviourAllowed) {
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            } else 0

            // The edited params are assigned back to the view so the new scroll flags are applied.
            collapsingToolbar.layoutParams = appBarLayoutParams
        }

        val productFilterSort = event.filterSort
        // The label lets a fully built sheet return early and skip the missing-view exception at
        // the end of this block.
        run filterSort@{
            if (productFilterSort?.visible == true) {
                // A visible filter sheet must come with both filters and a title, or error()
                // throws.
                val filters = productFilterSort.filters ?: error("Required value was null.")
                val title = productFilterSort.title ?: error("Required value was null.")

                // Copy of the filter groups that collects the selections made in the sheet
                val currentFilterSortList = filters.toList().map { filter ->
                    val name = filter.title()
                    val isExpanded = filter.isExpanded()
                    val filterType = filter.filterType()
                    FilterProductView.FilterGroup.Data(ArrayList(), isExpanded, name, filterType)
                }

                // The previous sheet is dismissed before a new one is built.
                v.filterDialog?.dismiss()

                // Each adapter is paired with the index of its own Data entry. The options list is
                // cleared again before the listener is attached.
                val adapterItems = filters.mapIndexed { index, filter ->
                    currentFilterSortList[index].options().clear()
                    FilterSortAdapter(filter, FilterSelectionListener(currentFilterSortList, index))
                }

                val bottomSheetLayout =
                    v.layoutInflater.inflate(
                        com.x99only.mobileapp.R.layout.layout_product_filter_sort,
                        null,
                        false
                    )
                // Every view below is required; the first missing one is reported by its ID
                var missingId = com.x99only.mobileapp.R.id.bottomSheetClear
                val clearFiltersButton = ViewBindings.findChildViewById<TextView>(bottomSheetLayout, com.x99only.mobileapp.R.id.bottomSheetClear)
                if (clearFiltersButton != null) {
                    missingId = com.x99only.mobileapp.R.id.bottomSheetExit
                    val exitButton = ViewBindings.findChildViewById<ImageView>(bottomSheetLayout, com.x99only.mobileapp.R.id.bottomSheetExit)
                    if (exitButton != null) {
                        missingId = com.x99only.mobileapp.R.id.bottomSheetHeaderWrapper
                        if (ViewBindings.findChildViewById<ConstraintLayout>(bottomSheetLayout, com.x99only.mobileapp.R.id.bottomSheetHeaderWrapper) != null) {
                            missingId = com.x99only.mobileapp.R.id.bottomSheetTitle
                            if (ViewBindings.findChildViewById<TextView>(bottomSheetLayout, com.x99only.mobileapp.R.id.bottomSheetTitle) != null) {
                                missingId = com.x99only.mobileapp.R.id.filterSortSeeResults
                                val seeResultsButton = ViewBindings.findChildViewById<Button>(bottomSheetLayout, com.x99only.mobileapp.R.id.filterSortSeeResults)
                                if (seeResultsButton != null) {
                                    missingId = com.x99only.mobileapp.R.id.filterView
                                    val filterViewLayout = ViewBindings.findChildViewById<FilterProductView>(bottomSheetLayout, com.x99only.mobileapp.R.id.filterView)
                                    if (filterViewLayout != null) {
                                        missingId = com.x99only.mobileapp.R.id.sortLayoutTitleDivider
                                        if (ViewBindings.findChildViewById<View>(bottomSheetLayout, com.x99only.mobileapp.R.id.sortLayoutTitleDivider) != null) {
                                            val sheetRoot = bottomSheetLayout as ConstraintLayout
                                            // The filter list is capped at 60 percent of the
                                            // screen height. Example: 2000 pixels gives 1200.
                                            filterViewLayout.setMaxHeight((v.resources.displayMetrics.heightPixels * 0.6).toInt())

                                            // Child adapters share view types, and in shared
                                            // stable-id mode their stable ids must not collide
                                            // across adapters.
                                            val adapterConfig = ConcatAdapter.Config.Builder()
                                                .setIsolateViewTypes(false)
                                                .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                                                .build()
                                            val adapter = ConcatAdapter(adapterConfig, adapterItems)
                                            // The same adapter is kept on the filter view and set
                                            // on its RecyclerView.
                                            filterViewLayout.concatAdapter = adapter
                                            filterViewLayout.recyclerView.adapter = adapter

                                            val filterSortBottomSheetRxDialog = BottomSheetDialog(v)

                                            exitButton.setThrottledClickListener(
                                                listener = CloseFilterSheetListener(v)
                                            )
                                            seeResultsButton.setThrottledClickListener(
                                                listener = SeeFilterResultsListener(v, currentFilterSortList, title)
                                            )
                                            clearFiltersButton.setThrottledClickListener(
                                                listener = ClearFiltersListener(v, title)
                                            )

                                            // set sheet content view
                                            filterSortBottomSheetRxDialog.setContentView(sheetRoot)
                                            filterSortBottomSheetRxDialog.show()
                                            // The sheet is kept so a later event can dismiss it.
                                            v.filterDialog = filterSortBottomSheetRxDialog
                                            return@filterSort
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = bottomSheetLayout.resources.getResourceName(missingId)
                // Reached only when one of the required views is missing. The exception names that
                // view's resource.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        val closedFilterSort = event.filterSort
        // A filter state marked not visible closes any open sheet. A null filter state leaves the
        // sheet as it is.
        if (closedFilterSort != null && !closedFilterSort.visible) {
            v.filterDialog?.dismiss()
        }

        event.cartCount?.let { cartCount ->
            if (cartCount in 1..Int.MAX_VALUE) {
                v.cartBadge().setNumber(cartCount)
                v.cartBadge().setBackgroundColor(v.colorCompat(R.color.swiftly_theme_accent_badge))
            } else {
                v.cartBadge().clearNumber()
                v.cartBadge().setBackgroundColor(0)
            }
            v.cartBadge().setVisible(cartCount > 0)
        }

        if (event.navigation is MainContract.OpenMessageCenter) {
            v.navController().navigate(com.x99only.mobileapp.R.id.nncoMessageCenterFragment, null, null)
        }

        if (event.navigation is MainContract.OpenSearch) {
            v.navController().navigate(com.x99only.mobileapp.R.id.nncoSearchFragment, null, null)
        }

        // Back is handled after every other navigation in this event.
        if (event.navigateBack) {
            v.onBackPressed()
        }

        if (event.upgrade == 3) {
            // Upgrade code 3 opens the store listing directly, restricted by setPackage to a
            // single app.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.shopper")
                setPackage("com.android.vending")
            }

            v.startActivity(intent)
        }

        // upgrade 2 is a recommended upgrade that can be cancelled. upgrade 1 is a forced upgrade
        // with setCancelable(false), so it cannot be cancelled and offers no dismiss button.
        if (event.upgrade == 2) {
            // An open upgrade dialog is dismissed before the new one is built. The listener
            // receives 0 for the recommended upgrade and 1 for the forced one.
            val dialog = v.upgradeDialog
            if (dialog?.isShowing == true) { dialog.dismiss() }

            val builder = MaterialAlertDialogBuilder(v, R.style.Swiftly_Light_Dialog)
            builder.setTitle(com.x99only.mobileapp.R.string.recommended_upgrade_title)
            builder.setMessage(com.x99only.mobileapp.R.string.recommended_upgrade_body)
            builder.setPositiveButton(com.x99only.mobileapp.R.string.recommended_cta, UpgradeDialogListener(v, 0))
            builder.setNegativeButton(com.x99only.mobileapp.R.string.recommended_dismiss, DialogClickListeners.RECOMMENDED_UPGRADE_DISMISS)
            builder.setCancelable(true)
            val upgradeDialog = builder.create()
            v.upgradeDialog = upgradeDialog
            upgradeDialog.show()
        }

        if (event.upgrade == 1) {
            val dialog = v.upgradeDialog
            if (dialog?.isShowing == true) { dialog.dismiss() }

            val builder = MaterialAlertDialogBuilder(v, R.style.Swiftly_Light_Dialog)
            builder.setTitle(com.x99only.mobileapp.R.string.forced_upgrade_title)
            builder.setMessage(com.x99only.mobileapp.R.string.forced_upgrade_body)
            builder.setPositiveButton(com.x99only.mobileapp.R.string.forced_cta, UpgradeDialogListener(v, 1))
            builder.setCancelable(false)
            val upgradeDialog = builder.create()
            v.upgradeDialog = upgradeDialog
            upgradeDialog.show()
        }

        // The query is placed in the toolbar search field with the cursor at its end.
        event.searchQuery?.let { initialSearchQuery ->
            val textToolbar = (v.binding().mainToolbar as MainToolbarBinding).toolbarSearch
            textToolbar.setText(initialSearchQuery)
            textToolbar.setSelection(initialSearchQuery.length)
        }

        // true shows the keyboard and false hides it. null leaves the keyboard as it is.
        if (event.showKeyboard == true) {
            v.showKeyboard()
        }

        if (event.showKeyboard == false) {
            v.hideKeyboard()
        }

        // The event is marked handled after every effect above has run.
        v.viewModel().markAsHandled(event)
    }

    /**
     * Marks the initial-route event handled first, then updates loading and navigates. If both
     * login and signUp are set, both navigations run, login first.
     */
    private fun handleInitialRouteEvent(any: Any) {
        val fragment = consumer as NNCOInitialRouteFragment
        val event = any as InitialRouteContract.Event

        fragment.viewModel().markAsHandled(event)

        if (LoadingEvent.shouldShowLoading(event)) {
            fragment.showLoading(true)
        }

        if (LoadingEvent.shouldHideLoading(event)) {
            fragment.showLoading(false)
        }

        if (event.login) {
            fragment.safeNav(
                ActionOnlyNavDirections(
                    com.x99only.mobileapp.R.id.action_nncoInitialRouteFragment_to_nncoAzureB2CLoginAuthProgressFragment
                )
            )
        }

        if (event.signUp) {
            fragment.safeNav(
                ActionOnlyNavDirections(
                    com.x99only.mobileapp.R.id.action_nncoInitialRouteFragment_to_nncoAzureB2CSignUpAuthProgressFragment
                )
            )
        }
    }

    /**
     * Maps a session error to an error-contract event: code 1 for NuciNotSetException, 2 for
     * NuciNotActiveException and 3 for any other Throwable. An event without an error sends
     * nothing.
     */
    private fun handleErrorEvent(any: Any) {
        val contract = consumer as ErrorContractRepository
        val event = any as SessionErrorEvent

        event.error?.let { error ->
            val state = when (error) {
                is NuciNotSetException -> ErrorContract.Event(-1, null, 1)
                is NuciNotActiveException -> ErrorContract.Event(-1, null, 2)
                else -> ErrorContract.Event(-1, null, 3)
            }
            contract.send(state)
        }
    }
}
