/*
 * Serves two pipelines, chosen by which constructor built it. Kind 0 turns a Pair of session and
 * category info into a presenter search-results load. Kind 1 turns a session into an ads menu node
 * fetch and flattens that result into an Observable of its items. owner holds either a
 * ProductPresenterImpl or an AdsMenuPresenter, and each branch casts it to match its constructor.
 * Both kinds read the same six captured values, but kind 1 hands them to fetchNode in its own
 * argument order.
 */
package app.product2;

import app.ads.AdsMenuContract;
import app.ads.AdsMenuPresenter;
import app.ads.AdsMenuResultConsumer;
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper;
import java.util.Objects;
import product.search.ProductCategoryInfo;
import session.CachingStrategy;
import session.SessionInfo;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleFlatMapIterableObservable;

public final class ProductSearchFunction implements Function
{
    /**
     * The constructors set only 0 or 1; any value other than 0 takes the ads-menu branch.
     */
    public final int kind;
    public final Object owner;
    public final String adsSiteId;
    public final String adsNetworkId;
    public final String taxonomyNodeId;
    public final String categoryPreviewHeroAdPosition;
    public final String adsScreenName;
    public final boolean includeSponsored;

    @Override
    public final Object apply(Object obj) {
        switch(kind) {
        case 0: // '\0'
            // The cast matches the kind 0 constructor; a different owner type throws
            // ClassCastException.
            ProductPresenterImpl productpresenterimpl = (ProductPresenterImpl)owner;
            String s = adsSiteId;
            String s1 = adsNetworkId;
            String s2 = taxonomyNodeId;
            String s3 = categoryPreviewHeroAdPosition;
            String s4 = adsScreenName;
            boolean flag = includeSponsored;
            Pair pair = (Pair)obj;
            Intrinsics.checkNotNullParameter(productpresenterimpl, "this$0");
            Intrinsics.checkNotNullParameter(s, "$adsSiteId");
            Intrinsics.checkNotNullParameter(s1, "$adsNetworkId");
            Intrinsics.checkNotNullParameter(s2, "$taxonomyNodeId");
            Intrinsics.checkNotNullParameter(s3, "$categoryPreviewHeroAdPosition");
            Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
            SessionInfo sessioninfo1 = (SessionInfo)pair.getFirst();
            ProductCategoryInfo productcategoryinfo = (ProductCategoryInfo)pair.getSecond();
            // Only the category info's field filters are taken from the update, and the two false
            // arguments are fixed for this path.
            return productpresenterimpl.loadSearchResults(sessioninfo1, productcategoryinfo.getFieldFilters(), s, s1, s2, s3, s4, false, false, flag);

        default:
            AdsMenuPresenter adsmenupresenter = (AdsMenuPresenter)owner;
            String s5 = adsSiteId;
            String s6 = adsNetworkId;
            String s7 = taxonomyNodeId;
            String s8 = categoryPreviewHeroAdPosition;
            boolean flag1 = includeSponsored;
            String s9 = adsScreenName;
            SessionInfo sessioninfo = (SessionInfo)obj;
            Intrinsics.checkNotNullParameter(adsmenupresenter, "this$0");
            Intrinsics.checkNotNullParameter(s5, "$taxonomyId");
            Intrinsics.checkNotNullParameter(s6, "$taxonomyNodeId");
            Intrinsics.checkNotNullParameter(s7, "$adsSiteId");
            Intrinsics.checkNotNullParameter(s8, "$adsNetworkId");
            Intrinsics.checkNotNullParameter(s9, "$adsScreenName");
            Intrinsics.checkNotNullParameter(sessioninfo, "sessionInfo");
            AdsMenuContract.AdsMenuActions adsmenuactions = adsmenupresenter.actions;
            String s10 = sessioninfo.userId;
            String s11 = sessioninfo.chainId;
            int i = CachingStrategy.INITIAL_VALUE;
            // Caching is enabled only when includeSponsored is true and disabled otherwise.
            Single apicall = adsmenuactions.fetchNode(s10, s11, s5, s6, s7, s8, flag1 ? CachingStrategy.Mode.ENABLED : CachingStrategy.Mode.DISABLED, s9);
            // The consumer, built with the presenter and 1, runs as a side effect on a successful
            // fetch before the result is flattened.
            AdsMenuResultConsumer adsmenuresultconsumer = new AdsMenuResultConsumer(adsmenupresenter, 1);
            Single apicall2 = (Single)Objects.requireNonNull(apicall);
            SingleDoOnSuccess singledoonsuccess = new SingleDoOnSuccess(apicall2, adsmenuresultconsumer);
            IdentityRxMapper identityrxmapper = IdentityRxMapper.INSTANCE;
            // The identity mapper returns the success value itself, so that value must be an
            // Iterable; each of its elements is emitted as a separate Observable item.
            return new SingleFlatMapIterableObservable(singledoonsuccess, identityrxmapper);
        }
    }

    /**
     * Kind 0 constructor; the fields are stored in parameter order.
     */
    public ProductSearchFunction(ProductPresenterImpl productpresenterimpl, String s, String s1, String s2, String s3, String s4, boolean flag)
    {
        kind = 0;
        owner = productpresenterimpl;
        adsSiteId = s;
        adsNetworkId = s1;
        taxonomyNodeId = s2;
        categoryPreviewHeroAdPosition = s3;
        adsScreenName = s4;
        includeSponsored = flag;
    }

    /**
     * Kind 1 constructor; here the boolean comes before the last string, unlike in the kind 0
     * constructor, so callers must order the arguments differently.
     */
    public ProductSearchFunction(AdsMenuPresenter adsmenupresenter, String s, String s1, String s2, String s3, boolean flag, String s4)
    {
        kind = 1;
        owner = adsmenupresenter;
        adsSiteId = s;
        adsNetworkId = s1;
        taxonomyNodeId = s2;
        categoryPreviewHeroAdPosition = s3;
        includeSponsored = flag;
        adsScreenName = s4;
    }
}
