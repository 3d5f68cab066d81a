package testsupport

import java.io.File
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * For a test that starts the program (App, as @Config names it, then MainActivity): the backend stand-in on the
 * address the app's environment setting names, the device's key store stand-in, and Koin stopped afterwards
 * (App.onCreate starts it before any rule runs, so it is stopped even when the backend fails to start). The backend
 * answers from its data.json or the [data] file given.
 */
class ProgramStart(data: File? = null) : ExternalResource() {
    val backend = BackendStandIn(port = 8765, data = data)

    override fun before() {
        AndroidKeyStoreStandIn.install()
        forgetPendingSignIns()
        try {
            backend.before()
        } catch (e: Throwable) {
            stopKoin()
            throw e
        }
    }

    override fun after() {
        backend.after()
        stopKoin()
    }
}
