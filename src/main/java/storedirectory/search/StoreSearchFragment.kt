/*
 * Shows store search results on two pager pages, a map and a list, driven by events from the
 * injected presenter `vm`. onStart subscribes to the presenter's event stream, and
 * handleStoreSearchEvent applies each event. It merges stores into the shared StoreAdapter list,
 * adds map markers, and shows dialogs and the loading indicator. It also starts permission or
 * settings requests, whose answers come back through onRequestPermissionsResult and
 * onActivityResult. The map fragment is added once the map page attaches to the pager, removed in
 * onPause and added back in onResume, and onMapReady configures the map and redraws every store
 * already in the list. View bindings and pin bitmaps live only between onCreateView and
 * onDestroyView, and vm must be injected in onAttach before onStart uses it.
 */
package storedirectory.search

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.caltano.feature.storedirectory.ui.android.MapLayout
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.x99only.mobileapp.R

import app.callbacks.StoreSearchTabStrategy
import app.image.graphql.DateRangeFormatter
import app.image.graphql.DrawableUtils
import app.image.graphql.formatTimeRange
import app.infowindow.InfoWindowBinding
import app.location.toLatLng
import app.maps.StoreSearchMapBinding
import app.session.rx.StoreSearchContract
import app.session.NavigationFragment
import app.session.SwiftlyApp
import app.store2.StoreSearchMarker
import app.store2.SwiftlyLatLong
import app.storedirectory.StoreInfoWindowContentBinding
import app.storedirectory.StoreViewBinding
import analytics.AnalyticsEvent
import app.util.VelviLioBinding
import app.widget.DividerDecoration
import v6.MiscUtils
import ui.widgets.setGone as gone
import ui.widgets.setDebouncedClickListener
import ui.widgets.setTextColorRes
import ui.widgets.setVisible as visible
import state.LoadingEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.time.LocalTime

/**
 * Acts as the map-ready callback, the info window adapter and the listener for pages attaching
 * inside the pager; it is open so subclasses can override its hooks.
 */
open class StoreSearchFragment :
  NavigationFragment(),
  OnMapReadyCallback,
  GoogleMap.InfoWindowAdapter,
  RecyclerView.OnChildAttachStateChangeListener {

  /**
   * Request code for the location settings screen started for prep type 12; onActivityResult
   * matches returns against it.
   */
  val locationRequestCode = 7
  /**
   * Holds the event subscription made in onStart; onStop clears it, so each start runs with a
   * single live subscription.
   */
  val disposables = CompositeDisposable()
  /**
   * Created once per fragment, not per view, so the store list survives view recreation and
   * onMapReady can redraw its markers onto a new map.
   */
  val storeAdapter = StoreAdapter()
  /**
   * The map fragment is created on first access and then reused; there is no locking, as it is
   * only read from lifecycle and view callbacks on the main thread.
   */
  val mapFragmentLazy = lazy(LazyThreadSafetyMode.NONE, MapFragmentFactory)
  /**
   * Casts the factory's Fragment back to the map fragment type that the factory always creates.
   */
  val mapFragment: SupportMapFragment
    get() = mapFragmentLazy.value as SupportMapFragment

  /**
   * The view bindings here are set while views are built and nulled in onDestroyView; listBinding
   * and mapBinding stay null until the pager creates those pages.
   */
  var binding: VelviLioBinding? = null
  var mapBinding: StoreSearchMapBinding? = null
  var listBinding: databinding.ThreeViewBinding? = null
  var infoWindowBinding: InfoWindowBinding<LinearLayout, StoreInfoWindowContentBinding>? = null
  var tabMediator: TabLayoutMediator? = null
  /**
   * The one tracked dialog: each new dialog dismisses the previous one before it is stored here,
   * and onStop dismisses it.
   */
  var errorDialog: AlertDialog? = null
  /**
   * Pin and location bitmaps are loaded on first use, then recycled and nulled in onDestroyView,
   * so the next view loads them again.
   */
  var currentLocationMarker: Bitmap? = null
  var unselectedPinIcon: Bitmap? = null
  var selectedPinIcon: Bitmap? = null
  var favoritePinIcon: Bitmap? = null
  /**
   * Marker of the user's own position; showCurrentLocation removes it before adding a new one.
   */
  var locationMarker: Marker? = null
  var selectedMarker: Marker? = null
  var googleMap: GoogleMap? = null
  /**
   * One listener shared by the four tappable views in the info window.
   */
  val touchListener = ClickOnUpTouchListener()
  /**
   * True when onPause removed the map fragment, which tells onResume to add it back.
   */
  var resumeMapPending = false
  /**
   * Last location from an event, kept so onMapReady can draw it when the event arrived before the
   * map was ready.
   */
  var lastLocation: SwiftlyLatLong? = null
  /**
   * Id of the user's store; it decides which pin and list row get the favorite look, and for which
   * store the info window button is disabled.
   */
  var selectedStoreId: String? = null

  /**
   * Query passed to the presenter in onStart; when it is null, getDefaultQuery supplies one.
   */
  var initialQuery: String? = null

  /**
   * Presenter that emits the events handled here; the injector sets it in onAttach.
   */
  lateinit var vm: StoreSearchPresenter

  /**
   * Injection happens here so that vm is set before onStart subscribes to it.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)

    (context.applicationContext as SwiftlyApp).injector
      .injectorFor(StoreSearchFragment::class)
      .invoke(this)
  }

  /**
   * Builds the root binding by looking up each required view by id, throwing NullPointerException
   * with the resource name when one is missing.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    viewGroup: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    val view = inflater.inflate(
      R.layout.swiftly_storedirectory_fragment_store_search,
      viewGroup,
      /* attachToRoot= */ false
    )
    val content = ViewBindings.findChildViewById<ConstraintLayout>(
      view,
      R.id.swiftly_storedirectory_store_search_fragment_content
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_fragment_content)
    )
    // The inflated root is itself the swipe-refresh layout; the cast fails with ClassCastException
    // if the layout root changes.
    val swipeRefresh = view as SwiftlySwipeRefreshLayout
    val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.swiftly_storedirectory_store_search_tabs)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_tabs)
      )
    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.swiftly_storedirectory_store_search_view_pager)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_view_pager)
      )

    // The swipe layout is passed both as the root and as the refresh view.
    val newBinding = VelviLioBinding(swipeRefresh, content, swipeRefresh, tabs, viewPager)
    with(newBinding) {
      // Pull-to-refresh is off; the indicator appears only when an event asks for loading.
      swipeRefresh.isEnabled = false

      pager.adapter = StorePagerAdapter()

      // Listen for pages being attached to the pager's internal RecyclerView
      val pagerRecyclerView = ViewPager2::class.java.declaredFields
        .first { it.type == RecyclerView::class.java }
        .let { field ->
          field.isAccessible = true
          field.get(pager) as RecyclerView
        }
      // With this listener in place, onChildViewAttachedToWindow learns when the map page is
      // attached and adds the map fragment at that point.
      pagerRecyclerView.addOnChildAttachStateChangeListener(this@StoreSearchFragment)
      // With two pages and a limit of 1, the page next to the current one also stays created.
      pager.offscreenPageLimit = 1
      // Swiping is off; pages change only through the tabs wired up below.
      pager.isUserInputEnabled = false

      val accessibilityManager =
        pager.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

      // Get the running spoken feedback accessibility services.
      val runningAccessibilityServices = accessibilityManager.takeIf { it.isEnabled }
        ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).orEmpty()

      // Start on the list page while such a service is running
      if (runningAccessibilityServices.isNotEmpty()) {
        // Position 1 is the list page; false switches pages without animation.
        pager.setCurrentItem(/* item = */ 1, false)
      } else {
        // Position 0 is the map page.
        pager.setCurrentItem(/* item = */ 0, false)
      }

      // Kept so onDestroyView can detach it from the tabs and the pager.
      tabMediator = TabLayoutMediator(tabs, pager, StoreSearchTabStrategy(this@StoreSearchFragment)).also {
        it.attach()
      }

      // Stored before anything below calls requireBinding.
      binding = this
    }

    // A default dialog is built here but not shown, so errorDialog already holds a dialog that
    // later code can dismiss or replace.
    val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
    dialogBuilder.setTitle(getString(R.string.swiftly_storedirectory_store_search_query_error_title))
    dialogBuilder.setMessage(getString(R.string.swiftly_storedirectory_store_search_query_error_message))
    dialogBuilder.setCancelable(true)
    dialogBuilder.setPositiveButton(
      getString(R.string.swiftly_framework_button_ok),
      ErrorDialogListener(this, 0)
    )
    errorDialog = dialogBuilder.create()

    requireBinding()
    if (selectedStoreId == null) {
      getDefaultQuery()
    }

    // Returns the root swipe layout as the fragment's view.
    return requireBinding().swipeRefresh
  }

  /**
   * Releases view state before super: the map is cleared while mapBinding is still set, then the
   * bitmaps are recycled and every binding is nulled.
   */
  override fun onDestroyView() {
    (listBinding?.second as RecyclerView?)?.removeOnChildAttachStateChangeListener(this)
    // Reset so that no map fragment is added back while no view exists.
    resumeMapPending = false
    // With googleMap null, later location events only update lastLocation.
    googleMap = null
    tabMediator?.detach()
    // resetList is false because the list views are being discarded.
    clearMapState(/* resetList= */ false)

    // Recycled bitmaps are nulled so getPinBitmapDescriptor and showCurrentLocation load fresh
    // ones for the next view.
    currentLocationMarker?.recycle()
    currentLocationMarker = null
    unselectedPinIcon?.recycle()
    unselectedPinIcon = null
    selectedPinIcon?.recycle()
    selectedPinIcon = null
    favoritePinIcon?.recycle()
    favoritePinIcon = null

    locationMarker = null
    selectedMarker = null
    binding = null
    infoWindowBinding = null
    listBinding = null
    mapBinding = null
    super.onDestroyView()
  }

  /**
   * Empties the store list and the map; with resetList it also shows the list and hides the empty
   * text.
   */
  fun clearMapState(resetList: Boolean) {
    selectedMarker = null
    with(storeAdapter) {
      // Skips the full list refresh when there is nothing to remove.
      if (stores.isNotEmpty()) {
        stores.clear()
        notifyDataSetChanged()
      }
    }
    // Runs only when the map page exists; the marker clear also needs the map that onMapReady
    // sets.
    mapBinding?.map?.let { map ->
      map.map?.let { currentMap ->
        try {
          currentMap.clear()
        } catch (exception: RemoteException) {
          // RemoteException is rethrown as the maps library's unchecked RuntimeRemoteException,
          // the same pattern used around other map calls here.
          throw RuntimeRemoteException(exception)
        }
      }
      // Emptied together with the map so that lookups in markersByTag never return removed
      // markers.
      map.markersByTag.clear()
    }
    if (resetList) {
      (listBinding?.second as RecyclerView?)?.visible()
      (listBinding?.first as TextView?)?.gone()
    }
  }

  /**
   * The map fragment is taken out while the fragment is paused; resumeMapPending records that it
   * must be put back.
   */
  override fun onPause() {
    // Remove the map fragment while paused; it is added again on resume.
    if (mapFragment.isAdded) {
      resumeMapPending = true
      // commit, not commitNow, so the removal runs asynchronously after this method returns.
      childFragmentManager.beginTransaction()
        .remove(mapFragment)
        .commit()
    }
    super.onPause()
  }

  /**
   * Adds the map back before super, but only if onPause removed it; otherwise the pager attach
   * callback adds it.
   */
  override fun onResume() {
    if (resumeMapPending) {
      addMapFragment()
    }
    super.onResume()
  }

  /**
   * Logs the analytics event, subscribes to presenter events, then asks the presenter for results
   * at the initial location and query.
   */
  override fun onStart() {
    super.onStart()

    AnalyticsEvent.logEvent("store_directory_browse_start")

    // Converted to the app's own coordinate type; it is null when no initial location is given,
    // which is the default.
    val initialLocation = getInitialLocation()?.let { SwiftlyLatLong(it.latitude, it.longitude) }

    // observeOn moves handling to the main thread because the handlers touch views and the map.
    vm.eventStream()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { handleStoreSearchEvent(it) }
      .addTo(disposables)

    val presenter = vm
    val query = initialQuery ?: getDefaultQuery()
    // The presenter runs a full search from the initial location and query on the first start
    // only; later starts only refresh the results.
    presenter.showCurrentLocation(initialLocation, query)
  }

  /**
   * clear rather than dispose keeps the CompositeDisposable usable for the next onStart.
   */
  override fun onStop() {
    disposables.clear()
    // A dialog that is showing is dismissed when the fragment stops.
    errorDialog?.dismiss()
    super.onStop()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // The location settings screen returns no result of its own, so any return searches again.
    if (requestCode == locationRequestCode) {
      vm.showLoading()
    }
    super.onActivityResult(requestCode, resultCode, intent)
  }

  /**
   * Handles only the fine-location request; other codes go straight to super.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    when (requestCode) {
      LOCATION_PERMISSION_REQUEST_CODE -> {
        // An empty result array, as happens when the request is cancelled, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          vm.showLoading()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // After the user chooses not to be asked again, the platform returns false here, so
          // false reaches setLocationHardwareSetupRequired; a null activity falls back to true.
          val shouldShowPermissionRationale = activity
            ?.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
          vm.setLocationHardwareSetupRequired(shouldShowPermissionRationale ?: true)
        }
      }
      else -> {}
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Hook called when an event carries a details container; the default does nothing.
   */
  open fun onStoreChanged(storeId: String, distance: Float?) {}

  /**
   * Applies one presenter event in a fixed order: list and markers, selection, camera fit,
   * loading, empty state, dialogs, location, permissions and user store. After all of that it
   * reports the event handled with markAsHandled.
   */
  private fun handleStoreSearchEvent(cmd: StoreSearchContract.Event) {
    // A clearing event empties the list and the map first, so the stores that follow replace the
    // old ones instead of merging with them.
    if (cmd.markersListUpdate?.clearListFirst == true) {
      clearMapState(true)
    }

    val markers = cmd.markersListUpdate?.list
    if (markers != null && markers.isNotEmpty()) {
      markers.forEach { marker ->
        val previousSelectedId = selectedStoreId
        // A store flagged as the user's becomes the selected one.
        if (marker.isUserStore) {
          selectedStoreId = marker.storeId
        }

        // Replace the store in the list or append it, then refresh the previously selected row
        val adapter = storeAdapter
        // Example: with stores [A, B], an update for B finds index 1, so B is replaced in place
        // and row 1 is redrawn; a new C finds -1 and is appended as row 2.
        val index = adapter.stores.indexOfFirst { it.storeId == marker.storeId }
        if (index < 0) {
          adapter.stores.add(marker)
          adapter.notifyItemInserted(adapter.stores.size - 1)
        } else {
          adapter.stores.removeAt(index)
          adapter.stores.add(index, marker)
          adapter.notifyItemChanged(index)
        }
        // When this store took over the selection, the previous store's row is redrawn too, so its
        // favorite icon goes away.
        if (previousSelectedId != selectedStoreId && previousSelectedId != null) {
          adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, previousSelectedId))
        }

        // Favorite wins over selected: the user's store keeps the favorite pin even when it is
        // also the tapped one.
        val icon = getPinBitmapDescriptor(
          isFavorite = marker.isUserStore || selectedStoreId == marker.storeId,
          isSelected = marker.isUserSelected
        )
        // Update map
        // Markers reach the map only when the map layout exists. The list is updated either way.
        mapBinding?.map?.let { map ->
          val options = MarkerOptions()
          options.position(marker.latLong.toLatLng())
          options.icon(icon)
          // The store is passed with the options; selectMarker and the user-store update later
          // find the marker by this store in markersByTag.
          map.addMarker(options, marker, marker.storeName)
        }
      }
    }

    when (val container = cmd.markerContainer) {
      // Details open the store's own screen; info shows the marker's window on the map.
      is StoreSearchContract.MarkerContainerDetails ->
        onStoreChanged(container.value.storeId, container.value.distanceAway?.toFloat())
      is StoreSearchContract.MarkerContainerInfo -> selectMarker(container.value)
      null -> {}
    }

    // Passing no marker makes fitMapToStores frame every stored store.
    if (cmd.finishStoreFetch) {
      fitMapToStores(stores = storeAdapter.stores, store = null)
    }

    // showRefreshing gets true only when loadingValue is exactly true; null or false pass false.
    if (LoadingEvent.shouldShowLoading(cmd)) {
      // Show the loading indicator
      (requireBinding().swipeRefresh as SwiftlySwipeRefreshLayout).showRefreshing(LoadingEvent.loadingValue(cmd) == true)
    }

    if (LoadingEvent.shouldHideLoading(cmd)) {
      // Hide the loading indicator
      requireBinding().swipeRefresh.isRefreshing = false
    }

    // Hide the results list and show the no results text
    if (cmd.emptyListUpdate == true) {
      (listBinding?.second as RecyclerView?)?.gone()
      (listBinding?.first as TextView?)?.visible()
    }

    // Show the results list and hide the no results text
    if (cmd.emptyListUpdate == false) {
      (listBinding?.second as RecyclerView?)?.visible()
      (listBinding?.first as TextView?)?.gone()
    }

    // The error type is a single value, so at most one of these dialog branches runs per event;
    // types 1 and 2 get a dismissing button.
    if (cmd.error?.type == 1) {
      showMessageDialog(
        R.string.swiftly_storedirectory_store_search_no_stores_error_title,
        R.string.swiftly_storedirectory_store_search_no_stores_error_message,
        R.string.swiftly_storedirectory_store_search_no_stores_error_positive
      )
    }

    if (cmd.error?.type == 2) {
      showMessageDialog(
        R.string.swiftly_storedirectory_store_search_query_error_title,
        R.string.swiftly_storedirectory_store_search_query_error_message,
        R.string.swiftly_framework_button_ok
      )
    }

    // With no button label, the no-internet dialog closes only by cancelling.
    if (cmd.error?.type == 3) {
      showMessageDialog(
        R.string.swiftly_framework_no_internet_title,
        R.string.swiftly_framework_no_internet
      )
    }

    // Type 5 offers a retry that MarkerDialogListener runs for the failed store; when no store is
    // attached, nothing is shown.
    val selectStoreError = cmd.error
    if (selectStoreError?.type == 5) {
      val store = selectStoreError.selectStoreFailedStoreSearchMarker
      if (store != null) {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
        builder.setTitle(R.string.swiftly_storedirectory_store_search_select_store_error_title)
        builder.setMessage(R.string.swiftly_storedirectory_store_search_select_store_error_message)
        builder.setNegativeButton(R.string.swiftly_framework_button_try_again, MarkerDialogListener(this, store))
        builder.setPositiveButton(R.string.swiftly_framework_button_ok, DismissDialogListener.INSTANCE)
        builder.setCancelable(true)
        val dialog = builder.create()
        // The old dialog is dismissed only after the new one is built, and then replaced,
        // so errorDialog always holds the one that is showing.
        errorDialog?.dismiss()
        errorDialog = dialog
        dialog.show()
      }
    }

    // Type 4 asks about location permission; its positive button uses ErrorDialogListener with 1,
    // the same listener the default dialog uses with 0.
    if (cmd.error?.type == 4) {
      val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
      builder.setTitle(getString(R.string.swiftly_storedirectory_store_search_location_permission_title))
      builder.setMessage(getString(R.string.swiftly_storedirectory_store_search_location_permission_message))
      builder.setPositiveButton(
        getString(R.string.swiftly_storedirectory_store_search_location_permission_positive),
        ErrorDialogListener(this, 1)
      )
      builder.setNegativeButton(
        getString(R.string.swiftly_storedirectory_store_search_location_permission_negative),
        NoOpDialogListener.INSTANCE
      )
      builder.setCancelable(true)
      val dialog = builder.create()
      // Dismissed only after the new dialog is built, as in the type 5 case.
      errorDialog?.dismiss()
      errorDialog = dialog
      dialog.show()
    }

    // Reset error
    if (cmd.error?.type == 0) {
      // Type 0 only closes whatever dialog is showing.
      errorDialog?.dismiss()
    }

    // Draw the user's location; onMapReady draws it later when the map is not ready yet
    cmd.currentLocationIndicatorLocation?.let {
      // Stored even when the map is not ready, so onMapReady can draw it.
      lastLocation = it
      googleMap?.let { map -> showCurrentLocation(map, it) }
    }

    // The camera moves to the event's display area whenever the map page exists.
    cmd.displayArea?.let { displayArea ->
      mapBinding?.map?.moveCamera(CoordinatesSupplier(displayArea))
    }

    // Prep location permission
    val prepType = cmd.currentLocationPrepRequired
    // 0 means no preparation. 11 requests the fine-location permission, answered in
    // onRequestPermissionsResult. 12 opens the location settings screen, answered in
    // onActivityResult. Any other value throws.
    if (prepType != 0) {
      if (prepType != 11 && prepType != 12) {
        throw IllegalArgumentException("Unknown prep type: $prepType")
      }
      when (prepType) {
        11 -> {
          requestPermissions(
            arrayOf(
              Manifest.permission.ACCESS_FINE_LOCATION
            ),
            LOCATION_PERMISSION_REQUEST_CODE
          )
        }
        12 -> {
          startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            locationRequestCode
          )
        }
        else -> {
          throw IllegalArgumentException("Unknown current location prep view: $prepType")
        }
      }
    }

    // Opens this app's details page in system settings, where the permission can be granted by
    // hand.
    if (cmd.showLocationHardwareSetup) {
      Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", activity?.packageName, null)
      }.also { intent ->
        startActivity(intent)
      }
    }

    // Example: when the selection moves from A to B, A's marker gets the plain pin, B's marker is
    // selected, and rows A and B are redrawn. selectedStoreId is set first so that selectMarker
    // gives B the favorite pin.
    cmd.userStoreIdUpdate?.let { newUserStoreId ->
      val oldUserStoreId = selectedStoreId
      selectedStoreId = newUserStoreId

      // Restore the default marker icon of the previous user store
      oldUserStoreId?.let { id ->
        val data = storeAdapter.stores.find { it.storeId == id }
        data?.let { store ->
          mapBinding?.map?.markersByTag?.get(store)?.setIcon(getPinBitmapDescriptor(false, false))
        }
      }

      // Mark new user store
      val newUserStore = storeAdapter.stores.find { it.storeId == newUserStoreId }
      newUserStore?.let {
        selectMarker(it)
      }

      // Move the list selection to the new user store
      val adapter = storeAdapter
      // The list rows are updated only when the selection actually moves. Both the old and
      // the new row are redrawn.
      if (oldUserStoreId != newUserStoreId) {
        if (oldUserStoreId != null) {
          adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, oldUserStoreId))
        }
        adapter.notifyItemChanged(adapter.indexOfStore(adapter.stores, newUserStoreId))
      }
    }

    // Reported last, after every part of the event has been applied.
    vm.markAsHandled(cmd)
  }

  /**
   * Replaces any showing dialog with a simple message dialog; the positive button appears only
   * when a label is given, and it only dismisses.
   */
  fun showMessageDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes buttonLabel: Int? = null,
    cancelable: Boolean = true
  ) {
    errorDialog?.dismiss()
    val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setCancelable(cancelable)
    buttonLabel?.let { builder.setPositiveButton(it, DismissDialogListener.INSTANCE) }
    errorDialog = builder.create().also { it.show() }
  }

  /**
   * Sets up a newly delivered map. It draws the last location, builds the info window views, and
   * installs the click and info window handlers. It applies the style and zoom cap, then redraws
   * every stored store and fits the camera to them.
   */
  override fun onMapReady(googleMap: GoogleMap) {
    // Skip when the fragment is already detached.
    if (isDetached) return

    // Kept so that later location events draw directly on the map.
    this.googleMap = googleMap

    lastLocation?.let { showCurrentLocation(googleMap, it) }

    // Inflated without a parent because the map library takes the view that getInfoContents
    // returns.
    val infoView = LayoutInflater.from(requireContext())
      .inflate(R.layout.swiftly_storedirectory_store_info_window, null, false)

    val container = ViewBindings.findChildViewById<View>(infoView, R.id.swiftly_storedirectory_store_info_window_container)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          infoView.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_container)
      )
    val chevron = ViewBindings.findChildViewById<ImageView>(container, R.id.swiftly_storedirectory_store_info_window_chevron)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_chevron)
      )
    val detailsTextContainer = ViewBindings.findChildViewById<LinearLayout>(
      container,
      R.id.swiftly_storedirectory_store_info_window_details_text_container
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_details_text_container)
    )
    val horizDivider = ViewBindings.findChildViewById<View>(container, R.id.swiftly_storedirectory_store_info_window_horiz_divider)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_horiz_divider)
      )
    val hoursText = ViewBindings.findChildViewById<TextView>(container, R.id.swiftly_storedirectory_store_info_window_hours_text)
      ?: throw NullPointerException(
        "Missing required view with ID: " +
          container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_hours_text)
      )
    val openStatusText = ViewBindings.findChildViewById<TextView>(
      container,
      R.id.swiftly_storedirectory_store_info_window_open_status_text
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_open_status_text)
    )
    val secondaryButton = ViewBindings.findChildViewById<Button>(
      container,
      R.id.swiftly_storedirectory_store_info_window_secondary_button
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_secondary_button)
    )
    val storeNameText = ViewBindings.findChildViewById<TextView>(
      container,
      R.id.swiftly_storedirectory_store_info_window_store_name_text
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_store_name_text)
    )
    val updateStoreButton = ViewBindings.findChildViewById<Button>(
      container,
      R.id.swiftly_storedirectory_store_info_window_update_store_button
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_update_store_button)
    )
    val verticalDivider = ViewBindings.findChildViewById<View>(
      container,
      R.id.swiftly_storedirectory_store_info_window_vertical_divider
    ) ?: throw NullPointerException(
      "Missing required view with ID: " +
        container.resources.getResourceName(R.id.swiftly_storedirectory_store_info_window_vertical_divider)
    )

    // The container must be a ConstraintLayout and the root a LinearLayout; the casts fail
    // otherwise.
    val contentBinding = StoreInfoWindowContentBinding(
      container as ConstraintLayout,
      chevron,
      detailsTextContainer,
      horizDivider,
      hoursText,
      openStatusText,
      secondaryButton,
      storeNameText,
      updateStoreButton,
      verticalDivider
    )
    val bindingObj = InfoWindowBinding(infoView as LinearLayout, contentBinding)

    // These four views fire their click when the finger lifts, through the shared listener.
    updateStoreButton.setOnTouchListener(touchListener)
    secondaryButton.setOnTouchListener(touchListener)
    detailsTextContainer.setOnTouchListener(touchListener)
    chevron.setOnTouchListener(touchListener)

    this.also {
      // Stored before the hook runs, so the hook and getInfoContents see the same binding.
      it.infoWindowBinding = bindingObj
      it.onInfoWindowBound(bindingObj)
    }

    try {
      // Caps how far the user can zoom in.
      googleMap.setMaxZoomPreference(17.76f)
    } catch (exception: RemoteException) {
      throw RuntimeRemoteException(exception)
    }

    // A tapped store marker is reported to the presenter as the user's selection, and the camera
    // moves onto it at the current zoom.
    val listener = GoogleMap.OnMarkerClickListener { marker ->
      (marker.tag as? StoreSearchMarker)?.let { store ->
        vm.showSelectedStore(store)
        mapBinding?.map?.moveCamera(CameraZoomSupplier(googleMap, store))
      }
      // Returning true consumes the tap, so the map skips its default centering and info window
      // display.
      true
    }
    try {
      googleMap.setOnMarkerClickListener(listener)
    } catch (exception: RemoteException) {
      throw RuntimeRemoteException(exception)
    }
    try {
      googleMap.setInfoWindowAdapter(this)
    } catch (exception: RemoteException) {
      throw RuntimeRemoteException(exception)
    }

    // Style and camera setup run only when the map page exists; a camera update waiting in
    // mapReadyCallback is applied first.
    mapBinding?.map?.let { map ->
      map.mapReadyCallback?.let { map.moveCamera(it) }
      // Customize the style
      val styleOptions = MapStyleOptions.loadRawResourceStyle(map.context, R.raw.map_style)
      try {
        googleMap.setMapStyle(styleOptions)
      } catch (exception: RemoteException) {
        throw RuntimeRemoteException(exception)
      }
      // Handing the map to the layout last lets clearMapState and the marker code use it from now
      // on.
      map.map = googleMap
    }

    // The three descriptors are built once and shared by every store drawn below.
    val markerChosen = getPinBitmapDescriptor(/* isFavorite= */ true, /* isSelected= */ false)
    val marker = getPinBitmapDescriptor(/* isFavorite= */ false, /* isSelected= */ false)
    val markerClicked = getPinBitmapDescriptor(/* isFavorite= */ false, /* isSelected= */ true)
    with(storeAdapter.stores) {
      if (isNotEmpty()) {
        forEach { store: StoreSearchMarker ->
          val isSelectedStore = selectedStoreId == store.storeId
          val pinBitmap =
            when {
              // Same choice as in handleStoreSearchEvent: favorite first, then tapped, then plain.
              store.isUserStore || isSelectedStore -> markerChosen
              store.isUserSelected -> markerClicked
              else -> marker
            }

          mapBinding?.map?.let { map ->
            val options = MarkerOptions()
            options.position(store.latLong.toLatLng())
            options.icon(pinBitmap)
            map.addMarker(options, store, store.storeName)
          }

          // A store the user had tapped gets its info window opened again.
          if (store.isUserSelected) {
            selectMarker(store)
          }
        }
        // Frames all stores that have valid coordinates.
        fitMapToStores(stores = this, store = null)
      }
    }
  }

  /**
   * Adds the map fragment as soon as the map page is attached, since its container exists from
   * then on.
   */
  override fun onChildViewAttachedToWindow(view: View) {
    when (view.id) {
      R.id.swiftly_storedirectory_store_search_map_layout -> addMapFragment()
      else -> {}
    }
  }

  /**
   * Detaching needs no action here, because onPause removes the map fragment.
   */
  override fun onChildViewDetachedFromWindow(view: View) {}

  /**
   * Fills the single shared info window view with the tapped store's data and returns it. Markers
   * without a store tag, such as the location marker, get null and keep the map's default content.
   */
  override fun getInfoContents(marker: Marker): View? {
    val markerTag = try {
      marker.tag
    } catch (exception: RemoteException) {
      throw RuntimeRemoteException(exception)
    }
    var result: LinearLayout? = null
    (markerTag as? StoreSearchMarker)?.let { store ->
      infoWindowBinding?.let { x1Binding ->
        with(x1Binding.content) {
          // The root carries the id of the store it currently shows.
          x1Binding.root.tag = store.storeId
          swiftlyStoredirectoryStoreInfoWindowUpdateStoreButton.run {
            // With no selected store, the button offers to select this one; for another store it
            // offers an update; for the selected store it is disabled. Example: with A selected,
            // marker B gets the enabled update button, which calls showStoreMarker(B).
            when {
              selectedStoreId.isNullOrEmpty() -> {
                text =
                  getString(R.string.swiftly_storedirectory_store_details_select_store_button)
                setDebouncedClickListener { vm.showStoreMarker(store) }
                isEnabled = true
              }
              // Case-sensitive match on the store id.
              !selectedStoreId.equals(store.storeId, ignoreCase = false) -> {
                text =
                  getString(R.string.swiftly_storedirectory_store_search_update_store_button)
                isEnabled = true
                setDebouncedClickListener { vm.showStoreMarker(store) }
              }
              else -> {
                // The no-op listener replaces the one set for an earlier store, since the same
                // view serves every marker.
                setDebouncedClickListener(action = NoOpClickAction)
                text = getString(R.string.swiftly_storedirectory_store_search_my_store_button)
                isEnabled = false // this store is already the selected store
              }
            }
          }

          // Listeners are set again on every call so they point at the current store.
          swiftlyStoredirectoryStoreInfoWindowSecondaryButton.setDebouncedClickListener {
            vm.showSecondaryActionMarker(store)
          }

          swiftlyStoredirectoryStoreInfoWindowDetailsTextContainer.setDebouncedClickListener {
            vm.showMarker(store)
          }

          swiftlyStoredirectoryStoreInfoWindowChevron.setDebouncedClickListener {
            vm.showMarker(store)
          }

          swiftlyStoredirectoryStoreInfoWindowOpenStatusText.apply {
            // Permanently closed stores also get the closing-soon color.
            text = getString(store.getStoreStatusText())
            isActivated = store.isOpen || store.isOpenLater()
            if (store.isPermanentlyClosed()) {
              setTextColorRes(R.color.swiftly_storedirectory_store_closing_soon)
            }
          }

          swiftlyStoredirectoryStoreInfoWindowStoreNameText.apply {
            text = store.storeName
            // Only the selected store's name gets the favorite icon; 0 clears the icon and its
            // padding.
            val isFavoriteStore = selectedStoreId == store.storeId
            val favoriteIcon =
              if (isFavoriteStore) R.drawable.swiftly_storedirectory_ic_store_favorite else 0
            val favoriteIconPadding =
              if (isFavoriteStore) {
                R.dimen.swiftly_storedirectory_store_favorite_icon_padding
              } else {
                0
              }
            MiscUtils.setStartDrawable(this, favoriteIcon, favoriteIconPadding)
          }

          // Empty text when no hours are known for today.
          val hoursText = formatHours(store.getOpenHoursToday())
          swiftlyStoredirectoryStoreInfoWindowHoursText.text = hoursText
        }
      }

      val boundInfoWindow = infoWindowBinding
      boundInfoWindow?.root?.let { layout ->
        mapBinding?.map?.run {
          // The map layout records the marker and the view currently shown as the info window.
          selectedMarker = marker
          infoWindow = layout
        }
      }
      result = boundInfoWindow?.root
    }
    return result
  }

  /**
   * Returning null here makes the map draw its default frame around the view from getInfoContents.
   */
  override fun getInfoWindow(marker: Marker): View? {
    return null
  }

  /**
   * Called once the map page binding exists; the default does nothing.
   */
  open fun onMapBindingCreated(mapBound: StoreSearchMapBinding) {
    // Override to do post-binding tasks
  }

  /**
   * Called from onMapReady after the info window binding is stored.
   */
  open fun onInfoWindowBound(x1Binding: InfoWindowBinding<LinearLayout, StoreInfoWindowContentBinding>) {
    // Override to do post-bind tasks
  }

  /**
   * Subclasses may supply the search query; it is null by default.
   */
  open fun getDefaultQuery(): String? {
    return null
  }

  /**
   * Subclasses may supply a starting location; it is null by default, and then onStart passes null
   * on.
   */
  open fun getInitialLocation(): LatLng? {
    return null
  }

  /**
   * Draws the single current-location marker, reusing the cached bitmap and removing the previous
   * marker first so that only one remains.
   */
  fun showCurrentLocation(googleMap: GoogleMap, location: SwiftlyLatLong) {
    val bitmap = currentLocationMarker
      ?: DrawableUtils.loadBitmap(
        resources,
        R.drawable.swiftly_storedirectory_ic_current_location_marker,
        1.5f
      ).also { currentLocationMarker = it }

    locationMarker?.let { previous ->
      try {
        previous.remove()
      } catch (exception: RemoteException) {
        throw RuntimeRemoteException(exception)
      }
    }

    val options = MarkerOptions()
    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    options.position(location.toLatLng())
    options.draggable(false)
    // Stored so the next call can remove it.
    locationMarker = googleMap.addMarker(options)
  }

  // Fits the map to all stores with a valid location, or zooms to the given marker.
  fun fitMapToStores(stores: List<StoreSearchMarker>, store: Marker?) {
    // Example: with no marker and stores at (1, 2), (NaN, 5) and (3, 4), the NaN store is dropped
    // and the camera frames the other two with 50 px padding. With no valid store the update is
    // null and the camera stays put. A marker with a valid position instead centers the camera at
    // zoom 9.
    val update: CameraUpdate? =
      when {
        store == null ||
          store.position.latitude.isNaN() || store.position.longitude.isNaN() ->
          stores
            .filter {
              !it.latLong.latitude.isNaN() && !it.latLong.longitude.isNaN()
            }
            .map { it.latLong.toLatLng() }
            .takeIf { it.isNotEmpty() }
            ?.let { points ->
              val boundsBuilder = LatLngBounds.builder()
              points.forEach { boundsBuilder.include(it) }
              CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50)
            }

        else -> CameraUpdateFactory.newLatLngZoom(
          /* latLng = */ store.position,
          /* zoom = */ 9f
        )
      }

    if (update != null) {
      // ConstantSupplier wraps the fixed update in the function form that moveCamera takes.
      mapBinding?.map?.moveCamera(ConstantSupplier(update))
    }
  }

  /**
   * Gives the store's marker the selected or favorite pin and shows its info window; it returns
   * silently when the store has no marker.
   */
  open fun selectMarker(store: StoreSearchMarker) {
    val marker = mapBinding?.map?.markersByTag?.get(store) ?: return
    marker.setIcon(
      getPinBitmapDescriptor(
        isFavorite = selectedStoreId == store.storeId,
        isSelected = true
      )
    )
    selectedMarker = marker
    val infoWindowShown = try {
      marker.isInfoWindowShown
    } catch (exception: RemoteException) {
      throw RuntimeRemoteException(exception)
    }
    // The map draws an info window as a snapshot, so a window that is already open is hidden and
    // shown again to redraw it with current data.
    if (!infoWindowShown) {
      try {
        marker.showInfoWindow()
      } catch (exception: RemoteException) {
        throw RuntimeRemoteException(exception)
      }
    } else {
      try {
        marker.hideInfoWindow()
      } catch (exception: RemoteException) {
        throw RuntimeRemoteException(exception)
      }
      try {
        marker.showInfoWindow()
      } catch (exception: RemoteException) {
        throw RuntimeRemoteException(exception)
      }
    }
  }

  /**
   * Loads each pin bitmap once per view, then picks one: favorite wins, then selected, else
   * unselected. For example, (false, true) gives the selected pin.
   */
  fun getPinBitmapDescriptor(
    isFavorite: Boolean,
    isSelected: Boolean
  ): BitmapDescriptor {
    if (unselectedPinIcon == null) {
      unselectedPinIcon = DrawableUtils.loadBitmap(
        resources,
        R.drawable.swiftly_storedirectory_ic_map_pin_unselected
      )
    }

    if (selectedPinIcon == null) {
      selectedPinIcon = DrawableUtils.loadBitmap(
        resources,
        R.drawable.swiftly_storedirectory_ic_map_pin_clicked
      )
    }

    if (favoritePinIcon == null) {
      favoritePinIcon = DrawableUtils.loadBitmap(
        resources,
        R.drawable.swiftly_storedirectory_ic_map_pin_favorite_store
      )
    }

    return when {
      isFavorite -> {
        BitmapDescriptorFactory.fromBitmap(favoritePinIcon!!)
      }
      isSelected -> {
        BitmapDescriptorFactory.fromBitmap(selectedPinIcon!!)
      }
      else -> {
        BitmapDescriptorFactory.fromBitmap(unselectedPinIcon!!)
      }
    }
  }

  /**
   * Lists the stores in arrival order, the same list the map markers come from. Item ids come from
   * the hash of the store id, so the same store keeps its id across updates.
   */
  inner class StoreAdapter : RecyclerView.Adapter<StoreViewHolder>() {
    val stores = mutableListOf<StoreSearchMarker>()
    var query: String? = null

    init {
      setHasStableIds(true)
    }

    override fun getItemCount(): Int {
      return stores.size
    }

    override fun getItemId(position: Int): Long {
      return stores[position].storeId.hashCode().toLong()
    }

    /**
     * Binds one row: status text, the name with the favorite icon for the selected store, two tap
     * handlers and today's hours.
     */
    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
      val store = stores[position]
      holder.binding.apply {
        swiftlyStoredirectoryStoreSearchListItemOpenStatusText.apply {
          text = getString(store.getStoreStatusText())
          isActivated = store.isOpen || store.isOpenLater()
          if (store.isPermanentlyClosed()) {
            setTextColorRes(R.color.swiftly_storedirectory_store_closing_soon)
          }
        }

        swiftlyStoredirectoryStoreSearchListItemStoreNameText.apply {
          text = store.storeName
          val isFavoriteStore = selectedStoreId == store.storeId
          val favoriteIcon =
            if (isFavoriteStore) R.drawable.swiftly_storedirectory_ic_store_favorite else 0
          val favoriteIconPadding =
            if (isFavoriteStore) {
              R.dimen.swiftly_storedirectory_store_favorite_icon_padding
            } else {
              0
            }
          MiscUtils.setStartDrawable(this, favoriteIcon, favoriteIconPadding)
        }

        // The row body and the chevron go to different handlers, each bound to this row's store.
        swiftlyStoredirectoryStoreSearchListItemInfoContent.setDebouncedClickListener(
          action = StoreMarkerClickHandler(this@StoreSearchFragment, store)
        )

        swiftlyStoredirectoryStoreSearchListItemChevron.setDebouncedClickListener(
          action = StoreMarkerSelectHandler(this@StoreSearchFragment, store)
        )

        swiftlyStoredirectoryStoreSearchListItemTodayHours.run {
          val hoursForDisplay = store.getOpenHoursToday()
          // With no hours for today, the line is hidden and emptied.
          if (hoursForDisplay == null) {
            gone()
            text = ""
          } else {
            visible()
            text = formatHours(hoursForDisplay)
          }
        }
      }
    }

    /**
     * Builds the row binding by id lookup; a missing view throws NullPointerException naming it,
     * and the root must be a LinearLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.swiftly_storedirectory_store_search_list_item, parent, false)
      val chevron = ViewBindings.findChildViewById<ImageView>(
        view,
        R.id.swiftly_storedirectory_store_search_list_item_chevron
      ) ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_list_item_chevron)
      )
      val infoContent = ViewBindings.findChildViewById<LinearLayout>(
        view,
        R.id.swiftly_storedirectory_store_search_list_item_info_content
      ) ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_list_item_info_content)
      )
      val openStatusText = ViewBindings.findChildViewById<TextView>(
        view,
        R.id.swiftly_storedirectory_store_search_list_item_open_status_text
      ) ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_list_item_open_status_text)
      )
      val storeNameText = ViewBindings.findChildViewById<TextView>(
        view,
        R.id.swiftly_storedirectory_store_search_list_item_store_name_text
      ) ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_list_item_store_name_text)
      )
      val todayHours = ViewBindings.findChildViewById<TextView>(
        view,
        R.id.swiftly_storedirectory_store_search_list_item_today_hours
      ) ?: throw NullPointerException(
        "Missing required view with ID: " +
          view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_list_item_today_hours)
      )
      return StoreViewHolder(
        StoreViewBinding(view as LinearLayout, chevron, infoContent, openStatusText, storeNameText, todayHours)
      )
    }

    /**
     * Linear search by id; returns -1 when no store matches.
     */
    fun indexOfStore(list: List<StoreSearchMarker>, storeId: String?): Int {
      for ((i, item) in list.withIndex()) {
        if (item.storeId == storeId) return i
      }
      return -1
    }
  }

  inner class StoreViewHolder(val binding: StoreViewBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * Supplies the pager's two fixed pages, the map at position 0 and the list at position 1; any
   * other position throws.
   */
  inner class StorePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
      return 2
    }

    override fun getItemViewType(position: Int): Int {
      return when (position) {
        0 -> VIEW_TYPE_MAP
        1 -> VIEW_TYPE_LIST
        else -> error("could not find view type for position: $position")
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      return when (viewType) {
        // The map page binding is stored and handed to onMapBindingCreated before the holder is
        // returned.
        VIEW_TYPE_MAP -> {
          val view = inflater
            .inflate(
              R.layout.swiftly_storedirectory_store_search_map,
              parent,
              false
            )
          val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.swiftly_storedirectory_store_search_fab)
            ?: throw NullPointerException(
              "Missing required view with ID: " +
                view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_fab)
            )
          val mapContainer = ViewBindings.findChildViewById<FrameLayout>(
            view,
            R.id.swiftly_storedirectory_store_search_map_container
          ) ?: throw NullPointerException(
            "Missing required view with ID: " +
              view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_map_container)
          )
          // The root is the MapLayout, passed both as the root and as the map.
          val mapLayout = view as MapLayout
          StoreSearchMapBinding(mapLayout, fab, mapContainer, mapLayout)
            .also {
              mapBinding = it
              onMapBindingCreated(it)
            }
            .let { MapViewHolder(it) }
        }

        // The list page binding is stored so that events can toggle the list and the empty text.
        VIEW_TYPE_LIST -> {
          val view = inflater
            .inflate(
              R.layout.swiftly_storedirectory_store_search_list,
              parent,
              false
            )
          val emptyListText = ViewBindings.findChildViewById<TextView>(
            view,
            R.id.swiftly_storedirectory_store_search_empty_list_text
          ) ?: throw NullPointerException(
            "Missing required view with ID: " +
              view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_empty_list_text)
          )
          val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
            view,
            R.id.swiftly_storedirectory_store_search_recycler
          ) ?: throw NullPointerException(
            "Missing required view with ID: " +
              view.resources.getResourceName(R.id.swiftly_storedirectory_store_search_recycler)
          )
          databinding.ThreeViewBinding(view as ConstraintLayout, emptyListText, recyclerView)
            .also { listBinding = it }
            .let { ListViewHolder(it) }
        }

        else -> error("could not find view type: $viewType")
      }
    }

    /**
     * Only the map page needs binding, to set the handler of the center-on-location button.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      when (holder) {
        is MapViewHolder -> {
          with(holder.binding) {
            fabCenterOnUserLocation.setDebouncedClickListener(
              action = SearchButtonClickHandler(this@StoreSearchFragment)
            )
          }
        }
        is ListViewHolder -> {}
        else -> error("unknown holder type: ${holder::class}")
      }
    }
  }

  inner class MapViewHolder(val binding: StoreSearchMapBinding) : RecyclerView.ViewHolder(binding.root)

  /**
   * Attaches the shared store adapter and a divider decoration to the list page's RecyclerView
   * when the holder is created.
   */
  inner class ListViewHolder(mapBinding: databinding.ThreeViewBinding) :
    RecyclerView.ViewHolder(mapBinding.rootView) {

    init {
      (mapBinding.second as RecyclerView).adapter = storeAdapter
      val recyclerView = mapBinding.second as RecyclerView

      val dividerSpecs = SparseArray<DividerDecoration.DividerSpec>()
      val dividerColor = DateRangeFormatter.getColor(
        itemView.context,
        R.color.swiftly_standard_divider_color
      )
      // A single divider spec is registered under key 0.
      dividerSpecs.put(0, DividerDecoration.DividerSpec(dividerColor))
      DrawableUtils.addDividers(recyclerView, dividerSpecs = dividerSpecs)
    }
  }

  /**
   * Puts the map fragment into the map page container, but only when this fragment is added and
   * the map fragment is not.
   */
  fun addMapFragment() {
    if (isAdded && !mapFragment.isAdded) {
      try {
        // commitNow applies the replace at once, and getMapAsync runs on commit, so the map is
        // requested only after the fragment is in place. commitNow throws IllegalStateException
        // once state has been saved, which is caught below.
        childFragmentManager.beginTransaction()
          .replace(
            R.id.swiftly_storedirectory_store_search_map_container,
            mapFragment,
            null
          )
          .runOnCommit { mapFragment.getMapAsync(this) }
          .commitNow()
      } catch (e: IllegalStateException) {
        // The transaction can't be committed in the current state; it is skipped.
      }
    }
  }

  /**
   * Fails with IllegalStateException outside the view's lifetime.
   */
  fun requireBinding(): VelviLioBinding {
    return checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }
  }

  /**
   * Formats today's open and close times into the hours string; null gives an empty string.
   */
  fun formatHours(hours: Pair<LocalTime, LocalTime>?): String {
    return if (hours == null) {
      ""
    } else {
      getString(
        R.string.swiftly_storedirectory_store_search_hours_format,
        requireContext().formatTimeRange(hours.first, hours.second)
      )
    }
  }

  /**
   * Status priority: permanently closed, then open now, then opening later, else closed. A store
   * that is both open and permanently closed shows the permanently closed text.
   */
  fun StoreSearchMarker.getStoreStatusText() =
    when {
      isPermanentlyClosed() -> R.string.swiftly_storedirectory_store_details_permanently_closing_soon
      isOpen -> R.string.swiftly_storedirectory_store_search_open_now
      isOpenLater() -> R.string.swiftly_storedirectory_store_search_coming_soon
      else -> R.string.swiftly_storedirectory_store_search_closed_now
    }

  companion object {
    const val DEFAULT_INDEX = 0

    /**
     * Differs from locationRequestCode, so permission results and returns from the settings screen
     * are told apart.
     */
    private const val LOCATION_PERMISSION_REQUEST_CODE = 42
    /**
     * Distinct view types for the two pager pages.
     */
    private const val VIEW_TYPE_MAP = 642
    private const val VIEW_TYPE_LIST = 643
  }
}
