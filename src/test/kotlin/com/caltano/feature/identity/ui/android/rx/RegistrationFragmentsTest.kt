/*
 * Hosts RegisterEmailFragment and RegisterUserFragment through subclasses that record
 * advanceRegistration instead of navigating. Their view models are registered on the app injector
 * before each test. The main test checks a new address and fills the user form, checking the
 * password rule rows and the continue button. It then runs the interactor's createProfile and
 * verifyProfile steps from the stored sign-up state and checks the token and cached profile. The
 * second test enters an address that already has an account and expects an error dialog, with the
 * screen not advancing.
 */
package com.caltano.feature.identity.ui.android.rx

import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.caltano.feature.identity.IdentityCurrentStateUpdate
import app.session.SwiftlyApp
import app.session3.SessionManager
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.app.rx.RegisterEmail
import com.caltano.feature.identity.app.rx.RegisterUser
import com.caltano.feature.identity.data.SwiftlyMemberPartialFactory
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.x99only.mobileapp.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import session.SessionState
import com.caltano.feature.identity.data.TYPE_CREATE_PROFILE
import com.caltano.feature.identity.data.TYPE_VERIFY_IDENTITY
import testsupport.ProgramStart
import testsupport.hostFragment
import testsupport.idle
import testsupport.shownTexts

/**
 * The legacy registration screens, hosted with their injectors as the issue means it (nothing in this app navigates
 * to them): the email screen checks the address with the backend stand-in, then the user form applies its password
 * rules and stores the sign-up, which the stand-in turns into an account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class RegistrationFragmentsTest {
    @get:Rule
    val start = ProgramStart()

    /** The hosts' hooks: each screen signals the step after it (the host's own navigation). */
    class EmailHost : RegisterEmailFragment() {
        // Only the overridden hook sets this, and the tests poll it to learn that the screen moved
        // on.
        var advanced = false
        override fun advanceRegistration() { advanced = true }
    }

    class UserHost : RegisterUserFragment() {
        var advanced = false
        override fun advanceRegistration() { advanced = true }
    }

    private lateinit var interactor: IdentityInteractor

    /**
     * Runs before each test so both fragments find their view models on the injector. One
     * interactor serves both presenters and the later profile steps.
     */
    @Before
    fun injectors() {
        val koin = GlobalContext.get()
        // Nine Koin lookups, each resolved by the type of the parameter it fills.
        interactor = IdentityInteractor.create(koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            koin.get(), koin.get(), koin.get())
        ApplicationProvider.getApplicationContext<SwiftlyApp>().injector.apply {
            register(RegisterEmailFragment::class) {
                it.vm = RegisterEmailViewModel(RegisterEmail.createEventCollector(), RegisterEmail.createPresenter(interactor, SwiftlyMemberPartialFactory))
            }
            register(RegisterUserFragment::class) {
                it.vm = RegisterUserViewModel(RegisterUser.createEventCollector(), RegisterUser.createPresenter(interactor, SwiftlyMemberPartialFactory))
            }
        }
    }

    @Test
    fun `a checked email leads to the user form, whose password rules apply and whose account the backend creates and signs in`() {
        val koin = GlobalContext.get()
        val email = hostFragment(EmailHost())
        email.binding.swiftlyIdentityRegisterEmailInput.setText("sam@example.com")
        idle() // the check of the typed address, and the continue button's debounce interval
        email.binding.swiftlyIdentityRegisterEmailContinueButton.performClick()
        // Polls up to 50 times, idling 200 ms each time, until the email screen signals its next
        // step.
        repeat(50) { if (!email.advanced) idle(200) }
        assertTrue(email.advanced)

        val form = hostFragment(UserHost())
        // The section bindings are nullable properties, and the !! fails the test at once if a
        // section was not inflated.
        form.firstNameContainerBinding!!.swiftlyIdentityRegisterUserFirstNameInput.setText("Sam")
        form.lastNameContainerBinding!!.swiftlyIdentityRegisterUserLastNameInput.setText("Carter")
        form.phoneContainerBinding!!.swiftlyIdentityRegisterUserPhoneInput.setText("(555) 201-4477")
        form.zipContainerBinding!!.swiftlyIdentityRegisterUserZipInput.setText("60610")
        form.disclaimerCheckboxBinding!!.swiftlyIdentityRegisterUserDisclaimerCheckbox.isChecked = true
        val password = form.passwordContainerBinding!!.swiftlyIdentityRegisterUserPasswordInput
        val continueCta = form.commonCtasBinding!!.swiftlyIdentityRegisterUserContinueCta
        password.setText("shopper")
        idle()
        // The stand-in's rules for a password of 7 lower-case letters: the length, upper-case and digit rules are unmet.
        val rows = form.passwordContainerBinding!!.swiftlyIdentityRegisterUserPasswordValidations
        // Collects the texts of the unchecked CheckBox rows in display order, so the expected list
        // below also fixes the order of the rules.
        val unmet = (0 until rows.childCount).map { rows.getChildAt(it) as CheckBox }.filter { !it.isChecked }.map { it.text.toString() }
        assertEquals(listOf("At least 8 characters", "One uppercase letter", "One number"), unmet)
        assertFalse(continueCta.isEnabled)

        // Nine characters, including an upper-case letter and digits, which meets the three rules
        // that were unmet before.
        password.setText("Shopper22")
        idle()
        assertTrue(continueCta.isEnabled)
        continueCta.performClick()
        repeat(50) { if (!form.advanced) idle(200) }
        assertTrue(form.advanced)

        // The step after the form (the host's phone verification): the stored sign-up creates the profile, and the
        // code the stand-in texts verifies it, which stores the new shopper's token, as a password sign-in does.
        val steps = interactor.identitySyncEventObservable().filter { it.finished }.test()
        val signedIn = koin.get<IdentityDataSource>().identityUpdateObservable().test()
        // The request is built from the sign-up state the form stored, and the !! fails the test
        // if that state cannot produce one.
        interactor.createProfile(interactor.signUpState().blockingGet().createCreateProfileRequest()!!, emptyMap())
        repeat(50) { if (steps.valueCount() < 1) idle(200) }
        interactor.verifyProfile(interactor.signUpState().blockingGet().createVerifyIdentityRequest("246810")!!, emptyMap())
        // Waits until both steps have finished and the identity data source has emitted the update
        // that the user id is read from below.
        repeat(50) { if (steps.valueCount() < 2 || signedIn.valueCount() < 1) idle(200) }
        // The failure message lists each step's error, so a failed step shows its cause.
        assertEquals(steps.values().map { it.error }.toString(), listOf(SessionState.TYPE_CREATE_PROFILE to true, SessionState.TYPE_VERIFY_IDENTITY to true),
            steps.values().map { it.syncType to it.isSucceeded })

        // The user id is taken from the current state of the single identity update.
        val userId = (signedIn.values().single() as IdentityCurrentStateUpdate).current.subject("")
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        assertTrue(koin.get<IdentityDataSource>().fetchToken(userId, baseUrl, false).blockingGet().isNotEmpty())
        val stored = koin.get<UserProfileDataSource>().userProfile(userId).test()
        // Waits while neither a value nor an error has arrived; single() then fails if the profile
        // read ended in an error.
        repeat(50) { if (stored.valueCount() == 0 && stored.errorCount() == 0) idle(100) }
        val profile = stored.values().single()
        assertEquals(listOf("Sam", "Carter", "sam@example.com", "(555) 201-4477"), listOf(profile.firstName, profile.lastName, profile.email, profile.phoneNumber))
    }

    @Test
    fun `an email already in use shows its error and keeps the screen`() {
        val email = hostFragment(EmailHost())
        email.binding.swiftlyIdentityRegisterEmailInput.setText("alex@example.com")
        idle()
        email.binding.swiftlyIdentityRegisterEmailContinueButton.performClick()
        // Polls until a dialog has been shown, idling 200 ms each time, up to 50 times.
        repeat(50) { if (ShadowDialog.getLatestDialog() == null) idle(200) }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val shown = shownTexts(dialog.window!!.decorView)
        // The texts on the dialog's decor view include its title and both buttons, and the failure
        // message prints all of them.
        assertTrue(shown.toString(), dialog.isShowing && listOf("Account already exists", "Sign in", "Use another email").all { it in shown })
        assertFalse(email.advanced)
    }
}
