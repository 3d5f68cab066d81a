/*
 * Gathers fourteen reactive steps, kinds 0 to 13, into one Function. Each constructor fixes the
 * kind and stores two captured values in primary and secondary, which apply casts back by kind.
 * Several kinds package values into Triples or update data for the next operator; for example,
 * kind 0 builds the (Catalog, Integer, box) shape that MerchandisedCategoryConsumer reads. Others
 * start or chain requests: scan results, history removal, store saving and searching. Kinds 9, 10
 * and 11 receive a Throwable and either fail with it, replace it, or re-run a query. Kind 8 links
 * SessionActionFunction kind 4, this class's kind 9 and two mappers into one store-search
 * pipeline.
 */
package app.product2;

import app.product.Section;
import app.errors.ApiErrors;
import swiftly.data.UserFocus;
import app.support.ProductMappers;
import app.product.Catalog;
import app.product.FieldFacet;
import app.product.HeroSection;
import app.product.ProductDetail;
import app.products.ProductFilterChangeRepository;
import app.products.ProductFiltersUpdateData;
import app.rx.DisposableExtensions;
import app.rx.SingleExtensions;
import app.session.rx.InvalidLocationException;
import app.session.rx.StoreDirectoryContract;
import app.session.rx.StoreDirectoryPresenter;
import app.session.rx.StoreIdFilter;
import app.session.rx.StoreSearchContract;
import app.session.rx.StoreSearchPresenter;
import app.store2.StoreLatLong;
import app.store2.StoreSummary;
import app.store2.StoreWithAmenities;
import app.taxonomy2.TaxonomyRepository;
import app.value.ValueBox;
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper;
import com.caltano.feature.identity.azureb2c.app.android.rx.StoreFlowMapper;
import com.caltano.feature.identity.data.rx.ResponseMapper;
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker;
import java.util.List;
import product.search.FieldFacetCollector;
import product.search.SearchHistoryMatch;
import session.SessionInfo;
import session.UserSessionContext;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.collections.EmptyList;

public final class SessionStepFunction implements Function {
    /**
     * Chooses the apply branch. The constructors set 0 to 13, and 13 is handled by the default
     * branch.
     */
    public final int kind;
    /**
     * Captured values typed per kind. A wrong pairing would fail with ClassCastException in apply.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Used by kind 4, where the key and identifier go to FieldFacetCollector.collect.
     */
    public SessionStepFunction(String key, String identifier) {
        this.kind = 4;
        this.primary = key;
        this.secondary = identifier;
    }

    public SessionStepFunction(StoreWithAmenities storeWithAmenities, StoreDirectoryPresenter storeDirectoryPresenter) {
        this.kind = 6;
        this.primary = storeWithAmenities;
        this.secondary = storeDirectoryPresenter;
    }

    public SessionStepFunction(ProductScanPresenter productScanPresenter, SessionInfo sessionInfo) {
        this.kind = 1;
        this.primary = productScanPresenter;
        this.secondary = sessionInfo;
    }

    public SessionStepFunction(SessionInfo sessionInfo, ProductFilterChangeRepository.Change change) {
        this.kind = 3;
        this.primary = sessionInfo;
        this.secondary = change;
    }

    public SessionStepFunction(StoreSearchPresenter storeSearchPresenter, String userId) {
        this.kind = 8;
        this.primary = storeSearchPresenter;
        this.secondary = userId;
    }

    public SessionStepFunction(TaxonomyRepository taxonomyRepository, TaxonomyRepository.TaxonomyMenuInfoQuery taxonomyMenuInfoQuery) {
        this.kind = 10;
        this.primary = taxonomyRepository;
        this.secondary = taxonomyMenuInfoQuery;
    }

    public SessionStepFunction(Catalog catalog, Integer num) {
        this.kind = 0;
        this.primary = catalog;
        this.secondary = num;
    }

    public SessionStepFunction(StoreSearchPresenter storeSearchPresenter, StoreSearchPresenter.ChainSearch chainSearch) {
        this.kind = 9;
        this.primary = storeSearchPresenter;
        this.secondary = chainSearch;
    }

    public SessionStepFunction(ProductSearchPresenter productSearchPresenter, SearchHistoryMatch searchHistoryMatch) {
        this.kind = 2;
        this.primary = productSearchPresenter;
        this.secondary = searchHistoryMatch;
    }

    public SessionStepFunction(SessionInfo sessionInfo, Boolean isLoggedIn) {
        this.kind = 13;
        this.primary = sessionInfo;
        this.secondary = isLoggedIn;
    }

    public SessionStepFunction(SessionInfo sessionInfo, UserFocus userFocus) {
        this.kind = 12;
        this.primary = sessionInfo;
        this.secondary = userFocus;
    }

    public SessionStepFunction(NotificationUpdateWorker notificationUpdateWorker, String userId) {
        this.kind = 11;
        this.primary = notificationUpdateWorker;
        this.secondary = userId;
    }

    public SessionStepFunction(StoreSearchPresenter storeSearchPresenter, StoreLatLong latLong) {
        this.kind = 7;
        this.primary = storeSearchPresenter;
        this.secondary = latLong;
    }

    public SessionStepFunction(HeroSection heroSection, String productId) {
        this.kind = 5;
        this.primary = heroSection;
        this.secondary = productId;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                Catalog catalog = (Catalog) this.primary;
                Integer num = (Integer) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                // Kind 0 keeps the box itself, unlike kind 3, which unwraps its value. The catalog
                // and Integer are not null-checked, so either may be null.
                Intrinsics.checkNotNullParameter(valueBox, "it");
                return new Triple<>(catalog, num, valueBox);
            }
            case 1: {
                ProductScanPresenter productScanPresenter = (ProductScanPresenter) this.primary;
                SessionInfo sessionInfo = (SessionInfo) this.secondary;
                ValueBox storeId = (ValueBox) input;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo, "$it");
                Intrinsics.checkNotNullParameter(storeId, "storeId");
                // Kind 1: the box's value is cast to Integer and used as the store id for
                // fetchScanResult. The whole box is handed to AuthFlowMapper, which maps the
                // result.
                return new SingleMap<>(productScanPresenter.interactor.fetchScanResult(sessionInfo.userId, sessionInfo.chainId, (Integer) storeId.value), new AuthFlowMapper(storeId));
            }
            case 2: {
                ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.primary;
                SearchHistoryMatch searchHistoryMatch = (SearchHistoryMatch) this.secondary;
                SessionInfo session = (SessionInfo) input;
                Intrinsics.checkNotNullParameter(productSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(searchHistoryMatch, "$match");
                Intrinsics.checkNotNullParameter(session, "session");
                // Kind 2 removes the matched query from the session user's search history and
                // returns the interactor's stream unchanged.
                return productSearchPresenter.interactor.removeHistoryItem(session.userId, searchHistoryMatch.getMatchedQuery());
            }
            case 3: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                ProductFilterChangeRepository.Change change = (ProductFilterChangeRepository.Change) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(change, "$change");
                Intrinsics.checkNotNullParameter(valueBox, "it");
                // Kind 3 unwraps the box, so the third element of the Triple is its raw value.
                return new Triple<>(sessionInfo, change, valueBox.value);
            }
            case 4: {
                String key = (String) this.primary;
                String identifier = (String) this.secondary;
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(key, "$key");
                Intrinsics.checkNotNullParameter(identifier, "$identifier");
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                // Kind 4 takes the current state from the session update and collects the facets
                // for this key, chain and identifier. A null result becomes an empty list, so
                // ProductFiltersUpdateData always receives a list.
                List<FieldFacet> facets = FieldFacetCollector.collect(((UserSessionContext.UserSessionUpdate) pair.getSecond()).current, key, sessionInfo.chainId, identifier);
                return new ProductFiltersUpdateData(sessionInfo.userId, sessionInfo.chainId, identifier, facets == null ? EmptyList.INSTANCE : facets);
            }
            case 5: {
                HeroSection heroSection = (HeroSection) this.primary;
                String productId = (String) this.secondary;
                List mixAndMatchProducts = (List) input;
                Intrinsics.checkNotNullParameter(heroSection, "$productDetailResult");
                Intrinsics.checkNotNullParameter(mixAndMatchProducts, "mixAndMatchProducts");
                // Kind 5 builds the product detail from the hero product, the captured id and the
                // mix-and-match list. It then places that detail beside the hero's header, footer
                // and items.
                ProductDetail productDetail = ProductMappers.toProductDetail(heroSection.getProduct(), productId, mixAndMatchProducts);
                String header = heroSection.getHeader();
                String footer = heroSection.getFooter();
                List<Section> items = heroSection.getItems();
                return new HeroSection.HeroData(header, footer, items, productDetail);
            }
            case 6: {
                StoreWithAmenities storeWithAmenities = (StoreWithAmenities) this.primary;
                StoreDirectoryPresenter storeDirectoryPresenter = (StoreDirectoryPresenter) this.secondary;
                SessionInfo session = (SessionInfo) input;
                Intrinsics.checkNotNullParameter(storeDirectoryPresenter, "this$0");
                Intrinsics.checkNotNullParameter(session, "session");
                Intrinsics.checkNotNullParameter(storeWithAmenities, "<this>");
                // Kind 6 turns the chosen store into a StoreSummary. StoreLatLong receives
                // longitude first, then latitude.
                StoreSummary storeSummary = new StoreSummary(storeWithAmenities.getPostalCode(), storeWithAmenities.getAddressLine1(), storeWithAmenities.storeEntry.isOpenLater(), storeWithAmenities.getStoreId(), new StoreLatLong(storeWithAmenities.getLongitude(), storeWithAmenities.getLatitude()));
                CompletableSource[] completables = new CompletableSource[2];
                completables[0] = storeDirectoryPresenter.api.updateStore(session.userId, session.chainId, storeSummary);
                StoreDirectoryContract.StoreDirectoryApi storeDirectoryApi = storeDirectoryPresenter.api;
                String userId = session.userId;
                int initialValue = StoreSearchContract.initialValue;
                String selectedStoreId = storeWithAmenities.getStoreId();
                Intrinsics.checkNotNullParameter(selectedStoreId, "selectedStoreId");
                // onErrorComplete drops failures of the marker filter, so only a failed store
                // update can fail the merged Completable.
                completables[1] = storeDirectoryApi.filterStoreMarkers(userId, new StoreIdFilter(selectedStoreId)).onErrorComplete();
                // mergeArray subscribes to both Completables together and completes once both have
                // completed. No order between them is fixed.
                return Completable.mergeArray(completables);
            }
            case 7: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreLatLong latLong = (StoreLatLong) this.secondary;
                SessionInfo session = (SessionInfo) input;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(session, "session");
                // Kind 7 wraps a chain search for the session's chain at the captured coordinates,
                // with no fallback coordinates, in a ready Single. It passes that Single to
                // sessionRequest with false and the user id.
                return storeSearchPresenter.sessionRequest(new SingleJust<>(new StoreSearchPresenter.ChainSearch(session.chainId, latLong, null)), false, session.userId);
            }
            case 8: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                String userId = (String) this.secondary;
                StoreSearchPresenter.ChainSearch request = (StoreSearchPresenter.ChainSearch) input;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(request, "request");
                // Kind 8 first fetches the user's store and unwraps the response, falling back to
                // an empty id on failure. It then searches stores with that id through
                // SessionActionFunction kind 4 and gathers the results into a list. On failure,
                // kind 9 rewrites the error. Finally it flat-maps through StoreFlowMapper and then
                // ChainedMapper, and the whole pipeline is wrapped by SingleExtensions.wrap.
                return SingleExtensions.wrap(new SingleFlatMap<>(new SingleFlatMap<>(new SingleResumeNext<>(new SingleFlatMapObservable<>(new SingleMap<>(storeSearchPresenter.interactor.getStoreForUser(userId), ResponseMapper.RESPONSE_UNWRAP).onErrorReturnItem(""),
                        new SessionActionFunction(storeSearchPresenter, request)).toList(), new SessionStepFunction(storeSearchPresenter, request)),
                        new StoreFlowMapper(storeSearchPresenter, userId, request)), new ChainedMapper(storeSearchPresenter, userId)));
            }
            case 9: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreSearchPresenter.ChainSearch request = (StoreSearchPresenter.ChainSearch) this.secondary;
                Throwable error = (Throwable) input;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(error, "it");
                // Kind 9: when shouldIgnoreError accepts the error, it is replaced by an
                // InvalidLocationException holding the searched coordinates; otherwise the
                // original error is passed on. Either way, the returned Single fails.
                return DisposableExtensions.errorSingle(storeSearchPresenter.shouldIgnoreError.invoke(error).booleanValue() ? new InvalidLocationException(request.searchLatLong) : error);
            }
            case 10: {
                TaxonomyRepository taxonomyRepository = (TaxonomyRepository) this.primary;
                TaxonomyRepository.TaxonomyMenuInfoQuery currentRequest = (TaxonomyRepository.TaxonomyMenuInfoQuery) this.secondary;
                Throwable error = (Throwable) input;
                Intrinsics.checkNotNullParameter(taxonomyRepository, "this$0");
                Intrinsics.checkNotNullParameter(currentRequest, "$currentRequest");
                Intrinsics.checkNotNullParameter(error, "t");
                // Kind 10 handles menu query failures. A RetryableError flagged retryable fails
                // with its cause, or with itself when it has no cause. A RetryableError flagged
                // not retryable re-runs queryMenu with the same request. Any other error fails
                // unchanged.
                if (error instanceof ApiErrors.RetryableError) {
                    boolean isRetryable = ((ApiErrors.RetryableError) error).isRetryable();
                    if (isRetryable) {
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            cause = error;
                        }
                        return DisposableExtensions.errorSingle(cause);
                    } else if (!isRetryable) {
                        return taxonomyRepository.queryMenu(currentRequest);
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                return DisposableExtensions.errorSingle(error);
            }
            case 11: {
                NotificationUpdateWorker notificationUpdateWorker = (NotificationUpdateWorker) this.primary;
                String userId = (String) this.secondary;
                Throwable error = (Throwable) input;
                Intrinsics.checkNotNullParameter(notificationUpdateWorker, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(error, "it");
                // Kind 11 refreshes the user's settings and then fails with the original error.
                // andThen subscribes to the CompletableError only after getSettings completes, so
                // a failing refresh surfaces its own error instead.
                return notificationUpdateWorker.getSettingsRepo().getSettings(userId, 0).andThen(new CompletableError(error));
            }
            case 12: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                UserFocus userFocus = (UserFocus) this.secondary;
                String value = (String) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(userFocus, "$userFocus");
                Intrinsics.checkNotNullParameter(value, "it");
                // Kind 12 places the incoming string after the session and focus.
                return new Triple<>(sessionInfo, userFocus, value);
            }
            default: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                Boolean isLoggedIn = (Boolean) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                Intrinsics.checkNotNullParameter(sessionInfo, "$session");
                Intrinsics.checkNotNullParameter(isLoggedIn, "$isLoggedIn");
                Intrinsics.checkNotNullParameter(valueBox, "it");
                // Kind 13, the default branch, keeps the box itself next to the session and the
                // login flag.
                return new Triple<>(sessionInfo, isLoggedIn, valueBox);
            }
        }
    }
}
