/*
 * Maps a prep-required code from the store search flow to the Observable that continues it. A code
 * of 0 combines the session's mapped profile value with a timed current-location lookup and hands
 * the combined Single to the presenter's sessionRequest, along with the flag and the session's
 * user id. Any other code yields an Observable that fails with an ErrorCodeException carrying the
 * code.
 */
package app.session.rx;

import app.functions.SessionZipper;
import app.rx.ErrorEmitter;
import com.caltano.feature.identity.data.rx.IdentityMapper;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class PrepRequiredMapper implements Function<Integer, Observable> {
    public final StoreSearchPresenter presenter;
    public final boolean flag;
    public final SessionInfo session;

    public PrepRequiredMapper(StoreSearchPresenter storeSearchPresenter, boolean z, SessionInfo sessionInfo) {
        this.presenter = storeSearchPresenter;
        this.flag = z;
        this.session = sessionInfo;
    }

    @Override
    public final Observable apply(Integer num) {
        Intrinsics.checkNotNullParameter(this.presenter, "this$0");
        Intrinsics.checkNotNullParameter(this.session, "$session");
        Intrinsics.checkNotNullParameter(num, "prepRequired");
        Observable result;
        // Zero is the only code that proceeds; for example, code 3 becomes an ErrorCodeException
        // holding 3.
        if (num.intValue() == 0) {
            // The location lookup fails with a timeout error if no result comes within 15 seconds;
            // on success, UiResultConsumer variant 2 pushes the coordinate as an event before
            // SessionZipper combines the two results.
            Single zipped = Single.zip(this.presenter.interactor.sessionInfo().map(IdentityMapper.PROFILE_VALUE), this.presenter.interactor.currentLocation().timeout(15L, TimeUnit.SECONDS).doOnSuccess(new UiResultConsumer(this.presenter, 2)), SessionZipper.INSTANCE);
            result = this.presenter.sessionRequest(zipped, this.flag, this.session.userId);
        } else {
            Throwable th = new ErrorCodeException(num);
            Intrinsics.checkNotNullParameter(th, "<this>");
            // ErrorEmitter builds the Observable around the error, so apply returns normally in
            // both branches instead of throwing.
            result = Observable.create(new ErrorEmitter(th, null, 1));
            Intrinsics.checkNotNullExpressionValue(result,
                    "create { e ->\n        val isErrorHandled = e.tryOnError(this@tryOnErrorObservable)\n        if (!isErrorHandled && contextMapForLog != null) {\n            FSDevMetrics.alarm(this@tryOnErrorObservable, contextMapForLog)\n        }\n    }");
        }
        return result;
    }
}
