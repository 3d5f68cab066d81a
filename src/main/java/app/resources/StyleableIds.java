/*
 * Holds one constant int attribute id in a public static array.
 */
package app.resources;

public final class StyleableIds {
    public static final int[] attrIds = {2130969553};
}
