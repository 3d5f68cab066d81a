/*
 * Reduces typed phone text to its digits and checks it: normalizePhone strips non-digits and sizes
 * the result, and isValidPhone pairs that digit count with a pattern match on the raw text.
 */
package session

import java.util.regex.Pattern

fun PointerInputHandler.normalizePhone(removeLeadingOne: Boolean): String {
    val valueInput = (this as StringValue).value
    val pattern = Pattern.compile("[^0-9]")
    // Every non-digit is dropped, so "(555) 123-4567" becomes "5551234567"; fewer than 10 digits
    // pass through unchanged in both branches.
    val valueOutput: String = pattern.matcher(valueInput).replaceAll("")

    return if (removeLeadingOne) {
        when (valueOutput.length) {
            in 0..9 -> valueOutput
            // Ten digits gain a leading 1: "5551234567" becomes "15551234567".
            10 -> {
                //build long distance for the 10-digit prefixed 1
                "1$valueOutput"
            }
            11 -> valueOutput
            else -> valueOutput.substring(0, 12)
        }
    } else {
        // Format for 10-Digit numbers
        when (valueOutput.length) {
            in 0..9 -> valueOutput
            10 -> valueOutput
            // Eleven digits lose their first: "15551234567" becomes "5551234567".
            11 -> valueOutput.substring(1)
            else -> valueOutput.substring(0, 11)
        }
    }
}

fun PointerInputHandler.isValidPhone(removeLeadingOne: Boolean = true): Boolean {
    // Input that doesn't reduce to exactly 10 digits fails here, before the pattern is tried.
    if (removeLeadingOne && (normalizePhone(false).length != 10)) {
        return false
    }
    val valueInput = (this as StringValue).value
    val regex =
        "^(((\\+?)1)?)([-| ])?(([2-9](1[0,2-9]|[0,2-9]1|[0,2-9]{2}))([2-9](1[0,2-9]|[0,2-9]1|[0,2-9]{2}))(\\d{4})$|(([\\(]?([2-9](1[0,2-9]|[0,2-9]1|[0,2-9]{2}))[\\)]?)?[ \\.\\-]?([2-9](1[0,2-9]|[0,2-9]1|[0,2-9]{2}))[ \\.\\-]([0-9]{4})))$"
    val pattern = Pattern.compile(regex)
    // The pattern runs on the raw text, not the digits, so its separators must fit too.
    return pattern.matcher(valueInput).matches()
}
