package app.http

import app.versioncheck.AppVersionDomainModel.Success
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import compatibility.KxsCompatibilityCheckResult
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.BackendStandIn

/** The compatibility check over the app's Ktor client: the reply is read into the result and never thrown. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun theReplyEndsAsSuccessCarryingTheBackendsAnswer() = runBlocking {
        val client = HttpClient(OkHttp, HttpClientConfigurer(OkHttpClient()))
        // The last lambda supplies the backend's base URL, which comes back as the result's
        // environment.
        val check = VersionCheckDataSource("SHOPPER_ANDROID", "5.0.3", client, null) { backend.baseUrl }

        val result = check.checkAppVersion(null) as Success

        assertEquals(backend.baseUrl, result.environment)
        assertFalse(result.data.requestInFlight)
        assertEquals(KxsCompatibilityCheckResult(true, false, "5.0.0", "5.0.3"), result.data.result)
        // Even on success the data carries a non-null error whose cause is null. The !! fails the
        // test if that error is absent.
        assertNull(result.data.error!!.cause)
        assertEquals(result, check.observeResult().value)
    }
}
