package media

/**
 * Digit values of characters for number parsing.
 */
object CharDigits {
    /**
     * The value of char as a digit in radix, or -1 when it is not one (e.g. 'f' in radix 16 is 15).
     */
    fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
}
