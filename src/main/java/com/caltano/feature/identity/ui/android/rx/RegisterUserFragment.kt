/*
 * Shows a user-registration form whose sections are chosen by an array resource, sends every edit
 * to a view model and applies the events the view model returns. onAttach injects the view model
 * and reads the list of layouts. onCreateView inflates one view binding per listed layout and
 * wires text watchers, checkboxes and CTAs to informFormUpdate, onClick or the view model. Between
 * onStart and onStop, view-model events are observed on the main thread and passed to render,
 * which switches field errors, loading, the shared error dialog and navigation hooks. Navigation
 * hooks are open no-ops for subclasses to supply.
 */
package com.caltano.feature.identity.ui.android.rx

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.caltano.feature.identity.app.rx.RegisterUser
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityFragmentRegisterUserBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserAssociateBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserCommonCtasBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserFirstNameContainerBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserLastNameContainerBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserPasswordContainerBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserPhoneContainerBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserPromoCheckboxBinding
import com.caltano.feature.identity.ui.android.databinding.SwiftlyIdentityRegisterUserZipContainerBinding
import app.session.NavigationFragment
import app.session.SwiftlyApp
import com.caltano.feature.identity.ui.android.R
import app.image.graphql.resourceString as getResourceEntryName
import helpers.getResourceIdList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2 as log
import io.reactivex.rxkotlin.addTo
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGone
import ui.widgets.setTextWithClickableAnnotations
import ui.widgets.setVisible

/**
 * Each section binding may be null when its layout is not in the form array, so every use of one
 * goes through a safe call and an absent section simply drops out of the form, the form data and
 * rendering.
 */
open class RegisterUserFragment : NavigationFragment(), View.OnClickListener {

    /******* VIEW MODEL ******/

    private val disposables = CompositeDisposable()

    /**
     * Assigned by the injector in onAttach, so it is only usable from onAttach onward.
     */
    lateinit var vm: RegisterUserViewModel

    /****** LIFECYCLE *******/

    override fun onAttach(context: Context) {
        // The injector lookup is keyed by this class, so a subclass still receives the injector
        // registered for RegisterUserFragment.
        super.onAttach(context)

        (context.applicationContext as SwiftlyApp).injector
            .injectorFor(RegisterUserFragment::class)
            .invoke(this)

        // Read here rather than in onCreateView because onAttach runs first and onCreateView
        // iterates this lateinit list; reading it later would throw on the first view creation.
        formLayouts =
            context.getResourceIdList(R.array.swiftly_identity_register_user_form)
    }

    private var _binding: SwiftlyIdentityFragmentRegisterUserBinding? = null
    /**
     * Throws IllegalStateException outside the view lifecycle, so
     * getResourceIdForAccessibilityFocus and render must only run while the view exists.
     */
    internal val binding: SwiftlyIdentityFragmentRegisterUserBinding
        get() = _binding ?: error("Must access between onCreateView and onDestroyView")
    internal var associtateBinding: SwiftlyIdentityRegisterUserAssociateBinding? = null
    internal var commonCtasBinding: SwiftlyIdentityRegisterUserCommonCtasBinding? = null
    internal var disclaimerCheckboxBinding: SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding? =
        null
    internal var firstNameContainerBinding: SwiftlyIdentityRegisterUserFirstNameContainerBinding? =
        null
    internal var lastNameContainerBinding: SwiftlyIdentityRegisterUserLastNameContainerBinding? =
        null
    internal var passwordContainerBinding: SwiftlyIdentityRegisterUserPasswordContainerBinding? =
        null
    internal var phoneContainerBinding: SwiftlyIdentityRegisterUserPhoneContainerBinding? = null
    internal var promoCheckboxBinding: SwiftlyIdentityRegisterUserPromoCheckboxBinding? = null
    internal var zipContainerBinding: SwiftlyIdentityRegisterUserZipContainerBinding? = null

    private lateinit var formLayouts: List<Int>

    /**
     * Points accessibility focus at the title, and like every binding read it needs a live view.
     */
    override fun getResourceIdForAccessibilityFocus() = binding.swiftlyIdentityRegisterUserTitle.id

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = SwiftlyIdentityFragmentRegisterUserBinding.inflate(
            inflater,
            container,
            false
        )

        // The root stays disabled until a showLoading event enables it and sets isRefreshing;
        // hideLoading returns it to this state.
        binding.root.isEnabled = false

        // inflate a view binding for each layout listed in the form array resource
        formLayouts.forEach { layoutRes ->
            inflateBinding(
                inflater,
                binding.swiftlyIdentityRegisterUserContentContainer,
                layoutRes
            )
        }

        // Inputs whose section was not inflated are null and removed by filterNotNull, so only
        // present fields get a watcher.
        sequenceOf(
            associtateBinding?.swiftlyIdentityRegisterUserAssociateInput,
            firstNameContainerBinding?.swiftlyIdentityRegisterUserFirstNameInput,
            lastNameContainerBinding?.swiftlyIdentityRegisterUserLastNameInput,
            passwordContainerBinding?.swiftlyIdentityRegisterUserPasswordInput,
            phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneInput,
            zipContainerBinding?.swiftlyIdentityRegisterUserZipInput,
        )
            .filterNotNull()
            .forEach { editText ->
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                        // no-op
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // no-op
                    }

                    // Every finished edit rebuilds the full form from all sections and sends it to
                    // the view model, so the view model sees a complete snapshot rather than a
                    // single changed field.
                    override fun afterTextChanged(s: Editable?) {
                        informFormUpdate()
                    }
                })
            }

        disclaimerCheckboxBinding?.swiftlyIdentityRegisterUserDisclaimerCheckbox?.apply {
            // Checking or unchecking the terms box sends a form update the same way text edits do.
            setOnCheckedChangeListener { _, isChecked -> informFormUpdate() }
            // The callback's position identifies which clickable annotation in the disclaimer text
            // was tapped and is passed on as the link index.
            setTextWithClickableAnnotations(R.string.swiftly_identity_register_user_disclaimer) { view, position, _ ->
                view.cancelPendingInputEvents()
                // cancelPendingInputEvents comes first so the tap on the link is not also
                // delivered as a click that toggles the checkbox.
                vm.userRequestedDisclaimerLink(position)
            }
        }

        associtateBinding?.swiftlyIdentityRegisterUserAssociateCheckbox?.apply {
            // The associate checkbox affects isEmployee and associateId in createFormData, so any
            // change is reported.
            setOnCheckedChangeListener { button, isChecked ->
                informFormUpdate()
            }

            // The label is built by inserting the article-and-company string into a format string.
            text = getString(
                R.string.swiftly_identity_register_user_associate_label_format,
                getString(R.string.swiftly_identity_associate_article_and_company)
            )
        }

        commonCtasBinding?.apply {
            // Continue goes through onClick with a debounce, which limits repeated taps sending
            // several userRequestedContinue calls with the same form.
            swiftlyIdentityRegisterUserContinueCta.setDebouncedClickListener(action = this@RegisterUserFragment::onClick)

            // The login CTA reacts through clickable annotations in its text rather than through
            // onClick.
            swiftlyIdentityRegisterUserLoginCta.setTextWithClickableAnnotations(R.string.swiftly_identity_login_cta) { _, _, _ ->
                vm.userRequestedLogin()
            }
        }

        // Called after all listeners are installed, so a subclass that adjusts the bindings here
        // sees the fully wired form.
        onBindingsCreated(
            binding = binding,
            associtateBinding = associtateBinding,
            commonCtasBinding = commonCtasBinding,
            disclaimerCheckboxBinding = disclaimerCheckboxBinding,
            firstNameContainerBinding = firstNameContainerBinding,
            lastNameContainerBinding = lastNameContainerBinding,
            passwordContainerBinding = passwordContainerBinding,
            phoneContainerBinding = phoneContainerBinding,
            promoCheckboxBinding = promoCheckboxBinding,
            zipContainerBinding = zipContainerBinding,
        )

        return binding.root
    }

    /**
     * Hook for subclasses with the same bindings the fragment holds, nulls included for sections
     * the form array left out; the default does nothing.
     */
    open fun onBindingsCreated(
        binding: SwiftlyIdentityFragmentRegisterUserBinding,
        associtateBinding: SwiftlyIdentityRegisterUserAssociateBinding?,
        commonCtasBinding: SwiftlyIdentityRegisterUserCommonCtasBinding?,
        disclaimerCheckboxBinding: SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding?,
        firstNameContainerBinding: SwiftlyIdentityRegisterUserFirstNameContainerBinding?,
        lastNameContainerBinding: SwiftlyIdentityRegisterUserLastNameContainerBinding?,
        passwordContainerBinding: SwiftlyIdentityRegisterUserPasswordContainerBinding?,
        phoneContainerBinding: SwiftlyIdentityRegisterUserPhoneContainerBinding?,
        promoCheckboxBinding: SwiftlyIdentityRegisterUserPromoCheckboxBinding?,
        zipContainerBinding: SwiftlyIdentityRegisterUserZipContainerBinding?,
    ) = Unit

    /**
     * The dialog is lazy, so reading it here builds it first when no error was shown before.
     */
    override fun onDestroyView() {
        errorDialog.dismiss()
        // All bindings are released so the fragment does not keep the destroyed view tree; any
        // later binding read throws.
        _binding = null
        associtateBinding = null
        commonCtasBinding = null
        disclaimerCheckboxBinding = null
        firstNameContainerBinding = null
        lastNameContainerBinding = null
        passwordContainerBinding = null
        phoneContainerBinding = null
        promoCheckboxBinding = null
        zipContainerBinding = null

        super.onDestroyView()
    }

    /**
     * The subscription is made before onReady so events emitted in response to onReady are
     * observed and rendered.
     */
    override fun onStart() {
        super.onStart()

        vm.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        // Sends the current field contents, which may already hold text restored with the views,
        // so the view model starts from what is on screen.
        vm.onReady(createFormData())
    }

    override fun onStop() {
        // onUnready is called before clearing so the view model is told first; clear rather than
        // dispose keeps the container reusable for the next onStart.
        vm.onUnready()
        disposables.clear()

        super.onStop()
    }

    /********* VIEW EVENTS *******/

    override fun onClick(v: View) {
        // Ids are compared against nullable bindings; when the CTA section is absent both sides
        // differ and nothing happens, and views with other ids are ignored.
        val viewId = v.id
        when {
            viewId == commonCtasBinding?.swiftlyIdentityRegisterUserLoginCta?.id -> {
                vm.userRequestedLogin()
            }
            viewId == commonCtasBinding?.swiftlyIdentityRegisterUserContinueCta?.id -> {
                // Continue sends a freshly built snapshot rather than the last one sent by
                // informFormUpdate.
                vm.userRequestedContinue(createFormData())
            }
        }
    }

    /******** UI EVENTS *****/
    open fun showLogin(email: String) = Unit
    /**
     * The navigation hooks below default to doing nothing, so in this class the matching events
     * change no screen unless a subclass overrides them.
     */
    open fun advanceRegistration() = Unit
    open fun retreatRegistration() = Unit
    open fun showDisclaimerLink(disclaimerLinkIndex: Int) = Unit

    open fun showEmailForm() = Unit

    open fun showAssociateError() {
        // Returns quietly when the associate section is not part of this form.
        val container = associtateBinding?.swiftlyIdentityRegisterUserAssociateContainer ?: return

        container.updateErrorState(
            doShowErrorState = true,
            textStringErrorMessage = getString(R.string.swiftly_identity_register_user_bad_associate_id_message)
        )
    }

    open fun hideAssociateError() {
        // Clears the error by turning error state off with an empty message.
        associtateBinding?.swiftlyIdentityRegisterUserAssociateContainer?.disableError()
    }

    open fun hideAssociateIdSection() {
        // setGone is used here and setVisible in showAssociateIdSection, so the section can be
        // hidden and shown again by later events.
        associtateBinding?.swiftlyIdentityRegisterUserAssociateContainer?.setGone()
    }

    /****** ACTIONS *******/
    private fun showErrorMessage(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        // The same dialog instance is reused for every error, so title, message and positive
        // button are overwritten on each call.
        errorDialog.apply {
            setTitle(titleRes)
            setMessage(resources.getString(messageRes))
            // Sets the positive button to dismiss through the view model, undoing any custom
            // action a previous three-argument call installed.
            setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.swiftly_framework_button_ok)
            ) { _, _ -> vm.userRequestedDismissError() }
            show()
        }
    }

    /**
     * The positive button set here replaces the dialog's default one, which called
     * userRequestedDismissError. Errors shown through the two-argument overload restore the
     * dismiss action on the shared dialog.
     */
    private fun showErrorMessage(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        positiveButtonAction: () -> Unit,
    ) {
        // The button is set before show, so the action applies to this showing of the shared
        // dialog.
        errorDialog
            .apply {
                setTitle(titleRes)
                setMessage(resources.getString(messageRes))
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.swiftly_framework_button_ok)
                ) { _, _ -> positiveButtonAction.invoke() }
            }.show()
    }

    /**
     * Built on first use from requireContext, so it must first be touched while attached; NONE
     * skips synchronisation, and every shown use is on the main thread.
     */
    private val errorDialog by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
            .apply {
                setTitle(resources.getString(R.string.swiftly_identity_generic_error_title))
                setMessage(resources.getString(R.string.swiftly_identity_generic_error_message))
                // Cancelable means back or an outside tap can close it without calling the
                // positive action or userRequestedDismissError.
                setCancelable(true)
                setPositiveButton(getString(R.string.swiftly_framework_button_ok)) { _, _ ->
                    vm.userRequestedDismissError()
                }
            }
            .create()
    }

    open fun showAssociateIdSection() {
        // Like showAssociateError, does nothing without an associate section.
        val container = associtateBinding?.swiftlyIdentityRegisterUserAssociateContainer ?: return

        container.setVisible()
    }

    /**
     * Marks the event handled before acting, then checks every flag in turn, so one event can
     * drive several changes. Where a show flag and its hide flag are both set, the later check
     * wins: showLoading and hideLoading together leave the root disabled, and hideError after an
     * error flag dismisses the dialog it just showed.
     */
    open fun render(event: RegisterUser.Event) {
        vm.markAsHandled(event)

        // An empty message with error state on marks the password field as erroneous while the
        // rule list below carries the details.
        if (event.showPasswordError) {
            passwordContainerBinding?.let { passwordBinding ->
                passwordBinding.swiftlyIdentityRegisterUserPasswordContainer.updateErrorState(
                    doShowErrorState = true,
                    textStringErrorMessage = ""
                )

                passwordBinding.swiftlyIdentityRegisterUserPasswordValidations.apply {
                    // The list is reset first so rules from an earlier event are not repeated.
                    reset()

                    // A showPasswordError event without a rule list throws IllegalStateException
                    // here.
                    val passwordRules = checkNotNull(event.passwordErrorList)

                    passwordRules.forEach { passwordRule ->
                        addData(
                            passwordRule.description,
                            passwordRule.passed,
                            errorContentDescription = passwordRule.accessibilityString
                        )
                    }

                    // Announces the refreshed rules after all have been added, so the announcement
                    // reflects the full list.
                    announceAccessibilityEvent()
                }
            }
        }

        if (event.hidePasswordError) {
            passwordContainerBinding
                ?.swiftlyIdentityRegisterUserPasswordContainer
                ?.disableError()
        }

        // Enable is applied before disable, so an event with both flags leaves Continue disabled.
        if (event.enableContinue) {
            commonCtasBinding?.swiftlyIdentityRegisterUserContinueCta?.isEnabled = true
        }

        if (event.disableContinue) {
            commonCtasBinding?.swiftlyIdentityRegisterUserContinueCta?.isEnabled = false
        }

        if (event.showLoading) {
            binding.root.apply {
                isEnabled = true
                isRefreshing = true
            }
        }

        if (event.hideLoading) {
            binding.root.apply {
                isEnabled = false
                isRefreshing = false
            }
        }

        if (event.showMissingInfoError) {
            // Uses the overload whose OK dismisses through the view model.
            showErrorMessage(
                titleRes = R.string.swiftly_identity_register_missing_info_title,
                messageRes = R.string.swiftly_identity_register_missing_info_message
            )
        }

        if (event.showEmailAlreadyRegisteredError) {
            // OK here asks the view model to let the user re-enter the email instead of only
            // dismissing.
            showErrorMessage(
                titleRes = R.string.swiftly_identity_register_email_error_title,
                messageRes = R.string.swiftly_identity_register_email_error_message,
                positiveButtonAction = { vm.userRequestedReenterEmail() }
            )
        }

        if (event.showUnknownError) {
            showErrorMessage(
                titleRes = R.string.swiftly_identity_generic_error_title,
                messageRes = R.string.swiftly_identity_generic_error_message
            )
        }

        if (event.showBadPasswordError) {
            showErrorMessage(
                titleRes = R.string.swiftly_identity_register_user_bad_password_title,
                messageRes = R.string.swiftly_identity_register_user_bad_password_message
            )
        }

        // OK here asks to re-enter the phone number.
        if (event.showPhoneAlreadyRegisteredError) {
            showErrorMessage(
                titleRes = R.string.swiftly_identity_register_user_phone_error_title,
                messageRes = R.string.swiftly_identity_register_user_phone_error_message,
                positiveButtonAction = { vm.userRequestedReenterPhone() }
            )
        }

        // These go through the open methods, so subclass overrides apply.
        if (event.showAssociateError) {
            showAssociateError()
        }

        if (event.hideAssociateError) {
            hideAssociateError()
        }

        if (event.showPhoneNumberError) {
            // The phone field shows a fixed invalid-phone message from resources.
            phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneContainer?.updateErrorState(
                doShowErrorState = true,
                textStringErrorMessage = getString(R.string.swiftly_identity_register_user_invalid_phone)
            )
        }

        if (event.hidePhoneNumberError) {
            phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneContainer?.disableError()
        }

        if (event.showZipCodeError) {
            zipContainerBinding?.swiftlyIdentityRegisterUserZipContainer?.updateErrorState(
                doShowErrorState = true,
                textStringErrorMessage = getString(R.string.swiftly_identity_register_user_invalid_zip)
            )
        }

        if (event.hideZipCodeError) {
            zipContainerBinding?.swiftlyIdentityRegisterUserZipContainer?.disableError()
        }

        if (event.showMissingDataEntryForm) {
            // A missing data-entry form moves the flow back through retreatRegistration.
            retreatRegistration()
        }

        if (event.hideError) {
            // Placed after all dialog-showing checks, so it closes any dialog opened earlier in
            // the same event.
            errorDialog.dismiss()
        }

        if (event.advanceRegistration) {
            advanceRegistration()
        }

        if (event.showLogin) {
            // showLogin needs loginEmail; a null email throws IllegalStateException.
            showLogin(checkNotNull(event.loginEmail))
        }

        if (event.showDisclaimerLink) {
            // A null disclaimerLinkIndex throws here as well.
            showDisclaimerLink(checkNotNull(event.disclaimerLinkIndex))
        }

        if (event.showEmailForm) {
            showEmailForm()
        }

        if (event.focusPhoneNumber) {
            // Focus moves only when the phone section exists.
            phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneInput?.requestFocus()
        }

        if (event.showAssociateId) {
            showAssociateIdSection()
        }

        // Hide is checked after show, so an event with both leaves the associate section gone.
        if (event.hideAssociateId) {
            hideAssociateIdSection()
        }
    }

    /***** DATA ACCESS *****/
    private fun informFormUpdate() {
        // Sends a snapshot for each edit or checkbox change; nothing is throttled here.
        createFormData().also { formData ->
            vm.userRequestedFormUpdate(formData)
        }
    }

    /**
     * Absent sections map to values by field type: names and password become empty strings, phone,
     * mobile flag, zip and promo become null, and terms becomes false. For example, with no phone
     * section and the associate box checked but its input empty, phoneNumber is null, isEmployee
     * is true and associateId is an empty string.
     */
    private fun createFormData(): RegisterUser.FormData {
        // A missing associate section counts as unchecked, so isEmployee is false and associateId
        // null.
        val isAssociate =
            associtateBinding?.swiftlyIdentityRegisterUserAssociateCheckbox?.isChecked ?: false

        return RegisterUser.FormData(
            firstName = firstNameContainerBinding?.swiftlyIdentityRegisterUserFirstNameInput?.text?.toString()
                .orEmpty(),
            lastName = lastNameContainerBinding?.swiftlyIdentityRegisterUserLastNameInput?.text?.toString()
                .orEmpty(),
            phoneNumber = phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneInput?.text?.toString(),
            isMobilePhone = phoneContainerBinding?.swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox?.isChecked,
            zip = zipContainerBinding?.swiftlyIdentityRegisterUserZipInput?.text?.toString(),
            password = passwordContainerBinding?.swiftlyIdentityRegisterUserPasswordInput?.text?.toString()
                .orEmpty(),
            agreesToPromo = promoCheckboxBinding?.swiftlyIdentityRegisterUserPromoCheckbox?.isChecked,
            agreesToTerms = disclaimerCheckboxBinding?.swiftlyIdentityRegisterUserDisclaimerCheckbox?.isChecked
                ?: false,
            isEmployee = isAssociate,
            associateId = when (isAssociate) {
                // The id is only read while the box is checked; text typed and then unchecked is
                // not sent.
                true -> associtateBinding?.swiftlyIdentityRegisterUserAssociateInput?.text?.toString()
                    .orEmpty()
                // Unchecked gives null rather than an empty string, so the view model can tell a
                // non-associate from an empty id.
                false -> null
            }
        )
    }

    /*** UI ****/
    private fun TextInputLayout.disableError() {
        // Turning error off and blanking the message together clears both the state and any old
        // text.
        updateErrorState(doShowErrorState = false, textStringErrorMessage = "")
    }

    private fun TextInputLayout.updateErrorState(
        doShowErrorState: Boolean,
        textStringErrorMessage: String,
    ) {
        // Error enabled is set before the text, in this order for both showing and clearing.
        isErrorEnabled = doShowErrorState
        error = textStringErrorMessage
    }

    /**
     * The array values are matched against layout ids, and both inflate forms used here add the
     * inflated views to the container, so the array order sets the on-screen order of sections.
     */
    @SuppressLint("ResourceType")
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup, @LayoutRes layoutRes: Int) {
        // A layout listed twice replaces the earlier binding, so only the last inflated copy gets
        // listeners and is read by createFormData.
        when (layoutRes) {
            R.layout.swiftly_identity_register_user_associate -> {
                // The two-argument inflate has no attach flag; the views still end up in the
                // container.
                associtateBinding = SwiftlyIdentityRegisterUserAssociateBinding.inflate(inflater, container)
            }
            R.layout.swiftly_identity_register_user_common_ctas -> {
                commonCtasBinding = SwiftlyIdentityRegisterUserCommonCtasBinding.inflate(inflater, container)
            }
            R.layout.swiftly_identity_register_user_disclaimer_checkbox -> {
                disclaimerCheckboxBinding = SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding.inflate(inflater, container, true)
            }
            R.layout.swiftly_identity_register_user_first_name_container -> {
                firstNameContainerBinding = SwiftlyIdentityRegisterUserFirstNameContainerBinding.inflate(inflater, container, true)
            }
            R.layout.swiftly_identity_register_user_last_name_container -> {
                lastNameContainerBinding = SwiftlyIdentityRegisterUserLastNameContainerBinding.inflate(inflater, container, true)
            }
            R.layout.swiftly_identity_register_user_password_container -> {
                passwordContainerBinding = SwiftlyIdentityRegisterUserPasswordContainerBinding.inflate(inflater, container)
            }
            R.layout.swiftly_identity_register_user_phone_container -> {
                phoneContainerBinding = SwiftlyIdentityRegisterUserPhoneContainerBinding.inflate(inflater, container)
            }
            R.layout.swiftly_identity_register_user_promo_checkbox -> {
                promoCheckboxBinding = SwiftlyIdentityRegisterUserPromoCheckboxBinding.inflate(inflater, container, true)
            }
            R.layout.swiftly_identity_register_user_zip_container -> {
                // Zip is the last known section; any other id falls through to the debug log
                // below.
                zipContainerBinding = SwiftlyIdentityRegisterUserZipContainerBinding.inflate(inflater, container, true)
            }
            else -> log.d(
                message = "failed to find binding for view",
                detail = mapOf("resource" to container.context.getResourceEntryName(layoutRes))
            )
        }
    }
}
