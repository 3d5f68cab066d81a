/*
 * Holds two static tables of attribute resource ids, with seven and fourteen entries. They are
 * plain public arrays that callers read by index.
 */
package app.theme3;

public final class AttrIdTable {

    public static final int[] appAttrIds = {2130968622, 2130968820, 2130968821, 2130969339, 2130969412, 2130969413, 2130969714};

    public static final int[] layoutAttrIds = {16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130969116, 2130969117, 2130969118, 2130969178, 2130969188, 2130969189, 2130969190};
}
