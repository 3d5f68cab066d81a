package app.loyalty.data;

import rm.Intrinsics;

/**
 * Checks four value and name pairs in one call, each pair passed to the same check in argument
 * order.
 */
public final class ArgumentChecker {
    public static void requireEachPair(
            String val1,
            String target1,
            String val2,
            String target2,
            String val3,
            String target3,
            String val4,
            String target4
    ) {
        Intrinsics.j(val1, target1);
        Intrinsics.j(val2, target2);
        Intrinsics.j(val3, target3);
        Intrinsics.j(val4, target4);
    }
}
