/*
 * Tests whether a candidate Intent targets the same component class as the intent captured at
 * construction, comparing class names only, so the package part of each component is ignored.
 */
package app.storefront;

import android.content.ComponentName;
import android.content.Intent;

import java.util.function.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class IntentComponentFilter implements Predicate {
    public final Intent intent;

    @Override // j$.util.function.Predicate
    public final boolean test(Object obj) {
        Intent intent = this.intent;
        Intent intent2 = (Intent) obj;
        Intrinsics.checkNotNullParameter(intent, "$intent");
        Intrinsics.checkNotNullParameter(intent2, "filteredIntent");
        ComponentName component = intent.getComponent();
        String str = null;
        // A missing component counts as null, and areEqual treats two nulls as equal, so two
        // intents without components match.
        String className = component == null ? null : component.getClassName();
        ComponentName component2 = intent2.getComponent();
        if (component2 != null) {
            str = component2.getClassName();
        }
        return Intrinsics.areEqual(className, str);
    }

    public IntentComponentFilter(Intent intent) {
        this.intent = intent;
    }
}
