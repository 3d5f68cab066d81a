package app.product2;

import app.product.Section;
import app.errors.ApiErrors;
import swiftly.data.UserFocus;
import app.mappers.ProductMappers;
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

/**
 * One function object standing in for fourteen lambdas; kind picks the branch, primary and
 * secondary hold the captured values, whose types differ per kind. Kind 13 has no label and
 * reaches default.
 */
public final class SessionStepFunction implements yk.o_2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;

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
                rm.f_2.j(valueBox, "it");
                return new ul.r_2<>(catalog, num, valueBox);
            }
            case 1: {
                ProductScanPresenter productScanPresenter = (ProductScanPresenter) this.primary;
                SessionInfo sessionInfo = (SessionInfo) this.secondary;
                ValueBox storeId = (ValueBox) input;
                rm.f_2.j(productScanPresenter, "this$0");
                rm.f_2.j(sessionInfo, "$it");
                rm.f_2.j(storeId, "storeId");
                // The nullable store id is passed unboxed as Integer; the box goes to the mapper
                // so the result keeps it.
                return new il.m_2<>(productScanPresenter.interactor.fetchScanResult(sessionInfo.userId, sessionInfo.chainId, (Integer) storeId.value), new AuthFlowMapper(storeId));
            }
            case 2: {
                ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.primary;
                SearchHistoryMatch searchHistoryMatch = (SearchHistoryMatch) this.secondary;
                SessionInfo session = (SessionInfo) input;
                rm.f_2.j(productSearchPresenter, "this$0");
                rm.f_2.j(searchHistoryMatch, "$match");
                rm.f_2.j(session, "session");
                // Only the user id and the matched query identify the history item; the chain is
                // not used.
                return productSearchPresenter.interactor.removeHistoryItem(session.userId, searchHistoryMatch.getMatchedQuery());
            }
            case 3: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                ProductFilterChangeRepository.Change change = (ProductFilterChangeRepository.Change) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                rm.f_2.j(sessionInfo, "$session");
                rm.f_2.j(change, "$change");
                rm.f_2.j(valueBox, "it");
                return new ul.r_2<>(sessionInfo, change, valueBox.value);
            }
            case 4: {
                String key = (String) this.primary;
                String identifier = (String) this.secondary;
                ul.n_2 pair = (ul.n_2) input;
                rm.f_2.j(key, "$key");
                rm.f_2.j(identifier, "$identifier");
                rm.f_2.j(pair, "$dstr$session$update");
                SessionInfo sessionInfo = (SessionInfo) pair.d;
                // Facets come from the current session state for this key, chain and identifier; a
                // null result is replaced by the empty list so the update always carries a list.
                List<FieldFacet> facets = FieldFacetCollector.collect(((UserSessionContext.UserSessionUpdate) pair.e).current, key, sessionInfo.chainId, identifier);
                return new ProductFiltersUpdateData(sessionInfo.userId, sessionInfo.chainId, identifier, facets == null ? vl.r_2.d : facets);
            }
            case 5: {
                HeroSection heroSection = (HeroSection) this.primary;
                String productId = (String) this.secondary;
                List mixAndMatchProducts = (List) input;
                rm.f_2.j(heroSection, "$productDetailResult");
                rm.f_2.j(mixAndMatchProducts, "mixAndMatchProducts");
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
                rm.f_2.j(storeDirectoryPresenter, "this$0");
                rm.f_2.j(session, "session");
                rm.f_2.j(storeWithAmenities, "<this>");
                // Arguments are positional: postal code comes first and longitude before latitude,
                // so the order must match the StoreSummary and StoreLatLong constructors.
                StoreSummary storeSummary = new StoreSummary(storeWithAmenities.getPostalCode(), storeWithAmenities.getAddressLine1(), storeWithAmenities.storeEntry.isOpenLater(), storeWithAmenities.getStoreId(), new StoreLatLong(storeWithAmenities.getLongitude(), storeWithAmenities.getLatitude()));
                uk.f_2[] completables = new uk.f_2[2];
                completables[0] = storeDirectoryPresenter.api.updateStore(session.userId, session.chainId, storeSummary);
                StoreDirectoryContract.StoreDirectoryApi storeDirectoryApi = storeDirectoryPresenter.api;
                String userId = session.userId;
                int initialValue = StoreSearchContract.initialValue;
                String selectedStoreId = storeWithAmenities.getStoreId();
                rm.f_2.j(selectedStoreId, "selectedStoreId");
                // Marker filtering is turned into a completable so it can run with the store
                // update.
                completables[1] = storeDirectoryApi.filterStoreMarkers(userId, new StoreIdFilter(selectedStoreId)).j();
                // Both steps are merged and the result completes only when both have.
                return uk.b_2.i(completables);
            }
            case 7: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreLatLong latLong = (StoreLatLong) this.secondary;
                SessionInfo session = (SessionInfo) input;
                rm.f_2.j(storeSearchPresenter, "this$0");
                rm.f_2.j(session, "session");
                // A search built from the given point carries no fallback location.
                return storeSearchPresenter.sessionRequest(new il.h_2<>(new StoreSearchPresenter.ChainSearch(session.chainId, latLong, null)), false, session.userId);
            }
            case 8: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                String userId = (String) this.secondary;
                StoreSearchPresenter.ChainSearch request = (StoreSearchPresenter.ChainSearch) input;
                rm.f_2.j(storeSearchPresenter, "this$0");
                rm.f_2.j(userId, "$userId");
                rm.f_2.j(request, "request");
                // The user's store lookup defaults to the empty string when it gives nothing, so
                // each search result is mapped with an id rather than failing.
                return SingleExtensions.wrap(new il.i_2<>(new il.i_2<>(new il.o_2<>(new gl.g_2<>(new il.m_2<>(storeSearchPresenter.interactor.getStoreForUser(userId), ResponseMapper.RESPONSE_UNWRAP).p(""),
                        new SessionActionFunction(storeSearchPresenter, request)).toList(), new SessionStepFunction(storeSearchPresenter, request)),
                        new StoreFlowMapper(storeSearchPresenter, userId, request)), new ChainedMapper(storeSearchPresenter, userId)));
            }
            case 9: {
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.primary;
                StoreSearchPresenter.ChainSearch request = (StoreSearchPresenter.ChainSearch) this.secondary;
                Throwable error = (Throwable) input;
                rm.f_2.j(storeSearchPresenter, "this$0");
                rm.f_2.j(request, "$request");
                rm.f_2.j(error, "it");
                // Errors the presenter chooses to ignore are replaced by an invalid-location error
                // for the searched point; others pass unchanged.
                return DisposableExtensions.errorSingle(storeSearchPresenter.shouldIgnoreError.invoke(error).booleanValue() ? new InvalidLocationException(request.searchLatLong) : error, null, 1);
            }
            case 10: {
                TaxonomyRepository taxonomyRepository = (TaxonomyRepository) this.primary;
                TaxonomyRepository.TaxonomyMenuInfoQuery currentRequest = (TaxonomyRepository.TaxonomyMenuInfoQuery) this.secondary;
                Throwable error = (Throwable) input;
                rm.f_2.j(taxonomyRepository, "this$0");
                rm.f_2.j(currentRequest, "$currentRequest");
                rm.f_2.j(error, "t");
                // Only retryable-typed errors are looked at: a retryable one fails with its cause,
                // or with itself when there is no cause, while a non-retryable one reissues the
                // same menu query.
                if (error instanceof ApiErrors.RetryableError) {
                    boolean isRetryable = ((ApiErrors.RetryableError) error).isRetryable();
                    if (isRetryable) {
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            cause = error;
                        }
                        return DisposableExtensions.errorSingle(cause, null, 1);
                    } else if (!isRetryable) {
                        return taxonomyRepository.queryMenu(currentRequest);
                    } else {
                        throw new ul.l_2();
                    }
                }
                return DisposableExtensions.errorSingle(error, null, 1);
            }
            case 11: {
                NotificationUpdateWorker notificationUpdateWorker = (NotificationUpdateWorker) this.primary;
                String userId = (String) this.secondary;
                Throwable error = (Throwable) input;
                rm.f_2.j(notificationUpdateWorker, "this$0");
                rm.f_2.j(userId, "$userId");
                rm.f_2.j(error, "it");
                // Settings are still fetched after a failure, then the original error is raised
                // once they complete.
                return notificationUpdateWorker.getSettingsRepo().getSettings(userId, 0).c(new dl.e_2(error));
            }
            case 12: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                UserFocus userFocus = (UserFocus) this.secondary;
                String value = (String) input;
                rm.f_2.j(sessionInfo, "$session");
                rm.f_2.j(userFocus, "$userFocus");
                rm.f_2.j(value, "it");
                // The string joins session and focus into one triple; nothing is unwrapped.
                return new ul.r_2<>(sessionInfo, userFocus, value);
            }
            default: {
                SessionInfo sessionInfo = (SessionInfo) this.primary;
                Boolean isLoggedIn = (Boolean) this.secondary;
                ValueBox valueBox = (ValueBox) input;
                rm.f_2.j(sessionInfo, "$session");
                rm.f_2.j(isLoggedIn, "$isLoggedIn");
                rm.f_2.j(valueBox, "it");
                return new ul.r_2<>(sessionInfo, isLoggedIn, valueBox);
            }
        }
    }
}
