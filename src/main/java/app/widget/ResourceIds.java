/*
 * Exposes a single static array holding three int constants.
 */
package app.widget;

public final class ResourceIds {
    public static final int[] resourceIds = {2130969528, 2130969529, 2130969530};
}
