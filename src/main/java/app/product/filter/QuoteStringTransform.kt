package app.product.filter

internal object QuoteStringTransform: (String) -> CharSequence {

    /**
     * Produces a quoted string literal, so quotes and backslashes in values cannot end the string
     * early.
     */
    override operator fun invoke(next: String) : String = "\"${escape(next)}\""

    private fun escape(value: String): String {
        val out = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '"' -> out.append("\\\"")
                '\\' -> out.append("\\\\")
                '\n' -> out.append("\\n")
                '\r' -> out.append("\\r")
                '\t' -> out.append("\\t")
                else -> if (c < ' ') out.append("\\u").append(Integer.toHexString(c.code).padStart(4, '0')) else out.append(c)
            }
        }
        return out.toString()
    }
}
