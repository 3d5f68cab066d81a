/*
 * Stateless error consumer that forwards each Throwable to ErrorReporter with a fixed context
 * label naming the taxonomy data store retrieval.
 */
package identity;

import com.caltano.feature.identity.azureb2c.app.android.rx.ErrorReporter;

import io.reactivex.functions.Consumer;

public final class TaxonomyErrorLogger implements Consumer {
    public static final TaxonomyErrorLogger INSTANCE = new TaxonomyErrorLogger();
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ErrorReporter.reportError(th, "", "context", "retrieving TaxonomyDatStore", th, null, 4);
    }
}
