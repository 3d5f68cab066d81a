/*
 * Runs the email step of registration. The fragment inflates its view binding, sends typing,
 * continue taps and login-prompt taps to the view model, and updates the screen from the events
 * the view model emits. It subscribes to events in onStart and drops them in onStop, so render
 * runs only while the fragment is started, and always on the main thread. Each event is a set of
 * flags, and render applies every flag that is set. All error dialogs are built the same way, and
 * only the newest one is tracked.
 */
package com.caltano.feature.identity.ui.android.rx

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.feature.identity.app.rx.RegisterEmail
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityFragmentRegisterEmailBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.session.NavigationFragment
import app.session.SwiftlyApp
import com.caltano.feature.identity.ui.android.R
import keyboard.dismissKeyboard as hideKeyboard
import ui.widgets.TextInputAccessibilityDelegate
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGone
import ui.widgets.setTextWithClickableAnnotations
import ui.widgets.setVisible

open class RegisterEmailFragment() : NavigationFragment(), TextWatcher {

  /**
   * Holds the event subscription made in onStart. It is cleared, not disposed, in onStop, so the
   * same container can be reused on the next start.
   */
  private val disposables = CompositeDisposable()

  /**
   * Set by the injector in onAttach. Reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var vm: RegisterEmailViewModel

  /**
   * Non-null only between onCreateView and onDestroyView. Code that must cope with null reads this
   * field directly, as currentEmail does.
   */
  private var _binding: SwiftlyIdentityFragmentRegisterEmailBinding? = null
  /**
   * The last dialog shown by showError. It is kept so a newer error can replace it and a hideError
   * event can close it.
   */
  private var errorDialog: AlertDialog? = null

  /**
   * Called once per onCreateView, after the listeners are attached and _binding is set, so binding
   * can be read inside it.
   */
  open fun onBindingCreated(binding: SwiftlyIdentityFragmentRegisterEmailBinding) {}

  /**
   * Signal that the registration process should continue
   */
  open fun advanceRegistration() {

  }

  /**
   * Show the login screen once the user has requested to do so.
   */
  open fun showLogin(email: String) {

  }

  /**
   * Throws instead of returning null when read outside the view's lifetime.
   */
  val binding: SwiftlyIdentityFragmentRegisterEmailBinding
    get() {
      return _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
    }

  /**
   * Base for every error dialog. Its OK button tells the view model the error was dismissed, and
   * the dialog can also be cancelled.
   */
  private fun buildError(title: String, message: String): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
      .setTitle(title)
      .setMessage(message)
      .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> vm.userRequestedDismissError() }
      .setCancelable(true)
  }

  /**
   * Resolves the string resource ids first, so both overloads build the same kind of dialog.
   */
  private fun buildError(title: Int, message: Int): MaterialAlertDialogBuilder {
    return buildError(getString(title), getString(message))
  }

  /**
   * Replaces the OK button that buildError set, because a dialog has only one positive button. The
   * login button sends whatever text is in the input, or an empty string if it has none.
   */
  private fun setEmailTakenButtons(builder: MaterialAlertDialogBuilder): MaterialAlertDialogBuilder {
    builder.setPositiveButton(R.string.swiftly_identity_register_email_error_existing_account_button) { _, _ ->
      vm.userRequestedLogin(binding.swiftlyIdentityRegisterEmailInput.text?.toString() ?: "")
    }
    builder.setNegativeButton(R.string.swiftly_identity_register_email_error_sign_up_button) { _, _ ->
      vm.userRequestedDismissEmailTakenError()
    }
    return builder
  }

  private fun showNoInternet() {
    showError(buildError(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet))
  }

  private fun showServiceError(title: String, message: String) {
    showError(buildError(title, message))
  }

  private fun showUnknownError() {
    showError(buildError(R.string.swiftly_identity_generic_error_title, R.string.swiftly_identity_generic_error_message))
  }

  private fun showEmailTakenError() {
    showError(setEmailTakenButtons(buildError(R.string.swiftly_identity_register_email_error_title, R.string.swiftly_identity_register_email_error_message)))
  }

  /**
   * Closes a previous dialog that is still showing before creating the new one. This keeps at most
   * one of this fragment's error dialogs on screen and leaves errorDialog pointing at the newest.
   */
  private fun showError(builder: MaterialAlertDialogBuilder) {
    errorDialog?.let {
      if (it.isShowing) {
        it.dismiss()
      }
    }
    val dialog = builder.create()
    errorDialog = dialog
    dialog.show()
  }

  /**
   * Marks the event handled before applying any flag. Flags are applied in source order, and each
   * hide flag comes after its show flag, so the hide wins when both are set. For example,
   * showLoading and hideLoading both true leaves the spinner gone.
   */
  open fun render(event: RegisterEmail.Event) {
    vm.markAsHandled(event)
    if (event.showInvalidEmail) {
      binding.swiftlyIdentityRegisterEmailInputContainer.apply {
        isErrorEnabled = true
        error = getText(R.string.swiftly_identity_register_email_invalid_email_message)
      }
    }
    if (event.hideInvalidEmail) {
      binding.swiftlyIdentityRegisterEmailInputContainer.isErrorEnabled = false
    }
    if (event.enableContinue) {
      binding.swiftlyIdentityRegisterEmailContinueButton.isEnabled = true
    }
    if (event.disableContinue) {
      binding.swiftlyIdentityRegisterEmailContinueButton.isEnabled = false
    }
    if (event.showUnknownError) {
      showUnknownError()
    }
    if (event.showServiceError) {
      // Uses the generic title or message for whichever part the event leaves null.
      showServiceError(event.errorTitle ?: getString(R.string.swiftly_identity_generic_error_title), event.errorMessage ?: getString(R.string.swiftly_identity_generic_error_message))
    }
    if (event.showNoInternetError) {
      showNoInternet()
    }
    if (event.showEmailAlreadyRegisteredError) {
      showEmailTakenError()
    }
    if (event.hideError) {
      // Closes whichever dialog is tracked, which may be one shown earlier in this same render
      // call. If none was ever shown, it does nothing.
      errorDialog?.dismiss()
    }
    if (event.showLoading) {
      binding.swiftlyIdentityRegisterEmailLoadingSpinner.setVisible()
    }
    if (event.hideLoading) {
      binding.swiftlyIdentityRegisterEmailLoadingSpinner.setGone()
    }
    if (event.progressRegistration) {
      advanceRegistration()
    }
    if (event.showLogin) {
      // checkNotNull throws IllegalStateException if a showLogin event carries no email.
      showLogin(checkNotNull(event.email))
    }
    if (event.clearEmail) {
      // setText fires afterTextChanged, so clearing the field also sends an email check for the
      // empty string.
      binding.swiftlyIdentityRegisterEmailInput.setText("")
    }
  }

  /**
   * Sends accessibility focus to the title text. It needs a live binding.
   */
  override fun getResourceIdForAccessibilityFocus(): Int? {
    return binding.swiftlyIdentityRegisterEmailTitleText.id
  }

  override fun onAttach(context: Context) {
    // The injector registered for this class supplies vm. This must happen before onStart uses vm.
    super.onAttach(context)
    (context.applicationContext as SwiftlyApp).injector.injectorFor(RegisterEmailFragment::class).invoke(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding = SwiftlyIdentityFragmentRegisterEmailBinding.inflate(
      inflater,
      container,
      false
    ).also { fragmentBinding ->
      fragmentBinding.swiftlyIdentityRegisterEmailInput.apply {
        // This runs before the watcher is attached, so the initial text sends no email check. In
        // this class _binding is still null here, so the base currentEmail yields an empty string
        // and only an override supplies a value.
        setText(currentEmail())
        addTextChangedListener(this@RegisterEmailFragment)
      }
      // Hides the keyboard, then passes the raw input text, even if empty, to the view model.
      fragmentBinding.swiftlyIdentityRegisterEmailContinueButton.setDebouncedClickListener {
        requireActivity().hideKeyboard()
        vm.userRequestedContinue(fragmentBinding.swiftlyIdentityRegisterEmailInput.text.toString())
      }

      // Taps on the clickable parts of the login prompt request login with whatever is currently
      // typed.
      fragmentBinding.swiftlyIdentityRegisterEmailLoginCtaText.setTextWithClickableAnnotations(R.string.swiftly_identity_login_cta) { _, _, _ ->
        vm.userRequestedLogin(fragmentBinding.swiftlyIdentityRegisterEmailInput.text.toString())
      }

      fragmentBinding.swiftlyIdentityRegisterEmailInputContainer.setTextInputAccessibilityDelegate(TextInputAccessibilityDelegate(fragmentBinding.swiftlyIdentityRegisterEmailInputContainer))
    }
    // Assigned before onBindingCreated so the hook and this.binding can read it.
    _binding = binding
    onBindingCreated(this.binding)

    return this.binding.root
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  /**
   * Runs after every edit, including programmatic setText calls made after the watcher was
   * attached. It reads the whole field text rather than the Editable passed in.
   */
  override fun afterTextChanged(editableChanged: Editable) {
    vm.userRequestedEmailCheck(binding.swiftlyIdentityRegisterEmailInput.text?.toString() ?: "")
  }

  override fun onDestroyView() {
    // After this, binding throws and currentEmail returns an empty string until the next
    // onCreateView.
    _binding = null
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    // Subscribes first, then calls onReady with the text currently in the field. render updates
    // views, so events are observed on the main thread.
    vm.eventObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { event -> render(event) }.addTo(disposables)
    vm.onReady(currentEmail())
  }

  override fun onStop() {
    // Clearing the subscription stops render from running while the fragment is stopped.
    vm.onUnready()
    disposables.clear()
    super.onStop()
  }

  /**
   * Returns an empty string when there is no view or no text.
   */
  open fun currentEmail(): String {
    return _binding?.swiftlyIdentityRegisterEmailInput?.text?.toString() ?: ""
  }
}
