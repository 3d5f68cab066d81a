/*
 * Stateless RxJava Function that maps one upstream value to another. The kind chosen at
 * construction decides the mapping. The shared constants cover each kind, so callers can reuse
 * them instead of building new instances. Every branch casts its input, so a value of the wrong
 * type fails with ClassCastException.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.TokenData;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;

import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import product.search.ProductUpdate;

import session.SessionInfo;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.Triple;

public final class IdentityMapper implements Function {
        public static final IdentityMapper TOKEN_DATA = new IdentityMapper(0);
        public static final IdentityMapper SECRET_KEY = new IdentityMapper(1);
        public static final IdentityMapper CIPHER = new IdentityMapper(2);
        public static final IdentityMapper RESULT_ENTRY = new IdentityMapper(3);
        public static final IdentityMapper COLLECTION = new IdentityMapper(4);
        public static final IdentityMapper PROFILE_VALUE = new IdentityMapper(5);
        public static final IdentityMapper SESSION_VALUE = new IdentityMapper(6);

        // selects the mapping performed by apply()
        public final int kind;

        public IdentityMapper(int k) { kind = k; }

        @Override public Object apply(Object o) {
            switch (kind) {
                // Kinds 0 to 2 hand the value to static helpers on the data source classes. Kinds
                // 3 to 6 only cast or extract a value.
                case 0: return CachingOAuthIdentityDataSourceImpl.accessTokenOf((TokenData) o);
                case 1: return BiometricDataSourceImpl.useSecretKey((SecretKey) o);
                case 2: return BiometricDataSourceImpl.useCipher((Cipher) o);
                // Takes the middle element of the triple as the product update and ignores the
                // first and third.
                case 3: return ((ProductUpdate) ((Triple) o).getSecond());
                // Passes the value through unchanged, only checking that it is a Collection.
                case 4: return (Collection<?>) o;
                case 5: return ((SessionInfo) o).value;
                // Every kind outside 0 to 5, including 6, takes this branch and reads the Pair's
                // first value.
                default: return (SessionInfo) ((Pair) o).getFirst();
            }
        }
}
