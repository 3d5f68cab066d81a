/*
 * Maps one Rx stream value to another, with the mapping picked by an integer fixed at
 * construction, as IdentityRxConverter in this package does. Its branches handle biometric errors,
 * product scan results and reward updates read from session pairs, data-store subscriptions, store
 * ids, taxonomy nodes, search-history matches and several pass-through casts. The twelve shared
 * instances cover indexes 0 to 11, and index 11, or any index not listed, takes the default
 * branch. Each branch casts its input to the type it expects, so a mismatched stream element fails
 * with ClassCastException.
 */
package com.caltano.feature.identity.data.rx.android;

import app.loyalty.data.RewardRepository;

import app.store.FavoriteStoreRepository;

import java.util.Collection;
import java.util.List;

import app.product.Catalog;

import product.search.SearchHistoryMatch;

import app.products.ProductFilterChangeRepository;

import session.UserSessionContext;

import app.store2.StoreSummary;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import z6.AdLoggingUtils;

import app.taxonomy.TaxonomyMenuInfo;

import swiftly.data.EnvData;

import o3.DataStoreSubscription;

/**
 * Shared Rx mapping function; each instance applies the mapping selected by its case index.
 */
public final class IdentityRxMapper implements Function {
    public final int caseIndex;

    public IdentityRxMapper(int i) {
        this.caseIndex = i;
    }

    /**
     * Only the index given here decides which branch of apply runs; the field names do not.
     */
    public static final IdentityRxMapper biometricErrorMapper = new IdentityRxMapper(0);
    public static final IdentityRxMapper biometricFailureMapper = new IdentityRxMapper(1);
    public static final IdentityRxMapper productScanResultMapper = new IdentityRxMapper(2);
    public static final IdentityRxMapper disposeAndGetValue = new IdentityRxMapper(3);
    public static final IdentityRxMapper categoryInfoMapper = new IdentityRxMapper(4);
    public static final IdentityRxMapper dataStoreValueMapper = new IdentityRxMapper(5);
    public static final IdentityRxMapper identityPassThrough = new IdentityRxMapper(6);
    public static final IdentityRxMapper collectionPassThrough = new IdentityRxMapper(7);
    public static final IdentityRxMapper identityItemPassThrough = new IdentityRxMapper(8);
    public static final IdentityRxMapper castToAuthorizedItem = new IdentityRxMapper(9);
    public static final IdentityRxMapper firstUserNameMapper = new IdentityRxMapper(10);
    public static final IdentityRxMapper updateHolderMapper = new IdentityRxMapper(11);

    @Override
    public final Object apply(Object obj) {
        Object result;
        switch (this.caseIndex) {
            case 0:
                result = BiometricDataSourceImpl.mapBiometricError((Throwable) obj);
                break;
            case 1:
                result = BiometricDataSourceImpl.mapBiometricFailure((Throwable) obj);
                break;
            case 2: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                // Reads the product scan results from the current context of the session update in
                // the Pair's second slot, using AdLoggingUtils.lookupValue with the scan-results
                // key.
                result = (ProductFilterChangeRepository.ScanResults) AdLoggingUtils.lookupValue(
                        ((UserSessionContext.UserSessionUpdate) pair.getSecond()).current,
                        "com.caltano.feature.products.app.rx.data.PRODUCT_SCAN_RESULTS_KEY", null, 2);
                break;
            }
            case 3: {
                DataStoreSubscription subscription = (DataStoreSubscription) obj;
                Intrinsics.checkNotNullParameter(subscription, "it");
                // The subscription is disposed first, then its value() is returned, so the
                // subscription is not left open once the single value has been taken.
                subscription.dispose();
                result = subscription.value();
                break;
            }
            case 4: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$categoryInfo$_u24__u24");
                // Keeps the catalog in the Pair's first slot and drops the second.
                result = (Catalog) pair.getFirst();
                break;
            }
            case 5: {
                StoreSummary store = (StoreSummary) obj;
                Intrinsics.checkNotNullParameter(store, "it");
                // Reduces a store summary to its id field.
                result = store.id;
                break;
            }
            case 6: {
                TaxonomyMenuInfo menuInfo = (TaxonomyMenuInfo) obj;
                Intrinsics.checkNotNullParameter(menuInfo, "it");
                result = menuInfo.getTaxonomyNodes();
                break;
            }
            case 7: {
                Collection collection = (Collection) obj;
                Intrinsics.checkNotNullParameter(collection, "it");
                // Indexes 7 and 8 return their input unchanged; they only reject null and check
                // the type through the cast.
                result = collection;
                break;
            }
            case 8: {
                EnvData envData = (EnvData) obj;
                Intrinsics.checkNotNullParameter(envData, "it");
                result = envData;
                break;
            }
            case 9: {
                FavoriteStoreRepository.FavoriteStoreIdChange change = (FavoriteStoreRepository.FavoriteStoreIdChange) obj;
                Intrinsics.checkNotNullParameter(change, "it");
                result = (FavoriteStoreRepository.FavoriteStoreIdUpdate) change;
                break;
            }
            case 10: {
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                // Only the first element is examined, so an empty list, or a first match whose
                // matched query is null, both give an empty string, and the result is never null.
                SearchHistoryMatch match = (SearchHistoryMatch) CollectionsKt.firstOrNull(list);
                result = match != null ? match.getMatchedQuery() : null;
                if (result == null) {
                    result = "";
                    break;
                }
                break;
            }
            default: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$_u24__u24$update");
                // Returns the reward update from the Pair's second slot, ignoring the first.
                result = (RewardRepository.RewardUpdate) pair.getSecond();
            }
        }

        return result;
    }
}
