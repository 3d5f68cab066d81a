/*
 * Provides TextView and View helpers: a text colour taken from a resource, clickable spans built
 * from annotations in a string resource, a debounced click listener, and visibility setters. All
 * the visibility setters go through one vararg helper.
 */
package ui.widgets

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import compat.getColorCompat

internal fun TextView.setTextColorRes(@ColorRes colorRes: Int) =
    setTextColor(context.getColorCompat(colorRes))

/**
 * Sets clickable spans inside given string resource
 *
 * @param stringRes the string resource that contains given annotations
 * @param onClickAction Function that will be invoked every time a span is clicked
 */
internal fun TextView.setTextWithClickableAnnotations(
    @StringRes stringRes: Int,
    onClickAction: (view: View, position: Int, text: String) -> Unit
) {
    run {
        // A string resource without markup is not returned as a SpannedString, so this cast
        // throws.
        val sText = context.getText(stringRes) as SpannedString
        val sp = sText.length
        val annotations = sText.getSpans(0, sp, android.text.Annotation::class.java)
        val spannableText = SpannableString(sText)
        var position = 0
        for (sAnnotation: Annotation in annotations) {
            // The position is captured before the increment and counts every annotation, not only
            // clickable ones; with annotations [bold, clickable] the clickable span gets position
            // 1.
            val p = position
            position++
            sAnnotation.run {
                // Only annotation tags with style="clickable" become clickable spans; all other
                // annotations stay plain.
                if (key == "style" && value == "clickable") {
                    // The span looks up its own bounds in sText when clicked and passes the
                    // covered substring to onClickAction.
                    val span = ClickableAnnotationSpan(spannableText, sText, this, onClickAction, p)
                    spannableText.setSpan(
                        span, sText.getSpanStart(sAnnotation),
                        sText.getSpanEnd(sAnnotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        text = spannableText
        // ClickableSpan taps reach onClick only through LinkMovementMethod; the next call lets
        // accessibility services activate the spans.
        movementMethod = LinkMovementMethod()
        ViewCompat.enableAccessibleClickableSpanSupport(this)
    }
}

internal fun View.setDebouncedClickListener(
    debounceIntervalMs: Long = 250L,
    action: (View) -> Unit
) {
    // With the default 250 ms, clicks within 250 ms of the last handled click are dropped.
    setOnClickListener(DebouncedClickListener(debounceIntervalMs, action))
}

internal fun View.setGone() {
    setVisibility(View.GONE, this)
}

internal fun setGoneAll(vararg views: View) {
    setVisibility(View.GONE, *views)
}

internal fun View.setInvisible() {
    setVisibility(View.INVISIBLE, this)
}

internal fun View.setVisible() {
    setVisibility(View.VISIBLE, this)
}

internal fun setVisibleAll(vararg views: View) {
    setVisibility(View.VISIBLE, *views)
}

/**
 * All the visibility helpers end here; an empty vararg changes nothing.
 */
internal fun setVisibility(visibility: Int, vararg views: View) {
    views.forEach { it.visibility = visibility }
}
