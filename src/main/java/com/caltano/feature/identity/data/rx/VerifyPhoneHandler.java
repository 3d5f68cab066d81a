/*
 * RxJava Function with two kinds, chosen by the constructor. Kind 0 holds the sync data source and
 * maps a Throwable through its error handler. Kind 1 holds a VerifyPhoneRequest and combines it
 * with an upstream MemberPartial.
 */
package com.caltano.feature.identity.data.rx;

import com.caltano.feature.identity.MemberPartial;
import com.caltano.feature.identity.VerifyPhoneRequest;

import io.reactivex.functions.Function;

public final class VerifyPhoneHandler implements Function {
        public final Object source;
        // selects which data source call apply() makes
        public final int kind;

        public VerifyPhoneHandler(IdentitySyncDataSourceImpl s) {
            kind = 0;
            source = s;
        }

        /**
         * For kind 1, source holds the request itself rather than a data source.
         */
        public VerifyPhoneHandler(VerifyPhoneRequest r) {
            kind = 1;
            source = r;
        }

        @Override public Object apply(Object m) {
            switch (kind) {
                case 0: return IdentitySyncDataSourceImpl.handleSyncError((IdentitySyncDataSourceImpl) source, (Throwable) m);
                default: return IdentitySyncDataSourceImpl.verifyPhoneForMember((VerifyPhoneRequest) source, (MemberPartial) m);
            }
        }
}
