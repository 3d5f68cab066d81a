/*
 * Builds the product list for a search step. It reads the query and store number from the emitted
 * pair and takes either the results captured at construction or a fresh search from the
 * presenter's interactor. It then filters that list with a FieldFilterFunction made from the same
 * query and number.
 */
package app.product2;

import java.util.List;
import session.SessionInfo;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.collections.EmptyList;

public final class SearchStoreMapper implements Function {
    public final List results;
  public final boolean refresh;
    public final ProductSearchPresenter repository;
    public final SessionInfo session;

  public SearchStoreMapper(List results, ProductSearchPresenter productSearchPresenter, SessionInfo sessionInfo, boolean refresh) {
    this.results = results;
    this.repository = productSearchPresenter;
    this.session = sessionInfo;
    this.refresh = refresh;
  }

  @Override // Function
  public final Object apply(Object value) {
    List list = this.results;
    ProductSearchPresenter productSearchPresenter = this.repository;
    SessionInfo sessionInfo = this.session;
    boolean refresh = this.refresh;
    Pair pair = (Pair) value;
    Intrinsics.checkNotNullParameter(productSearchPresenter, "this$0");
    Intrinsics.checkNotNullParameter(sessionInfo, "$session");
    Intrinsics.checkNotNullParameter(pair, "$dstr$actualSearchQuery$actualStoreNumber");
    String searchQuery = (String) pair.getFirst();
    // pair.getSecond() may be any Number and is narrowed to int.
    int intValue = ((Number) pair.getSecond()).intValue();
    Single call;
    // Captured results skip the interactor search entirely; without them, a failed search yields
    // an empty list instead of an error.
    if (list == null) {
      Intrinsics.checkNotNullExpressionValue(searchQuery, "actualSearchQuery");
      call = productSearchPresenter.interactor.searchProducts(sessionInfo.userId, sessionInfo.chainId, searchQuery, intValue, refresh).onErrorReturnItem(EmptyList.INSTANCE);
    } else {
      call = new SingleJust<>(list);
    }
    // The filter gets the pair's values, so captured results are filtered by the current query and
    // store number too.
    return call.map(new FieldFilterFunction(searchQuery, intValue));
  }
}
