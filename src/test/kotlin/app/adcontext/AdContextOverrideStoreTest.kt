/*
 * Checks that AdContextOverrideStore keeps a set override under its prefs name, reports each
 * change to observers, and reads back empty once cleared with an empty string.
 */
package app.adcontext

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ad-preview override: kept in prefs, announced to observers, and cleared again. */
@RunWith(RobolectricTestRunner::class)
class AdContextOverrideStoreTest {
    @Test
    fun overrideIsKeptAnnouncedAndCleared() {
        val store = AdContextOverrideStore(ApplicationProvider.getApplicationContext(), "ad_context")
        val announced = store.observeContext().map { it.token }.test()
        assertEquals("", store.getContextOverride().blockingGet())

        store.setContextOverride("preview-42")
        // Runs whatever the store queued on the main looper before the next check.
        shadowOf(Looper.getMainLooper()).idle()
        // A second store on the same name sees the value, so it is kept in prefs, not only in
        // memory.
        assertEquals("preview-42", AdContextOverrideStore(ApplicationProvider.getApplicationContext(), "ad_context").getContextOverride().blockingGet())

        store.setContextOverride("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", store.getContextOverride().blockingGet())
        // The empty starting value is not announced; only the two sets are.
        announced.assertValues("preview-42", "")
    }
}
