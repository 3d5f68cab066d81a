package app.product2;

import java.util.List;
import session.SessionInfo;

/**
 * Maps a resolved query and store number to the filtered search results, using a preloaded list in
 * place of a network search when one is given.
 */
public final class SearchStoreMapper implements yk.Function {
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

  @Override // yk.Function
  public final Object apply(Object value) {
    List list = this.results;
    ProductSearchPresenter productSearchPresenter = this.repository;
    SessionInfo sessionInfo = this.session;
    boolean refresh = this.refresh;
    ul.Pair pair = (ul.Pair) value;
    rm.Intrinsics.j(productSearchPresenter, "this$0");
    rm.Intrinsics.j(sessionInfo, "$session");
    rm.Intrinsics.j(pair, "$dstr$actualSearchQuery$actualStoreNumber");
    String searchQuery = (String) pair.d;
    // pair.e may be any Number and is narrowed to int.
    int intValue = ((Number) pair.e).intValue();
    uk.Single call;
    // A null list means nothing was preloaded, so the search runs; an empty list is still used as
    // a result and skips the search.
    if (list == null) {
      rm.Intrinsics.i(searchQuery, "actualSearchQuery");
      // When the search fails, an empty list is returned instead of the error, so the filter below
      // still runs.
      call = productSearchPresenter.interactor.searchProducts(sessionInfo.userId, sessionInfo.chainId, searchQuery, intValue, refresh).p(vl.EmptyList.d);
    } else {
      call = new il.h_2<>(list);
    }
    // Both branches pass through the same filter built from the query and store number.
    return call.m(new FieldFilterFunction(searchQuery, intValue));
  }
}
