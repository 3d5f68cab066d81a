/*
 * Groups integer attribute ids into named public arrays. Each array lists its ids in ascending
 * order. Some ids appear in more than one array; for example, 2130969521 is in the card, layout
 * and button arrays, and 2130969499 is in both the card and layout arrays.
 */
package com.caltano.framework.ads.android.ui;

public final class AdsStyleables {

    public static final int[] styleableAttrs = {2130969504, 2130969505, 2130969506, 2130969507, 2130969508,
            2130969509};
    public static final int[] styleableCardAttrs = {2130969498, 2130969499, 2130969500, 2130969501, 2130969519,
            2130969520, 2130969521, 2130969522};
    public static final int[] styleableLayoutAttrs = {2130969499, 2130969500, 2130969502, 2130969503, 2130969510,
            2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518,
            2130969520, 2130969521, 2130969526};
    public static final int[] styleableIconAttrs = {2130969523};
    public static final int[] styleableTextAttrs = {2130969524, 2130969525};
    public static final int[] styleableBadgeAttrs = {2130969527};
    public static final int[] styleableButtonAttrs = {2130969501, 2130969521, 2130969522};
}
