package ui.widgets

import android.view.View

/**
 * [View.setGone] for callers that pass the view, e.g. from inside another view.
 */
internal fun setGone(view: View) = view.setGone()

/**
 * [View.setVisible] for callers that pass the view, e.g. from inside another view.
 */
internal fun setVisible(view: View) = view.setVisible()
