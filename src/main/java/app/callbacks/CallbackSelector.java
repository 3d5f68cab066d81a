/*
 * Provides shared callbacks as static instances, one per kind, where the kind picks the branch in
 * each interface method that covers several cases. The database branches either run a statement
 * for its result or join the first-column blobs of every cursor row into one array. Other branches
 * pair a selected reward's code with its state, merge two optionals and parse a contact identity
 * from a response. The predicates test lookup keys, session updates and profile changes against
 * the current user.
 */
package app.callbacks;

import android.database.Cursor;

import com.caltano.feature.identity.data.rx.UserProfileDataSource;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.framework.ads.android.ui.ImageAdView;

import kotlin.Pair;
import checks.Require;
import contacts.ContactIdentity;
import encoding.PayloadEncoding;
import eventstore.EventStore;
import http.ResponseReader;
import json.JsonNode;
import json.JsonParseException;
import mapping.Mapper;
import app.support.ProductMappers;
import media.StatusCodes;
import optionals.NullableBox;
import product.search.LookupKey;
import product.search.PairLookupKey;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.BiPredicate;
import reactive.ValueFunction;
import kotlin.jvm.internal.Intrinsics;
import scanning.Reward;
import scanning.RewardStates;
import session.SessionInfo;
import session.UserSessionContext;
import sqlite.SqlExecutable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances keep only kind, fixed at construction, so the constants can be shared between callers.
 */
public final class CallbackSelector implements Mapper, EventStore.Transform, BiFunction, Predicate, ValueFunction,
        ImageAdView.ImageAdClickListener, BiPredicate, ResponseReader {
    public static final CallbackSelector EXECUTE_FOR_RESULT = new CallbackSelector(0);
    public static final CallbackSelector CONCAT_BLOBS = new CallbackSelector(1);
    public static final CallbackSelector MERGE_OPTIONALS = new CallbackSelector(2);
    public static final CallbackSelector SELECTED_REWARD_STATE = new CallbackSelector(3);
    public static final CallbackSelector IS_PAIR_LOOKUP_KEY = new CallbackSelector(4);
    public static final CallbackSelector SAME_USER = new CallbackSelector(5);
    public static final CallbackSelector IGNORE_IMAGE_AD_CLICK = new CallbackSelector(6);
    public static final CallbackSelector USER_FOCUS_CHANGED = new CallbackSelector(7);
    public static final CallbackSelector PARSE_CONTACT_IDENTITY = new CallbackSelector(8);
    public final int kind;
    public static final CallbackSelector RESULT_MAPPER = new CallbackSelector(11);
    public static final CallbackSelector SESSION_FILTER = new CallbackSelector(10);
    public static final CallbackSelector USER_PROFILE_CHANGED = new CallbackSelector(9);

    /**
     * Kind 0 runs the statement and returns its result; every other kind reads the input as a
     * cursor and concatenates column 0 of all its rows.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((SqlExecutable) obj).executeForResult();
            default:
                Cursor cursor = (Cursor) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList list = new ArrayList<>();
                int totalLength = 0;
                // The first pass gathers the blobs and their total size so the output is allocated
                // once: for rows of 3 and 5 bytes the result has 8 bytes, with the second blob
                // copied at offset 3. An empty cursor yields a zero-length array.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    list.add(blob);
                    totalLength += blob.length;
                }
                // joins the blobs of all rows into one array
                byte[] bytes = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < list.size(); index++) {
                    byte[] chunk = (byte[]) list.get(index);
                    System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                    offset += chunk.length;
                }
                return bytes;
        }
    }

    /**
     * Ignores kind: two sessions count as equal when their user ids match, whatever else differs
     * between them.
     */
    @Override
    public boolean test(Object obj, Object obj2) {
        SessionInfo sessionInfo = (SessionInfo) obj;
        SessionInfo sessionInfo2 = (SessionInfo) obj2;
        Intrinsics.checkNotNullParameter(sessionInfo, "s1");
        Intrinsics.checkNotNullParameter(sessionInfo2, "s2");
        return Intrinsics.areEqual(sessionInfo.userId, sessionInfo2.userId);
    }

    /**
     * Always declines the click, after checking that both arguments are non-null.
     */
    @Override
    public boolean onImageAdClick(String str, String str2) {
        int defaultState = ImageAdView.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(str, "$noName_0");
        Intrinsics.checkNotNullParameter(str2, "$noName_1");
        return false;
    }

    /**
     * Kind 2 merges two optionals through the biometric data source; other kinds resolve the
     * selected reward's state.
     */
    @Override
    public Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 2:
                return BiometricDataSourceImpl.mergeOptionals((NullableBox) obj, (NullableBox) obj2);
            default:
                NullableBox selectedBox = (NullableBox) obj;
                NullableBox rewardsBox = (NullableBox) obj2;
                Intrinsics.checkNotNullParameter(selectedBox, "selected");
                Intrinsics.checkNotNullParameter(rewardsBox, "statefulRewards");
                RewardStates.StatefulReward statefulReward = (RewardStates.StatefulReward) selectedBox.value;
                Integer num = null;
                Reward reward;
                String code;
                // With no selection, or a selection that holds no reward, the code stays null.
                if (statefulReward != null && (reward = statefulReward.reward) != null) {
                    code = reward.getCode();
                } else {
                    code = null;
                }
                List list = (List) rewardsBox.value;
                RewardStates.StatefulReward statefulReward2 = null;
                if (list != null) {
                    Iterator iterator = list.iterator();
                    // Takes the first reward with the same code; a null code can match a reward
                    // whose code is also null.
                    while (iterator.hasNext()) {
                        RewardStates.StatefulReward candidate = (RewardStates.StatefulReward) iterator.next();
                        if (Intrinsics.areEqual(candidate.reward.getCode(), code)) {
                            statefulReward2 = candidate;
                            break;
                        }
                    }
                }
                if (statefulReward2 != null) {
                    num = Integer.valueOf(statefulReward2.state);
                }
                // The state stays null when nothing matched, so a code with no listed reward gives
                // the pair (code, null).
                return new Pair<>(code, num);
        }
    }

    /**
     * A success status yields a contact identity; any other status returns null without reading
     * the body.
     */
    @Override
    public Object read(int status, Map map, String body) throws JsonParseException {
        if (StatusCodes.isSuccessful(status)) {
            // The body is parsed again for each field. A null contact id fails the Require check
            // with "Missing contact ID", and is_anonymous uses false as its fallback.
            String contactId = JsonNode.parse(body).asMap().get("contact_id").asString();
            Require.notNull(contactId, "Missing contact ID");
            return new ContactIdentity(contactId, JsonNode.parse(body).asMap().get("is_anonymous").asBoolean(false), null);
        }
        return null;
    }

    /**
     * Kinds 4 and 7 have their own checks; every other kind, including USER_PROFILE_CHANGED,
     * applies the profile-change check.
     */
    @Override
    public boolean test(Object obj) {
        int currentKind = this.kind;
        boolean result = false;
        switch (currentKind) {
            case 4:
                LookupKey lookupKey = (LookupKey) obj;
                Intrinsics.checkNotNullParameter(lookupKey, "it");
                return lookupKey instanceof PairLookupKey;
            case 7:
                Pair pair2 = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair2, "$dstr$sessionInfo$contextUpdate");
                SessionInfo sessionInfo2 = (SessionInfo) pair2.getFirst();
                UserSessionContext.UserSessionUpdate userSessionUpdate = (UserSessionContext.UserSessionUpdate) pair2.getSecond();
                // Passes only when the update is for the session's user and its user-focus entry
                // changed.
                if (Intrinsics.areEqual(userSessionUpdate.userId, sessionInfo2.userId)) {
                    UserSessionContext.Companion companion = UserSessionContext.Companion;
                    if (userSessionUpdate.hasChanged("com.caltano.framework.app.USER_FOCUS")) {
                        result = true;
                    }
                }
                return result;
            default:
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                UserProfileDataSource.Change change = (UserProfileDataSource.Change) pair.getSecond();
                // Requires a logged-in session, a change for that same user, and a change of the
                // profile-change type; changes of other types are filtered out.
                if (ProductMappers.isLoggedIn(sessionInfo) && Intrinsics.areEqual(sessionInfo.userId, change.getUserId()) && (change instanceof UserProfileDataSource.UserProfileChange)) {
                    result = true;
                }
                return result;
        }
    }

    /**
     * A kind without its own case falls to the default branch of each method.
     */
    public CallbackSelector(int kind) {
        this.kind = kind;
    }
}
