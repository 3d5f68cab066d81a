/*
 * Implements seven RxJava mapping steps for the storefront presenter in one Function, with the
 * kind fixed at construction choosing which step apply runs; any kind other than 0 to 5 takes the
 * last branch. Each step unpacks the session value it receives, asks the presenter's interactor
 * for more data keyed by the user id, and returns a Single or similar source that joins that
 * result with the captured inputs through a helper function. The input type differs per kind, so a
 * mismatched kind and input fails with ClassCastException.
 */
package app.storefront;

import app.callbacks.ActionDispatcher;
import app.rx.DisposableExtensions;
import app.product2.EmptySearchLogger;
import app.product2.SessionActionFunction;
import app.product2.SessionStepFunction;
import app.session.rx.SessionFlatMapper;
import app.session.rx.SessionPairMapper;
import app.store2.StoreSummary;
import app.support.ProductMappers;
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper;
import results.ApiResult;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;
import operators.SingleZip;
import product.search.AdRefs;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import session.UserSessionContext;
import swiftly.data.UserFocus;
import io.reactivex.Single;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.functions.Function;

/** Maps a session to the data the storefront presenter derives from it, one step per kind. */
public final class SessionMapper implements Function {
    /**
     * Selects the branch of apply and never changes after construction.
     */
    public final int kind;
    public final StorefrontPresenter presenter;

    public SessionMapper(StorefrontPresenter storefrontPresenter, int i) {
        this.kind = i;
        this.presenter = storefrontPresenter;
    }

    @Override // Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                StorefrontPresenter storefrontPresenter = this.presenter;
                Pair<SessionInfo, UserFocus> pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter, "this$0");
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$userFocus");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                UserFocus userFocus = (UserFocus) pair.getSecond();
                // Kind 0 loads the user session context, substitutes UserSessionContext.EMPTY when
                // the lookup yields no value, then joins it with the session and focus via
                // SessionActionFunction.
                StoreContract.StorePresenter storePresenter = storefrontPresenter.interactor;
                String str = sessionInfo.userId;
                Single<UserSessionContext> defaultIfEmpty = storePresenter.userSessionContext(str).defaultIfEmpty(UserSessionContext.EMPTY);
                return new SingleZip(defaultIfEmpty, new SessionActionFunction(sessionInfo, userFocus));
            case 1:
                StorefrontPresenter storefrontPresenter2 = this.presenter;
                Triple<SessionInfo, Boolean, ?> triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(triple, "$dstr$session$isLoggedIn$_u24__u24");
                SessionInfo sessionInfo2 = (SessionInfo) triple.getFirst();
                // Kind 1: unboxing means a null login flag throws NullPointerException, and the
                // triple's third element is not used.
                boolean isLoggedIn = (Boolean) triple.getSecond();
                Single wrap = DisposableExtensions.wrap(storefrontPresenter2.interactor.getStoreForUser(sessionInfo2.userId));
                return new SingleZip(wrap, new SessionFlatMapper(sessionInfo2, isLoggedIn));
            case 2:
                StorefrontPresenter storefrontPresenter3 = this.presenter;
                Triple<SessionInfo, AdRefs, ApiResult<StoreSummary>> triple2 = (Triple) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter3, "this$0");
                Intrinsics.checkNotNullParameter(triple2, "$dstr$session$update$favoriteStore");
                SessionInfo sessionInfo3 = (SessionInfo) triple2.getFirst();
                AdRefs adRefs = (AdRefs) triple2.getSecond();
                ApiResult apiResult = (ApiResult) triple2.getThird();
                StoreContract.StorePresenter storePresenter2 = storefrontPresenter3.interactor;
                String str2 = sessionInfo3.userId;
                String str3 = sessionInfo3.chainId;
                String str4 = adRefs.adId();
                Single wrap2 = DisposableExtensions.wrap(storePresenter2.loadProducts(str2, str3, str4));
                StoreContract.StorePresenter storePresenter3 = storefrontPresenter3.interactor;
                String str5 = sessionInfo3.userId;
                String str6 = sessionInfo3.chainId;
                String str7 = adRefs.adId();
                // Kind 2 runs a product load and a product search for the same user, chain and ad
                // id; the search also gets the favorite store's number, or null when that result's
                // value is null.
                StoreSummary storeSummary = (StoreSummary) apiResult.value;
                Integer valueOf = storeSummary == null ? null : Integer.valueOf(storeSummary.number);
                // Single.zip waits for both requests and combines them with ActionDispatcher; an
                // error from either ends the zip with that error.
                return Single.zip(wrap2, DisposableExtensions.wrap(storePresenter3.searchProducts(str5, str6, str7, valueOf, true)), new ActionDispatcher(adRefs));
            case 3:
                StorefrontPresenter storefrontPresenter4 = this.presenter;
                Pair<SessionInfo, UserFocus> pair2 = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter4, "this$0");
                Intrinsics.checkNotNullParameter(pair2, "$dstr$session$userFocus");
                // Kind 3 builds from the inside out: fetch search history, map it through
                // firstUserNameMapper, default if empty, map through EmptySearchLogger, default
                // again, then join with the session and focus via SessionStepFunction.
                SessionInfo sessionInfo4 = (SessionInfo) pair2.getFirst();
                UserFocus userFocus2 = (UserFocus) pair2.getSecond();
                Intrinsics.checkNotNullParameter(sessionInfo4, "session");
                StoreContract.StorePresenter storePresenter4 = storefrontPresenter4.interactor;
                String str8 = sessionInfo4.userId;
                return new SingleZip(new SingleMap(new SingleZip(storePresenter4.fetchSearchHistory(str8, ""), IdentityRxMapper.firstUserNameMapper).defaultIfEmpty(""), new EmptySearchLogger(false, 1)).defaultIfEmpty(""), new SessionStepFunction(sessionInfo4, userFocus2));
            case 4:
                StorefrontPresenter storefrontPresenter5 = this.presenter;
                SessionInfo sessionInfo5 = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter5, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo5, "session");
                // Kind 4: anonymous sessions fetch the user's store, pass it through
                // SessionStateConsumer kind 5 and pair the outcome with the session; any other
                // session is emitted unchanged without a request.
                boolean isAnonymous = ProductMappers.isAnonymous(sessionInfo5);
                if (isAnonymous) {
                    return new SingleZip(new SingleMap(DisposableExtensions.wrap(storefrontPresenter5.interactor.getStoreForUser(sessionInfo5.userId)), new SessionStateConsumer(storefrontPresenter5, 5)), new SessionPairMapper(sessionInfo5, 2));
                } else if (isAnonymous) {
                    throw new NoWhenBranchMatchedException();
                } else {
                    return new SingleJust(sessionInfo5);
                }
            case 5:
                StorefrontPresenter storefrontPresenter6 = this.presenter;
                SessionInfo sessionInfo6 = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter6, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo6, "session");
                // Kind 5 reads the current base URL and pairs it with the session through
                // SessionPairMapper kind 3.
                return new SingleZip(storefrontPresenter6.interactor.currentBaseUrl(), new SessionPairMapper(sessionInfo6, 3));
            default:
                StorefrontPresenter storefrontPresenter7 = this.presenter;
                Pair<SessionInfo, Boolean> pair3 = (Pair) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter7, "this$0");
                Intrinsics.checkNotNullParameter(pair3, "$dstr$session$isLoggedIn");
                SessionInfo sessionInfo7 = (SessionInfo) pair3.getFirst();
                // Default kind: the flag stays boxed, so a null value is passed to
                // SessionStepFunction rather than throwing as in kind 1.
                Boolean bool2 = (Boolean) pair3.getSecond();
                // The login state observed here is joined with the session and the incoming flag
                // by SessionStepFunction.
                Single wrap3 = DisposableExtensions.wrap(storefrontPresenter7.interactor.observeLoggedIn());
                return new SingleZip(wrap3, new SessionStepFunction(sessionInfo7, bool2));
        }
    }
}
