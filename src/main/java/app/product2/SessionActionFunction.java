/*
 * Bundles eight reactive mapping steps into one Function whose behaviour is chosen by the kind
 * code each constructor sets. Each constructor fixes the kind and stores its two captured values
 * in primary and secondary, and apply casts them back to the types that constructor took. The
 * pairing of kind and field types must therefore stay in step with the constructors. Some kinds
 * just package session data into a Triple for the next operator. Others start work: a term search,
 * removing profile keys, saving or searching stores, or looking up the home store's address.
 */
package app.product2;

import ads.taxonomy.ProductSearchMapper;
import app.catalog.ProfileStore;
import swiftly.data.UserFocus;
import app.identity.AnalyticsTracker;
import app.keys.KeyRemoval;
import app.rx.DisposableExtensions;
import app.session.rx.StoreSearchPresenter;
import app.store2.StoreSearchMarker;
import app.store2.StoreSummary;
import app.value.ValueBox;
import com.caltano.feature.identity.UserProfile;
import java.util.List;
import product.search.AdRefs;
import product.search.ProductUpdate;
import session.SessionInfo;
import session.UserSessionContext;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class SessionActionFunction implements Function {
    /**
     * Selects the branch in apply. The constructors only set 0 to 7, and 7 is handled by the
     * default branch.
     */
    public final int kind;
    /**
     * primary and secondary hold the two captured values, typed per kind. apply casts them
     * unchecked, so a mismatched pairing would fail with ClassCastException.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Each constructor fixes one kind. Its arguments land in primary and secondary, except that
     * kind 1 stores the session in primary even though the session is its second argument.
     */
    public SessionActionFunction(SessionInfo sessionInfo, UserFocus userFocus) {
        this.kind = 6;
        this.primary = sessionInfo;
        this.secondary = userFocus;
    }

    public SessionActionFunction(ProductSearchPresenter productSearchPresenter, SessionInfo sessionInfo) {
        this.kind = 1;
        this.secondary = productSearchPresenter;
        this.primary = sessionInfo;
    }

    public SessionActionFunction(SessionInfo sessionInfo, ProductUpdate productUpdate) {
        this.kind = 0;
        this.primary = sessionInfo;
        this.secondary = productUpdate;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                // Kind 0 unwraps the box, so the Triple holds the box's raw value rather than the
                // box beside the session and update.
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                ProductUpdate productUpdate = (ProductUpdate) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(productUpdate, "$update");
                Intrinsics.checkNotNullParameter(valueBox, "it");
                return new Triple<>(sessionInfo, productUpdate, valueBox.value);
            }
            case 1: {
                ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.secondary;
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                // Kind 1 starts one search per incoming term and hands the captured session along
                // with it.
                String lookupTerm = (String) input;
                Intrinsics.checkNotNullParameter(productSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(lookupTerm, "lookupTerm");
                return productSearchPresenter.searchByTerm(sessionInfo, lookupTerm);
            }
            case 2: {
                ProfileStore profileStore = (ProfileStore) this.primary;
                String userId = (String) this.secondary;
                List keysToRemove = (List) input;
                Intrinsics.checkNotNullParameter(profileStore, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(keysToRemove, "keysToRemove");
                // Kind 2: an empty key list completes at once without touching the store.
                // Otherwise the removal runs as an action.
                boolean empty = keysToRemove.isEmpty();
                Completable completable;
                if (empty) {
                    completable = CompletableEmpty.INSTANCE;
                } else {
                    // unreachable guard of an exhaustive branch
                    if (empty) {
                        throw new NoWhenBranchMatchedException();
                    }
                    KeyRemoval keyRemoval = new KeyRemoval(profileStore, keysToRemove, userId);
                    // subscribeOn makes the removal run on profileStore.scheduler instead of the
                    // subscribing thread.
                    completable = new CompletableFromAction(keyRemoval).subscribeOn(profileStore.scheduler);
                }
                return completable;
            }
            case 3: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreSearchMarker storeSearchMarker = (StoreSearchMarker) this.secondary;
                SessionInfo session = (SessionInfo) input;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(storeSearchMarker, "$storeSearchMarker");
                Intrinsics.checkNotNullParameter(session, "session");
                // Kind 3 saves the marker's street line, zip code, store number, id and
                // coordinates as the store of the session's user in the session's chain.
                return storeSearchPresenter.interactor.updateStore(session.userId, session.chainId, new StoreSummary(storeSearchMarker.streetAddressLine1, storeSearchMarker.zipCode, storeSearchMarker.storeNumber, storeSearchMarker.storeId, storeSearchMarker.latLong));
            }
            case 4: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreSearchPresenter.ChainSearch chainSearch = (StoreSearchPresenter.ChainSearch) this.secondary;
                // Kind 4 is fed the user's store id by SessionStepFunction kind 8, which
                // substitutes an empty string when that lookup fails, so an empty id can arrive
                // here.
                String userStoreId = (String) input;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(chainSearch, "$request");
                Intrinsics.checkNotNullParameter(userStoreId, "userStoreId");
                // Each search result is mapped by ProductSearchMapper, which is given the user's
                // store id.
                return storeSearchPresenter.interactor.searchStores(chainSearch.chainId, chainSearch.searchLatLong, chainSearch.fallbackLatLong).map(new ProductSearchMapper(userStoreId, 1));
            }
            case 5: {
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.primary;
                String chainId = (String) this.secondary;
                UserProfile userProfile = (UserProfile) input;
                Intrinsics.checkNotNullParameter(analyticsTracker, "this$0");
                Intrinsics.checkNotNullParameter(chainId, "$chainId");
                Intrinsics.checkNotNullParameter(userProfile, "profile");
                // Kind 5 needs a numeric home store. For example, "42" becomes 42 for the address
                // lookup, while a missing store or a value like "4a" yields a failed Single
                // instead of throwing.
                String homeStore = userProfile.getHomeStore();
                if (homeStore == null) {
                    return DisposableExtensions.errorSingle(new IllegalStateException("no home store"));
                }
                try {
                    return analyticsTracker.addressSource.getAddress(chainId, Integer.parseInt(homeStore), null);
                } catch (NumberFormatException e) {
                    return DisposableExtensions.errorSingle(e);
                }
            }
            case 6: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                UserFocus userFocus = (UserFocus) this.secondary;
                // Kind 6 puts the incoming context between the captured session and focus.
                // userFocus is not null-checked, so a null focus passes into the Triple.
                UserSessionContext userSessionContext = (UserSessionContext) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(userSessionContext, "userSessionContext");
                return new Triple<>(sessionInfo, userSessionContext, userFocus);
            }
            default: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                AdRefs adRefs = (AdRefs) this.secondary;
                // Kind 7, the default branch, keeps the box itself rather than its value, unlike
                // kind 0.
                ValueBox storeIfAvailable = (ValueBox) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(adRefs, "$update");
                Intrinsics.checkNotNullParameter(storeIfAvailable, "storeIfAvailable");
                return new Triple<>(sessionInfo, adRefs, storeIfAvailable);
            }
        }
    }

    public SessionActionFunction(SessionInfo sessionInfo, AdRefs adRefs) {
        this.kind = 7;
        this.primary = sessionInfo;
        this.secondary = adRefs;
    }

    public SessionActionFunction(StoreSearchPresenter storeSearchPresenter, StoreSearchPresenter.ChainSearch chainSearch) {
        this.kind = 4;
        this.primary = storeSearchPresenter;
        this.secondary = chainSearch;
    }

    public SessionActionFunction(StoreSearchPresenter storeSearchPresenter, StoreSearchMarker storeSearchMarker) {
        this.kind = 3;
        this.primary = storeSearchPresenter;
        this.secondary = storeSearchMarker;
    }

    public SessionActionFunction(ProfileStore profileStore, String userId) {
        this.kind = 2;
        this.primary = profileStore;
        this.secondary = userId;
    }

    public SessionActionFunction(AnalyticsTracker analyticsTracker, String chainId) {
        this.kind = 5;
        this.primary = analyticsTracker;
        this.secondary = chainId;
    }
}
