/*
 * Maps one Rx stream value to another, with the mapping picked by an integer fixed at
 * construction. The mappings cover biometric results, loyalty GraphQL responses, product search
 * results, device locations, email opt-in flags, favorite-store changes and loyalty data held in a
 * session update. The eleven shared instances cover indexes 0 to 10, and each holds only its final
 * index, so one instance can be reused on any number of streams. apply switches on the index,
 * casts the input to the type that branch expects and returns the mapped value, so a mismatched
 * element fails with ClassCastException. Index 10, and any index not listed, takes the default
 * branch.
 */
package com.caltano.feature.identity.data.rx.android;

import android.location.Location;

import com.caltano.feature.identity.UserProfile;
import com.caltano.feature.identity.UserProfileWrapper;
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponse;
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseData;

import app.store.FavoriteStoreRepository;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;

import app.product.ProductCatalog;

import product.search.ProductSearchResultWrapper;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import session.UserSessionContext;

import app.store2.SwiftlyLatLong;

import z6.AdLoggingUtils;

import scanning.RewardProgress;

import app.session2.EventViewModel;

import app.rx.DisposableExtensions;

import app.support.ProductMappers;

/**
 * Shared Rx mapping function; each instance applies the mapping selected by its case index.
 */
public final class IdentityRxConverter implements Function {
    /**
     * Selects the branch of apply and never changes, so an instance always performs the same
     * mapping.
     */
    public final int caseIndex;

    public IdentityRxConverter(int i) {
        this.caseIndex = i;
    }

    /**
     * Only the index passed to the constructor decides which branch runs; the field name has no
     * effect on behaviour.
     */
    public static final IdentityRxConverter biometricResultConverter = new IdentityRxConverter(0);
    public static final IdentityRxConverter profileWrapperConverter = new IdentityRxConverter(1);
    public static final IdentityRxConverter loyaltyResponseConverter = new IdentityRxConverter(2);
    public static final IdentityRxConverter loyaltyDataConverter = new IdentityRxConverter(3);
    public static final IdentityRxConverter locationConverter = new IdentityRxConverter(4);
    public static final IdentityRxConverter locationToCoordinatesConverter = new IdentityRxConverter(5);
    public static final IdentityRxConverter coordinatesToResultConverter = new IdentityRxConverter(6);
    public static final IdentityRxConverter identityPassThrough = new IdentityRxConverter(7);
    public static final IdentityRxConverter emailOptInConverter = new IdentityRxConverter(8);
    public static final IdentityRxConverter emailOptInPassThrough = new IdentityRxConverter(9);
    public static final IdentityRxConverter loyaltyDataExtractor = new IdentityRxConverter(10);

    @Override
    public final Object apply(Object obj) {
        Object result;
        switch(this.caseIndex) {
            case 0:
                result = BiometricDataSourceImpl.convertBiometricResult((hg.b_2) obj);
                break;
            case 1:
                result = ProfileUpdateWorker.unwrapProfile((UserProfileWrapper) obj);
                break;
            case 2: {
                // A payload present in data is emitted through a SingleJust; when data is null the
                // response goes to ProductMappers.toError, and that error is handed to
                // DisposableExtensions.failedCall, whose result is returned instead of a value.
                GraphqlLoyaltyDataQueryResponse response = (GraphqlLoyaltyDataQueryResponse) obj;
                Intrinsics.checkNotNullParameter(response, "response");
                GraphqlLoyaltyDataQueryResponseData data = response.data;
                result = data == null ? DisposableExtensions.failedCall(ProductMappers.toError(response), null, 1) : new SingleJust<>(data);
                break;
            }
            case 3: {
                // Takes the search result wrapper through its ProductCatalog type and returns its
                // product list.
                ProductCatalog catalog = (ProductSearchResultWrapper) obj;
                Intrinsics.checkNotNullParameter(catalog, "it");
                result = catalog.getProducts();
                break;
            }
            case 4: {
                Location location = (Location) obj;
                Intrinsics.checkNotNullParameter(location, "it");
                // Copies the two coordinates from the Android Location, so a fix at 40.7, -74.0
                // becomes a SwiftlyLatLong of 40.7, -74.0.
                result = new SwiftlyLatLong(location.getLatitude(), location.getLongitude());
                break;
            }
            case 5: {
                SwiftlyLatLong latLong = (SwiftlyLatLong) obj;
                Intrinsics.checkNotNullParameter(latLong, "it");
                // The coordinates go in as the first argument of a new hg.b_2, with the other two
                // arguments null.
                result = new hg.b_2<>(latLong, null, null);
                break;
            }
            case 6:
                result = EventViewModel.mapEventSingle((hg.b_2) obj);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(obj, "it");
                result = new hg.b_2<>(obj, null, null);
                break;
            case 8: {
                UserProfile profile = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(profile, "userProfile");
                // Comparing against Boolean.TRUE turns both false and a null opt-in into false, so
                // the result is never null.
                result = Intrinsics.areEqual(profile.getEmailOptIn(), Boolean.TRUE);
                break;
            }
            case 9: {
                FavoriteStoreRepository.FavoriteStoreIdChange change = (FavoriteStoreRepository.FavoriteStoreIdChange) obj;
                Intrinsics.checkNotNullParameter(change, "it");
                // Narrows the change to the update subtype; any other kind of change throws
                // ClassCastException here.
                result = (FavoriteStoreRepository.FavoriteStoreIdUpdate) change;
                break;
            }
            default: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$_u24__u24$update");
                // The Pair's first element is ignored; only the current context of the session
                // update in the second slot is read.
                UserSessionContext context = ((UserSessionContext.UserSessionUpdate) pair.getSecond()).current;
                Intrinsics.checkNotNullParameter(context, "<this>");
                UserSessionContext.Companion companion = UserSessionContext.Companion;
                // Passes the context and the loyalty-data key to AdLoggingUtils.lookupValue and
                // casts what it returns to RewardProgress.
                RewardProgress loyaltyData = (RewardProgress) AdLoggingUtils.lookupValue(context,
                        "com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA", null, 2);
                // A missing loyalty entry ends the mapping with an exception, so downstream code
                // only ever receives a non-null RewardProgress.
                if (loyaltyData == null) {
                    throw new IllegalStateException("Required value was null.".toString());
                }
                result = loyaltyData;
            }
        }

        return result;
    }
}
