/*
 * Maps Rx stream values by an integer fixed at construction, like its two sibling mappers in this
 * package, but some branches return Rx sources rather than plain values. The store-details branch
 * yields a Single of the store, or an error result from DisposableExtensions.failedCall, and the
 * HTTP branch yields a Completable. Other branches unwrap store details, rebuild session and
 * profile-change pairs, wrap data-store contents or set the user focus on a session context. Index
 * 9, and any index not listed, takes the default branch. apply declares InvalidKeyException, which
 * the RxJava Function interface allows because its apply may throw any Exception.
 */
package com.caltano.feature.identity.data.rx.android;

import com.caltano.feature.identity.data.rx.UserProfileDataSource;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsResponse;

import java.security.InvalidKeyException;
import java.util.List;

import product.search.LookupKey;
import product.search.PairLookupKey;

import swiftly.data.UserFocus;

import retrofit2.HttpException;
import retrofit2.Response;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import uk.StoredValue;

import session.SessionInfo;
import session.UserSessionContext;

import app.store2.StoreSummary;

import el.StampedValue;

import app.rx.DisposableExtensions;

import o3.DataStoreSubscription;

import app.support.ProductMappers;

/**
 * Shared Rx mapping function; each instance applies the mapping selected by its case index.
 */
public final class IdentityRxTransformer implements Function {
    public final int caseIndex;

    public IdentityRxTransformer(int i) {
        this.caseIndex = i;
    }

    /**
     * Ten shared instances, indexes 0 to 9; the index alone picks the branch.
     */
    public static final IdentityRxTransformer biometricErrorTransform = new IdentityRxTransformer(0);
    public static final IdentityRxTransformer biometricResultTransform = new IdentityRxTransformer(1);
    public static final IdentityRxTransformer responseCastTransform = new IdentityRxTransformer(2);
    public static final IdentityRxTransformer contextUpdateTransform = new IdentityRxTransformer(3);
    public static final IdentityRxTransformer responseStatusTransform = new IdentityRxTransformer(4);
    public static final IdentityRxTransformer dataStoreWrapTransform = new IdentityRxTransformer(5);
    public static final IdentityRxTransformer httpResponseTransform = new IdentityRxTransformer(6);
    public static final IdentityRxTransformer listPassThrough = new IdentityRxTransformer(7);
    public static final IdentityRxTransformer userProfileChangeTransform = new IdentityRxTransformer(8);
    public static final IdentityRxTransformer sessionChangeTransform = new IdentityRxTransformer(9);

    @Override
    public final Object apply(Object obj) throws InvalidKeyException {
        switch(this.caseIndex) {
            case 0:
                return BiometricDataSourceImpl.transformBiometricError((Throwable) obj);
            case 1:
                return BiometricDataSourceImpl.transformBiometricResult((hg.b_2) obj);
            case 2: {
                PairLookupKey key = (PairLookupKey) obj;
                Intrinsics.checkNotNullParameter(key, "it");
                // Widens the pair key to its LookupKey type; the same object is returned.
                return (LookupKey) key;
            }
            case 3: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$_u24__u24$contextUpdate");
                UserSessionContext context = ((UserSessionContext.UserSessionUpdate) pair.getSecond()).current;
                UserFocus focus = UserFocus.DEFAULT;
                // Takes the current context from the session update in the Pair's second slot and
                // returns ProductMappers.withUserFocus applied to it with UserFocus.NONE.
                return ProductMappers.withUserFocus(context, UserFocus.NONE);
            }
            case 4: {
                GraphqlStoreDetailsQueryResponse response = (GraphqlStoreDetailsQueryResponse) obj;
                Intrinsics.checkNotNullParameter(response, "response");
                GraphqlStoreDetailsResponse data = response.data;
                // Emits only the store from the payload; a null data field is turned into an error
                // by ProductMappers.toError instead.
                return data == null ? DisposableExtensions.failedCall(ProductMappers.toError(response), null, 1) : Single.just(data.store);
            }
            case 5: {
                DataStoreSubscription dataStore = (DataStoreSubscription) obj;
                Intrinsics.checkNotNullParameter(dataStore, "dataStore");
                StoredValue data = dataStore.data();
                // Wraps the data-store contents in a StampedValue, with 0L and null as the other
                // two arguments.
                return new StampedValue<>(data, 0L, null);
            }
            case 6: {
                Response response = (Response) obj;
                Intrinsics.checkNotNullParameter(response, "it");
                // Retrofit counts status codes 200 to 299 as successful. A 204 completes at once
                // through CompletableEmpty, while a 404 becomes an HttpException carrying the
                // response, passed to DisposableExtensions.failedCompletion.
                boolean successful = response.isSuccessful();
                Completable result;
                if (successful) {
                    result = CompletableEmpty.INSTANCE;
                } else {
                    if (successful) {
                        throw new NoWhenBranchMatchedException();
                    }
                    result = DisposableExtensions.failedCompletion(new HttpException(response), null, 1);
                }
                return result;
            }
            case 7: {
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                return list;
            }
            case 8: {
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
                SessionInfo session = (SessionInfo) pair.getFirst();
                // The second element is cast through Change to UserProfileChange, so any other
                // Change subtype throws ClassCastException before the new Pair is built.
                UserProfileDataSource.UserProfileChange change = (UserProfileDataSource.UserProfileChange) (UserProfileDataSource.Change) pair.getSecond();
                return new Pair<>(session, change);
            }
            default: {
                StoreSummary store = (StoreSummary) obj;
                Intrinsics.checkNotNullParameter(store, "it");
                // Unwraps a store summary to its details field.
                return store.details;
            }
        }
    }
}
