/*
 * Combines a captured session with each value passing through an Rx map, with the variant fixed at
 * construction setting both the expected input type and the shape of the result. Three variants
 * build a Kotlin Pair, while variant 2 returns the session alone.
 */
package app.session.rx;

import app.store.StoreAvailability;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import kotlin.Pair;
import io.reactivex.functions.Function;

public final class SessionPairMapper implements Function<Object, Object> {
    public final int variant;
    /**
     * Read by every branch; variant 0 uses only its userId.
     */
    public final SessionInfo session;

    public SessionPairMapper(SessionInfo sessionInfo, int i) {
        this.variant = i;
        this.session = sessionInfo;
    }

    @Override
    public final Object apply(Object obj) {
        Object pair;
        switch (variant) {
            case 0:
                SessionInfo sessionInfo = this.session;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(str, "it");
                // Input string first, user id second: "x" for user u gives ("x", u), the same
                // shape SessionMapper uses for its fallback pair.
                pair = new Pair<>(str, sessionInfo.userId);
                return pair;
            case 1:
                SessionInfo sessionInfo2 = this.session;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(sessionInfo2, "$session");
                Intrinsics.checkNotNullParameter(bool, "it");
                pair = new Pair<>(sessionInfo2, bool);
                return pair;
            case 2:
                SessionInfo sessionInfo3 = this.session;
                StoreAvailability storeAvailability = (StoreAvailability) obj;
                Intrinsics.checkNotNullParameter(sessionInfo3, "$session");
                Intrinsics.checkNotNullParameter(storeAvailability, "it");
                // Not a pair: the availability is only null-checked, and the session itself
                // continues down the stream.
                pair = sessionInfo3;
                return pair;
            // Any variant other than 0, 1 or 2 expects a String and puts the session first, the
            // reverse of variant 0's order.
            default:
                SessionInfo sessionInfo4 = this.session;
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(sessionInfo4, "$session");
                Intrinsics.checkNotNullParameter(str2, "baseUrl");
                pair = new Pair<>(sessionInfo4, str2);
                return pair;
        }
    }
}
