/*
 * Maps a session to a refreshed search. It resolves a search term and a count, either from the
 * captured values or by fetching them, then runs the store-mapping search and emits the resulting
 * field filters as an event. It finally maps the result with SearchRefreshMapper. The captured
 * taxonomyId and pageNumber decide whether those lookups happen. fieldFilters and isFiltered go to
 * SearchStoreMapper, and the ad strings go to the final mapper.
 */
package app.product2;

import kotlin.Pair;
import java.util.List;
import loyalty.data2.SearchRefreshMapper;
import session.SessionInfo;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;

public final class SearchRefreshFunction<T, R> implements Function<T, R> {
    public final ProductSearchPresenter owner;
    public final List fieldFilters;
    public final String adsNetworkId;
    public final String adsSiteId;
    public final String adsScreenName;
    public final String taxonomyId;
    public final Integer pageNumber;
    public final boolean isFiltered;

    @Override
    public final Object apply(Object input1) {
        ProductSearchPresenter owner = this.owner;
        String taxonomyId = this.taxonomyId;
        Integer pageNumber = this.pageNumber;
        List fieldFilters = this.fieldFilters;
        boolean isFiltered = this.isFiltered;
        String adsNetworkId = this.adsNetworkId;
        String adsSiteId = this.adsSiteId;
        String adsScreenName = this.adsScreenName;

        SessionInfo session = (SessionInfo) input1;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
        // Only the presenter, the ad strings and the session are checked; taxonomyId, pageNumber
        // and fieldFilters may be null, and a null value selects the fetch paths below.
        Intrinsics.checkNotNullParameter(session, "session");

        // Missing search term or store number is loaded for the session
        Single targetStoreNumber = Single.zip(
                taxonomyId == null
                        ? owner.toSearchTerm(session, true)
                        : new SingleJust(taxonomyId),
                pageNumber == null
                        ? owner.interactor
                        .fetchResultCount(session.userId, session.chainId)
                        .onErrorReturnItem(Integer.valueOf(Integer.MIN_VALUE))
                        : new SingleJust(pageNumber),
                Pair::new
        );

        // A failed count fetch is replaced by Integer.MIN_VALUE, so the count side never fails the
        // zip, but a failing term lookup still fails the chain. The mapper receives the zipped
        // Pair of term and count.
        SearchStoreMapper searchStoreMapper = new SearchStoreMapper(
                fieldFilters,
                owner,
                session,
                isFiltered
        );
        // The flatMap result must be a Triple, because SearchEventConsumer kind 7 reads its third
        // value as the field filter list.
        targetStoreNumber = targetStoreNumber.flatMap(searchStoreMapper);
        SearchEventConsumer searchEventConsumer = new SearchEventConsumer(
                owner,
                7
        );
        // The event is emitted only on success, before the map below; an error skips it.
        targetStoreNumber = targetStoreNumber
                .doOnSuccess(searchEventConsumer);

        SearchRefreshMapper refreshMapper = new SearchRefreshMapper(
                session,
                adsNetworkId,
                adsSiteId,
                adsScreenName);
        // The mapper receives the value unchanged by doOnSuccess, and the session and ad strings
        // are captured for it.
        return targetStoreNumber.map(refreshMapper);
    }

    /**
     * Parameters map to fields in this order: taxonomy id, presenter, page number, filters, flag,
     * then network id, site id and screen name.
     */
    public SearchRefreshFunction(String str, ProductSearchPresenter productSearchPresenter, Integer num, List list, boolean z, String str2, String str3, String str4) {
        this.taxonomyId = str;
        this.owner = productSearchPresenter;
        this.pageNumber = num;
        this.fieldFilters = list;
        this.isFiltered = z;
        this.adsNetworkId = str2;
        this.adsSiteId = str3;
        this.adsScreenName = str4;
    }
}
