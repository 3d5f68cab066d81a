/*
 * Joins a string and a long by concatenation: "id" and 42 give "id42".
 */
package app.taxonomy2;

public final class StringAppender {

    public static String appendLong(String string, long value) {
        return string + value;

    }
}
