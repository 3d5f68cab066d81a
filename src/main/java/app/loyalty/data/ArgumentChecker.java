/*
 * Null-checks four values in one call, each against the parameter name passed beside it, through
 * Kotlin's Intrinsics.
 */
package app.loyalty.data;

import kotlin.jvm.internal.Intrinsics;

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
        // Checks run in order, so the first null value is the one reported; the name strings are
        // not checked.
        Intrinsics.checkNotNullParameter(val1, target1);
        Intrinsics.checkNotNullParameter(val2, target2);
        Intrinsics.checkNotNullParameter(val3, target3);
        Intrinsics.checkNotNullParameter(val4, target4);
    }
}
