/*
 * A view click handler that ignores its view and does nothing, used to disable clicks.
 */
package storedirectory.search

import android.view.View

val NoOpClickAction = { _: View -> }
