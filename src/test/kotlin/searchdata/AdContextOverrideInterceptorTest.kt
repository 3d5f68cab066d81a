package searchdata

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.DataSourceProvider
import app.di.EnvironmentUrlsFactory
import app.di.SharedPreferencesDefinition
import app.network2.RequestMatcher
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import source.ProductSearchSource

/** The ad-preview override rides on requests to the app's environments only, and stops once cleared. */
@RunWith(RobolectricTestRunner::class)
class AdContextOverrideInterceptorTest {

    @Test
    fun overrideGoesToTheEnvironmentHostsUntilCleared() {
        val seen = mutableListOf<String?>()
        // Port 0 lets the OS choose a free port, which is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen += exchange.requestHeaders.getFirst(ProductSearchDataSource.HEADER)
                // A 204 with length -1 sends no response body.
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            start()
        }
        try {
            val koin = koinApplication {
                androidContext(ApplicationProvider.getApplicationContext<Context>())
                modules(module {
                    single<ProductSearchSource> { SharedPreferencesDefinition(this, it) }
                    single<RequestMatcher>(definition = EnvironmentUrlsFactory)
                }, DataSourceProvider)
            }.koin
            val client = OkHttpClient.Builder().addInterceptor(koin.get<ProductSearchDataSource>()).build()
            val port = server.address.port
            fun call(host: String) = client.newCall(Request.Builder().url("http://$host:$port/graphql").build()).execute().close()

            call("localhost")
            koin.get<ProductSearchSource>().setContextOverride("preview-42")
            // The main looper is idled so the new override is in effect before the next call.
            shadowOf(Looper.getMainLooper()).idle()
            call("localhost")
            call("127.0.0.1")
            // Setting an empty string clears the override instead of sending an empty header.
            koin.get<ProductSearchSource>().setContextOverride("")
            shadowOf(Looper.getMainLooper()).idle()
            call("localhost")

            assertEquals(listOf(null, "preview-42", null, null), seen)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server holding its
            // port.
            server.stop(0)
        }
    }
}
