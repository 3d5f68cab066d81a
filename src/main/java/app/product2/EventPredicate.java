/*
 * Filters reactive streams by comparing incoming events against one captured string, with the
 * comparison chosen by kind. Kind 0 drops category updates whose effective taxonomy node id is
 * "menu". Kinds 1 and 3 keep sync states tagged with the captured product id. Kind 2 and any
 * higher kind keep product updates that match the current session, product and store. Kinds 1 and
 * 3 run identical code, as do kind 2 and the default.
 */
package app.product2;

import product.search.ProductUpdate;
import session.SessionInfo;
import session.SessionState;
import kotlin.Pair;
import kotlin.Triple;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;
import app.session.RxExtensions;
import product.search.MerchandizedProductCategoryInfoUpdate;

public final class EventPredicate implements Predicate {
    public final int kind;
    /**
     * Null is allowed only for kind 0, where it means "use the update's own taxonomy node id"; the
     * other kinds throw on a null value.
     */
    public final String value;

    public EventPredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                String str = this.value;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$_u24__u24$update");
                MerchandizedProductCategoryInfoUpdate merchandizedProductCategoryInfoUpdate = (MerchandizedProductCategoryInfoUpdate) pair.getSecond();
                // For example, with value null and an update whose node id is "menu", the test
                // returns false; with value "dairy" the update's id is ignored and the test
                // returns true.
                String str2 = str == null ? merchandizedProductCategoryInfoUpdate.getInfo().getTaxonomyNodeId() : str;
                if (Intrinsics.areEqual(str2, "menu")) {
                    z = false;
                }
                return z;
            case 1:
                String str3 = this.value;
                SessionState sessionState = (SessionState) obj;
                Intrinsics.checkNotNullParameter(str3, "$productId");
                Intrinsics.checkNotNullParameter(sessionState, "syncEvent");
                // A state without the extra is compared as the empty string, so it fails for any
                // non-empty product id.
                if (!Intrinsics.areEqual(RxExtensions.getExtra(sessionState, "com.caltano.feature.products.data.EXTRA_PRODUCT_ID", ""), str3)) {
                    z = false;
                }
                return z;
            case 2:
                String str4 = this.value;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(str4, "$productId");
                Intrinsics.checkNotNullParameter(triple, "$dstr$session$update$storeId");
                SessionInfo sessionInfo = (SessionInfo) triple.getFirst();
                ProductUpdate productUpdate = (ProductUpdate) triple.getSecond();
                // All four fields must match: chain, user, product id and store id. The check
                // stops at the first mismatch, and areEqual treats two nulls as equal, so a null
                // store id on both sides passes.
                if (!Intrinsics.areEqual(productUpdate.getChainId(), sessionInfo.chainId) || !Intrinsics.areEqual(productUpdate.getUserId(), sessionInfo.userId) || !Intrinsics.areEqual(productUpdate.getProductDetailResult().getProduct().getId(), str4) || !Intrinsics.areEqual(productUpdate.getStoreId(), (Integer) triple.getThird())) {
                    z = false;
                }
                return z;
            case 3:
                String str5 = this.value;
                SessionState sessionState2 = (SessionState) obj;
                Intrinsics.checkNotNullParameter(str5, "$productId");
                Intrinsics.checkNotNullParameter(sessionState2, "syncEvent");
                if (!Intrinsics.areEqual(RxExtensions.getExtra(sessionState2, "com.caltano.feature.products.data.EXTRA_PRODUCT_ID", ""), str5)) {
                    z = false;
                }
                return z;
            default:
                String str6 = this.value;
                Triple triple2 = (Triple) obj;
                Intrinsics.checkNotNullParameter(str6, "$productId");
                Intrinsics.checkNotNullParameter(triple2, "$dstr$session$update$storeId");
                SessionInfo sessionInfo2 = (SessionInfo) triple2.getFirst();
                ProductUpdate productUpdate2 = (ProductUpdate) triple2.getSecond();
                if (!Intrinsics.areEqual(productUpdate2.getChainId(), sessionInfo2.chainId) || !Intrinsics.areEqual(productUpdate2.getUserId(), sessionInfo2.userId) || !Intrinsics.areEqual(productUpdate2.getProductDetailResult().getProduct().getId(), str6) || !Intrinsics.areEqual(productUpdate2.getStoreId(), (Integer) triple2.getThird())) {
                    z = false;
                }
                return z;
        }
    }
}
