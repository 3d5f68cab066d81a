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

import il.m_2;

import rm.f_2;

import uk.w_2;

import admapping.IntMerge;

import rxutils.DisposableExtensions;

import ul.l_2;
import ul.n_2;

import yk.o_2;

import utils.AdLoggingUtils;

import com.caltano.feature.identity.BaseLoginRequest;
import com.caltano.feature.identity.UserProfile;
import com.caltano.feature.identity.data.rx.UserProfileDataSource;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryQueryResponse;
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement;
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponse;

import j$.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.List;

// Mapping function shared by several streams; kind selects the transformation applied.
public final class DispatchingMapper implements o_2 {
    /**
     * Kind is fixed by the constructor chosen; the overload picked by the argument's static type
     * decides which branch of apply runs.
     */
    public final int kind;
    public final Object target;

    public DispatchingMapper(AzureB2CAuthWorkflowPresenterImpl target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchingMapper(w_2 target) {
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
     * Catch-all overload: a target whose static type matches no other constructor becomes kind 9
     * and is paired after the session info.
     */
    public DispatchingMapper(Object target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return AzureB2CAuthWorkflowPresenterImpl.access$sessionInfoToUpdateProfile((AzureB2CAuthWorkflowPresenterImpl)this.target, (SessionInfo)value);
            case 1:
                return BiometricDataSourceImpl.withDecodedPassword((BaseLoginRequest)this.target, (BiometricDataSourceImpl.EmailDecodedPassword)value);
            case 2: {
                LoyaltyPresenter presenter = (LoyaltyPresenter)this.target;
                n_2 val = (n_2)value;
                f_2.j(presenter, "this$0");
                f_2.j(val, "$dstr$session$update");
                SessionInfo session = (SessionInfo)val.d;
                RewardRepository.StateUpdate update = (RewardRepository.StateUpdate)val.e;
                // Pairs the fetched profile with the update by mapping it through a kind 3
                // DispatchingMapper built on that update.
                return new m_2<>(DisposableExtensions.toSingle(presenter.getInteractor.fetchProfile(session.userId, session.chainId)), new DispatchingMapper(update));
            }
            case 3: {
                RewardRepository.StateUpdate update = (RewardRepository.StateUpdate)this.target;
                ProfileSnapshot it = (ProfileSnapshot)value;
                f_2.j(update, "$update");
                f_2.j(it, "it");
                // Kind 3 emits the profile first and the captured update second.
                return new n_2<ProfileSnapshot, RewardRepository.StateUpdate>(it, update);
            }
            case 4: {
                ProductRepositoryImpl.MerchandizedCategoryRequest request = (ProductRepositoryImpl.MerchandizedCategoryRequest)this.target;
                GraphqlMerchandizedProductCategoryQueryResponse response = (GraphqlMerchandizedProductCategoryQueryResponse)value;
                f_2.j(request, "$request");
                f_2.j(response, "it");
                return new n_2<GraphqlMerchandizedProductCategoryQueryResponse, ProductRepositoryImpl.MerchandizedCategoryRequest>(response, request);
            }
            case 5: {
                ProductSearchResultStoreImpl store = (ProductSearchResultStoreImpl)this.target;
                n_2 val = (n_2)value;
                f_2.j(store, "this$0");
                f_2.j(val, "$dstr$session$update");
                SessionInfo session = (SessionInfo)val.d;
                UserSessionContext.UserSessionUpdate update = (UserSessionContext.UserSessionUpdate)val.e;
                // A missing entry for this chain's key fails the stream with IllegalStateException
                // instead of emitting null.
                Object searchResults = AdLoggingUtils.lookup(update.values, store.mkKey(session.chainId), null, 2);
                if (searchResults == null) {
                    throw new IllegalStateException("Required value was null.".toString());
                }

                return (ProductSearchResultWrapper)searchResults;
            }
            case 6: {
                ChainConfigStore store = (ChainConfigStore)this.target;
                n_2 t = (n_2)value;

                f_2.j(store, "this$0");
                f_2.j(t, "$dstr$time$chain");
                OffsetDateTime time = (OffsetDateTime)t.d;
                StoreSearchResults searchResults = (StoreSearchResults)t.e;
                CachePolicy.ExpiryCheck expiryCheck = store.store;
                f_2.i(time, "time");
                // A valid cache entry is emitted as a single; otherwise the stream fails with
                // NotFoundException("expired cache").
                boolean valid = expiryCheck.isValid(time);
                if (valid) {
                    return w_2.l(searchResults);
                }
                // Reached only when valid is false, so this throw never runs.
                if (valid) {
                    throw new l_2();
                }
                return DisposableExtensions.errorSingle(new NotFoundException("expired cache", null), null, 1);
            }
            case 7: {
                ConfiguredLocationSource source = (ConfiguredLocationSource)this.target;
                Throwable it = (Throwable)value;
                f_2.j(source, "this$0");
                f_2.j(it, "it");
                // Kind 7 handles an error: the throwable is only null-checked, and a fresh lookup
                // is started on rl.a_2.c.
                return new il.a_2<>(new LocationLookup(source, 0)).t(rl.a_2.c);
            }
            case 8: {
                w_2 source = (w_2)this.target;
                f_2.j(source, "$source");
                f_2.j(value, "t");
                // The emitted value is wrapped in an AuthFlowMapper and applied to the captured
                // source.
                return new m_2<>(source, new AuthFlowMapper(value));
            }
            case 9: {
                Object t = this.target;
                SessionInfo sessionInfo = (SessionInfo)value;
                f_2.j(t, "$t");
                f_2.j(sessionInfo, "it");
                // Kind 9 places the session info first and the captured object second.
                return new n_2<SessionInfo, Object>(sessionInfo, t);
            }
            case 10: {
                TaxonomyRepository.TaxonomyMenuInfoQuery query = (TaxonomyRepository.TaxonomyMenuInfoQuery)this.target;
                n_2 dataAndTaxonomy = (n_2)value;
                f_2.j(query, "$request");
                f_2.j(dataAndTaxonomy, "$dstr$data$taxonomy");
                GraphqlTaxonomyMenuInfoResponse data = (GraphqlTaxonomyMenuInfoResponse)dataAndTaxonomy.d;
                TaxonomyTree taxonomy = (TaxonomyTree)dataAndTaxonomy.e;
                // Read here but not used later in this branch; the same is true of start.
                int aMarkerVal = TaxonomyMenuInfo.VERSION_MARKER;
                String taxonomyParentNodeId = query.parentNodeId;
                int start = NativeAdSourceHeaderFooter.begin;
                f_2.j(data, "<this>");
                // 10 is passed with the ad list to size the new list.
                List heroTopRotatingAds = new ArrayList<>(vl.m_2.E(data.heroTop.ads, 10));
                for (GraphqlAdWithPlacement i: data.heroTop.ads) {
                    heroTopRotatingAds.add(IntMerge.fromPlacement(i));
                }
                List heroBottomRotatingAds = new ArrayList<>(vl.m_2.E(data.heroBottom.ads, 10));
                for (GraphqlAdWithPlacement i: data.heroBottom.ads) {
                    heroBottomRotatingAds.add(IntMerge.fromPlacement(i));
                }
                // Top ads come before bottom ads in the combined list.
                List allAds = vl.q_2.m0(heroTopRotatingAds, heroBottomRotatingAds);
                String bottomAdRef = data.heroBottom.adRef;
                String topAdRef = data.heroTop.adRef;

                // Both ad references must be non-null, or these checks fail before the header
                // source is built.
                f_2.j(topAdRef, "heroTopAdRef");
                f_2.j(bottomAdRef, "heroBottomAdRef");

                NativeAdSourceWithHeader withHeader = new NativeAdSourceWithHeader(
                        allAds,
                        bottomAdRef,
                        topAdRef
                );
                f_2.j(taxonomy, "taxonomy");
                f_2.j(taxonomyParentNodeId, "taxonomyParentNodeId");
                // A missing parent node or a null child list yields an empty children list instead
                // of an error.
                TaxonomyNode parentNode = taxonomy.findNode(taxonomyParentNodeId);
                List<TaxonomyNode> children = null;
                if (parentNode != null) {
                    Iterable childList = parentNode.getChildIds();
                    if (childList != null) {
                        children = new ArrayList<>();
                        for (String id: (Iterable<String>)childList) {
                            TaxonomyNode node = taxonomy.findNode(id);
                            // Child ids with no matching node are skipped, so children can be
                            // shorter than the child id list.
                            if (node == null) {
                                continue;
                            }
                            children.add(node);
                        }
                    }
                }
                if (children == null) {
                    children = vl.r_2.d;
                }
                return new TaxonomyMenuInfoData(children, withHeader);
            }
            default: {
                // Kind 11 and any unlisted kind land here, pairing the change's new profile with
                // the received snapshot.
                UserProfileDataSource.UserProfileChange change = (UserProfileDataSource.UserProfileChange)this.target;
                ProfileSnapshot it2 = (ProfileSnapshot)value;
                f_2.j(change, "$change");
                f_2.j(it2, "it");
                UserProfile profile = change.getNewProfile();
                return new n_2<UserProfile, ProfileSnapshot>(profile, it2);
            }
        }
    }
}
