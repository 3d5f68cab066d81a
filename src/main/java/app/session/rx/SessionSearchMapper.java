/*
 * Rx function on the store search presenter whose variant selects one step of the store search
 * flow. Variant 0 loads data for the session's user. Variant 1 saves a search query, runs the
 * store search alongside a location lookup, and reports progress and failures as presenter events.
 * Variant 2 returns its input list once the location step succeeds. The default branch, which
 * variants 1 and 2 reuse by building a variant 3 instance, turns a prep-required code into a timed
 * location lookup or an error.
 */
package app.session.rx;

import app.callbacks.StoreNumberFilter;
import app.callbacks.TaggedAction;
import app.loyalty.ResponseMapper;
import app.rx.DisposableExtensions;
import ads.taxonomy.BarcodeLookupMapper;
import com.caltano.feature.identity.azureb2c.app.android.rx.IdentityResultMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxConverter;
import io.reactivex.internal.operators.single.SingleMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.Pair;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleResumeNext;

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
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(session, "session");
                return storeSearchPresenter.interactor.loadForUser(session.userId);
            case 1:
                Pair pair = (Pair) o;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$search");
                // The pair must hold the session first and the search context second; any other
                // order fails with ClassCastException.
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                StoreSearchContext storeSearchContext = (StoreSearchContext) pair.getSecond();
                // The save only runs when andThen subscribes to it, before the search; a failed
                // save errors the returned Completable, since onErrorComplete covers only the
                // search chain.
                Completable savedSearch = storeSearchPresenter.interactor.saveSearch(sessionInfo.userId, storeSearchContext.query);
                String str = sessionInfo.chainId;
                String str2 = sessionInfo.userId;
                String str3 = storeSearchContext.query;
                Intrinsics.checkNotNullParameter(str, "chainId");
                Intrinsics.checkNotNullParameter(str2, "userId");
                Intrinsics.checkNotNullParameter(str3, "searchQuery");
                // Only the first emission is taken; any error, including the one firstOrError
                // raises on an empty stream, goes to BarcodeLookupMapper built with the query,
                // which supplies the replacement Single.
                Single firstResult = storeSearchPresenter.interactor.searchStores(str3).firstOrError();
                BarcodeLookupMapper lookupMapper = new BarcodeLookupMapper(str3, 1);
                Objects.requireNonNull(firstResult);
                SingleResumeNext lookup = new SingleResumeNext<>(firstResult, lookupMapper);
                SingleMap lookupResult = new SingleMap<>(lookup, ResponseMapper.EXTRACT_VALUE);
                Single prepRequired = storeSearchPresenter.interactor.checkPrepRequired();
                SessionSearchMapper prepMapper = new SessionSearchMapper(storeSearchPresenter, 3);
                Objects.requireNonNull(prepRequired);
                SingleFlatMap location = new SingleFlatMap<>(prepRequired, prepMapper);
                IdentityRxConverter converter = IdentityRxConverter.INSTANCE;
                // Location errors are turned into a value by IdentityResultMapper, so only the
                // store lookup side can fail the zip; StoreNumberFilter, built with the chain id,
                // combines the two results.
                Single zipped = Single.zip(lookupResult, new SingleMap<>(location, converter).onErrorReturn(IdentityResultMapper.INSTANCE), new StoreNumberFilter(str, 4));
                // Each emitted marker is posted by LocationStateConsumer variant 1, errors become
                // events through UiResultConsumer variant 1, and after ignoreElements and
                // onErrorComplete the search chain always completes.
                return savedSearch.andThen(storeSearchPresenter.sessionRequest(zipped, true, str2).doOnNext(new LocationStateConsumer(storeSearchPresenter, 1)).doOnError(new UiResultConsumer(storeSearchPresenter, 1)).doOnComplete(new TaggedAction(storeSearchPresenter)).ignoreElements().onErrorComplete());
            case 2:
                List list = (List) o;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(list, "it");
                Single locations = storeSearchPresenter.interactor.checkPrepRequired();
                SessionSearchMapper locationsMapper = new SessionSearchMapper(storeSearchPresenter, 3);
                Objects.requireNonNull(locations);
                SingleFlatMap locationCall = new SingleFlatMap<>(locations, locationsMapper);
                // The location chain's value is dropped and the original list is emitted only
                // after it succeeds; a timeout or a nonzero code makes this Single fail instead.
                return new CompletableFromSingle<>(locationCall).toSingleDefault(list);
            default:
                Integer num = (Integer) o;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullParameter(num, "it");
                // Only zero starts the lookup; for example, code 2 gives a Single that fails with
                // ErrorCodeException carrying 2.
                if (num.intValue() == 0) {
                    // Fails with a timeout error after 15 seconds without a result; a found
                    // coordinate is first posted as an event by LocationStateConsumer variant 2.
                    Single currentLocation = storeSearchPresenter.interactor.currentLocation().timeout(15L, TimeUnit.SECONDS);
                    LocationStateConsumer locationConsumer = new LocationStateConsumer(storeSearchPresenter, 2);
                    apiCall = new SingleDoOnSuccess<>(currentLocation, locationConsumer);
                } else {
                    apiCall = DisposableExtensions.errorSingle(new ErrorCodeException(num));
                }
                return apiCall;
        }
    }
}
