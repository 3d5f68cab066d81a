package app.session.rx;

import app.callbacks.StoreNumberFilter;
import app.callbacks.TaggedAction;
import app.loyalty.ResponseMapper;
import app.rx.DisposableExtensions;
import ads.taxonomy.BarcodeLookupMapper;
import com.caltano.feature.identity.azureb2c.app.android.rx.IdentityResultMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxConverter;
import il.SingleMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import rm.Intrinsics;
import session.SessionInfo;
import uk.Completable;
import uk.Single;
import ul.Pair;
import yk.Function;

/**
 * Variant 0 loads the user's data, 1 runs a search, 2 chains a preparation check after a list, and
 * any other value turns a preparation code into a location call.
 */
public final class SessionSearchMapper implements Function<Object, Object> {
    public final int variant;
    public final StoreSearchPresenter presenter;

    public SessionSearchMapper(StoreSearchPresenter storeSearchPresenter, int i) {
        this.variant = i;
        this.presenter = storeSearchPresenter;
    }

    @Override
    public final Object apply(Object o) {
        StoreSearchPresenter storeSearchPresenter = this.presenter;
        Single apiCall;
        switch (this.variant) {
            case 0:
                SessionInfo session = (SessionInfo) o;
                Intrinsics.j(storeSearchPresenter, "this$0");
                Intrinsics.j(session, "session");
                return storeSearchPresenter.interactor.loadForUser(session.userId);
            case 1:
                Pair pair = (Pair) o;
                Intrinsics.j(storeSearchPresenter, "this$0");
                Intrinsics.j(pair, "$dstr$session$search");
                SessionInfo sessionInfo = (SessionInfo) pair.d;
                StoreSearchContext storeSearchContext = (StoreSearchContext) pair.e;
                // The saved search Completable runs first; the search request only starts after it
                // completes, by way of c.
                Completable savedSearch = storeSearchPresenter.interactor.saveSearch(sessionInfo.userId, storeSearchContext.query);
                String str = sessionInfo.chainId;
                String str2 = sessionInfo.userId;
                String str3 = storeSearchContext.query;
                Intrinsics.j(str, "chainId");
                Intrinsics.j(str2, "userId");
                Intrinsics.j(str3, "searchQuery");
                // Only the first search result is used; an empty search stream surfaces as an
                // error here.
                Single firstResult = storeSearchPresenter.interactor.searchStores(str3).firstOrError();
                BarcodeLookupMapper lookupMapper = new BarcodeLookupMapper(str3, 1);
                Objects.requireNonNull(firstResult);
                il.o_2 lookup = new il.o_2<>(firstResult, lookupMapper);
                SingleMap lookupResult = new SingleMap<>(lookup, ResponseMapper.EXTRACT_VALUE);
                Single prepRequired = storeSearchPresenter.interactor.checkPrepRequired();
                // Variant 3 maps the preparation code to either a current location or an
                // ErrorCodeException.
                SessionSearchMapper prepMapper = new SessionSearchMapper(storeSearchPresenter, 3);
                Objects.requireNonNull(prepRequired);
                il.i_2 location = new il.i_2<>(prepRequired, prepMapper);
                IdentityRxConverter converter = IdentityRxConverter.INSTANCE;
                Single zipped = Single.x(lookupResult, new SingleMap<>(location, converter).o(IdentityResultMapper.INSTANCE), new StoreNumberFilter(str, 4));
                // Session errors go to the error consumer, matched markers post a store state, and
                // the result is reduced to a Completable that only signals completion.
                return savedSearch.c(storeSearchPresenter.sessionRequest(zipped, true, str2).doOnNext(new LocationStateConsumer(storeSearchPresenter, 1)).doOnError(new UiResultConsumer(storeSearchPresenter, 1)).doOnComplete(new TaggedAction(storeSearchPresenter)).ignoreElements().j());
            case 2:
                List list = (List) o;
                Intrinsics.j(storeSearchPresenter, "this$0");
                Intrinsics.j(list, "it");
                Single locations = storeSearchPresenter.interactor.checkPrepRequired();
                SessionSearchMapper locationsMapper = new SessionSearchMapper(storeSearchPresenter, 3);
                Objects.requireNonNull(locations);
                il.i_2 locationCall = new il.i_2<>(locations, locationsMapper);
                // The list passed in is emitted once the preparation check completes; a non-zero
                // code fails this step instead.
                return new dl.g_2<>(locationCall).n(list);
            default:
                Integer num = (Integer) o;
                Intrinsics.j(storeSearchPresenter, "this$0");
                Intrinsics.j(num, "it");
                // Zero means no preparation is needed; any other code becomes an
                // ErrorCodeException carrying that code.
                if (num.intValue() == 0) {
                    // Fails with a timeout if no location arrives within 15 seconds.
                    Single currentLocation = storeSearchPresenter.interactor.currentLocation().u(15L, TimeUnit.SECONDS);
                    LocationStateConsumer locationConsumer = new LocationStateConsumer(storeSearchPresenter, 2);
                    apiCall = new il.g_2<>(currentLocation, locationConsumer);
                } else {
                    apiCall = DisposableExtensions.errorSingle(new ErrorCodeException(num), null, 1);
                }
                return apiCall;
        }
    }
}
