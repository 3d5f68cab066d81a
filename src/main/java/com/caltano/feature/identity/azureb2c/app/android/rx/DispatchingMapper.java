/*
 * An RxJava Function that gathers many unrelated map and flatMap steps into one class. Each
 * constructor stores a captured object in target and fixes kind from the static type of its
 * argument. apply switches on kind, casts target and the incoming value, and returns the next
 * stream element. Kinds 2, 6, 7 and 8 return a Single, and the other kinds return a plain value,
 * mostly a Pair. Kinds 2 and 3 chain: kind 2 wraps a profile fetch in a new kind-3 instance, which
 * pairs each fetched snapshot with the captured update.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import app.loyalty.LoyaltyPresenter;
import app.loyalty.data.RewardRepository;
import app.address.ChainConfigStore;
import app.address.ConfiguredLocationSource;
import app.address.LocationLookup;
import cache.CachePolicy;
import app.products.ProductSearchResultStoreImpl;
import app.store2.StoreSearchResults;
import app.taxonomy.TaxonomyMenuInfo;
import app.taxonomy.TaxonomyMenuInfoData;
import app.taxonomy.TaxonomyNode;
import app.taxonomy.TaxonomyTree;
import app.taxonomy2.TaxonomyRepository;
import ads.taxonomy.ProductRepositoryImpl;
import nativead.NativeAdSourceHeaderFooter;
import nativead.NativeAdSourceWithHeader;
import product.search.ProductSearchResultWrapper;
import session.NotFoundException;
import session.SessionInfo;
import session.UserSessionContext;

import profile.ProfileSnapshot;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import admapping.IntMerge;

import app.rx.DisposableExtensions;

import utils.AdLoggingUtils;

import com.caltano.feature.identity.BaseLoginRequest;
import com.caltano.feature.identity.UserProfile;
import com.caltano.feature.identity.data.rx.UserProfileDataSource;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryQueryResponse;
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement;
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponse;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.List;

// Mapping function shared by several streams; kind selects the transformation applied.
public final class DispatchingMapper implements Function {
    /**
     * Selects the branch in apply; it is set only by the constructors and never changes
     * afterwards.
     */
    public final int kind;
    /**
     * Holds the captured object that apply casts back to the type its constructor accepted. A kind
     * that does not match the stored object's real type fails with ClassCastException inside the
     * stream.
     */
    public final Object target;

    public DispatchingMapper(AzureB2CAuthWorkflowPresenterImpl target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchingMapper(Single target) {
        this.kind = 8;
        this.target = target;
    }

    public DispatchingMapper(BaseLoginRequest target) {
        this.kind = 1;
        this.target = target;
    }

    public DispatchingMapper(ChainConfigStore target) {
        this.kind = 6;
        this.target = target;
    }

    public DispatchingMapper(ConfiguredLocationSource target) {
        this.kind = 7;
        this.target = target;
    }

    public DispatchingMapper(LoyaltyPresenter target) {
        this.kind = 2;
        this.target = target;
    }

    public DispatchingMapper(ProductRepositoryImpl.MerchandizedCategoryRequest target) {
        this.kind = 4;
        this.target = target;
    }

    public DispatchingMapper(ProductSearchResultStoreImpl target) {
        this.kind = 5;
        this.target = target;
    }

    public DispatchingMapper(RewardRepository.StateUpdate target) {
        this.kind = 3;
        this.target = target;
    }

    public DispatchingMapper(TaxonomyRepository.TaxonomyMenuInfoQuery target) {
        this.kind = 10;
        this.target = target;
    }

    public DispatchingMapper(UserProfileDataSource.UserProfileChange target) {
        this.kind = 11;
        this.target = target;
    }

    /**
     * Java picks the most specific overload when the code is compiled, so this constructor is used
     * only when the argument's static type matches none of the others. For example, a variable
     * typed Object that holds a SessionInfo still gives kind 9.
     */
    public DispatchingMapper(Object target) {
        this.kind = 9;
        this.target = target;
    }

    /**
     * Every cast here is unchecked until run time; an incoming value of the wrong type throws
     * ClassCastException, which RxJava delivers to the subscriber as an error.
     */
    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return AzureB2CAuthWorkflowPresenterImpl.access$sessionInfoToUpdateProfile((AzureB2CAuthWorkflowPresenterImpl)this.target, (SessionInfo)value);
            case 1:
                return BiometricDataSourceImpl.withDecodedPassword((BaseLoginRequest)this.target, (BiometricDataSourceImpl.EmailDecodedPassword)value);
            // Takes a Pair of session and reward update, fetches the profile for the session's
            // user and chain ids, converts the fetch to a Single, and maps it through a kind-3
            // mapper, giving a Single of profile paired with update.
            case 2: {
                LoyaltyPresenter presenter = (LoyaltyPresenter)this.target;
                Pair val = (Pair)value;
                // These Kotlin intrinsic checks throw as soon as either object is null, naming the
                // parameter in the message, before any field is read.
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(val, "$dstr$session$update");
                SessionInfo session = (SessionInfo)val.getFirst();
                RewardRepository.StateUpdate update = (RewardRepository.StateUpdate)val.getSecond();
                return new SingleMap<>(DisposableExtensions.toSingle(presenter.getInteractor.fetchProfile(session.userId, session.chainId)), new DispatchingMapper(update));
            }
            // Puts the fetched profile first and the captured update second, which is the Pair
            // shape that kind 2's Single emits.
            case 3: {
                RewardRepository.StateUpdate update = (RewardRepository.StateUpdate)this.target;
                ProfileSnapshot it = (ProfileSnapshot)value;
                Intrinsics.checkNotNullParameter(update, "$update");
                Intrinsics.checkNotNullParameter(it, "it");
                return new Pair<ProfileSnapshot, RewardRepository.StateUpdate>(it, update);
            }
            case 4: {
                ProductRepositoryImpl.MerchandizedCategoryRequest request = (ProductRepositoryImpl.MerchandizedCategoryRequest)this.target;
                GraphqlMerchandizedProductCategoryQueryResponse response = (GraphqlMerchandizedProductCategoryQueryResponse)value;
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(response, "it");
                // Puts the response first and the captured request second, so the request stays
                // with its own response further down the stream.
                return new Pair<GraphqlMerchandizedProductCategoryQueryResponse, ProductRepositoryImpl.MerchandizedCategoryRequest>(response, request);
            }
            case 5: {
                ProductSearchResultStoreImpl store = (ProductSearchResultStoreImpl)this.target;
                Pair val = (Pair)value;
                Intrinsics.checkNotNullParameter(store, "this$0");
                Intrinsics.checkNotNullParameter(val, "$dstr$session$update");
                SessionInfo session = (SessionInfo)val.getFirst();
                UserSessionContext.UserSessionUpdate update = (UserSessionContext.UserSessionUpdate)val.getSecond();
                // Looks up the search results in the update's value map under the key that the
                // store builds from the session's chain id.
                Object searchResults = AdLoggingUtils.lookup(update.values, store.mkKey(session.chainId), null, 2);
                // A missing entry throws IllegalStateException, which ends this stream with an
                // error instead of emitting a null wrapper.
                if (searchResults == null) {
                    throw new IllegalStateException("Required value was null.".toString());
                }

                return (ProductSearchResultWrapper)searchResults;
            }
            case 6: {
                ChainConfigStore store = (ChainConfigStore)this.target;
                Pair t = (Pair)value;

                Intrinsics.checkNotNullParameter(store, "this$0");
                Intrinsics.checkNotNullParameter(t, "$dstr$time$chain");
                // The Pair carries the cache timestamp first and the cached store search results
                // second.
                OffsetDateTime time = (OffsetDateTime)t.getFirst();
                StoreSearchResults searchResults = (StoreSearchResults)t.getSecond();
                CachePolicy.ExpiryCheck expiryCheck = store.store;
                Intrinsics.checkNotNullExpressionValue(time, "time");
                // The store's expiry check decides from the timestamp alone whether the cached
                // results may still be served.
                boolean valid = expiryCheck.isValid(time);
                if (valid) {
                    return Single.just(searchResults);
                }
                if (valid) {
                    throw new NoWhenBranchMatchedException();
                }
                // An expired entry reaches subscribers as a NotFoundException error Single, not as
                // a value.
                return DisposableExtensions.errorSingle(new NotFoundException("expired cache", null), null, 1);
            }
            case 7: {
                ConfiguredLocationSource source = (ConfiguredLocationSource)this.target;
                Throwable it = (Throwable)value;
                Intrinsics.checkNotNullParameter(source, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // Kind 7 handles an error: the throwable is only null-checked, and a fresh lookup
                // is started on Schedulers.io().
                return new SingleCreate<>(new LocationLookup(source, 0)).subscribeOn(Schedulers.io());
            }
            case 8: {
                Single source = (Single)this.target;
                Intrinsics.checkNotNullParameter(source, "$source");
                Intrinsics.checkNotNullParameter(value, "t");
                // Each call returns a Single that subscribes to the captured source anew whenever
                // it is subscribed, mapping its result through an AuthFlowMapper that holds the
                // incoming value.
                return new SingleMap<>(source, new AuthFlowMapper(value));
            }
            case 9: {
                Object t = this.target;
                SessionInfo sessionInfo = (SessionInfo)value;
                // The captured object is null-checked only when a value arrives, not when the
                // mapper is built.
                Intrinsics.checkNotNullParameter(t, "$t");
                Intrinsics.checkNotNullParameter(sessionInfo, "it");
                // Puts the session first and the captured object second.
                return new Pair<SessionInfo, Object>(sessionInfo, t);
            }
            case 10: {
                TaxonomyRepository.TaxonomyMenuInfoQuery query = (TaxonomyRepository.TaxonomyMenuInfoQuery)this.target;
                Pair dataAndTaxonomy = (Pair)value;
                Intrinsics.checkNotNullParameter(query, "$request");
                Intrinsics.checkNotNullParameter(dataAndTaxonomy, "$dstr$data$taxonomy");
                GraphqlTaxonomyMenuInfoResponse data = (GraphqlTaxonomyMenuInfoResponse)dataAndTaxonomy.getFirst();
                TaxonomyTree taxonomy = (TaxonomyTree)dataAndTaxonomy.getSecond();
                int aMarkerVal = TaxonomyMenuInfo.VERSION_MARKER;
                String taxonomyParentNodeId = query.parentNodeId;
                int start = NativeAdSourceHeaderFooter.begin;
                Intrinsics.checkNotNullParameter(data, "<this>");
                // Converts each top ad placement into a list preallocated from the source
                // collection's size, with 10 as Kotlin's fallback when the source is not a
                // Collection.
                List heroTopRotatingAds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data.heroTop.ads, 10));
                for (GraphqlAdWithPlacement i: data.heroTop.ads) {
                    heroTopRotatingAds.add(IntMerge.fromPlacement(i));
                }
                List heroBottomRotatingAds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data.heroBottom.ads, 10));
                for (GraphqlAdWithPlacement i: data.heroBottom.ads) {
                    heroBottomRotatingAds.add(IntMerge.fromPlacement(i));
                }
                // Top ads come before bottom ads: two top and three bottom placements give five
                // ads, with the top ones at indices 0 and 1.
                List allAds = CollectionsKt.plus(heroTopRotatingAds, heroBottomRotatingAds);
                String bottomAdRef = data.heroBottom.adRef;
                String topAdRef = data.heroTop.adRef;

                // The two ad references are null-checked only after the ad lists are built, so a
                // null reference fails the mapping at this point.
                Intrinsics.checkNotNullParameter(topAdRef, "heroTopAdRef");
                Intrinsics.checkNotNullParameter(bottomAdRef, "heroBottomAdRef");

                NativeAdSourceWithHeader withHeader = new NativeAdSourceWithHeader(
                        allAds,
                        bottomAdRef,
                        topAdRef
                );
                Intrinsics.checkNotNullParameter(taxonomy, "taxonomy");
                Intrinsics.checkNotNullParameter(taxonomyParentNodeId, "taxonomyParentNodeId");
                // Resolves the parent named by the query; children stays null when the parent is
                // absent or has no child id list.
                TaxonomyNode parentNode = taxonomy.findNode(taxonomyParentNodeId);
                List<TaxonomyNode> children = null;
                if (parentNode != null) {
                    Iterable childList = parentNode.getChildIds();
                    if (childList != null) {
                        children = new ArrayList<>();
                        for (String id: (Iterable<String>)childList) {
                            // Child ids that the tree cannot resolve are skipped, not failed. Ids
                            // a, b and c with b missing give nodes a and c, in their original
                            // order.
                            TaxonomyNode node = taxonomy.findNode(id);
                            if (node == null) {
                                continue;
                            }
                            children.add(node);
                        }
                    }
                }
                // A missing parent yields an empty child list, while the ads built above are still
                // returned with it.
                if (children == null) {
                    children = EmptyList.INSTANCE;
                }
                return new TaxonomyMenuInfoData(children, withHeader);
            }
            // The default branch serves kind 11 and pairs the change's new profile with the
            // incoming snapshot, profile first.
            default: {
                UserProfileDataSource.UserProfileChange change = (UserProfileDataSource.UserProfileChange)this.target;
                ProfileSnapshot it2 = (ProfileSnapshot)value;
                Intrinsics.checkNotNullParameter(change, "$change");
                Intrinsics.checkNotNullParameter(it2, "it");
                UserProfile profile = change.getNewProfile();
                return new Pair<UserProfile, ProfileSnapshot>(profile, it2);
            }
        }
    }
}
