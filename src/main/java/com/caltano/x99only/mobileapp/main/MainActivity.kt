package com.caltano.x99only.mobileapp.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidutils.destinationName
import androidutils.showKeyboard
import app.location.toLatLng
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.navOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.NavigationUiSaveStateControl
import androidx.recyclerview.widget.ConcatAdapter
import app.ui.price.FilterProductAdapter
import app.storefront.ImageViewClearer
import app.storefront.MainEditorActionListener
import app.storefront.StoreContract
import app.storefront.StoreRefreshInvoker
import app.storefront.StoreViewDelegate
import app.storefront.TitleTextSetter
import com.caltano.feature.products.ui.android.FilterProductView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.x99only.mobileapp.R
import com.x99only.mobileapp.databinding.ActivityMainBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import keyboard.dismissKeyboard as hideKeyboard
import logging.logException
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import swiftly.data.UserFocus
import viewextensions.setThrottledClickListener

/**
 * The app's one screen host: the toolbar over the navigation host of nnco_nav_graph, which starts
 * on the welcome screen, and the top destinations' bar that shows once the session is signed in.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    /** The main screen's view model: the store contract's events and the presenter behind them. */
    internal val viewModel: StoreViewDelegate by viewModel()

    /** Posts the toolbar's delayed state changes. */
    val uiHandler: Handler = Handler(Looper.getMainLooper())

    /** The skip-login dialog on show, so a new one replaces it instead of stacking. */
    var skipLoginDialog: AlertDialog? = null

    /** The recommended or forced upgrade dialog on show. */
    var upgradeDialog: AlertDialog? = null

    /** The product filter and sort sheet on show. */
    var filterDialog: BottomSheetDialog? = null

    /** The view model's events, followed while the activity is started. */
    private val disposables = CompositeDisposable()

    /** The welcome screen and the sign-in and sign-up screens it opens. */
    private val welcomeDestinations = setOf(
        R.id.nncoInitialRouteFragment, R.id.nncoAzureB2CLoginAuthProgressFragment, R.id.nncoAzureB2CSignUpAuthProgressFragment,
    )

    /** The top destinations: the bar's items. They show no back button. */
    private val topDestinations: Set<Int> by lazy {
        val menu = binding.mainBottomNavigation.menu
        (0 until menu.size()).map { menu.getItem(it).itemId }.toSet()
    }

    fun binding(): ActivityMainBinding = binding

    fun navController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navController = navController()
        // The bar's items keep no saved back stack per tab: the store locator's map fragment is a
        // retained one (MapFragmentFactory), which a saved back stack may not hold.
        @OptIn(NavigationUiSaveStateControl::class)
        NavigationUI.setupWithNavController(binding.mainBottomNavigation, navController, false)
        binding.mainToolbar.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            showDestination(destination, controller.previousBackStackEntry != null)
            // The destination's toolbar (UserFocusConfigsProvider's config of it) comes back as the user focus.
            get<StoreContract.StorePresenter>().fetchStoreAt(destination.id, UserFocus.NONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.showUserFocus(it) }, { logException(it) })
        }
        binding.mainToolbar.toolbarSearch.setOnEditorActionListener(MainEditorActionListener(this))
        binding.mainToolbar.toolbarSearch.setOnClickListener { openProductSearch() }
        binding.mainToolbar.toolbarSkip.setOnClickListener { viewModel.requestSkipLogin() }
        binding.mainStoreSelector.bindViews(bindLeadingIcon = ImageViewClearer, onClick = StoreRefreshInvoker(this))
    }

    /**
     * The toolbar's search box: product search opens (it follows the user's search history from
     * its start, so it is started first) and searches the typed term; on the store locator, the
     * locator searches it.
     */
    fun submitSearch() {
        val term = binding.mainToolbar.toolbarSearch.text.toString()
        openProductSearch()
        viewModel.submitSearch(term)
    }

    /**
     * Product search, unless it shows already or the box searches stores (on the store locator,
     * which lists the stores near the place or zip searched); a tap on the search box opens it too.
     */
    private fun openProductSearch() {
        val navController = navController()
        if (navController.currentDestination?.id != R.id.nncoSearchFragment && !viewModel.searchesStores()) {
            navController.navigate(R.id.nncoSearchFragment)
            supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.executePendingTransactions()
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showEvent(it) }
            .addTo(disposables)
        // After subscribing, so nothing the presenter sends on ready is missed.
        viewModel.onReady()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        uiHandler.removeCallbacksAndMessages(null)
        skipLoginDialog?.dismiss()
        upgradeDialog?.dismiss()
        filterDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Shows the top destinations' bar: the session is signed in. Home becomes the graph's start, the
     * one the bar's items go back to, and takes the place of the welcome or sign-in screens when
     * one of them shows.
     */
    fun showLoggedInState(animate: Boolean) {
        showState(R.id.mainLoggedInState, animate)
        binding.mainStoreSelector.visibility = View.VISIBLE
        val navController = navController()
        navController.graph.setStartDestination(R.id.nncoHomeFragment)
        if (navController.currentDestination?.id in welcomeDestinations) {
            navController.navigate(R.id.nncoHomeFragment, null, navOptions { popUpTo(R.id.nncoInitialRouteFragment) { inclusive = true } })
        }
    }

    /**
     * Hides the top destinations' bar: the session is signed out. The welcome screen becomes the
     * graph's start again and takes the place of the screens signed in or skipped to.
     */
    fun showLoggedOutState(animate: Boolean) {
        showState(R.id.mainLoggedOutState, animate)
        binding.mainStoreSelector.visibility = View.GONE
        val navController = navController()
        navController.graph.setStartDestination(R.id.nncoInitialRouteFragment)
        if (navController.currentDestination?.id.let { it != null && it !in welcomeDestinations }) {
            navController.navigate(R.id.nncoInitialRouteFragment, null, navOptions { popUpTo(navController.graph.id) { inclusive = true } })
        }
    }

    private fun showState(state: Int, animate: Boolean) {
        if (animate) {
            binding.mainMotionLayout.transitionToState(state)
        } else {
            binding.mainMotionLayout.jumpToState(state)
        }
    }

    /**
     * Titles the toolbar with the destination's label. Back shows on a destination that is not a
     * top one and has a screen to go back to.
     */
    private fun showDestination(destination: NavDestination, canGoBack: Boolean) {
        val toolbar = binding.mainToolbar
        toolbar.toolbarTitle.text = destination.label ?: ""
        toolbar.backButton.visibility =
            if (canGoBack && destination.id !in topDestinations) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The toolbar of a user focus: its title, search hint and constraint set (after the focus's
     * delay); a focus with no constraint set shows the title.
     */
    private fun showUserFocus(userFocus: UserFocus) {
        val toolbar = binding.mainToolbar
        userFocus.label?.let { toolbar.toolbarTitle.text = it }
        toolbar.toolbarSearch.hint = userFocus.extras["com.caltano.framework.app.TOOLBAR_CONFIG_KEY_SEARCH_HINT"] as? String ?: ""
        val constraintSet = userFocus.extras["com.caltano.nnco.data.usersession.TOOLBAR_CONSTRAINT_SET"] as? Int ?: R.id.toolbar_title_state
        val delay = userFocus.extras["com.caltano.nnco.data.usersession.TOOLBAR_TRANSITION_DELAY_MILLI"] as? Int ?: 0
        uiHandler.postDelayed({ toolbar.toolbarConstraintLayout.transitionToState(constraintSet) }, delay.toLong())
    }

    /**
     * Applies a main-screen event to the activity. Steps run in order and the event is marked
     * handled at the end. The inbox badge is not rendered here yet (its views are missing).
     */
    internal fun showEvent(event: StoreContract.Event) {
        // Switches only when the current state differs, so a repeated loggedIn flag does not
        // restart the transition.
        // The sign-up page stays until its user confirms the new account, which reveals the content.
        if (event.loggedInStateUpdate == true && binding.mainMotionLayout.currentState != R.id.mainLoggedInState &&
            navController().currentDestination?.id != R.id.nncoAzureB2CSignUpAuthProgressFragment)
            showLoggedInState(false)

        if (event.loggedInStateUpdate == false && binding.mainMotionLayout.currentState != R.id.mainLoggedOutState)
            showLoggedOutState(false)

        event.userFocusUpdate?.let { showUserFocus(it) }

        if (event.showSkipLoginConfirmation) {
            skipLoginDialog?.let { if (it.isShowing) it.dismiss() }
            skipLoginDialog = MaterialAlertDialogBuilder(this, R.style.Swiftly_Light_Dialog)
                .setTitle(R.string.nnco_skip_login_and_registration_dialog_title)
                .setMessage(R.string.nnco_skip_login_and_registration_dialog_message)
                .setCancelable(true)
                .setPositiveButton(R.string.nnco_skip_login_and_registration_positive_button) { _, _ -> viewModel.confirmSkipLogin() }
                .setNegativeButton(R.string.nnco_skip_login_and_registration_negative_button, null)
                .create().also { it.show() }
        }

        // The store selector shows the user's store.
        event.storeSummaryUpdate?.getStore()?.let { store ->
            binding.mainStoreSelector.bindViews(ImageViewClearer, TitleTextSetter(store), null, StoreRefreshInvoker(this))
        }

        if (event.revealContentLoggedIn == true) {
            showLoggedInState(true)
        }

        if (event.revealContentLoggedIn == false) {
            binding.mainMotionLayout.transitionToState(R.id.mainLoggedOutState)
            binding.mainToolbar.toolbarConstraintLayout.transitionToState(R.id.toolbar_skip_state)
        }

        // A filter sort that is present but not visible closes the sheet; a null value leaves it alone.
        event.showProductFilterAndSort?.let { filterSort ->
            if (filterSort.showBottomSheet) showFilterSheet(filterSort) else filterDialog?.dismiss()
        }

        val navigation = event.showExternalContent
        if (navigation is StoreContract.ShowStoreSearch) {
            val store = navigation.storeToShow
            val storeId = store?.id
            val latLong = store?.swiftlyLatLong?.toLatLng()
            val bundle = Bundle().apply {
                // The latLong is stored as whichever bundle type LatLng implements. If it
                // implements neither, only the id is stored.
                if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putParcelable("latLong", latLong)
                } else
                    if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                        putSerializable("latLong", latLong as Serializable?)
                    }

                putString("id", storeId)
            }

            // Navigation failures are logged with the destination name and not rethrown, so the
            // event still completes.
            try {
                navController().navigate(R.id.nncoStoreSearchFragment, bundle, null)
            } catch (e: Exception) {
                val destination = destinationName(R.id.nncoStoreSearchFragment)
                logException(e, mapOf("destination" to destination))
            }
        }

        if (event.navigateBack) {
            onBackPressed()
        }

        // upgrade 3 opens the store listing in the Play Store app directly.
        if (event.versionCheckUpdate == 3) {
            openStoreListing()
        }

        // upgrade 2 is a recommended upgrade that can be cancelled. upgrade 1 is a forced upgrade
        // with setCancelable(false), so it cannot be cancelled and offers no dismiss button.
        if (event.versionCheckUpdate == 2 || event.versionCheckUpdate == 1) {
            upgradeDialog?.let { if (it.isShowing) it.dismiss() }
            val recommended = event.versionCheckUpdate == 2
            val builder = MaterialAlertDialogBuilder(this, R.style.Swiftly_Light_Dialog)
            builder.setTitle(if (recommended) R.string.recommended_upgrade_title else R.string.forced_upgrade_title)
            builder.setMessage(if (recommended) R.string.recommended_upgrade_body else R.string.forced_upgrade_body)
            builder.setPositiveButton(if (recommended) R.string.recommended_cta else R.string.forced_cta) { _, _ -> openStoreListing() }
            if (recommended) builder.setNegativeButton(R.string.recommended_dismiss, null)
            builder.setCancelable(recommended)
            upgradeDialog = builder.create().also { it.show() }
            // The forced upgrade stays up: its button opens the store without the button's own dismiss.
            if (!recommended) upgradeDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { openStoreListing() }
        }

        event.stagedSearchTerm?.let { initialSearchQuery ->
            val textToolbar = binding.mainToolbar.toolbarSearch
            textToolbar.setText(initialSearchQuery)
            textToolbar.setSelection(initialSearchQuery.length)
        }

        if (event.showSoftKeyboard == true) {
            showKeyboard()
        }

        if (event.showSoftKeyboard == false) {
            hideKeyboard()
        }

        viewModel.markAsHandled(event)
    }

    /**
     * The product filter and sort sheet of [filterSort]'s identifier: a header (close, title,
     * "Clear all"), the filter groups with their chips, and "See results", which applies the checked
     * chips; "Clear all" applies none. The sheet replaces one on show.
     */
    private fun showFilterSheet(filterSort: StoreContract.ShowProductFilterAndSort) {
        val filters = filterSort.productFilters ?: error("Required value was null.")
        val identifier = filterSort.identifier ?: error("Required value was null.")
        // The selection the sheet collects: per group, its checked chips (a chip's check keeps its
        // data's isChecked, which the adapter sets).
        val selections = filters.map { group -> group.filterChips.filterTo(ArrayList()) { it.isChecked } }
        val selected = filters.mapIndexed { index, group ->
            FilterProductView.FilterGroup.Data(selections[index], group.isExpanded, group.name, group.type)
        }
        filterDialog?.dismiss()

        val sheet = layoutInflater.inflate(R.layout.layout_product_filter_sort, null, false)
        val filterView = sheet.findViewById<FilterProductView>(R.id.filterView)
        // The filter list is capped at 60% of the screen height.
        filterView.maxHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
            .build()
        val adapter = ConcatAdapter(config, filters.mapIndexed { index, group ->
            FilterProductAdapter(group, object : FilterProductView.FilterChangeListener {
                override fun onChipClicked(chip: FilterProductView.FilterChip, position: Int) {
                    val selection = selections[index]
                    if (!chip.isChecked) selection.remove(chip) else if (chip !in selection) selection.add(chip)
                }

                override fun onChipsChanged(chips: List<FilterProductView.FilterChip>) = Unit
            })
        })
        filterView.concatAdapter = adapter
        filterView.binding.swiftlyProductFilterRecycler.adapter = adapter

        val dialog = BottomSheetDialog(this)
        sheet.findViewById<View>(R.id.bottomSheetExit).setThrottledClickListener { dialog.dismiss() }
        sheet.findViewById<View>(R.id.filterSortSeeResults).setThrottledClickListener { viewModel.showProducts(selected, identifier) }
        sheet.findViewById<View>(R.id.bottomSheetClear).setThrottledClickListener { viewModel.showProducts(emptyList(), identifier) }
        dialog.setContentView(sheet)
        dialog.show()
        filterDialog = dialog
    }

    /** Opens this app's store listing in the Play Store app directly. */
    private fun openStoreListing() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data =
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            setPackage("com.android.vending")
        }

        startActivity(intent)
    }
}
