/*
 * Its message appends " at index N" when index is not negative, then ": " and the input, e.g. "bad
 * at index 3: x".
 */
package swiftly.data

class UriParseException(input: String?, message: String, val index: Int = -1, cause: Throwable? = null) :
    Exception(message, cause) {

    val input: String? = input

    override val message: String
        get() = super.message + (if (index >= 0) " at index $index" else "") + ": $input"
}
