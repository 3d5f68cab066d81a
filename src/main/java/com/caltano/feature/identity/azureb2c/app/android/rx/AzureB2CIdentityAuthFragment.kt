/*
 * Drives one authentication progress page from an Rx stream of workflow events. The view model is
 * injected in onAttach. onStart subscribes render to its event stream on the main thread and asks
 * it to start the initialAuthWorkflowType flow. onStop tells the view model the page is unready
 * and drops the subscription. render applies each flag set on an event in a fixed order, so later
 * states overwrite the image, texts and button drawn by earlier ones, while button taps and the
 * error dialog send the user's choices back to the view model.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.session.NavigationFragment
import app.session.SwiftlyApp
import com.caltano.feature.identity.ui.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.feature.identity.azureb2c.app.android.rx.databinding.SwiftlyIdentityAzureb2cFragmentAuthProgressBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import ui.widgets.setDebouncedClickListener
import ui.widgets.setInvisible
import ui.widgets.setVisible

/**
 * This Fragment is the base class for [NavigationFragment]s that implement
 * various authentication flows, it wires up UI components with [AzureB2CIdentityAuthViewModel] and
 * its presenter, which in turn uses [AzureB2CIdentityAuthWorkflow].
 */
abstract class AzureB2CIdentityAuthFragment : NavigationFragment() {

  // region Dependencies

  /**
   * Auth flow type, passed to the view model when the page becomes ready
   * and when the user retries after an error.
   */
  abstract val initialAuthWorkflowType: Int

  /**
   * Title text, displayed during auth flow, for example `Loading ...`
   */
  abstract val inProgressText: String

  /**
   * Title text, displayed when auth is done, for example `Logged in!`
   */
  abstract val completeText: String

  /**
   * Button text, displayed when auth is done, for example `Start using app`
   */
  abstract val buttonText: String

  /**
   * Whether the page shows a button when auth is done, which the user
   * has to tap to confirm completion.
   */
  abstract val requiresComplete: Boolean

  /**
   * Android theme, to apply to the error dialog
   */
  open val errorDialogStyleRes: Int
    /**
     * The annotation is on the getter, so the value handed to the dialog builder is checked as a
     * style resource; subclasses may override it to theme the dialog differently.
     */
    @StyleRes
    get() = R.style.Swiftly_Light_Dialog

  // endregion

  // region App dependencies

  private val disposables = CompositeDisposable()
  /**
   * Never assigned in this class; it must be set before onStart reads it, or the lateinit access
   * throws.
   */
  lateinit var vm: AzureB2CIdentityAuthViewModel

  /**
   * Holds the current no-network dialog, if any; it is replaced on each no-network event and is
   * dismissed and cleared in onDestroyView.
   */
  var dialog: AlertDialog? = null

  /**
   * Non-null only between onCreateView and onDestroyView; render is subscribed only from onStart
   * to onStop, which lies inside that window, so page-state methods reach a live binding.
   */
  private var _binding: SwiftlyIdentityAzureb2cFragmentAuthProgressBinding? = null
  internal val binding: SwiftlyIdentityAzureb2cFragmentAuthProgressBinding
    get() {
      return _binding
          ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
    }

  // endregion

  // region Lifecycle

  override fun onAttach(context: Context) {
    // The injector entry is looked up by this base class, so every subclass shares it; the cast
    // throws ClassCastException if the application is not a SwiftlyApp.
    super.onAttach(context)
    (context.applicationContext as SwiftlyApp).injector
        .injectorFor(AzureB2CIdentityAuthFragment::class)
        .invoke(this)
  }

  /**
   * Puts the page into a neutral state before any event arrives: the default logo and a hidden
   * button.
   */
  internal fun onBindingCreated(binding: SwiftlyIdentityAzureb2cFragmentAuthProgressBinding) {
    // Set image to Swiftly logo as a default.
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_logo)
    binding.swiftlyIdentityAuthProgressButton.setInvisible()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // attachToParent is false because the fragment manager adds the returned view to the container
    // itself.
    _binding = SwiftlyIdentityAzureb2cFragmentAuthProgressBinding.inflate(
        inflater,
        container,
        /* attachToParent= */ false)
    onBindingCreated(binding)
    return binding.root
  }

  override fun onDestroyView() {
    // Clear the binding
    _binding = null
    // Dismissing here keeps the dialog window from outliving the view it was shown over.
    dialog?.dismiss()
    dialog = null
    super.onDestroyView()
  }

  /**
   * Focus goes to the title, which every page state rewrites; the result is null when no view
   * exists.
   */
  override fun getResourceIdForAccessibilityFocus(): Int? {
    return _binding?.swiftlyIdentityAuthProgressTitleText?.id
  }

  override fun onStart() {
    super.onStart()
    // observeOn moves rendering to the main thread because render touches views; the subscription
    // goes into disposables so onStop can cancel it.
    vm.eventObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(::render).addTo(disposables)
    // Called on every start, but the view model forwards only the first call, so coming back to
    // the page does not restart the flow.
    vm.onReady(initialAuthWorkflowType)
  }

  override fun onStop() {
    // clear() rather than dispose() keeps the CompositeDisposable usable for the next onStart
    // subscription.
    vm.onUnready()
    disposables.clear()
    super.onStop()
  }

  // endregion

  open fun render(event: AzureB2CIdentityAuthWorkflow.Event) {
    vm.markAsHandled(event)

    // The flags are independent and are checked in this order, so when several are set the last
    // one wins; an event with both showInProgress and showUnknownError ends on the error page with
    // the spinner stopped.
    if (event.showComplete) {
      showComplete()
    }

    if (event.hideError) {
      hideError()
    }

    if (event.showPasswordReset) {
      showUserResetPassword()
    }

    // Besides drawing the canceled state, this pops the navigation back stack and leaves the page.
    if (event.showUserCanceled) {
      showUserCanceled()
    }

    if (event.showInProgress) {
      showInProgress()
    }

    if (event.showNoNetworkError) {
      showNoNetworkError()
    }

    if (event.showUnknownError) {
      showUnknownError()
    }
  }

  // region Private page states

  private fun hideError() {
    // dismiss() releases the dialog window, and each no-network error builds a new dialog into this
    // field.
    dialog?.dismiss()
    // Only the texts and spinner are reset; the image and button stay as the last state set them.
    binding.swiftlyIdentityAuthProgressTitleText.setText("")
    binding.swiftlyIdentityAuthProgressSubtitleText.setText("")
    setLoading(false)
  }

  private fun setLoading(flag: Boolean) {
    // Enabled and refreshing are always set together, so the spinner is never enabled while idle
    // or refreshing while disabled.
    with(binding.swiftlyIdentityAuthProgressLoadingSpinner) {
      isEnabled = flag
      isRefreshing = flag
    }
  }

  private fun showComplete() {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_logo)
    binding.swiftlyIdentityAuthProgressTitleText.setText(completeText)
    binding.swiftlyIdentityAuthProgressSubtitleText.setText("")

    with(binding.swiftlyIdentityAuthProgressButton) {
      // Tapping sends the confirmation to the view model; with requiresComplete false the button
      // is hidden and completion needs no tap.
      setDebouncedClickListener {
        vm.setConfirmableAuthWorkflowComplete()
      }
      setText(buttonText)
      if (requiresComplete) {
        setVisible()
      } else {
        setInvisible()
      }
    }
    setLoading(false)
  }

  private fun showInProgress() {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_logo)
    binding.swiftlyIdentityAuthProgressTitleText.setText(inProgressText)
    binding.swiftlyIdentityAuthProgressSubtitleText.setText("")

    with(binding.swiftlyIdentityAuthProgressButton) {
      setInvisible()
      // The listener and text are cleared so a stale retry or confirm action cannot fire while the
      // flow runs.
      setOnClickListener(null)
      setText("")
    }
    setLoading(true)
  }

  private fun showNoNetworkError() {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_error)
    binding.swiftlyIdentityAuthProgressTitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_no_network_error)

    // The earlier dialog is dismissed before the field is overwritten, so repeated no-network
    // events do not stack dialogs.
    dialog?.dismiss()
    dialog = MaterialAlertDialogBuilder(requireContext(), errorDialogStyleRes).apply {
      setTitle(R.string.swiftly_framework_no_internet_title)
      setMessage(R.string.swiftly_framework_no_internet_body)
      setCancelable(true)
      // OK asks the view model to hide the error; a cancel by back press or outside tap runs the
      // empty listener, leaving the retry button on the page.
      setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
        vm.userRequestedHideError()
      }
      setOnCancelListener { }
    }.create().apply {
      show()
    }

    with(binding.swiftlyIdentityAuthProgressButton) {
      setVisible()
      // Retry restarts the flow with the same type that onStart passed.
      setDebouncedClickListener {
        vm.userRequestedAuthFlow(initialAuthWorkflowType)
      }
      setText(R.string.swiftly_framework_button_try_again)
    }
    setLoading(false)
  }

  private fun showUnknownError() {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_error)
    binding.swiftlyIdentityAuthProgressTitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_error)
    binding.swiftlyIdentityAuthProgressSubtitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_error_subtitle)

    with(binding.swiftlyIdentityAuthProgressButton) {
      setVisible()
      setDebouncedClickListener {
        vm.userRequestedAuthFlow(initialAuthWorkflowType)
      }
      setText(R.string.swiftly_framework_button_try_again)
    }
    setLoading(false)
  }

  private fun showUserCanceled(): Boolean {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_error)
    binding.swiftlyIdentityAuthProgressTitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_user_canceled_error)
    binding.swiftlyIdentityAuthProgressSubtitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_user_canceled_error_subtitle)

    with(binding.swiftlyIdentityAuthProgressButton) {
      setVisible()
      setDebouncedClickListener {
        vm.userRequestedAuthFlow(initialAuthWorkflowType)
      }
      setText(R.string.swiftly_framework_button_try_again)
    }
    setLoading(false)
    // The result is true only when a back stack entry was actually popped.
    return findNavController().popBackStack()
  }

  private fun showUserResetPassword() {
    setInterstitialDrawable(R.drawable.swiftly_identity_azureb2c_auth_logo)
    binding.swiftlyIdentityAuthProgressTitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_user_reset_password)
    binding.swiftlyIdentityAuthProgressSubtitleText.setText(R.string.swiftly_identity_azureb2c_auth_progress_action_user_reset_password_subtitle)

    with(binding.swiftlyIdentityAuthProgressButton) {
      setVisible()
      setDebouncedClickListener {
        vm.userRequestedAuthFlow(initialAuthWorkflowType)
      }
      setText(R.string.swiftly_framework_button_try_again)
    }
    setLoading(false)
  }

  // endregion

  // region Other methods

  fun setInterstitialDrawable(@DrawableRes resources: Int) {
    // Resolving through the root view's context applies the fragment's current theme to the
    // drawable.
    val drawable = ContextCompat.getDrawable(binding.root.context, resources)
    binding.swiftlyIdentityAuthProgressImage.setImageDrawable(drawable)
  }

  // endregion
}
