/*
 * Performs the view's click when the finger lifts and consumes that event; every other touch event
 * goes to the view's own handler.
 */
package storedirectory.search

import android.view.MotionEvent
import android.view.View

class ClickOnUpTouchListener : View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent): Boolean =
    if (event.actionMasked == MotionEvent.ACTION_UP) {
      view.performClick()
      true
    } else {
      view.onTouchEvent(event)
    }
}
