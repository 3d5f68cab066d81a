/*
 * Holds stateless callbacks shared through static constants, each tagged with an int kind that
 * picks the behaviour in apply and test; every other method ignores kind and acts the same for all
 * instances. The callbacks compare sessions by userId and chainId and filter event streams by
 * session, store or update type. They also pair two booleans into preference flags and report the
 * target SDK level. One method turns a subscription-list response body into a map from list id to
 * scopes, and another checks a payload before pairing it with a default display.
 */
package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.loyalty.data.RewardRepository;
import app.product2.SearchContract;
import app.products.ProductAvailabilityApi;
import app.products.ProductFilterChangeRepository;
import app.session.RxExtensions;
import app.settings.PreferencesPresenter;
import app.store.FavoriteStoreRepository;
import session.SessionInfo;
import session.SessionState;
import session.UserSessionContext;

import com.caltano.framework.ads.android.ui.AdsRecyclerView;
import com.caltano.framework.ads.android.ui.ImageAdView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CaseFunction implements o.a_2, k5.c_2.b_2, o6.j_2.b_2, ka.g_2.a_2, yk.p_2, yk.d_2, ImageAdView.ImageAdClickListener, yk.c_2, th.d_2, ki.e_2, si.b_2.c_2 {
    /**
     * Constants exist for kind 1 and kinds 3 through 16; any kind without its own case in test
     * goes to that method's default branch.
     */
    public static final CaseFunction CASE_1 = new CaseFunction(1);
    public static final CaseFunction CASE_10 = new CaseFunction(10);
    public static final CaseFunction CASE_11 = new CaseFunction(11);
    public static final CaseFunction CASE_12 = new CaseFunction(12);
    public static final CaseFunction CASE_13 = new CaseFunction(13);
    public static final CaseFunction CASE_14 = new CaseFunction(14);
    public static final CaseFunction CASE_15 = new CaseFunction(15);
    public static final CaseFunction CASE_16 = new CaseFunction(16);
    public static final CaseFunction CASE_3 = new CaseFunction(3);
    public static final CaseFunction CASE_4 = new CaseFunction(4);
    public static final CaseFunction CASE_5 = new CaseFunction(5);
    public static final CaseFunction CASE_6 = new CaseFunction(6);
    public static final CaseFunction CASE_7 = new CaseFunction(7);
    public static final CaseFunction CASE_8 = new CaseFunction(8);
    public static final CaseFunction CASE_9 = new CaseFunction(9);
    /**
     * Set once by the constructor and read only by apply and test to choose a branch.
     */
    public final int kind;

    @Override
    public Object apply(Object obj) {
        // Only kind 0 unwraps the value through L0; any other kind treats the argument as a
        // Throwable cause and throws it wrapped with a lock-timeout message, so that branch never
        // returns.
        switch (this.kind) {
            case 0:
                k4.b_2 it = (k4.b_2) obj;
                return it.L0();
            default:
                Throwable it2 = (Throwable) obj;
                g6.b_2 logSink = o6.j_2.p;
                throw new p6.a_2("Timed out while trying to acquire the lock.", it2);
        }
    }

    @Override
    public String b(Object obj) {
        // Gives the target SDK level as a decimal string, so 33 becomes "33"; when
        // getApplicationInfo returns null the result is an empty string rather than a
        // NullPointerException.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public boolean c(Object obj, Object obj2) {
        SessionInfo s1 = (SessionInfo) obj;
        SessionInfo s2 = (SessionInfo) obj2;
        rm.Intrinsics.checkNotNullParameter(s1, "s1");
        rm.Intrinsics.checkNotNullParameter(s2, "s2");
        // Two sessions count as the same when both userId and chainId match; other fields are not
        // compared, so a change in them alone is not seen as a difference.
        return rm.Intrinsics.areEqual(s1.userId, s2.userId) && rm.Intrinsics.areEqual(s1.chainId, s2.chainId);
    }

    @Override
    public boolean onImageAdClick(String $noName_0, String $noName_1) {
        int flag = AdsRecyclerView.DEFAULT_FLAG;
        rm.Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
        rm.Intrinsics.checkNotNullParameter($noName_1, "$noName_1");
        // The click is never consumed: after the non-null checks, false comes back for any input.
        return false;
    }

    @Override
    public Object e(Object obj, Object obj2) {
        Boolean pushEnabled = (Boolean) obj;
        Boolean emailEnabled = (Boolean) obj2;
        rm.Intrinsics.checkNotNullParameter(pushEnabled, "pushEnabled");
        rm.Intrinsics.checkNotNullParameter(emailEnabled, "emailEnabled");
        // The order is swapped here: the constructor takes emailEnabled first and pushEnabled
        // second, the reverse of the order the values arrive in.
        return new PreferencesPresenter.PreferenceFlags(emailEnabled, pushEnabled);
    }

    @Override
    public Object f(int status, Map headers, String body) throws zi.a_2 {
        // Status and body are logged before any parsing, so the raw response is still in the log
        // when parsing throws.
        com.urbanairship.a_2.h("Fetch contact subscription list status: %s body: %s", Integer.valueOf(status), body);
        HashMap hashMap = null;
        // When the status fails this check the result stays null, which is distinct from the empty
        // map that a parsed body with no lists would produce.
        if (mf.a_2.q(status)) {
            zi.g_2 value = zi.g_2.Q(body);
            hashMap = new HashMap();
            zi.c_2 subscriptionListsJson = value.J();
            if (subscriptionListsJson == null) {
                // A body that parses but whose top value is not a map is rejected with the checked
                // exception the method declares.
                throw new zi.a_2(CameraSession.format("Expected map: ", value));
            }
            // Inverts the shape of the data: each entry carries one scope and several list ids,
            // and the result maps each list id to every scope it appeared under. Example: entries
            // {scope A, ids [x, y]} and {scope B, ids [x]} give x -> {A, B} and y -> {A}; a
            // repeated scope for one id collapses because the values are sets.
            for (zi.g_2 value2 : subscriptionListsJson.w("subscription_lists").N()) {
                ii.o_2 scope = ii.o_2.a(value2.O().w("scope"));
                for (zi.g_2 value3 : value2.O().w("list_ids").N()) {
                    String listId = value3.R();
                    Set set = (Set) hashMap.get(listId);
                    if (set == null) {
                        set = new HashSet();
                        hashMap.put(listId, set);
                    }
                    set.add(scope);
                }
            }
        }
        return hashMap;
    }

    public mh.d_2 g(lh.b_2 payload) throws mh.c_2 {
        // Validation runs first, so the type check below only sees payloads that passed it; both
        // failures throw with the payload's b field in the message.
        if (!lh.e_2.a(payload)) {
            throw new mh.c_2(new StringBuilder("Payload is not valid: ").append(payload.b).toString());
        }
        if (payload.b instanceof ph.r_2) {
            // Only a b field of this one type is accepted, and it is always paired with the
            // default display.
            return new mh.d_2(payload, PresentationDefaults.DEFAULT_DISPLAY);
        }
        throw new mh.c_2(new StringBuilder("Presentation not supported: ").append(payload.b).toString());
    }

    @Override
    public boolean test(Object p) {
        // Starts false, so the matching cases return false unless every compared field matches.
        boolean z = false;
        switch (this.kind) {
            case 4:
                ul.Pair dstr$session$change = (ul.Pair) p;
                rm.Intrinsics.checkNotNullParameter(dstr$session$change, "$dstr$session$change");
                SessionInfo session = (SessionInfo) dstr$session$change.first;
                ProductAvailabilityApi.ProductAvailabilityChange change = (ProductAvailabilityApi.ProductAvailabilityChange) dstr$session$change.second;
                // Keeps a change only when it belongs to the current session's user and chain.
                if (rm.Intrinsics.areEqual(session.userId, change.userId) && rm.Intrinsics.areEqual(session.chainId, change.chainId)) {
                    z = true;
                }
                return z;
            case 6:
                SessionState it = (SessionState) p;
                rm.Intrinsics.checkNotNullParameter(it, "it");
                // A state passes only when its requester extra equals the value computed from
                // SearchContract; a missing extra defaults to an empty string for the comparison.
                return rm.Intrinsics.areEqual(RxExtensions.getExtra(it, "requester", ""), fm.f0_2.a(SearchContract.class).c());
            case 7:
                ul.Triple dstr$session$change$storeId = (ul.Triple) p;
                rm.Intrinsics.checkNotNullParameter(dstr$session$change$storeId, "$dstr$session$change$storeId");
                SessionInfo session2 = (SessionInfo) dstr$session$change$storeId.first;
                ProductFilterChangeRepository.Change change2 = (ProductFilterChangeRepository.Change) dstr$session$change$storeId.second;
                Integer num = (Integer) dstr$session$change$storeId.third;
                // Adds a store condition to the session match: the change's storeId must equal the
                // third element of the triple.
                if (rm.Intrinsics.areEqual(session2.userId, change2.userId) && rm.Intrinsics.areEqual(session2.chainId, change2.chainId) && rm.Intrinsics.areEqual(change2.storeId, num)) {
                    z = true;
                }
                return z;
            case 8:
                UserSessionContext.UserSessionUpdate it2 = (UserSessionContext.UserSessionUpdate) p;
                rm.Intrinsics.checkNotNullParameter(it2, "it");
                // Passes only updates that changed the store-directory search query key.
                return it2.hasChanged("com.caltano.feature.storedirectory.SEARCH_QUERY_STORE");
            case 10:
                SessionState it3 = (SessionState) p;
                rm.Intrinsics.checkNotNullParameter(it3, "it");
                // Lets through only states whose active flag is set.
                return it3.active;
            case 12:
                ul.Pair dstr$_u24__u24$change = (ul.Pair) p;
                rm.Intrinsics.checkNotNullParameter(dstr$_u24__u24$change, "$dstr$_u24__u24$change");
                FavoriteStoreRepository.StoreIdChange change3 = (FavoriteStoreRepository.StoreIdChange) dstr$_u24__u24$change.second;
                // The first element of the pair is ignored; only favorite-store changes pass, and
                // other StoreIdChange subtypes are dropped.
                return change3 instanceof FavoriteStoreRepository.FavoriteStoreIdChange;
            default:
                // Reached by every kind without its own case; the argument is cast to a reward
                // update, and only reward-state updates pass.
                RewardRepository.StateUpdate update = (RewardRepository.StateUpdate) p;
                rm.Intrinsics.checkNotNullParameter(update, "update");
                return update instanceof RewardRepository.RewardStateUpdate;
        }
    }

    public CaseFunction(int value) {
        this.kind = value;
    }

    @Override
    public String a(String path) {
        // Returns null for any path.
        return null;
    }
}
