/*
 * Provides shared callbacks as static instances, one per kind, where the kind picks the branch in
 * the methods that cover several cases. Against the database it runs a statement for its count, or
 * loads the transport contexts that still have events. The predicates compare session users and
 * chains, check that a store change's user id parses, and detect updates that set or change the
 * anonymous-signup or loyalty entries. The response reader passes the status and body on with a
 * format string and returns null.
 */
package app.callbacks;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.caltano.framework.ads.android.ui.AdControlSectionView;
import com.caltano.framework.ads.android.ui.ImageAdView;

import app.session.rx.StoreSearchContext;
import app.store.FavoriteStoreRepository;
import kotlin.Pair;
import encoding.PayloadEncoding;
import eventstore.EventStore;
import http.ResponseReader;
import mapping.Mapper;
import parsing.IdentifierParser;
import product.search.LookupKey;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.BiPredicate;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import session.UserSessionContext;
import sqlite.SqlExecutable;

import java.util.List;
import java.util.Map;

public final class RequestFilter implements Mapper, EventStore.Transform, BiPredicate, Predicate,
        ImageAdView.ImageAdClickListener, ResponseReader {
    public static final RequestFilter FIRST_KIND = new RequestFilter(0);
    public static final RequestFilter LOAD_TRANSPORT_CONTEXTS = new RequestFilter(1);
    public static final RequestFilter SAME_USER_AND_CHAIN = new RequestFilter(2);
    public static final RequestFilter LOOKUP_KEY_MATCHES_USER = new RequestFilter(3);
    public static final RequestFilter STORE_CONTEXT_MATCHES_USER = new RequestFilter(4);
    public static final RequestFilter IGNORE_SECTION_AD_CLICK = new RequestFilter(5);
    public static final RequestFilter HAS_PARSEABLE_USER_ID = new RequestFilter(6);
    public static final RequestFilter CHANGE_MATCHES_USER = new RequestFilter(7);
    public static final RequestFilter ANONYMOUS_SIGNUP_REQUESTED = new RequestFilter(8);
    public static final RequestFilter LOYALTY_DATA_CHANGED = new RequestFilter(9);
    public static final RequestFilter LOG_CONTACT_UPDATE = new RequestFilter(10);
    public static final RequestFilter SESSION_MATCHER = new RequestFilter(11);
    public final int kind;

    /**
     * Kind 0 runs the statement for its count; any other kind runs a fixed join that takes no
     * arguments.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((SqlExecutable) obj).executeForCount();
            default:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                String[] strArr = new String[0];
                // The join keeps only transport contexts that at least one event references, and
                // DISTINCT turns a context with 50 events into one row; the transport-context
                // handler maps the rows to a list.
                return (List) EventStore.withCursor(!(database instanceof SQLiteDatabase)
                        ? database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", strArr)
                        : SQLiteInstrumentation.rawQuery(database, "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", strArr),
                        CursorHandlers.TRANSPORT_CONTEXT_LIST);
        }
    }

    /**
     * Ignores kind: true only when both the user id and the chain id match, so the same user in
     * another chain gives false.
     */
    @Override
    public boolean test(Object obj, Object obj2) {
        SessionInfo sessionInfo = (SessionInfo) obj;
        SessionInfo sessionInfo2 = (SessionInfo) obj2;
        Intrinsics.checkNotNullParameter(sessionInfo, "s1");
        Intrinsics.checkNotNullParameter(sessionInfo2, "s2");
        if (Intrinsics.areEqual(sessionInfo.userId, sessionInfo2.userId)) {
            String chainId = sessionInfo2.chainId;
            if (Intrinsics.areEqual(sessionInfo.chainId, chainId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always declines the click once both arguments pass the null checks.
     */
    @Override
    public boolean onImageAdClick(String str, String str2) {
        int spanOffset = AdControlSectionView.DEFAULT_SPAN_OFFSET;
        Intrinsics.checkNotNullParameter(str, "$noName_0");
        Intrinsics.checkNotNullParameter(str2, "$noName_1");
        return false;
    }

    /**
     * The two entries line up with the two %s placeholders, status first; the method returns null
     * whatever the status.
     */
    @Override
    public Object read(int status, Map map, String body) {
        Object[] objArr = new Object[2];
        int next = 0 + 1;
        objArr[0] = Integer.valueOf(status);
        objArr[next] = body;
        com.urbanairship.a_2.h("Update contact response status: %s body: %s", objArr);
        return null;
    }

    @Override
    public boolean test(Object obj) {
        int currentKind = this.kind;
        boolean result = false;
        switch (currentKind) {
            case 3:
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                // Kinds 3 and 7 make the same comparison: the session's user id against the lookup
                // key's value.
                return Intrinsics.areEqual(sessionInfo.userId, ((LookupKey) pair.getSecond()).getValue());
            case 4:
                Pair pair3 = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair3, "$dstr$session$update");
                SessionInfo sessionInfo3 = (SessionInfo) pair3.getFirst();
                StoreSearchContext storeSearchContext = (StoreSearchContext) pair3.getSecond();
                // Matches when the store search context belongs to the session's user.
                return Intrinsics.areEqual(sessionInfo3.userId, storeSearchContext.userId);
            case 6:
                FavoriteStoreRepository.StoreIdChange storeIdChange = (FavoriteStoreRepository.StoreIdChange) obj;
                Intrinsics.checkNotNullParameter(storeIdChange, "it");
                String userId = storeIdChange.userId();
                Intrinsics.checkNotNullParameter(userId, "<this>");
                // Any exception from parsing counts as a failed check, so a user id the parser
                // rejects yields false rather than an error.
                try {
                    IdentifierParser.parse(userId);
                    result = true;
                } catch (Exception unused) {
                }
                return result;
            case 7:
                Pair pair2 = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair2, "$dstr$session$change");
                SessionInfo sessionInfo2 = (SessionInfo) pair2.getFirst();
                return Intrinsics.areEqual(sessionInfo2.userId, ((LookupKey) pair2.getSecond()).getValue());
            case 8:
                UserSessionContext.UserSessionUpdate userSessionUpdate = (UserSessionContext.UserSessionUpdate) obj;
                Intrinsics.checkNotNullParameter(userSessionUpdate, "it");
                // Passes when the anonymous signup request entry was added or updated; when the
                // update removed it, hasChanged and wasRemoved are both true and the result is
                // false.
                if (userSessionUpdate.hasChanged("com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST") && !userSessionUpdate.wasRemoved("com.caltano.x99only.mobileapp.data.NNCO_ANONYMOUS_SIGNUP_SIGNIN_REQUEST")) {
                    result = true;
                }
                return result;
            default:
                UserSessionContext.UserSessionUpdate userSessionUpdate2 = (UserSessionContext.UserSessionUpdate) obj;
                Intrinsics.checkNotNullParameter(userSessionUpdate2, "it");
                UserSessionContext.Companion companion = UserSessionContext.Companion;
                // Every kind without its own case, including kind 9, applies this loyalty-data
                // check with the same added-or-updated rule.
                if (userSessionUpdate2.hasChanged("com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA") && !userSessionUpdate2.wasRemoved("com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA")) {
                    result = true;
                }
                return result;
        }
    }

    /**
     * The kind stays fixed for the instance's lifetime, and kinds without their own case use the
     * default branches.
     */
    public RequestFilter(int kind) {
        this.kind = kind;
    }
}
