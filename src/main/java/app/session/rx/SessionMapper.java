/*
 * Maps a session to a request on the store search presenter's interactor keyed by that session's
 * user id, with the variant choosing which request. Variant 0 yields a Single of a pair made of a
 * value derived from the user data and the user id. Any other variant returns the interactor's
 * loadForUser result for that id.
 */
package app.session.rx;

import com.caltano.feature.identity.data.rx.android.MappingFunction;
import io.reactivex.internal.operators.single.SingleMap;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import io.reactivex.Single;
import kotlin.Pair;
import io.reactivex.functions.Function;

public final class SessionMapper implements Function<Object, Object> {
    public final int variant;
    public final StoreSearchPresenter presenter;

    public SessionMapper(StoreSearchPresenter storeSearchPresenter, int i) {
        this.variant = i;
        this.presenter = storeSearchPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        StoreSearchPresenter storeSearchPresenter;
        SessionInfo sessionInfo2 = (SessionInfo) obj;
        switch (variant) {
            case 0:
                storeSearchPresenter = this.presenter;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo2, "session");
                Single userData = storeSearchPresenter.interactor.fetchUserData(sessionInfo2.userId);
                MappingFunction mappingFunction = MappingFunction.INSTANCE;
                Objects.requireNonNull(userData);
                // MappingFunction must produce a String, because SessionPairMapper variant 0 casts
                // its input to one before pairing it with the user id.
                SingleMap mapped = new SingleMap<>(userData, mappingFunction);
                SessionPairMapper pairMapper = new SessionPairMapper(sessionInfo2, 0);
                Single paired = new SingleMap<>(mapped, pairMapper);
                String userId = sessionInfo2.userId;
                // Any upstream failure is replaced by a pair of an empty string and the same user
                // id, so a value still reaches the subscriber; for user u, success gives (v, u)
                // and failure gives ("", u).
                return paired.onErrorReturnItem(new Pair<>("", userId));
            default:
                storeSearchPresenter = this.presenter;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo2, "it");
                return storeSearchPresenter.interactor.loadForUser(sessionInfo2.userId);
        }
    }
}
