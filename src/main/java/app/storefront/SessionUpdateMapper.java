/*
 * Implements four session-update mapping steps for the storefront presenter in one Function,
 * selected by the kind fixed at construction; kinds other than 0 to 2 take the default branch.
 * Kinds 0, 2 and the default turn session data into requests against the presenter's interactor
 * keyed by the user id, while kind 1 switches anonymous mode off whatever update arrives. The most
 * involved step, kind 2, builds a login check and a store lookup and zips them with the session.
 */
package app.storefront;

import app.product2.SessionActionFunction;
import app.rx.DisposableExtensions;
import app.support.ProductMappers;
import operators.SingleZip;
import product.search.AdRefs;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import session.UserSessionContext;
import io.reactivex.Single;
import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.functions.Function;
import app.callbacks.TaggedAction;
import results.ApiResult;
import io.reactivex.internal.operators.single.SingleJust;
import app.session.rx.SessionPairMapper;

public final class SessionUpdateMapper implements Function {
    public final int kind;
    public final StorefrontPresenter presenter;

    public SessionUpdateMapper(StorefrontPresenter storefrontPresenter, int i) {
        this.kind = i;
        this.presenter = storefrontPresenter;
    }

    @Override // Function
    public final Object apply(Object obj) {
        Single apiCall;
        Single apiCall2;
        switch (this.kind) {
            case 0:
                StorefrontPresenter storefrontPresenter = this.presenter;
                Pair<SessionInfo, AdRefs> pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter, "this$0");
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                AdRefs adRefs = (AdRefs) pair.getSecond();
                // Kind 0 fetches the user's store and joins it with the session and ad references
                // via SessionActionFunction.
                Single wrap = DisposableExtensions.wrap(storefrontPresenter.interactor.getStoreForUser(sessionInfo.userId));
                return new SingleZip(wrap, new SessionActionFunction(sessionInfo, adRefs));
            case 1:
                StorefrontPresenter storefrontPresenter2 = this.presenter;
                UserSessionContext.UserSessionUpdate userSessionUpdate = (UserSessionContext.UserSessionUpdate) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(userSessionUpdate, "it");
                // The update itself is only null-checked; the returned source comes straight from
                // the interactor.
                return storefrontPresenter2.interactor.updateAnonymousMode(false);
            case 2:
                StorefrontPresenter storefrontPresenter3 = this.presenter;
                Pair<SessionInfo, String> pair2 = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter3, "this$0");
                Intrinsics.checkNotNullParameter(pair2, "$dstr$session$baseUrl");
                SessionInfo sessionInfo2 = (SessionInfo) pair2.getFirst();
                String str = (String) pair2.getSecond();
                Intrinsics.checkNotNullExpressionValue(sessionInfo2, "session");
                // The login check chooses in order: anonymous sessions count as logged in with no
                // call, sessions passing isUuid call isLoggedIn with the base URL and true, and
                // all others count as logged out; a session that is both anonymous and a uuid
                // takes the first path.
                if (ProductMappers.isAnonymous(sessionInfo2)) {
                    apiCall2 = Single.just(Boolean.TRUE);
                } else if (ProductMappers.isUuid(sessionInfo2)) {
                    StoreContract.StorePresenter storePresenter = storefrontPresenter3.interactor;
                    String str2 = sessionInfo2.userId;
                    Intrinsics.checkNotNullExpressionValue(str, "baseUrl");
                    apiCall2 = storePresenter.isLoggedIn(str2, str, true);
                } else {
                    apiCall2 = Single.just(Boolean.FALSE);
                }
                // A user id equal to unknown gets an immediate ApiResult holding an
                // IllegalStateException instead of a store request, so this source does not error
                // the zip below.
                boolean areEqual = Intrinsics.areEqual(sessionInfo2.userId, "unknown");
                if (areEqual) {
                    apiCall = new SingleJust(new ApiResult(null, new IllegalStateException("Unknown user cannot have selected store"), null));
                } else if (!areEqual) {
                    apiCall = DisposableExtensions.wrap(storefrontPresenter3.interactor.getStoreForUser(sessionInfo2.userId));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Both sources must emit before TaggedAction combines them with the session.
                return Single.zip(apiCall2, apiCall, new TaggedAction(sessionInfo2));
            default:
                StorefrontPresenter storefrontPresenter4 = this.presenter;
                Pair<SessionInfo, String> pair3 = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter4, "this$0");
                Intrinsics.checkNotNullParameter(pair3, "$dstr$session$baseUrl");
                SessionInfo sessionInfo3 = (SessionInfo) pair3.getFirst();
                String str3 = (String) pair3.getSecond();
                StoreContract.StorePresenter storePresenter2 = storefrontPresenter4.interactor;
                String str4 = sessionInfo3.userId;
                Intrinsics.checkNotNullExpressionValue(str3, "baseUrl");
                // Default kind: the same login call as kind 2's uuid path, but with false as the
                // last argument and no session-type check, paired with the session via
                // SessionPairMapper kind 1.
                return new SingleZip(storePresenter2.isLoggedIn(str4, str3, false), new SessionPairMapper(sessionInfo3, 1));
        }
    }
}
