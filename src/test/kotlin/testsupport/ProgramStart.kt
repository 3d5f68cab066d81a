package testsupport

import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * For a test that starts the program (App, as @Config names it, then MainActivity): the backend stand-in on the
 * address the app's environment setting names, the device's key store stand-in, and Koin stopped afterwards
 * (App.onCreate starts it before any rule runs, so it is stopped even when the backend fails to start).
 */
class ProgramStart : ExternalResource() {
    val backend = BackendStandIn(port = 8765)

    override fun before() {
        AndroidKeyStoreStandIn.install()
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
