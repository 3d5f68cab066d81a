package com.caltano.feature.identity.ui.android.rx

import androidx.test.core.app.ApplicationProvider
import app.session.SwiftlyApp
import app.session3.SessionManager
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.app.rx.Login
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.x99only.mobileapp.App
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import testsupport.ProgramStart
import testsupport.hostFragment
import testsupport.idle

/**
 * The legacy email and password screen, hosted as the issue means it (nothing in this app navigates to it; this
 * app's own interactors sign in through Azure B2C): its injector gives it the view model over an identity
 * interactor on the app's password sign-in source, and signing in with the stand-in's user stores their token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LoginFragmentTest {
    @get:Rule
    val start = ProgramStart()

    private val koin by lazy { GlobalContext.get() }
    private val interactor by lazy {
        IdentityInteractor.create(koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            koin.get(), koin.get(), koin.get())
    }

    @Test
    fun `signing in with email and password stores the user's token`() {
        ApplicationProvider.getApplicationContext<SwiftlyApp>().injector.register(LoginFragment::class) {
            it.vm = LoginViewModel(Login.createEventCollector(), Login.createPresenter(interactor))
        }
        val login = hostFragment(LoginFragment())
        login.binding.swiftlyIdentityLoginEmailInput.setText("alex@example.com")
        login.binding.swiftlyIdentityLoginPasswordInput.setText("Shopper1!")
        login.binding.swiftlyIdentityLoginButton.performClick()
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        fun token() = koin.get<IdentityDataSource>().fetchToken("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", baseUrl, false).onErrorReturnItem("").blockingGet()
        repeat(50) { if (token().isEmpty()) idle(200) }

        assertTrue(token().isNotEmpty())
    }

    @Test
    fun `a password reset mail for an address with no account fails with the server's refusal`() {
        val reset = interactor.requestPasswordResetEmail(ResetPasswordEmailRequest.create("nobody@example.com")).test()
        assertTrue(reset.await(10, TimeUnit.SECONDS))
        reset.assertError { it is HttpException && it.code() == 404 }
    }
}
