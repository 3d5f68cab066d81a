package ui.widgets

import android.text.Annotation
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View

/**
 * Represents a span of text inside Annotation that is clickable and information to get clicked links
 *
 * @param text [SpannableString] of text that will be clicked
 * @param spannedText If given text contains multiple spans, this holds Spanned of all spans
 * @param annotation The Annotation that will initialize it
 * @param onClickAction function that will be invoked with clicked element
 *
 */
internal class ClickableAnnotationSpan(
    private val text: SpannableString,
    private val spannedText: SpannedString,
    private val annotation: Annotation,
    private val onClickAction: (view: View, position: Int, text: String) -> Unit,
    private val position: Int,
) : ClickableSpan() {
    override fun onClick(view: View) {
        // The bounds are read from spannedText at click time. They must match the indices in text
        // for subSequence to succeed.
        val startIndex = spannedText.getSpanStart(annotation)
        val endIndex = spannedText.getSpanEnd(annotation)
        val clickedText = text.subSequence(startIndex, endIndex).toString()
        // position is the annotation's index among all annotations, not only the clickable ones.
        onClickAction.invoke(view, position, clickedText)
    }
}
