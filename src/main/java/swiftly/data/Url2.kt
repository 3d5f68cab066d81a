/*
 * Parses URL text with two regexes: URI_PATTERN splits a whole URL into parts, and
 * AUTHORITY_PATTERN splits the text between "//" and the path. group() reads one group from a
 * match and tells an absent part from an empty one. decode() turns %XX escapes back into text and
 * throws UriParseException on a malformed escape.
 */
package swiftly.data

import media.CharDigits

interface Url2 : Comparable<Url2> {

    companion object UrlParser {

        /**
         * In a match, group 2 is the text before the first ':', group 5 the text after "//", group
         * 6 the path, group 8 the text after '?' and group 10 the text after '#'.
         */
        val URI_PATTERN = Regex("^(([^:/?#]+):)?((//([^/?#]*))?([^?#]*)(\\?([^#]*))?)?(#(.*))?")
        /**
         * Group 2 is the text before '@', group 3 the host and group 5 the digits after ':'.
         */
        val AUTHORITY_PATTERN = Regex("(([^?#]*)@)?([^?#:]*)(:([0-9]*))?")

        // An empty group yields "" when the preceding group matched, otherwise null
        fun group(matcher: MatchResult, group: Int): String? {
            // An index out of range is caught and read as null.
            val value = try {
                matcher.groupValues[group].ifEmpty { null }
            } catch (ignore: Exception) {
                null
            }
            if (value.isNullOrEmpty()) {
                val previous = try {
                    matcher.groupValues[group - 1].ifEmpty { null }
                } catch (ignore: Exception) {
                    null
                }
                return if (previous.isNullOrEmpty()) null else ""
            }
            return value
        }

        // Decodes %XX escapes; other characters are taken as single bytes
        @Throws(UriParseException::class)
        fun decode(s: String?): String? {
            if (s == null) {
                return null
            }
            // Each character yields at most one byte, so the input length is enough.
            val decoded = ByteArray(s.length)
            var pos = 0
            var dpos = 0
            while (pos < s.length) {
                val c = s[pos]
                if (c == '%') {
                    // Needs two more characters after '%', so "%2" at the end throws.
                    if (pos + 2 >= s.length) {
                        throw UriParseException(s, "Invalid quoted character")
                    }
                    val d1 = CharDigits.digitOf(s[++pos], 16)
                    val d2 = CharDigits.digitOf(s[++pos], 16)
                    // A negative value from digitOf marks a character that is not hex.
                    if (d2 < 0 || d1 < 0) {
                        throw UriParseException(s, "Invalid quoted character")
                    }
                    decoded[dpos] = (d1 * 16 + d2).toByte()
                    ++dpos
                } else {
                    decoded[dpos] = c.code.toByte()
                    ++dpos
                }
                ++pos
            }
            // The bytes are read as UTF-8, so "%C3%A9" becomes a single character and "a%20b"
            // becomes "a b".
            return decoded.decodeToString(0, dpos)
        }
    }
}
