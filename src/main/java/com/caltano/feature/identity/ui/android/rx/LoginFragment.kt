/*
 * Drives a sign-in screen: it turns user input into calls on the view model and draws each
 * `Login.Event` the view model emits as loaders, form errors, dialogs and biometric prompts. In
 * `onStart` the fragment subscribes to `vm.eventObservable()` on the main thread and then calls
 * `vm.onReady()`. It clears the subscription in `onStop`, so the screen only receives events while
 * it is started. Every flag in an event is checked in a fixed order inside `render`, so one event
 * can trigger several UI changes. The view binding and the dialogs are shared state: the binding
 * exists only between `onCreateView` and `onDestroyView`, and the error and biometric dialogs are
 * single reused instances. The biometric flow passes a `Cipher` from an event into
 * `BiometricPrompt` and hands the cipher from a successful authentication back to the view model.
 */
package com.caltano.feature.identity.ui.android.rx

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.feature.identity.app.rx.Login
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityFragmentLoginBinding
import app.session.NavigationFragment
import app.session.SwiftlyApp
import com.caltano.feature.identity.ui.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.crypto.Cipher
import keyboard.dismissKeyboard
import io.reactivex.rxkotlin.addTo
import ui.widgets.setGone as gone
import ui.widgets.setDebouncedClickListener
import ui.widgets.setTextWithClickableAnnotations
import ui.widgets.setVisible as visible

/**
 * Open so a host module can subclass it and supply navigation through the empty hooks:
 * `showRegister`, `showUserForgotPassword`, `showTermsAndConditions`, `onBindingCreated` and
 * `currentEmail`.
 */
@Suppress("TooManyFunctions")
public open class LoginFragment : NavigationFragment() {
    /**
     * Holds only the event subscription made in `onStart`. It is cleared, not disposed, in
     * `onStop`, so it can take a new subscription after a restart.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned by the injector in `onAttach`, before `onCreate` runs. Any touch before attach
     * throws because it is `lateinit`.
     */
    lateinit var vm: LoginViewModel

    private var _binding: SwiftlyIdentityFragmentLoginBinding? = null
    /**
     * Throws outside the view lifecycle, so callbacks that may fire after `onDestroyView` must use
     * `_binding` directly, as `currentEmail` does.
     */
    public val binding: SwiftlyIdentityFragmentLoginBinding
        get() = _binding ?: error("Must access between onCreateView and onDestroyView")

    /**
     * Created on first use and then reused for every error. `showError` rewrites its title and
     * message each time. `LazyThreadSafetyMode.NONE` relies on all access happening on the main
     * thread.
     */
    private val errorDialog: AlertDialog by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog).apply {
            setTitle(
                getString(R.string.swiftly_identity_biometric_error_title)
            )
            setMessage(getString(R.string.swiftly_identity_biometric_error_body))
            setCancelable(true)

            setPositiveButton(
                getString(R.string.swiftly_framework_button_ok)
            ) { _, _ ->
                vm.onUserRequestedDismissError()
            }
        }.create()
    }

    /**
     * Shared by the fresh-setup and recovery prompts. `showBiometricPrompt` overwrites the title
     * and body set here before each show, so these texts only apply if it is shown some other way.
     */
    private val biometricSetupPostSignInPrompt: AlertDialog by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog).apply {
            setTitle(
                getString(R.string.swiftly_identity_biometric_error_title)

            )
            setMessage(getString(R.string.swiftly_identity_biometric_recovery_body))

            setPositiveButton(
                getString(R.string.swiftly_framework_button_yes)
            ) { _, _ ->
                vm.onUserRequestedBiometricSetup()
            }
            setNegativeButton(
                getString(R.string.swiftly_framework_button_no)
            ) { _, _ ->
                vm.onUserRequestedBiometricSetupDismiss()
            }

            // Cancelling with back or an outside tap is reported the same way as tapping No, so
            // the view model always learns the prompt ended.
            setOnCancelListener {
                vm.onUserRequestedBiometricSetupDismiss()
            }
        }.create()
    }

    private var skipDialog: AlertDialog? = null

    /**
     * Built lazily, so the prompt is first constructed when `showBiometric` calls `authenticate`.
     * Callbacks run on the main executor, which keeps view model calls on the UI thread.
     */
    private val biometricPrompt: BiometricPrompt by lazy(mode = LazyThreadSafetyMode.NONE) {
        BiometricPrompt(
            this,
            ContextCompat.getMainExecutor(requireContext()),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    vm.onUserRequestedBiometricDismiss()
                }

                // Each non-matching attempt is reported to the view model with the same dismiss
                // call used for errors.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    vm.onUserRequestedBiometricDismiss()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    val vmLambda = vm
                    // May be null if the authentication result carries no crypto object. The view
                    // model receives that null as is.
                    val cipher = result.cryptoObject?.cipher

                    vmLambda.onUserRequestedBiometricCompleted(
                        cipher
                    )
                }
            }
        )
    }

    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Becomes true only after `showBiometricSetupResult`. From then on every `requestSignIn` asks
     * the view model to set up biometrics along with the sign-in.
     */
    private var setupBiometric: Boolean = false

    private fun hideLoader() {
        binding.swiftlyIdentityLoginMainContent.transitionToState(
            R.id.swiftly_identity_login_not_loading_state
        )
    }

    private fun showLoader() {
        binding.swiftlyIdentityLoginMainContent.transitionToState(
            R.id.swiftly_identity_login_loading_state
        )
    }

    private fun showFormError() {
        binding.apply {
            swiftlyIdentityLoginEmailInputContainer.isErrorEnabled = true
            swiftlyIdentityLoginPasswordInputContainer.isErrorEnabled = true

            swiftlyIdentityLoginErrorText.apply {
                text = resources.getString(
                    R.string.swiftly_identity_login_error_incorrect_login_body
                )

                visible()
            }
        }
    }

    private fun hideFormError() {
        binding.apply {
            swiftlyIdentityLoginEmailInputContainer.isErrorEnabled = false
            swiftlyIdentityLoginPasswordInputContainer.isErrorEnabled = false

            swiftlyIdentityLoginErrorText.gone()
        }

        errorDialog.dismiss()
    }

    /**
     * Besides enabling the button, it swaps the accessibility description, so a screen reader
     * announces why a disabled button does nothing.
     */
    private fun changeAllowedToSignIn(allowed: Boolean) {
        binding.swiftlyIdentityLoginButton.apply {
            this.isEnabled = allowed

            this.contentDescription = when (allowed) {
                true -> R.string.swiftly_identity_login_button_sign_in
                false -> R.string.swiftly_identity_login_button_disable_content_desc
            }.let {
                getString(it)
            }
        }
    }

    /**
     * Hides the keyboard before handing the current field texts and setup flag to the view model.
     * It is shared by the keyboard Done action and the button click.
     */
    private fun requestSignIn(email: String, password: String) {
        requireActivity().dismissKeyboard()

        val vmLambda = vm
        val setup = setupBiometric

        vmLambda.onUserRequestedSignIn(
            email,
            password,
            setup,
        )
    }

    /**
     * Wraps the cipher from the event in a `CryptoObject`. The cipher unlocked by the user comes
     * back through `onAuthenticationSucceeded`.
     */
    private fun showBiometric(cipher: Cipher) {
        biometricPrompt.authenticate(
            promptInfo,
            BiometricPrompt.CryptoObject(cipher)
        )
    }

    private fun showBiometricCallToAction() {
        binding.swiftlyIdentityBiometricLayout.visible()
    }

    public open fun showRegister(
        email: String
    ) {

    }

    // reason 1 asks for a fresh setup, reason 2 offers recovery after an error
    private fun showBiometricPrompt(reason: Int) {
        // Any reason other than 1 or 2 throws, so the view model must only emit those values in
        // `setupBiometric`.
        val title = when (reason) {
            1 -> R.string.swiftly_identity_biometric_setup_title
            2 -> R.string.swiftly_identity_biometric_error_title
            else -> throw IllegalStateException("unexpected biometric prompt state")
        }

        val body = when (reason) {
            1 -> R.string.swiftly_identity_biometric_setup_body
            2 -> R.string.swiftly_identity_biometric_recovery_body
            else -> throw IllegalStateException("unexpected biometric prompt state")
        }

        biometricSetupPostSignInPrompt.apply {
            setTitle(title)
            setMessage(getString(body))
        }.also {
            it.show()
        }
    }

    private fun hideBiometricSetup() {
        biometricSetupPostSignInPrompt.dismiss()
    }

    /**
     * Hides the call-to-action layout and the setup prompt, and arms `setupBiometric` for the next
     * sign-in request.
     */
    private fun showBiometricSetupResult() {
        setupBiometric = true
        binding.swiftlyIdentityBiometricLayout.gone()
        biometricSetupPostSignInPrompt.dismiss()
    }

    /**
     * Reads the live field when a view exists and returns an empty string otherwise. Subclasses
     * can override it to prefill the field.
     */
    public open fun currentEmail(): String =
        _binding?.swiftlyIdentityLoginEmailInput?.text?.toString() ?: ""

    public open fun showUserForgotPassword(email: String) { }

    public open fun showTermsAndConditions() { }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as SwiftlyApp).injector
            .injectorFor(LoginFragment::class)
            .invoke(this)
    }

    /**
     * `BIOMETRIC_STRONG` is required because authentication is tied to a `CryptoObject`. Without
     * device-credential fallback the library also requires the negative button text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getText(R.string.swiftly_identity_login_biometric_setup_title))
            .setSubtitle(null)
            .setDescription(getText(R.string.swiftly_identity_login_biometric_setup_message))
            .setNegativeButtonText(getText(R.string.swiftly_identity_login_biometric_negative))
            .setConfirmationRequired(false)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SwiftlyIdentityFragmentLoginBinding.inflate(inflater, container, false).apply {
            // In the base class this returns an empty string, because `_binding` is only assigned
            // after this `apply` block finishes. A prefilled value can only come from an override.
            val current = currentEmail()

            swiftlyIdentityLoginEmailInput.setText(current)
            swiftlyIdentityLoginEmailInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    // Every edit sends both field values, so the view model can re-evaluate
                    // whether sign-in should be enabled.
                    override fun afterTextChanged(editable: Editable?) {
                        vm.onUserChangedEmailField(
                            editable.toString(),
                            swiftlyIdentityLoginPasswordInput.text.toString(),
                        )
                    }
                }
            )

            swiftlyIdentityLoginPasswordInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    override fun afterTextChanged(editable: Editable?) {
                        vm.onUserChangedEmailField(
                            swiftlyIdentityLoginEmailInput.text.toString(),
                            editable.toString()
                        )
                    }
                }
            )

            // Done submits and returns true to consume the action. Next and any other action
            // return false, so the system's default handling, such as moving focus, still happens.
            swiftlyIdentityLoginPasswordInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        false
                    }

                    EditorInfo.IME_ACTION_DONE -> {
                        requestSignIn(
                            swiftlyIdentityLoginEmailInput.text.toString(),
                            swiftlyIdentityLoginPasswordInput.text.toString()
                        )

                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            swiftlyIdentityLoginButton.apply {
                setOnClickListener {
                    requestSignIn(
                        swiftlyIdentityLoginEmailInput.text.toString(),
                        swiftlyIdentityLoginPasswordInput.text.toString()
                    )
                }
            }

            swiftlyIdentityLoginForgotPasswordText.apply {
                setTextWithClickableAnnotations(R.string.swiftly_identity_login_text_forgot_password) { _, _, _ ->
                    vm.onUserRequestedForgotPassword(
                        swiftlyIdentityLoginEmailInput.text.toString()
                    )
                }

                // Without `LinkMovementMethod`, taps on the clickable annotation spans would not
                // reach their handlers.
                movementMethod = LinkMovementMethod.getInstance()
            }

            swiftlyIdentityLoginSignupText.apply {
                setTextWithClickableAnnotations(R.string.swiftly_identity_login_text_sign_up) { _, _, _ ->
                    vm.onUserRequestCreateAccount(
                        swiftlyIdentityLoginEmailInput.text.toString()
                    )
                }

                movementMethod = LinkMovementMethod.getInstance()
            }

            // Uses the debounced listener so rapid taps do not start the biometric flow more than
            // once.
            swiftlyIdentityBiometricLayout.setDebouncedClickListener {
                vm.onUserRequestedBiometric()
            }

            swiftlyIdentityLoginSkipText.apply {
                setDebouncedClickListener {
                    vm.userRequestedSkip()
                }
            }
        }

        // The hook runs after all base listeners are attached, so a subclass can add to them or
        // replace them.
        onBindingCreated(binding)

        return binding.root
    }

    public open fun onBindingCreated(binding: SwiftlyIdentityFragmentLoginBinding) { }

    /**
     * Dismisses every dialog before the binding is dropped so no window outlives the view.
     * Referencing `errorDialog` and `biometricSetupPostSignInPrompt` here creates them if they
     * were never shown.
     */
    override fun onDestroyView() {
        errorDialog.dismiss()
        biometricSetupPostSignInPrompt.dismiss()
        skipDialog?.dismiss()
        skipDialog = null
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // The subscription is made before `onReady`, so events the view model emits in response to
        // `onReady` are received.
        vm.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        vm.onReady()
    }

    override fun onStop() {
        disposables.clear()
        vm.onUnready()

        super.onStop()
    }

    /**
     * Marks the event handled before drawing it, then checks each flag in order, so when two flags
     * conflict the later one wins. For example, with both `showServiceError` and
     * `showNoInternetError` set, the single error dialog ends up showing the no-internet text.
     * With both `enableLogin` and `disableLogin` set, the button ends up disabled.
     */
    public open fun render(event: Login.Event) {
        vm.markAsHandled(event)

        if (event.showBiometricError) {
            showError(
                title = getString(R.string.swiftly_identity_biometric_error_title),
                description = getString(R.string.swiftly_identity_biometric_error_body)
            )
        }

        if (event.showServiceError) {
            // A title or description supplied by the event wins, and the generic strings fill in
            // whichever one is null.
            showError(
                title = event.errorTitle
                    ?: getString(R.string.swiftly_identity_generic_error_title),
                description = event.errorDescription
                    ?: getString(R.string.swiftly_identity_generic_error_message)
            )
        }

        if (event.showNoInternetError) {
            showError(
                title = getString(R.string.swiftly_framework_no_internet_title),
                description = getString(R.string.swiftly_framework_no_internet)
            )
        }

        if (event.showAccountLimitReachedError) {
            showError(
                title = event.errorTitle
                    ?: getString(R.string.swiftly_identity_generic_error_title),
                description = event.errorDescription
                    ?: getString(R.string.swiftly_identity_generic_error_message)
            )
        }

        if (event.showInvalidCredentialsError) {
            showError(
                title = getString(R.string.swiftly_identity_invalid_credentials_error_title),
                description = getString(R.string.swiftly_identity_invalid_credentials_error_message)
            )
        }

        if (event.hideError) {
            errorDialog.dismiss()
        }

        if (event.showFormError) {
            showFormError()
        }

        if (event.hideFormError) {
            hideFormError()
        }

        if (event.showUserForgotPassword) {
            // A forgot-password event without an email throws, while the register event below
            // falls back to an empty string.
            showUserForgotPassword(
                email = event.email ?: error("Required value was null.")
            )
        }

        if (event.enableLogin) {
            changeAllowedToSignIn(true)
        }

        if (event.disableLogin) {
            changeAllowedToSignIn(false)
        }

        if (event.showUserRegister) {
            showRegister(event.email ?: "")
        }

        if (event.showLoading) {
            showLoader()
        }

        if (event.hideLoading) {
            hideLoader()
        }

        if (event.showBiometric) {
            // A `showBiometric` event must carry a cipher or this throws.
            showBiometric(
                cipher = event.cipher ?: error("Required value was null.")
            )
        }

        if (event.showBiometricCallToAction) {
            showBiometricCallToAction()
        }

        // The fresh and error variants both pass `event.setupBiometric` as the reason. It is that
        // number, not which flag is set, that picks the setup or recovery text.
        if (event.showBiometricSetupPromptForError) {
            showBiometricPrompt(event.setupBiometric ?: error("Required value was null."))
        }

        if (event.showBiometricSetupPromptFresh) {
            showBiometricPrompt(event.setupBiometric ?: error("Required value was null."))
        }

        if (event.hideBiometricSetupPrompt) {
            hideBiometricSetup()
        }

        if (event.showBiometricSetupInitiated) {
            showBiometricSetupResult()
        }

        // Closes every other dialog and any earlier skip dialog first, so only one dialog is
        // visible. A new skip dialog is built for each event instead of being reused.
        if (event.showSkipConfirmation) {
            biometricSetupPostSignInPrompt.dismiss()
            errorDialog.dismiss()
            skipDialog?.dismiss()

            skipDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog).apply {
                setTitle(R.string.swiftly_identity_skip_prompt_title)
                setMessage(R.string.swiftly_identity_skip_prompt_message)
                setPositiveButton(
                    R.string.swiftly_identity_skip_prompt_confirmation_button
                ) { _, _ ->
                    vm.userRequestedConfirmSkip()
                }
                // Cancel only closes the dialog and does not tell the view model. Confirm calls
                // `userRequestedConfirmSkip`.
                setNegativeButton(
                    R.string.swiftly_identity_skip_prompt_cancel_button
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                setCancelable(true)
            }.create().also {
                skipDialog = it
                it.show()
            }
        }

        if (event.showTermsAndConditions) {
            showTermsAndConditions()
        }
    }

    /**
     * Open so subclasses can show errors their own way. The base version updates the shared dialog
     * and shows it, which just refreshes the text if it is already showing.
     */
    public open fun showError(title: String, description: String) {
        errorDialog.apply {
            setTitle(title)

            setMessage(description)
        }.also {
            it.show()
        }
    }
}
