/*
 * Joins str, tag and ch in order; a null string appears as "null".
 */
package cache;

public final class TextConcat {
    public static String concat(String str, String tag, char ch) {
        return str + tag + ch;
    }
}
