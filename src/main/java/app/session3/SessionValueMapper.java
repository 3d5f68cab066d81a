/*
 * Maps session input to an RxJava Single, with the branch fixed by kind. Kind 0 invokes the stored
 * function on a SessionInfo to get a Single and maps each emitted value together with that session
 * through SessionPairFunction2. Any other kind extracts a value from a UserSessionContext and
 * wraps it, turning a missing value into an error.
 */
package app.session3;

import io.reactivex.Single;
import functional.FunctionHelpers;
import kotlin.jvm.functions.Function1;
import app.product2.SessionPairFunction2;
import io.reactivex.functions.Function;
import session.NotFoundException;
import session.SessionInfo;
import session.UserSessionContext;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;

public final  class SessionValueMapper implements Function {
    public SessionValueMapper(final Function1 function,
        final int kind) {
        this.function = function;
        this.kind = kind;
    }

    /**
     * Its result must be a Single for kind 0, and may be any object or null for other kinds.
     */
    public final Function1 function;

    public final int kind;

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
        case 0: {
            final Function1 transform = this.function;
            final SessionInfo session = (SessionInfo)o;
            // The cast assumes the function returns a Single; anything else throws
            // ClassCastException here.
            final Single call = (Single) transform.invoke(session);
            // The pair function is built per call so it captures the current session.
            final SessionPairFunction2 pairFunction = new SessionPairFunction2(session, 3);
            return new SingleMap<>(call, pairFunction);
        }
        default: {
            final Function1 extract = this.function;
            final UserSessionContext userSessionContext = (UserSessionContext)o;
            final Object value = extract.invoke(userSessionContext);
            Single single;
            // A missing value becomes a single that fails with NotFoundException, not a
            // null, so downstream code gets an error signal instead of a null item.
            if (value == null) {
                final NotFoundException error = new NotFoundException("Could not find value from UserSession",
                    null);
                final FunctionHelpers.ValueSupplier supplier = new FunctionHelpers.ValueSupplier<>(error);
                single = Single.error(error);
            } else {
                // SingleJust emits the non-null value once and completes.
                single = new SingleJust<>(value);
            }
            return single;
        }
        }
    }
}
