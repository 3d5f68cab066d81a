/*
 * Maps one upstream value to the next step of an RxJava chain, with the step picked by a kind code
 * that each constructor fixes. Each constructor stores two captured objects in dependency and
 * argument, and apply casts them back by kind, so their types must match the kind that constructor
 * set. Kind 0 returns a plain Triple, and the others return sources built from the captured
 * objects and the emitted value. Kinds 4 and 7 take a Throwable and either wrap it, re-emit it or
 * recover with data the request already holds.
 */
package app.product2;

import com.caltano.feature.identity.data.rx.android.IdentityRxMapper;
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker;
import app.callbacks.CallbackSelector;
import app.catalog.KeyFilter;
import app.catalog.ProfileStore;
import app.loyalty.RewardActionConsumer;
import app.products.ProductMixMatchException;
import app.session.rx.StoreDirectoryPresenter;
import app.session.rx.StoreSearchPresenter;
import app.taxonomy.TaxonomyMenuInfo;
import app.taxonomy.TaxonomyMenuInfoData;
import app.taxonomy.TaxonomyNode;
import app.taxonomy.TaxonomyTree;
import app.taxonomy2.TaxonomyRepository;
import nativead.NativeAdSourceHeaderFooter;
import nativead.NativeAdSourceWithHeader;
import product.search.ProductUpdate;
import product.search.SearchHistoryMatch;
import app.rx.DisposableExtensions;
import session.SessionInfo;
import optional.OptionalValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.collections.EmptyList;

public final class ChainedMapper implements Function {
  public final Object argument;
  public final Object dependency;
  /**
   * Codes run from 0 to 8, one per constructor. Constructor order does not follow code order (the
   * taxonomy constructor sets 7), and code 8 is served by the default branch of apply.
   */
  public final int kind;

  public ChainedMapper(SessionInfo sessionInfo, ProductUpdate productUpdate) {
    this.kind = 0;
    this.dependency = sessionInfo;
    this.argument = productUpdate;
  }

  public ChainedMapper(ProductSearchPresenter productSearchPresenter, SearchHistoryMatch searchHistoryMatch) {
    this.kind = 1;
    this.dependency = productSearchPresenter;
    this.argument = searchHistoryMatch;
  }

  public ChainedMapper(ProductSearchPresenter productSearchPresenter, String lookupTerm) {
    this.kind = 2;
    this.dependency = productSearchPresenter;
    this.argument = lookupTerm;
  }

  public ChainedMapper(String userId, ProfileStore profileStore) {
    this.kind = 3;
    this.dependency = userId;
    this.argument = profileStore;
  }

  public ChainedMapper(String productId, String secondId) {
    this.kind = 4;
    this.dependency = productId;
    this.argument = secondId;
  }

  public ChainedMapper(TaxonomyRepository.TaxonomyMenuInfoQuery taxonomyMenuInfoQuery, String taxonomyNodeId) {
    this.kind = 7;
    this.dependency = taxonomyMenuInfoQuery;
    this.argument = taxonomyNodeId;
  }

  public ChainedMapper(StoreDirectoryPresenter storeDirectoryPresenter, String storeId) {
    this.kind = 5;
    this.dependency = storeDirectoryPresenter;
    this.argument = storeId;
  }

  public ChainedMapper(StoreSearchPresenter storeSearchPresenter, String userId) {
    this.kind = 6;
    this.dependency = storeSearchPresenter;
    this.argument = userId;
  }

  public ChainedMapper(NotificationUpdateWorker notificationUpdateWorker, String userId) {
    this.kind = 8;
    this.dependency = notificationUpdateWorker;
    this.argument = userId;
  }

  @Override // Function
  public final Object apply(Object value) {
    switch (this.kind) {
      case 0: {
        SessionInfo sessionInfo = (SessionInfo) this.dependency;
        ProductUpdate productUpdate = (ProductUpdate) this.argument;
        OptionalValue optionalValue = (OptionalValue) value;
        Intrinsics.checkNotNullParameter(sessionInfo, "$session");
        Intrinsics.checkNotNullParameter(productUpdate, "$update");
        Intrinsics.checkNotNullParameter(optionalValue, "it");
        // Only the optional wrapper is null-checked; its value goes into the third slot as is and
        // may be null.
        return new Triple<>(sessionInfo, productUpdate, optionalValue.value);
      }
      case 1: {
        ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.dependency;
        SearchHistoryMatch searchHistoryMatch = (SearchHistoryMatch) this.argument;
        Pair pair = (Pair) value;
        Intrinsics.checkNotNullParameter(productSearchPresenter, "this$0");
        Intrinsics.checkNotNullParameter(searchHistoryMatch, "$match");
        Intrinsics.checkNotNullParameter(pair, "$dstr$session$_u24__u24");
        // Only the session half of the pair is read; the second element is ignored apart from the
        // pair itself being checked for null.
        return productSearchPresenter.interactor.updateSearchFilters(((SessionInfo) pair.getFirst()).userId, searchHistoryMatch.getMatchedQuery());
      }
      case 2: {
        ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.dependency;
        String lookupTerm = (String) this.argument;
        SessionInfo sessionInfo = (SessionInfo) value;
        Intrinsics.checkNotNullParameter(productSearchPresenter, "this$0");
        Intrinsics.checkNotNullParameter(lookupTerm, "$lookupTerm");
        Intrinsics.checkNotNullParameter(sessionInfo, "session");
        // The history is looked up with the term captured at construction; from the emitted value
        // only the session's user id is used.
        return productSearchPresenter.interactor.fetchSearchHistory(sessionInfo.userId, lookupTerm);
      }
      case 3: {
        String userId = (String) this.dependency;
        ProfileStore profileStore = (ProfileStore) this.argument;
        Map map = (Map) value;
        Intrinsics.checkNotNullParameter(userId, "$userId");
        Intrinsics.checkNotNullParameter(profileStore, "this$0");
        Intrinsics.checkNotNullParameter(map, "all");
        // The keys are filtered lazily, and the result is moved onto the scheduler held in
        // Schedulers.computation().
        return new SingleFromCallable<>(new KeyFilter(map, userId, profileStore)).subscribeOn(Schedulers.computation());
      }
      case 4: {
        String productId = (String) this.dependency;
        String secondId = (String) this.argument;
        Throwable exception = (Throwable) value;
        Intrinsics.checkNotNullParameter(productId, "$productId");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Wraps the failure with both ids, so the error reaching subscribers names the product
        // pair; secondId is not null-checked and may be null.
        return DisposableExtensions.errorSingle(new ProductMixMatchException(productId, secondId, exception));
      }
      case 5: {
        StoreDirectoryPresenter storeDirectoryPresenter = (StoreDirectoryPresenter) this.dependency;
        String storeId = (String) this.argument;
        SessionInfo sessionInfo = (SessionInfo) value;
        Intrinsics.checkNotNullParameter(storeDirectoryPresenter, "this$0");
        Intrinsics.checkNotNullParameter(storeId, "$storeId");
        Intrinsics.checkNotNullParameter(sessionInfo, "session");
        Single<String> baseUrlSource = storeDirectoryPresenter.api.currentBaseUrl();
        Single userSource = storeDirectoryPresenter.api.fetchUser(sessionInfo.userId);
        IdentityRxMapper mapper = IdentityRxMapper.dataStoreValueMapper;
        // A failed user lookup becomes an empty-string item instead of an error, so that lookup
        // alone cannot fail the zip below; the other three sources have no such fallback.
        Single userValueSource = new SingleMap<>(userSource, mapper).onErrorReturnItem("");
        Single storeSource = storeDirectoryPresenter.api.fetchStore(sessionInfo.chainId, storeId);
        Single chainSource = storeDirectoryPresenter.api.fetchChain(sessionInfo.chainId);
        CallbackSelector selector = CallbackSelector.INSTANCE;
        Objects.requireNonNull(baseUrlSource, "source1 is null");
        Objects.requireNonNull(storeSource, "source3 is null");
        Objects.requireNonNull(chainSource, "source4 is null");
        // zipArray waits for all four sources to succeed and passes their values, in this order,
        // to the selector that Functions.toFunction adapts. An error from any source other than
        // the user lookup fails the whole result.
        Single zipped = Single.zipArray(Functions.toFunction(selector), baseUrlSource, userValueSource, storeSource, chainSource);
        // The RewardActionConsumer runs on the zipped result with the same presenter and session
        // before the result reaches the downstream subscriber.
        return new SingleDoOnSuccess<>(zipped, new RewardActionConsumer(storeDirectoryPresenter, sessionInfo));
      }
      case 6: {
        StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.dependency;
        String userId = (String) this.argument;
        List list = (List) value;
        Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
        Intrinsics.checkNotNullParameter(userId, "$userId");
        Intrinsics.checkNotNullParameter(list, "it");
        // toSingleDefault emits the same list once the save completes, so the list passes through
        // unchanged; a failed save fails the Single instead.
        return storeSearchPresenter.interactor.saveItems(userId, list).toSingleDefault(list);
      }
      case 7: {
        TaxonomyRepository.TaxonomyMenuInfoQuery taxonomyMenuInfoQuery = (TaxonomyRepository.TaxonomyMenuInfoQuery) this.dependency;
        String taxonomyNodeId = (String) this.argument;
        Throwable error = (Throwable) value;
        Intrinsics.checkNotNullParameter(taxonomyMenuInfoQuery, "$currentRequest");
        Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
        Intrinsics.checkNotNullParameter(error, "t");
        // Recovery needs a tree that the current request already holds; without one, the original
        // error is re-emitted at the end.
        TaxonomyTree taxonomyTree = taxonomyMenuInfoQuery.tree;
        if (taxonomyTree != null) {
          int marker = TaxonomyMenuInfo.VERSION_MARKER;
          int headerFooterMarker = NativeAdSourceHeaderFooter.MARKER;
          // The recovered result carries an ad source with no items.
          NativeAdSourceWithHeader adSource = new NativeAdSourceWithHeader(EmptyList.INSTANCE, "", "");
          // Collect the nodes of the requested node's children that exist in the tree
          List children = null;
          // Example: node X lists children [a, b, c] and b is absent from the tree, which gives
          // [a, c]. An unknown X or null child ids leave children null.
          TaxonomyNode node = taxonomyTree.findNode(taxonomyNodeId);
          if (node != null) {
            Iterable childIds = node.getChildIds();
            if (childIds != null) {
              ArrayList found = new ArrayList<>();
              children = found;
              for (String childId : (Iterable<String>) childIds) {
                TaxonomyNode child = taxonomyTree.findNode(childId);
                if (child == null) {
                  continue;
                }
                found.add(child);
              }
            }
          }
          // A null list becomes the shared empty list, so the result never holds a null child
          // list.
          List childNodes = children == null ? EmptyList.INSTANCE : children;
          return new SingleJust<>(new TaxonomyMenuInfoData(childNodes, adSource));
        }
        return DisposableExtensions.errorSingle(error);
      }
      default: {
        NotificationUpdateWorker notificationUpdateWorker = (NotificationUpdateWorker) this.dependency;
        String userId = (String) this.argument;
        List list = (List) value;
        Intrinsics.checkNotNullParameter(notificationUpdateWorker, "this$0");
        Intrinsics.checkNotNullParameter(userId, "$userId");
        Intrinsics.checkNotNullParameter(list, "it");
        // The emitted list is only null-checked; the refresh depends on the user id and the
        // constant 1 alone.
        return notificationUpdateWorker.getSettingsRepo().refresh(userId, 1);
      }
    }
  }
}
