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
import rx.DisposableExtensions;
import session.SessionInfo;
import util.OptionalValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One function type covering nine unrelated mappings; kind is fixed by the constructor and picks
 * the branch, and each branch casts dependency, argument and value to the types that constructor
 * stored.
 */
public final class ChainedMapper implements yk.Function {
  public final Object argument;
  public final Object dependency;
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

  /**
   * Only productId is null-checked in apply; secondId is passed on as is.
   */
  public ChainedMapper(String productId, String secondId) {
    this.kind = 4;
    this.dependency = productId;
    this.argument = secondId;
  }

  /**
   * The kind numbers do not follow constructor order: this one is 7, and the next two are 5 and 6.
   */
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

  @Override // yk.Function
  public final Object apply(Object value) {
    switch (this.kind) {
      case 0: {
        SessionInfo sessionInfo = (SessionInfo) this.dependency;
        ProductUpdate productUpdate = (ProductUpdate) this.argument;
        OptionalValue optionalValue = (OptionalValue) value;
        rm.Intrinsics.j(sessionInfo, "$session");
        rm.Intrinsics.j(productUpdate, "$update");
        rm.Intrinsics.j(optionalValue, "it");
        // The optional's inner value may be null and is placed in the Triple as is.
        return new ul.Triple<>(sessionInfo, productUpdate, optionalValue.value);
      }
      case 1: {
        ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.dependency;
        SearchHistoryMatch searchHistoryMatch = (SearchHistoryMatch) this.argument;
        ul.Pair pair = (ul.Pair) value;
        rm.Intrinsics.j(productSearchPresenter, "this$0");
        rm.Intrinsics.j(searchHistoryMatch, "$match");
        rm.Intrinsics.j(pair, "$dstr$session$_u24__u24");
        return productSearchPresenter.interactor.updateSearchFilters(((SessionInfo) pair.d).userId, searchHistoryMatch.getMatchedQuery());
      }
      case 2: {
        ProductSearchPresenter productSearchPresenter = (ProductSearchPresenter) this.dependency;
        String lookupTerm = (String) this.argument;
        SessionInfo sessionInfo = (SessionInfo) value;
        rm.Intrinsics.j(productSearchPresenter, "this$0");
        rm.Intrinsics.j(lookupTerm, "$lookupTerm");
        rm.Intrinsics.j(sessionInfo, "session");
        return productSearchPresenter.interactor.fetchSearchHistory(sessionInfo.userId, lookupTerm);
      }
      case 3: {
        String userId = (String) this.dependency;
        ProfileStore profileStore = (ProfileStore) this.argument;
        Map map = (Map) value;
        rm.Intrinsics.j(userId, "$userId");
        rm.Intrinsics.j(profileStore, "this$0");
        rm.Intrinsics.j(map, "all");
        // The keys are filtered lazily, and the result is moved onto the scheduler held in
        // rl.a_2.b.
        return new il.l_2<>(new KeyFilter(map, userId, profileStore)).t(rl.a_2.b);
      }
      case 4: {
        String productId = (String) this.dependency;
        String secondId = (String) this.argument;
        Throwable exception = (Throwable) value;
        rm.Intrinsics.j(productId, "$productId");
        rm.Intrinsics.j(exception, "exception");
        // Never recovers: the failure is always wrapped so that both product ids travel with the
        // cause.
        return DisposableExtensions.errorSingle(new ProductMixMatchException(productId, secondId, exception), null, 1);
      }
      case 5: {
        StoreDirectoryPresenter storeDirectoryPresenter = (StoreDirectoryPresenter) this.dependency;
        String storeId = (String) this.argument;
        SessionInfo sessionInfo = (SessionInfo) value;
        rm.Intrinsics.j(storeDirectoryPresenter, "this$0");
        rm.Intrinsics.j(storeId, "$storeId");
        rm.Intrinsics.j(sessionInfo, "session");
        uk.Single<String> baseUrlSource = storeDirectoryPresenter.api.currentBaseUrl();
        uk.Single userSource = storeDirectoryPresenter.api.fetchUser(sessionInfo.userId);
        IdentityRxMapper mapper = IdentityRxMapper.dataStoreValueMapper;
        // A failed user lookup yields an empty string, so the zip does not fail on it; the other
        // three sources are not given a fallback.
        uk.Single userValueSource = new il.m_2<>(userSource, mapper).p("");
        uk.Single storeSource = storeDirectoryPresenter.api.fetchStore(sessionInfo.chainId, storeId);
        uk.Single chainSource = storeDirectoryPresenter.api.fetchChain(sessionInfo.chainId);
        CallbackSelector selector = CallbackSelector.INSTANCE;
        // The user source is not checked here because it was built just above.
        Objects.requireNonNull(baseUrlSource, "source1 is null");
        Objects.requireNonNull(storeSource, "source3 is null");
        Objects.requireNonNull(chainSource, "source4 is null");
        // The zip waits for all four sources; if any one of them fails, the whole zip fails.
        uk.Single zipped = uk.Single.y(new al.a_2.d_2<>(selector), baseUrlSource, userValueSource, storeSource, chainSource);
        return new il.g_2<>(zipped, new RewardActionConsumer(storeDirectoryPresenter, sessionInfo));
      }
      case 6: {
        StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.dependency;
        String userId = (String) this.argument;
        List list = (List) value;
        rm.Intrinsics.j(storeSearchPresenter, "this$0");
        rm.Intrinsics.j(userId, "$userId");
        rm.Intrinsics.j(list, "it");
        // After the save completes, the emitted list is passed downstream.
        return storeSearchPresenter.interactor.saveItems(userId, list).n(list);
      }
      case 7: {
        TaxonomyRepository.TaxonomyMenuInfoQuery taxonomyMenuInfoQuery = (TaxonomyRepository.TaxonomyMenuInfoQuery) this.dependency;
        String taxonomyNodeId = (String) this.argument;
        Throwable error = (Throwable) value;
        rm.Intrinsics.j(taxonomyMenuInfoQuery, "$currentRequest");
        rm.Intrinsics.j(taxonomyNodeId, "$taxonomyNodeId");
        rm.Intrinsics.j(error, "t");
        TaxonomyTree taxonomyTree = taxonomyMenuInfoQuery.tree;
        // With no cached tree the original error is passed on; with a tree, the error is replaced
        // by a menu built from cached data.
        if (taxonomyTree != null) {
          int marker = TaxonomyMenuInfo.VERSION_MARKER;
          int headerFooterMarker = NativeAdSourceHeaderFooter.MARKER;
          NativeAdSourceWithHeader adSource = new NativeAdSourceWithHeader(vl.EmptyList.d, "", "");
          // Collect the nodes of the requested node's children that exist in the tree
          List children = null;
          TaxonomyNode node = taxonomyTree.findNode(taxonomyNodeId);
          if (node != null) {
            Iterable childIds = node.getChildIds();
            if (childIds != null) {
              ArrayList found = new ArrayList<>();
              children = found;
              for (String childId : (Iterable<String>) childIds) {
                TaxonomyNode child = taxonomyTree.findNode(childId);
                // Child ids that do not resolve in the tree are skipped, not treated as errors.
                if (child == null) {
                  continue;
                }
                found.add(child);
              }
            }
          }
          // An unknown node, or a node with no child list, gives an empty child list.
          List childNodes = children == null ? vl.EmptyList.d : children;
          return new il.h_2<>(new TaxonomyMenuInfoData(childNodes, adSource));
        }
        return DisposableExtensions.errorSingle(error, null, 1);
      }
      default: {
        NotificationUpdateWorker notificationUpdateWorker = (NotificationUpdateWorker) this.dependency;
        String userId = (String) this.argument;
        List list = (List) value;
        rm.Intrinsics.j(notificationUpdateWorker, "this$0");
        rm.Intrinsics.j(userId, "$userId");
        rm.Intrinsics.j(list, "it");
        // The incoming list is only checked for null; the refresh always uses the stored userId
        // and the argument 1.
        return notificationUpdateWorker.getSettingsRepo().refresh(userId, 1);
      }
    }
  }
}
