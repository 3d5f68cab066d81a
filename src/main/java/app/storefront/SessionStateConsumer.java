/*
 * Rx consumer whose kind code, 0 to 4 plus a default for any other value, picks how an incoming
 * value becomes a store event on the presenter's event subject. The branches handle an error by
 * reopening store search, a favorite store id change, a new user focus, a completed confirmable
 * sign-in, a combined session, login flag and store summary, and an optional favorite store. Each
 * event fills one or a few slots of a StoreEvent and leaves the rest null or false. The combined
 * case may also ask the interactor to load the favorite store.
 */
package app.storefront;

import app.store.FavoriteStoreRepository;
import app.store2.StoreSummary;
import com.caltano.feature.identity.azureb2c.app.android.rx.UserSessionContextExtKt;
import optional.OptionalValue;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import session.UserSessionContext;
import swiftly.data.UserFocus;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.collections.EmptyMap;
import io.reactivex.functions.Consumer;

public final class SessionStateConsumer implements Consumer {
    public final int kind;
    public final StorefrontPresenter viewModel;

    @Override
    public final void accept(Object obj) {
        StorefrontPresenter viewModel;
        switch (this.kind) {
            case 0:
                viewModel = this.viewModel;
                // The throwable is not examined; any error produces the same store search event
                // with no store.
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, new StoreContract.ShowStoreSearch(null), null, null, false, null, null, false, null, null, null, 8183));
                return;
            case 1:
                viewModel = this.viewModel;
                FavoriteStoreRepository.FavoriteStoreIdChange favoriteStoreIdChange = (FavoriteStoreRepository.FavoriteStoreIdChange) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Only the current id carried by the change is forwarded, as a conclusive favorite
                // store update.
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, new StoreContract.ConclusiveFavoriteStoreUpdate(favoriteStoreIdChange.current), null, null, null, false, null, null, false, null, null, null, 8187));
                return;
            case 2:
                viewModel = this.viewModel;
                UserFocus userFocus = (UserFocus) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(userFocus, "it");
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, null, userFocus, null, false, null, null, false, null, null, null, 8175));
                return;
            case 3:
                viewModel = this.viewModel;
                UserSessionContext userSessionContext = (UserSessionContext) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(userSessionContext, "it");
                Boolean bool = Boolean.TRUE;
                // Comparing with TRUE means a null or false result sends nothing.
                if (Intrinsics.areEqual(UserSessionContextExtKt.confirmableAuthWorkflowComplete(userSessionContext), bool)) {
                    viewModel.eventSubject.onNext(new StoreContract.StoreEvent(bool, 0, null, null, null, null, false, null, null, false, null, null, null, 8186));
                    return;
                }
                return;
            case 4:
                viewModel = this.viewModel;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                SessionInfo sessionInfo = (SessionInfo) triple.getFirst();
                Boolean bool2 = (Boolean) triple.getSecond();
                StoreSummary storeSummary = (StoreSummary) triple.getThird();
                StoreContract.ConclusiveFavoriteStoreUpdate update = null;
                // A true login flag yields an update only when a store summary is present. False
                // leaves the update null, and a null flag ends in NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(bool2, Boolean.TRUE)) {
                    update = storeSummary != null ? new StoreContract.ConclusiveFavoriteStoreUpdate(storeSummary) : null;
                } else if (!Intrinsics.areEqual(bool2, Boolean.FALSE)) {
                    throw new NoWhenBranchMatchedException();
                }
                Intrinsics.checkNotNullExpressionValue(bool2, "isLoggedIn");
                // A logged-out flag sends no event; a logged-in one sets the login slot and a
                // second slot to true along with the update, which may be null.
                if (bool2) {
                    boolean booleanValue = bool2;
                    Boolean loggedIn = booleanValue;
                    Boolean loggedInState = booleanValue;
                    viewModel.eventSubject.onNext(new StoreContract.StoreEvent(loggedIn, 0, update, null, null, null, false, loggedInState, null, false, null, null, null, 8058));
                }
                // Example: logged in with no summary gives a null update, so the favorite store is
                // fetched with the session's user and chain ids and an empty map; logged in with a
                // summary skips the fetch.
                if (bool2 && update == null) {
                    viewModel.interactor.loadFavoriteStore(sessionInfo.userId, sessionInfo.chainId, EmptyMap.INSTANCE);
                }
                return;
            default:
                viewModel = this.viewModel;
                OptionalValue favoriteStore = (OptionalValue) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Unlike kind 4, this branch makes no null check on the store and always marks the
                // user as logged in.
                StoreSummary storeSummary1 = (StoreSummary) favoriteStore.value;
                Boolean loggedIn2;
                Boolean loggedInState2 = loggedIn2 = Boolean.TRUE;
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(loggedIn2, 0, new StoreContract.ConclusiveFavoriteStoreUpdate(storeSummary1), null, null, null, false, loggedInState2, null, false, null, null, null, 8058));
                return;
        }
    }

    /**
     * The kind is stored as given; any value outside 0 to 4 uses the default branch.
     */
    public SessionStateConsumer(StorefrontPresenter storefrontPresenter, int i) {
        this.kind = i;
        this.viewModel = storefrontPresenter;
    }
}
