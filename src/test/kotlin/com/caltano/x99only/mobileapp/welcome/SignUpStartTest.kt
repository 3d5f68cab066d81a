package com.caltano.x99only.mobileapp.welcome

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ManifestProviders
import testsupport.ProgramStart

/**
 * Create account from the program's start: the sign-up workflow reaches MSAL, whose refusal (the
 * env's MSAL configuration is a placeholder, the tenant is not rebuilt) comes back as the screen's
 * error, and "Try again" runs the workflow again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SignUpStartTest {
    @get:Rule
    val program = ProgramStart()

    /** Lets [millis] pass on the main looper's clock and in real time, so work from other threads lands too. */
    private fun idle(millis: Long = 300) {
        repeat((millis / 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun `create account shows the sign-up workflow's error, and try again runs it again`() {
        ManifestProviders.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_register_button).performClick()
        idle(2000)
        assertEquals(R.id.nncoAzureB2CSignUpAuthProgressFragment, activity.navController().currentDestination?.id)
        val title = activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_title_text)
        val button = activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_button)
        assertEquals("Something went wrong", title.text.toString())
        assertEquals("We could not finish this step. Please try again.",
            activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_subtitle_text).text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Try again", button.text.toString())

        val titles = mutableListOf<String>()
        title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { titles += s.toString() }
        })
        button.performClick()
        idle(2000)
        assertEquals("Creating your account…", titles.first())
        assertEquals("Something went wrong", titles.last())
        assertEquals("Try again", button.text.toString())
    }
}
