/*
 * One Rx function whose behaviour is chosen by the constructor that built it, with the stored
 * target cast back to the matching type in apply. Built with the store search presenter, it maps a
 * session to an Observable that checks whether prep is required and continues through
 * PrepRequiredMapper. Built with the identity presenter, it maps a session to a Completable that
 * loads profile and user data for signed-in users, only user data for guests, and nothing
 * otherwise. Built with a session, it combines that session and flag with an incoming store
 * availability into a Triple.
 */
package app.session.rx;

import accountflow.IdentityPresenter;
import accountflow.SessionContextRetrieved;
import accountflow.UserDataRetrieved;
import app.support.ProductMappers;
import app.callbacks.SelectedFieldFilters;
import app.rx.DisposableExtensions;
import app.store.StoreAvailability;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.Triple;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class SessionFlatMapper implements Function<Object, Object> {
    /**
     * Only the constructors set this, to 0, 2 or 3, so the default branch handles exactly the
     * session-built instances.
     */
    public final int variant;
    /**
     * Holds the presenter or session matching the variant; typed as Object so one class can serve
     * all three uses.
     */
    public final Object target;
    /**
     * Passed on unchanged: to PrepRequiredMapper, to fetchUserProfile, or into the Triple.
     */
    public final boolean flag;

    public SessionFlatMapper(StoreSearchPresenter storeSearchPresenter, boolean z) {
        this.variant = 0;
        this.target = storeSearchPresenter;
        this.flag = z;
    }

    public SessionFlatMapper(IdentityPresenter identityPresenter, boolean z) {
        this.variant = 2;
        this.target = identityPresenter;
        this.flag = z;
    }

    public SessionFlatMapper(SessionInfo sessionInfo, boolean z) {
        this.variant = 3;
        this.target = sessionInfo;
        this.flag = z;
    }

    @Override
    public final Object apply(Object obj) {
        Completable b;
        switch (variant) {
            case 0:
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) target;
                boolean z = this.flag;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo, "session");
                Single y0 = storeSearchPresenter.interactor.checkPrepRequired();
                PrepRequiredMapper prepRequiredMapper = new PrepRequiredMapper(storeSearchPresenter, z, sessionInfo);
                // A null Single fails here with NullPointerException, before the operator is
                // built.
                Objects.requireNonNull(y0);
                // The prep check runs on subscription, and its integer result decides in
                // PrepRequiredMapper whether the session request starts or an error is emitted.
                return new SingleFlatMapObservable<>(y0, prepRequiredMapper);
            case 2:
                IdentityPresenter identityPresenter = (IdentityPresenter) target;
                boolean z3 = this.flag;
                SessionInfo sessionInfo3 = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(identityPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo3, "session");
                // Signed-in takes precedence: the guest check is reached only when isSignedIn is
                // false.
                if (ProductMappers.isSignedIn(sessionInfo3)) {
                    // Profile and user data are fetched together and combined by
                    // SelectedFieldFilters, then SessionContextRetrieved variant 5 receives the
                    // combined value.
                    Single zipped = Single.zip(DisposableExtensions.toSingle(identityPresenter.interactor.fetchUserProfile(sessionInfo3.userId, z3)), DisposableExtensions.toSingle(identityPresenter.interactor.fetchUserData(sessionInfo3.userId)), SelectedFieldFilters.INSTANCE);
                    SessionContextRetrieved sessionContextRetrieved = new SessionContextRetrieved(identityPresenter, 5);
                    SingleDoOnSuccess profileLoaded = new SingleDoOnSuccess<>(zipped, sessionContextRetrieved);
                    // CompletableFromSingle drops the value, so subscribers see only completion or
                    // the error.
                    b = new CompletableFromSingle<>(profileLoaded);
                } else if (ProductMappers.isGuest(sessionInfo3)) {
                    Single single = DisposableExtensions.toSingle(identityPresenter.interactor.fetchUserData(sessionInfo3.userId));
                    UserDataRetrieved userDataRetrieved = new UserDataRetrieved(identityPresenter, 6);
                    SingleDoOnSuccess userDataLoaded = new SingleDoOnSuccess<>(single, userDataRetrieved);
                    b = new CompletableFromSingle<>(userDataLoaded);
                } else {
                    // A session that is neither signed in nor a guest completes at once without
                    // any fetch.
                    b = CompletableEmpty.INSTANCE;
                }
                return b;
            default:
                SessionInfo sessionInfo4 = (SessionInfo) target;
                boolean z4 = this.flag;
                StoreAvailability storeAvailability = (StoreAvailability) obj;
                Intrinsics.checkNotNullParameter(sessionInfo4, "$session");
                Intrinsics.checkNotNullParameter(storeAvailability, "storeIfAvailable");
                // Triple order is session, flag, availability; the flag is autoboxed to Boolean.
                return new Triple<>(sessionInfo4, z4, storeAvailability);
        }
    }
}
