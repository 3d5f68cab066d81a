/*
 * Adjusts the accessibility node of a TextInputLayout after the Material delegate has filled it.
 * The node text becomes the typed text, or the hint when nothing is typed. The hint is reported
 * separately with a flag for whether it is showing. Any error state is cleared from the node.
 */
package ui.widgets

import android.text.Editable
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout

internal class TextInputAccessibilityDelegate(private val textInputLayout: TextInputLayout) :
    TextInputLayout.AccessibilityDelegate(textInputLayout) {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Throws if the layout has no EditText attached yet, so this delegate must be installed
        // after the edit text exists.
        val editText = textInputLayout.editText!!
        val inputText: Editable? = editText.text
        val hintText: CharSequence? = textInputLayout.hint
        val hasInputText = !inputText.isNullOrEmpty()
        val hasHintText = !hintText.isNullOrEmpty()
        if (hasInputText) {
            // unwrap() returns the platform AccessibilityNodeInfo, whose text is set directly.
            info.unwrap().setText(inputText)
        } else if (hasHintText) {
            info.unwrap().setText(hintText)
        }
        if (hasHintText) {
            info.setHintText(hintText)
            // hasHintText is always true inside this branch, so this reduces to !hasInputText.
            val showingHintText = !hasInputText && hasHintText
            info.setShowingHintText(showingHintText)
        }
        val error = textInputLayout.error

        // Clear the error text and invalid state if there is an error.
        val invalid = !error.isNullOrBlank()
        // A blank error such as " " counts as no error, so the node is left untouched.
        if (invalid) {
            info.unwrap().setError("")
            info.unwrap().setContentInvalid(false)
        }
    }
}
