/*
 * Shows one store's details and lets the user call it, get directions, view hours and amenities,
 * and choose it as their store. onCreateView looks up every required child view by hand, builds a
 * StoreDetailsBinding and installs the amenity grid and pull-to-refresh. Between onStart and
 * onStop the fragment subscribes to the presenter's event stream. Each event is routed through
 * handleStoreDetailsEvent, which hands loaded stores to bindStore and then marks the event
 * handled. The binding, the error dialog and the map marker are shared across these callbacks, so
 * they may only be touched while the view exists.
 */
package storedirectory.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import databinding.ThreeViewBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.graphql.imageDensity
import app.image.graphql.DrawableUtils
import app.session.NavigationFragment
import app.session.SwiftlyApp
import app.session.rx.StoreDirectoryContract
import app.store2.ChainConfigurationImageMap
import app.store2.ContactNumber
import app.store2.StoreHours
import app.store2.StoreWithAmenities
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.feature.storedirectory.ui.android.SwiftlyStoreDirectoryHoursLayout
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.x99only.mobileapp.R
import databinding.StoreDetailsBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import image.loading.load
import intentutils.startChooser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.net.URLEncoder
import java.time.DayOfWeek
import java.util.Calendar
import io.reactivex.rxkotlin.addTo
import com.google.android.gms.maps.model.Marker
import state.LoadingEvent
import ui.widgets.setGone as gone
import ui.widgets.setDebouncedClickListener
import ui.widgets.setTextColorRes
import ui.widgets.setVisible as show

/**
 * Open so a subclass can supply screenName, react in onBindingReady, or replace how the store, the
 * select button and its state are drawn.
 */
open class StoreDetailsFragment : NavigationFragment() {
    /**
     * Map marker whose icon is swapped when store selection changes; it is read only after an
     * isInitialized check, so a selection event that arrives before it is assigned leaves the pin
     * unchanged.
     */
    lateinit var preferences: Marker

    /**
     * Backing field for binding: non-null only from the end of onCreateView until onDestroyView,
     * and read through the checked binding property below.
     */
    private var _binding: StoreDetailsBinding? = null

    /**
     * lateinit: onStart, the refresh listener and every click handler dereference it, so reading
     * it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StoreMapPresenter

    /**
     * The single error dialog on screen; each error event dismisses the previous one before
     * replacing it, and onDestroyView dismisses and drops it.
     */
    var dialog: AlertDialog? = null

    /**
     * Holds the event-stream subscription; onStop calls clear rather than dispose, so the same
     * container accepts a new subscription on the next onStart.
     */
    val disposables = CompositeDisposable()

    /**
     * Created once with the fragment, so it outlives each view and is attached to every newly
     * inflated recycler in onCreateView.
     */
    val amenitiesAdapter = AmenitiesAdapter()

    /**
     * Runs the class-specific injector on this instance right after the fragment is attached,
     * ahead of any view or lifecycle callback that uses the injected fields.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp)
            .injector
            .injectorFor(StoreDetailsFragment::class)
            .invoke(this)
    }

    /**
     * Inflates the layout and resolves each required child by id. The first missing child throws a
     * NullPointerException naming its resource, before any binding exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView =
            inflater.inflate(R.layout.swiftly_storedirectory_fragment_store_details, container, false)
        // Every lookup below follows this shape: a nullable cast of findChildViewById, then a
        // throw when the view is absent or the cast yields null.
        val secondaryButton: Button?
        secondaryButton = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_secondary_button) as Button?
        if (secondaryButton == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_secondary_button,
                    ),
            )
        }
        val addressText: TextView?
        addressText = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_detail_address_text) as TextView?
        if (addressText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_detail_address_text,
                    ),
            )
        }
        val distanceText: TextView?
        distanceText = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_detail_distance_text) as TextView?
        if (distanceText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_detail_distance_text,
                    ),
            )
        }
        val phoneText: TextView?
        phoneText = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_detail_phone_text) as TextView?
        if (phoneText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_detail_phone_text,
                    ),
            )
        }
        val addressLayout: LinearLayout?
        addressLayout = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_address_layout) as LinearLayout?
        if (addressLayout == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_address_layout,
                    ),
            )
        }
        val amenitiesContainer: LinearLayout?
        amenitiesContainer =
            ViewBindings.findChildViewById(
                rootView,
                R.id.swiftly_storedirectory_store_details_amenities_container,
            ) as LinearLayout?
        if (amenitiesContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_amenities_container,
                    ),
            )
        }
        val amenitiesRecycler: RecyclerView?
        amenitiesRecycler = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_amenities_recycler) as RecyclerView?
        if (amenitiesRecycler == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_amenities_recycler,
                    ),
            )
        }
        val amenitiesTitleText: TextView?
        amenitiesTitleText =
            ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_amenities_title_text) as TextView?
        if (amenitiesTitleText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_amenities_title_text,
                    ),
            )
        }
        val directionMarker: ImageView?
        directionMarker = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_direction_marker) as ImageView?
        if (directionMarker == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_direction_marker,
                    ),
            )
        }
        val directionsCta: TextView?
        directionsCta = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_get_directions_cta) as TextView?
        if (directionsCta == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_get_directions_cta,
                    ),
            )
        }
        val hours: SwiftlyStoreDirectoryHoursLayout?
        hours = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_hours) as SwiftlyStoreDirectoryHoursLayout?
        if (hours == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_hours,
                    ),
            )
        }
        // Kept as a plain View with no cast, because it is only shown or hidden.
        val hoursBorder: View?
        hoursBorder = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_hours_border)
        if (hoursBorder == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_hours_border,
                    ),
            )
        }
        val hoursChevron: ImageView?
        hoursChevron = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_hours_chevron) as ImageView?
        if (hoursChevron == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_hours_chevron,
                    ),
            )
        }
        val hoursCompactText: TextView?
        hoursCompactText =
            ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_hours_compact_text) as TextView?
        if (hoursCompactText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_hours_compact_text,
                    ),
            )
        }
        val hoursTitleText: TextView?
        hoursTitleText =
            ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_hours_title_text) as TextView?
        if (hoursTitleText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_hours_title_text,
                    ),
            )
        }
        val permanentlyClosingText: TextView?
        permanentlyClosingText =
            ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_permanently_closing_text) as TextView?
        if (permanentlyClosingText == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_permanently_closing_text,
                    ),
            )
        }
        val scrollingContentContainer: ConstraintLayout?
        scrollingContentContainer =
            ViewBindings.findChildViewById(
                rootView,
                R.id.swiftly_storedirectory_store_details_scrolling_content_container,
            ) as ConstraintLayout?
        if (scrollingContentContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_scrolling_content_container,
                    ),
            )
        }
        val scrollview: NestedScrollView?
        scrollview = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_scrollview) as NestedScrollView?
        if (scrollview == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_scrollview,
                    ),
            )
        }
        val selectStoreButton: Button?
        selectStoreButton = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_select_store_button) as Button?
        if (selectStoreButton == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_select_store_button,
                    ),
            )
        }
        val selectStoreButtonContainer: ConstraintLayout?
        selectStoreButtonContainer =
            ViewBindings.findChildViewById(
                rootView,
                R.id.swiftly_storedirectory_store_details_select_store_button_container,
            ) as ConstraintLayout?
        if (selectStoreButtonContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_select_store_button_container,
                    ),
            )
        }
        val storeName: TextView?
        storeName = ViewBindings.findChildViewById(rootView, R.id.swiftly_storedirectory_store_details_store_name) as TextView?
        if (storeName == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_store_name,
                    ),
            )
        }
        val swipeRefresh: SwiftlySwipeRefreshLayout?
        swipeRefresh = ViewBindings.findChildViewById(
            rootView,
            R.id.swiftly_storedirectory_store_details_swipe_refresh,
        ) as SwiftlySwipeRefreshLayout?
        if (swipeRefresh == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_details_swipe_refresh,
                    ),
            )
        }
        val hoursContainer: ConstraintLayout?
        hoursContainer =
            ViewBindings.findChildViewById(
                rootView,
                R.id.swiftly_storedirectory_store_detials_hours_container,
            ) as ConstraintLayout?
        if (hoursContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    rootView.resources.getResourceName(
                        R.id.swiftly_storedirectory_store_detials_hours_container,
                    ),
            )
        }
        // Arguments are positional and must stay in the order of StoreDetailsBinding's parameters;
        // rootView is passed twice, once cast as the root and once after amenitiesTitleText, and
        // the cast throws if the layout root is not a ConstraintLayout.
        val newBinding =
            StoreDetailsBinding(
                rootView as ConstraintLayout,
                secondaryButton,
                addressText,
                distanceText,
                phoneText,
                addressLayout,
                amenitiesContainer,
                amenitiesRecycler,
                amenitiesTitleText,
                rootView,
                directionMarker,
                directionsCta,
                hours,
                hoursBorder,
                hoursChevron,
                hoursCompactText,
                hoursTitleText,
                permanentlyClosingText,
                scrollingContentContainer,
                scrollview,
                selectStoreButton,
                selectStoreButtonContainer,
                storeName,
                swipeRefresh,
                hoursContainer,
            )
        // Two-column grid, so amenities fill left to right, two per row.
        newBinding.amenitiesRecycler.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(rootView.context, 2)
        // The same adapter instance is reused, so amenities already held from an earlier view
        // appear again without rebinding the store.
        newBinding.amenitiesRecycler.adapter = amenitiesAdapter
        // Disable nested scrolling on the amenities grid
        ViewCompat.setNestedScrollingEnabled(newBinding.amenitiesRecycler, false)

        // The refresh listener is registered before the binding is stored, so subclasses in
        // onBindingReady see a fully wired binding.
        // A pull reloads the store; the screen name is passed as the store id.
        newBinding.swipeRefresh.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener { viewModel.loadStores(screenName) },
        )

        // Order matters: the field is set first so that the binding getter succeeds inside
        // onBindingReady and for the returned root, which is the inflated rootView.
        _binding = newBinding
        onBindingReady(binding)
        return binding.root
    }

    /**
     * Dismisses the dialog before the view is torn down so it does not outlive its window, then
     * clears the binding last so later access fails fast.
     */
    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Events are delivered only while started; each onStart makes a fresh subscription.
     */
    override fun onStart() {
        super.onStart()
        // Events are observed on the AndroidSchedulers.mainThread() scheduler and tied to disposables, which are
        // disposed in onStop, so the subscription lives only between onStart and onStop.
        viewModel.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleStoreDetailsEvent(it) }.addTo(disposables)

        // Placed after the subscription so the subscriber is already attached when the presenter
        // is told the screen is ready for this screenName.
        viewModel.onReady(screenName)
    }

    /**
     * Applies a store details event to the screen: loading, the bound store, the dial and
     * directions intents, the store button and map pin, the detailed hours and the error dialogs.
     * The event is marked handled at the end.
     */
    private fun handleStoreDetailsEvent(cmd: StoreDirectoryContract.StoreDirectoryEvent) {
        // A show-loading event must carry a value; a null value throws IllegalStateException here.
        if (LoadingEvent.shouldShowLoading(cmd)) {
            // showRefreshing receives the event's loading value rather than a fixed true.
            val refreshing = LoadingEvent.loadingValue(cmd) ?: error("Required value was null.")
            (binding.swipeRefresh as SwiftlySwipeRefreshLayout).showRefreshing(refreshing)
        }

        // Hiding sets isRefreshing directly, and is checked independently of the show branch
        // above.
        if (LoadingEvent.shouldHideLoading(cmd)) {
            binding.swipeRefresh.isRefreshing = false
        }

        // The store is saved on the presenter before drawing, so the select button's handler later
        // shows this same store via viewModel.selectedStore.
        cmd.store?.let {
            viewModel.selectedStore = it
            bindStore(it)

            // Runs after bindStore so focus lands on freshly bound content;
            // getResourceIdForAccessibilityFocus names the address layout.
            showAccessibilityFocus()
        }

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // Uri.fromParts builds a tel URI and encodes the number as its scheme-specific part.
        cmd.phoneForContactingStore?.let {
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts("tel", it, null)
            )

            intent.startChooser(
                requireContext(),
                getString(R.string.swiftly_storedirectory_store_details_call)
            )
        }

        // Navigation query prefers the address: with address "12 Main St,Springfield" the data
        // becomes google.navigation:q=12+Main+St%2CSpringfield, and with a null or empty address
        // and latLng 37.5, -122.1 it becomes google.navigation:q=37.5,-122.1.
        cmd.directions?.let {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(
                    "google.navigation:q=".plus(
                        if (it.address.isNullOrEmpty()) "${it.latLng.latitude},${it.latLng.longitude}"
                        else URLEncoder.encode(it.address)
                    )
                )
            }

            // Shown through a chooser titled with the get-directions string.
            intent.startChooser(
                requireContext(),
                getString(R.string.swiftly_storedirectory_store_details_get_directions_cta)
            )
        }

        // Update 1 offers the "select" button and sets the map pin with true. Update 2 does the
        // reverse, and 0 shows "my store".
        if (cmd.storeSelectionEnabledUpdate == 1) {
            // false selects the "select store" label; update 2 below passes true for the "update
            // store" label.
            configureStoreButton(false)
            if (::preferences.isInitialized) {
                // The favorite-store pin drawable; update 2 switches back to the clicked-pin
                // drawable.
                preferences.setIcon(getMapPinIcon(true))
            }
        }

        if (cmd.storeSelectionEnabledUpdate == 2) {
            configureStoreButton(true)
            if (::preferences.isInitialized) {
                preferences.setIcon(getMapPinIcon(false))
            }
        }

        // Any storeSelectionEnabledUpdate other than 0, 1 or 2 leaves the button and pin
        // untouched.
        if (cmd.storeSelectionEnabledUpdate == 0) {
            resetStoreButton()
        }

        // An expanded panel points the arrow up (-90°) and a collapsed one points it down (90°).
        if (cmd.showShowDetailedHoursUpdate?.show == true) {
            // The border and the hours list are toggled together, so the divider never shows
            // without the list.
            with(binding) {
                // Show the stores hours of operation
                hoursBorder.show()
                hours.show()

                // Rotate collapse arrow up
                hoursChevron.rotation = -90F
            }
        }

        if (cmd.showShowDetailedHoursUpdate?.show == false) {
            with(binding) {
                // Hide the stores hours of operation
                hoursBorder.gone()
                hours.gone()

                // Rotate collapse arrow down
                hoursChevron.rotation = 90F
            }
        }

        // errorUpdate 2 and 1 show the same texts and differ only in the OK listener.
        if (cmd.errorUpdate == 2) {
            // Dismiss any existing dialogs
            dialog?.dismiss()

            // Create the error dialog
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                R.style.Swiftly_Light_Dialog
            )
            // Title and message are fixed resources; the event supplies no error text.
            builder.setTitle(R.string.swiftly_storedirectory_store_details_error_title)
            builder.setMessage(R.string.swiftly_storedirectory_store_details_error_message)
            // Cancelable, so back or a tap outside dismisses it without calling the OK listener.
            builder.setCancelable(true)
            builder.setPositiveButton(R.string.swiftly_framework_button_ok, DismissDialogListener.INSTANCE)

            // This local shadows the field of the same name, which is why the assignment below
            // goes through this.dialog.
            val dialog = builder.create()

            // Show the error dialog
            dialog.show()

            // Stored so that the next error event or onDestroyView can dismiss it.
            this.dialog = dialog
        }

        if (cmd.errorUpdate == 1) {
            // Dismiss any existing dialogs
            dialog?.dismiss()

            // Create the error dialog
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                R.style.Swiftly_Light_Dialog
            )
            builder.setTitle(R.string.swiftly_storedirectory_store_details_error_title)
            builder.setMessage(R.string.swiftly_storedirectory_store_details_error_message)
            builder.setCancelable(true)
            // Here OK uses NoOpDialogListener.INSTANCE, where update 2 uses
            // DismissDialogListener.INSTANCE.
            builder.setPositiveButton(R.string.swiftly_framework_button_ok, NoOpDialogListener.INSTANCE)

            val dialog = builder.create()

            // Show the error dialog
            dialog.show()

            this.dialog = dialog
        }

        // Reached for every event, including events that matched no branch, so the presenter sees
        // each one acknowledged exactly once.
        viewModel.markAsHandled(cmd)
    }

    /**
     * Identifier handed to onReady and to loadStores on refresh; subclasses override it, and the
     * base getter returns a constant.
     */
    open val screenName: String
        get() = ""

    /**
     * The address block is the view that receives accessibility focus.
     */
    override fun getResourceIdForAccessibilityFocus(): Int? =
        R.id.swiftly_storedirectory_store_details_address_layout

    /**
     * Clearing before super ends event delivery before the rest of the stop work runs.
     */
    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Called once per onCreateView, after the binding is stored and before the root is returned,
     * so a subclass may use both its parameter and the binding property.
     */
    open fun onBindingReady(binding: StoreDetailsBinding) {}

    /**
     * Redraws every store field on each call. Listeners are replaced rather than added, so a
     * second store event does not leave handlers from the first store.
     */
    @SuppressLint("CheckResult") open fun bindStore(store: StoreWithAmenities) {
        val binding = binding
        val addressLine2Text =
            if (store.storeName.isNullOrEmpty() ||
                store.state.isNullOrEmpty() ||
                store.postalCode.isNullOrEmpty()
            ) {
                ""
            } else {
                // storeName, state and postalCode fill the format string's three arguments in that
                // order.
                getString(
                    R.string.swiftly_storedirectory_store_details_address_line_2_format,
                    store.storeName,
                    store.state,
                    store.postalCode,
                )
            }

        val fullAddress =
            StringBuilder()
                .append("<b>")
                .append(store.addressLine1)
                .append("</b><br/>")
                .append(addressLine2Text)
                .toString()
        binding.addressText.text = Html.fromHtml(fullAddress)
        // Distance is always hidden on this screen, whatever the store holds.
        binding.distanceText.gone()
        binding.storeName.text = store.storeEntry.primaryDepartment.name

        binding
            .hoursContainer
            .setDebouncedClickListener {
                // Visibility is read at click time, so the presenter learns whether the hours list
                // is open at the moment of the tap, not when the store was bound.
                viewModel.updateStoreSelection(
                    store.storeEntry.primaryDepartment.name,
                    binding.hours.visibility == View.VISIBLE,
                )
            }
        // The tag records which department the hours row belongs to.
        binding.hoursContainer.tag = store.storeEntry.primaryDepartment.name

        // The map fragment must already sit in the child fragment manager under this id.
        loadMapFragment(R.id.swiftly_storedirectory_store_detail_map_fragment, store)

        binding
            .addressLayout
            .setDebouncedClickListener {
                // The address passed on is addressLine1 and storeName joined by a comma with no
                // space.
                viewModel.showDirections(store.longitude, store.latitude, "${store.addressLine1},${store.storeName}")
            }

        // Prefers the first contact number; otherwise it converts the first phone number, using
        // its description for both displayName and intention (empty when null) and an empty
        // imageId. With neither list holding an entry the result is null.
        val phoneNumber =
            store.storeEntry.primaryDepartment.contactNumbers.firstOrNull()
                ?: store.storeEntry.primaryDepartment.phoneNumbers.firstOrNull()?.let {
                    ContactNumber.Data(
                        displayName = it.description ?: "",
                        imageId = "",
                        intention = it.description ?: "",
                        value = it.value,
                    )
                }

        with(binding.phoneText) {
            // Clears the text and listener when there is no number, so a store bound earlier
            // cannot leave its number dialable.
            if (phoneNumber == null) {
                text = ""
                setOnClickListener(null)
            } else {
                // The displayed text and the dialed value are the same string; the whole
                // ContactNumber goes to dialPhone.
                text = phoneNumber.value
                setDebouncedClickListener { viewModel.dialPhone(phoneNumber) }
            }
        }

        binding.hoursCompactText.apply {
            text =
                when {
                    // Branch order decides the label: isOpenForUser true gives the coming-soon
                    // string; otherwise isAccessible true gives open-now; both false gives
                    // closed-now.
                    store.isOpenForUser() -> getString(R.string.swiftly_storedirectory_store_search_coming_soon)
                    store.isAccessible -> getString(R.string.swiftly_storedirectory_store_search_open_now)
                    else -> getString(R.string.swiftly_storedirectory_store_search_closed_now)
                }
            // The color uses the open color whenever either flag is true. For example,
            // isOpenForUser false and isAccessible true gives the open-now text in the open color.
            setTextColorRes(if (store.isAccessible || store.isOpenForUser()) R.color.swiftly_storedirectory_store_open else R.color.swiftly_storedirectory_store_closed)
        }
        // Only the exact status string CLOSED_PERMANENTLY shows the notice; a null status or any
        // other value hides it.
        binding.permanentlyClosingText.visibility =
            if (store.storeEntry.primaryDepartment.currentStatus?.status == "CLOSED_PERMANENTLY") View.VISIBLE else View.GONE
        // The device calendar is used only when StoreHours.currentDayOfWeek returns null for the
        // store entry.
        val cal = Calendar.getInstance()
        binding.hours.populateHours(
            isOpen = store.isAccessible,
            hoursByDay = StoreHours.groupHoursByDay(store.storeEntry.primaryDepartment),
            currentDay = StoreHours.currentDayOfWeek(store.storeEntry) ?: when (cal.get(Calendar.DAY_OF_WEEK)) {

                // The mapping is explicit because Calendar counts SUNDAY as 1 through SATURDAY as
                // 7 while DayOfWeek starts at MONDAY; for example a Calendar value of 2 maps to
                // MONDAY. The else branch throws for a value outside these seven.
                Calendar.SUNDAY -> DayOfWeek.SUNDAY
                Calendar.MONDAY -> DayOfWeek.MONDAY
                Calendar.TUESDAY -> DayOfWeek.TUESDAY
                Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY
                Calendar.THURSDAY -> DayOfWeek.THURSDAY
                Calendar.FRIDAY -> DayOfWeek.FRIDAY
                Calendar.SATURDAY -> DayOfWeek.SATURDAY
                else -> error("Unknown calendar day of week: ${cal.get(Calendar.DAY_OF_WEEK)}")
            },
        )

        // Replaces the whole amenity list, which redraws every row.
        amenitiesAdapter.setAmenities(store.amenities)

        // The secondary button gets a handler bound to this fragment and this store, replacing any
        // earlier one.
        binding.secondaryButton.setDebouncedClickListener(
            action = StoreSelectClickHandler(this, store),
        )
    }

    /**
     * Always makes the button visible and enabled. The click reads viewModel.selectedStore when
     * tapped, so it shows whichever store was bound last.
     */
    open fun configureStoreButton(hasSelectedStore: Boolean) {
        binding.selectStoreButton.apply {
            show()
            text = if (hasSelectedStore) {
                getString(R.string.swiftly_storedirectory_store_details_update_store_button)
            } else {
                getString(R.string.swiftly_storedirectory_store_details_select_store_button)
            }
            setSelectButtonState(true)
            setDebouncedClickListener {
                viewModel.showStore(viewModel.selectedStore)
            }
        }
    }

    /**
     * Leaves the button visible with the my-store label but disabled, with its click listener
     * removed.
     */
    open fun resetStoreButton() {
        binding.selectStoreButton.apply {
            show()
            text = getString(R.string.swiftly_storedirectory_store_details_my_store_button)
            setSelectButtonState(false)
            setOnClickListener(null)
        }
    }

    /**
     * Returns null when the button is not a MaterialButton, in which case only isEnabled changes
     * and no stroke color is applied.
     */
    open fun setSelectButtonState(isEnabled: Boolean): Unit? {
        val buttonColor = if (isEnabled) {
            R.color.swiftly_storedirectory_store_details_select_store_button_enabled
        } else {
            R.color.swiftly_storedirectory_store_details_select_store_button_disabled
        }
        binding.selectStoreButton.isEnabled = isEnabled
        return (binding.selectStoreButton as? MaterialButton)?.setStrokeColorResource(buttonColor)
    }

    @SuppressLint("CheckResult")
    fun loadMapFragment(id: Int, store: StoreWithAmenities) {
        // The cast throws if no fragment is registered under the id or if it is not a
        // SupportMapFragment.
        val mapFragment = childFragmentManager.findFragmentById(id) as SupportMapFragment
        // The callback receives the store and this fragment, and runs later, once the map is
        // ready, not during bindStore.
        mapFragment.getMapAsync(MapReadyCallback(store, this))
    }

    /**
     * Throws IllegalStateException with this message when read before onCreateView stores the
     * binding or after onDestroyView clears it.
     */
    val binding: StoreDetailsBinding
        get() = checkNotNull(_binding) {
            "Must access between onCreateView and onDestroyView"
        }

    /**
     * Decodes a fresh bitmap on each call: true gives the favorite-store pin, false the clicked
     * pin.
     */
    fun getMapPinIcon(isFavoriteStore: Boolean) = if (isFavoriteStore) {
        BitmapDescriptorFactory.fromBitmap(
            DrawableUtils.loadBitmap(resources, R.drawable.swiftly_storedirectory_ic_map_pin_favorite_store),
        )
    } else {
        BitmapDescriptorFactory.fromBitmap(
            DrawableUtils.loadBitmap(resources, R.drawable.swiftly_storedirectory_ic_map_pin_clicked),
        )
    }

    /**
     * Rows are built by hand from the item layout and filled from the list held below.
     */
    inner class AmenitiesAdapter : RecyclerView.Adapter<AmenityViewHolder>() {
        /**
         * setAmenities copies the caller's entries into this list, so later changes to the
         * caller's list do not reach the adapter.
         */
        val amenities = mutableListOf<ChainConfigurationImageMap>()

        @SuppressLint("NotifyDataSetChanged")
        fun setAmenities(newAmenities: List<ChainConfigurationImageMap>) {
            amenities.clear()
            amenities.addAll(newAmenities)
            // Rebinds every row, because no item-level diff is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = amenities.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): AmenityViewHolder {
            // Inflated against the parent for layout parameters but not attached, as RecyclerView
            // attaches rows itself.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.swiftly_storedirectory_store_details_amenity_item, parent, false)
            val icon = ViewBindings.findChildViewById(view, R.id.swiftly_storedirectory_store_detail_amenity_item_icon) as ImageView?
            if (icon == null) {
                throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(
                            R.id.swiftly_storedirectory_store_detail_amenity_item_icon,
                        ),
                )
            }
            val name = ViewBindings.findChildViewById(view, R.id.swiftly_storedirectory_store_detail_amenity_item_name) as TextView?
            if (name == null) {
                throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(
                            R.id.swiftly_storedirectory_store_detail_amenity_item_name,
                        ),
                )
            }
            // The icon becomes first and the name second; onBindViewHolder casts them back in that
            // order.
            val binding = ThreeViewBinding(view as LinearLayout, icon, name)

            return AmenityViewHolder(binding)
        }

        @SuppressLint("CheckResult")
        override fun onBindViewHolder(
            holder: AmenityViewHolder,
            position: Int,
        ) {
            // Icon resolution order: no imageIdentifier gives the fallback drawable; otherwise a
            // bundled drawable named from the lowercased id, for example id WIFI gives
            // icon_store_detail_wifi; if getIdentifier finds none and returns 0, the icon is
            // loaded from a URL.
            val amenity = amenities[position]
            // Rows are display-only and do not respond to taps.
            holder.binding.rootView.isClickable = false

            if (amenity.imageIdentifier != null) {
                val resources = holder.binding.rootView.context.resources

                val resId = resources.getIdentifier("icon_store_detail_${amenity.id.lowercase()}", "drawable", holder.binding.rootView.context.packageName)

                if (resId != 0) {
                    (holder.binding.first as ImageView).setImageResource(resId)
                } else {
                    val density = holder.binding.rootView.context.imageDensity()
                    // Chain-level lookup is used when forced or when storeId is empty. The path
                    // then goes under chains/{chainId}; otherwise it goes under store/{storeId}.
                    // Both forms carry the same density and purpose query.
                    val isInternationallySold = amenity.forceChainIdIconLookup || amenity.storeId.isEmpty()
                    val fileUrl = if (isInternationallySold) {
                        "${amenity.imageBaseUrl}/chain/api/v3.0/chains/${amenity.chainId}/images/${amenity.imageIdentifier}" +
                            "?density=$density&purpose=Icon"
                    } else {
                        "${amenity.imageBaseUrl}/store/${amenity.storeId}/images/${amenity.imageIdentifier}" +
                            "?density=$density&purpose=Icon"
                    }
                    (holder.binding.first as ImageView).load(fileUrl, ImageOptionsInitializer)
                }
            } else {
                // Fallback icon for amenities without an image
                (holder.binding.first as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.binding.rootView.context,
                        R.drawable.swiftly_storedirectory_ic_amenity_fallback,
                    ),
                )
            }
            (holder.binding.second as TextView).text = amenity.displayName
            // Marks the holder non-recyclable, so RecyclerView does not return it to its pool for
            // reuse at another position.
            holder.setIsRecyclable(false)
        }
    }

    /**
     * The row's root view comes from the binding it wraps, so holder and binding always refer to
     * the same row.
     */
    class AmenityViewHolder(
        val binding: ThreeViewBinding,
    ) : RecyclerView.ViewHolder(binding.rootView)

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
