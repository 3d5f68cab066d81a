/*
 * Stateless RxJava Function whose kind, fixed by one of the shared constants, picks one of ten
 * mappings for values from identity, biometric, product, store and session streams. Some branches
 * only extract a field. Others dispose a holder, build an error or value Single, or throw on a
 * missing value.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberResponse;

import javax.crypto.Cipher;

import disposable.DisposableValue;

import app.rx.DisposableExtensions;

import app.support.ProductMappers;

import app.products.ProductAvailabilityApi;
import app.products.ProductFilterChangeRepository;

import session.SessionEvent;
import session.UserSessionContext;

import app.store.FavoriteStoreRepository;

import app.store2.StoreSummary;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.Pair;

public final class ResponseMapper implements Function {
        public static final ResponseMapper IDENTITY_FROM_STRING = new ResponseMapper(0);
        public static final ResponseMapper BIOMETRIC_FROM_CIPHER = new ResponseMapper(1);
        public static final ResponseMapper UNWRAP_RESULT = new ResponseMapper(2);
        public static final ResponseMapper DISPOSE_AND_GET = new ResponseMapper(3);
        public static final ResponseMapper RESPONSE_UNWRAP = new ResponseMapper(4);
        public static final ResponseMapper STORE_RESPONSE = new ResponseMapper(5);
        public static final ResponseMapper DISPOSE_AND_RESULT = new ResponseMapper(6);
        public static final ResponseMapper DETAILS_TO_INFO = new ResponseMapper(7);
        public static final ResponseMapper REQUIRED_VALUE = new ResponseMapper(8);
        public static final ResponseMapper EVENT_PAYLOAD = new ResponseMapper(9);

        // selects the mapping performed by apply()
        public final int kind;

        public ResponseMapper(int k) { kind = k; }

        @Override public Object apply(Object o) {
            switch (kind) {
                case 0: return IdentityDataSourceKt.mapToTrue((String) o);
                // Kind 1 hands the cipher to BiometricDataSourceImpl to turn it into a result.
                case 1: return BiometricDataSourceImpl.handleCipher((Cipher) o);
                case 2: return ((ProductFilterChangeRepository.Change) o).current;
                // The value is disposed first and then read, so the caller gets the stored value
                // while the holder is already released. Kind 6 does the same thing.
                case 3:
                    ((DisposableValue) o).dispose();
                    return ((DisposableValue) o).getValue();
                case 4: return ((StoreSummary) o).id;
                // Returns a Single in both branches so the result suits flatMap. If the response
                // has no data, an error Single is built from the response. Otherwise the store
                // from the data is emitted.
                case 5:
                    final GraphqlStoreByNumberQueryResponse resp5 = (GraphqlStoreByNumberQueryResponse) o;
                    final GraphqlStoreByNumberResponse d5 = resp5.data;
                    return d5 == null
                            ? DisposableExtensions.toErrorSingle(ProductMappers.errorOf(resp5), null, 1)
                            : Single.just(d5.storeByNumber);
                case 6:
                    ((DisposableValue) o).dispose();
                    return ((DisposableValue) o).getValue();
                // Builds an availability change from a favorite-store change, keeping its user and
                // chain and taking the id of the new current store.
                case 7: {
                    final FavoriteStoreRepository.FavoriteStoreIdChange event = (FavoriteStoreRepository.FavoriteStoreIdChange) o;
                    return new ProductAvailabilityApi.ProductAvailabilityChange(
                            event.userId,
                            event.chainId,
                            event.current.id);
                }
                // Unwraps the current session value and throws IllegalStateException when it is
                // null, which fails the stream rather than emitting null.
                case 8: {
                    final Object req8 = ((UserSessionContext.UserSessionUpdate) o).current;
                    if (req8 == null) {
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                    return req8;
                }
                // Only kind 9 reaches here, and it takes the session event from the second slot of
                // the pair.
                default: return (SessionEvent) ((Pair) o).getSecond();
            }
        }
}
