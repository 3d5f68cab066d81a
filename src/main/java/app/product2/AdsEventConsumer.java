/*
 * Forwards an ad impression to one of two reporting back ends once a session and an optional store
 * id arrive. Each constructor sets kind and owner together: a ProductScanPresenter gives kind 0
 * and a SearchEventHandler gives kind 1, so accept can cast owner from kind alone. The four
 * strings are captured at construction and combined in accept with the Pair of SessionInfo and
 * OptionalValue it receives.
 */
package app.product2;

import optional.OptionalValue;
import io.reactivex.functions.Consumer;
import session.SessionInfo;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AdsEventConsumer implements Consumer {
    /**
     * Selects the branch in accept; only 0 and 1 are ever set, so any kind other than 0 takes the
     * search-handler path.
     */
    public final int kind;
    public final Object owner;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    public AdsEventConsumer(SearchEventHandler searchEventHandler, String str, String str2, String str3, String str4) {
        this.kind = 1;
        this.owner = searchEventHandler;
        this.firstValue = str;
        this.secondValue = str2;
        this.thirdValue = str3;
        this.fourthValue = str4;
    }

    public AdsEventConsumer(ProductScanPresenter productScanPresenter, String str, String str2, String str3, String str4) {
        this.kind = 0;
        this.owner = productScanPresenter;
        this.firstValue = str;
        this.secondValue = str2;
        this.thirdValue = str3;
        this.fourthValue = str4;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches expect obj to be a Pair whose first element is a SessionInfo and whose
        // second is an OptionalValue holding an Integer or null; the Integer is passed through
        // unchanged, so a missing store id reaches the back end as null.
        switch (this.kind) {
            case 0:
                ProductScanPresenter productScanPresenter = (ProductScanPresenter) this.owner;
                String str = this.firstValue;
                String str2 = this.secondValue;
                String str3 = this.thirdValue;
                String str4 = this.fourthValue;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                // All four captured strings must be non-null here; a null one throws before
                // anything is reported.
                Intrinsics.checkNotNullParameter(str, "$adsNetworkId");
                Intrinsics.checkNotNullParameter(str2, "$adsSiteId");
                Intrinsics.checkNotNullParameter(str3, "$adsScreenName");
                Intrinsics.checkNotNullParameter(str4, "$productId");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                OptionalValue optionalValue = (OptionalValue) pair.getSecond();
                IAnalyticsClient iAnalyticsClient = productScanPresenter.analyticsClient;
                String str5 = sessionInfo.chainId;
                String str6 = sessionInfo.userId;
                Integer num = (Integer) optionalValue.value;
                // Arguments go in this order: chain id, user id, store id, then the four captured
                // strings in order, with a trailing null.
                iAnalyticsClient.reportScanAds(str5, str6, num, str, str2, str3, str4, null);
                return;
            default:
                SearchEventHandler searchEventHandler = (SearchEventHandler) this.owner;
                String str7 = this.firstValue;
                String str8 = this.secondValue;
                String str9 = this.thirdValue;
                String str10 = this.fourthValue;
                Pair pair3 = (Pair) obj;
                Intrinsics.checkNotNullParameter(searchEventHandler, "this$0");
                // firstValue is not checked in this branch, so a null first value is accepted and
                // forwarded as is.
                Intrinsics.checkNotNullParameter(str8, "$adsNetworkId");
                Intrinsics.checkNotNullParameter(str9, "$adsSiteId");
                Intrinsics.checkNotNullParameter(str10, "$adsScreenName");
                SessionInfo sessionInfo2 = (SessionInfo) pair3.getFirst();
                OptionalValue optionalValue2 = (OptionalValue) pair3.getSecond();
                IProductRepository iProductRepository = searchEventHandler.productRepository;
                String str11 = sessionInfo2.userId;
                Integer num2 = (Integer) optionalValue2.value;
                // The order differs from the scan branch: user id first, then firstValue, the
                // store id, the remaining three strings, and the chain id last.
                iProductRepository.reportAdsProductEvent(str11, str7, num2, str8, str9, str10, sessionInfo2.chainId);
                return;
        }
    }
}
