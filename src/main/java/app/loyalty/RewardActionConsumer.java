/*
 * One RxJava Consumer that stores two values captured at construction plus a kind fixed by the
 * constructor used, then dispatches accept to one of seven side effects. These are clipping a
 * reward through the loyalty API, updating user focus for a product query, running a search,
 * changing the focused store and emitting a store directory event, saving a freshly loaded
 * taxonomy tree, scheduling a notification sync with WorkManager, or pushing an updated reward
 * into the rewards view state. Each constructor pairs its kind with the exact types that accept
 * later casts context and argument to. The element type accept receives also depends on the kind.
 */
package app.loyalty;

import android.app.Application;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.loyalty.data.RewardRepository.PurchaseState;
import app.loyalty.data.RewardRepository.PurchaseStateAdded;
import app.loyalty.data.RewardRepository.PurchaseStateRemoved;
import app.loyalty.data.RewardRepository.PurchaseStateRestored;
import app.loyalty.data.RewardRepository.RewardStateUpdate;
import app.product2.ProductPresenterImpl;
import app.product2.ProductSearchPresenter;
import app.product2.QueryMapper;
import app.rewards.RewardsContract;
import app.rewards.RewardsPresenter;
import app.session.rx.ModifyUserFocusAction;
import app.session.rx.StoreDirectoryContract;
import app.session.rx.StoreDirectoryPresenter;
import app.store2.ShowDetailedHoursUpdate;
import app.store2.StoreWithAmenities;
import app.taxonomy.TaxonomyTree;
import app.taxonomy2.TaxonomyRepository;


import com.caltano.feature.identity.SwiftlyJwtDecoder;
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker;

import config.AdLoggingUtils;

import swiftly.data.EnvData;

import io.reactivex.functions.Consumer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import analytics.AnalyticsEvent;
import logging.Logger2;

import scanning.RewardExtensionsKt;
import scanning.RewardProgress.StatefulReward;

import session.SessionInfo;


public final class RewardActionConsumer implements Consumer {
    /**
     * Mapping: 0 loyalty clip, 1 product focus, 2 search, 3 store directory, 4 taxonomy, 5
     * notification sync, 6 (the default branch) rewards update.
     */
    public final int kind;
    /**
     * Holds the constructor's first argument, and argument holds its second; accept casts both
     * back using kind, so their types must match the constructor that set kind.
     */
    public final Object context;
    public final Object argument;

    public RewardActionConsumer(LoyaltyPresenter loyaltyPresenter, String screenName) {
        this.kind = 0;
        this.context = loyaltyPresenter;
        this.argument = screenName;
    }

    public RewardActionConsumer(RewardStateUpdate rewardStateUpdate, RewardsPresenter rewardsPresenter) {
        this.kind = 6;
        this.context = rewardStateUpdate;
        this.argument = rewardsPresenter;
    }

    public RewardActionConsumer(StoreDirectoryPresenter storeDirectoryPresenter, SessionInfo session) {
        this.kind = 3;
        this.context = storeDirectoryPresenter;
        this.argument = session;
    }

    public RewardActionConsumer(SwiftlyJwtDecoder.Claims claims, Application application) {
        this.kind = 5;
        this.context = claims;
        this.argument = application;
    }

    public RewardActionConsumer(TaxonomyRepository.TaxonomyMenuInfoQuery request, TaxonomyRepository taxonomyRepository) {
        this.kind = 4;
        this.context = request;
        this.argument = taxonomyRepository;
    }

    public RewardActionConsumer(ProductPresenterImpl productPresenter, String query) {
        this.kind = 1;
        this.context = productPresenter;
        this.argument = query;
    }

    public RewardActionConsumer(ProductSearchPresenter productSearchPresenter, String searchQuery) {
        this.kind = 2;
        this.context = productSearchPresenter;
        this.argument = searchQuery;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // i2 is the store event code used only by case 3 (defaulting to 2), i3 is the loop index
        // for case 5, and showDetailedHoursUpdate stays null unless case 3 sets it.
        int i2 = 2;
        int i3 = 0;
        ShowDetailedHoursUpdate showDetailedHoursUpdate = null;
        switch (i) {
            case 0:
                String screenName = null;
                String failureName = null;
                Object attributes = null;
                LoyaltyPresenter loyaltyPresenter = (LoyaltyPresenter) this.context;
                String str = (String) this.argument;
                // Input shape is Pair(session, Pair(rewardId, rewardState)).
                Pair pair = (Pair) obj;
                Intrinsics.checkParameterIsNotNull(loyaltyPresenter, "this$0");
                Intrinsics.checkParameterIsNotNull(str, "$screenName");
                SessionInfo first = (SessionInfo) pair.getFirst();
                Pair second = (Pair) pair.getSecond();
                String first2 = (String) second.getFirst();
                Integer second2 = (Integer) second.getSecond();
                // Without a reward id nothing can be clipped, so the case only logs and returns.
                if (first2 == null) {
                    Logger2.logMessage("rewardId null", MapsKt.mapOf(new Pair<>("context", "attempting to clip reward")));
                } else {
                    // A null state is logged but not saved: the check below fails for null, so no
                    // save call follows.
                    if (second2 == null) {
                        Logger2.logMessage("unknown reward state", MapsKt.mapOf(new Pair<>("context", "attempting to clip reward"), new Pair<>("reward_id", first2)));
                    }
                    // Only states -1 and 0 lead to a save; any other known state is ignored
                    // without logging.
                    if (second2 != null && second2.intValue() == -1 || second2 != null && second2.intValue() == 0) {
                        LoyaltyContract.LoyaltyApi loyaltyApi = loyaltyPresenter.interactor;
                        String str2 = first.userId;
                        String str3 = first.chainId;
                        boolean isEnabled = loyaltyPresenter.isEnabled;
                        AnalyticsEvent analyticsEvent = AnalyticsEvent.DEFAULT;
                        Map mapOf = MapsKt.mapOf(new Pair<>("ScreenName", str), new Pair<>("RewardId", first2));
                        // 0x32f has none of the bits 0x10, 0x40 or 0x80 set (each AND gives 0), so
                        // all three analytics values are always assigned.
                        if ((0x32f & 0x10) == 0) {
                            screenName = "reward_clip_attempt";
                        }
                        if ((0x32f & 0x40) == 0) {
                            failureName = "reward_clip_failure";
                        }
                        if ((0x32f & 0x80) == 0) {
                            attributes = mapOf;
                        }
                        // Each key is added only for a non-null value; with the assignments above
                        // all three keys end up present, in insertion order.
                        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
                        if (screenName != null) {
                            linkedHashMap.put("extra_analytic_attempt", screenName);
                        }
                        if (failureName != null) {
                            linkedHashMap.put("extra_analytic_failure", failureName);
                        }
                        if (attributes != null) {
                            linkedHashMap.put("extra_analytic_attributes", attributes);
                        }
                        // User and chain ids come from the emitted session, not from captured
                        // state, so the save targets whoever is signed in when the pair arrives.
                        loyaltyApi.saveReward(str2, str3, null, null, null, null, first2, isEnabled, linkedHashMap);
                    }
                }
                return;
            case 1:
                ProductPresenterImpl this$02 = (ProductPresenterImpl) this.context;
                String str4 = (String) this.argument;
                SessionInfo it = (SessionInfo) obj;
                Intrinsics.checkParameterIsNotNull(this$02, "this$0");
                // The focus change is keyed on the emitted session's user id and carries the
                // captured query.
                this$02.interactor.modifyUserFocus(it.userId, new QueryMapper(str4));
                return;
            case 2:
                ProductSearchPresenter this$03 = (ProductSearchPresenter) this.context;
                String str5 = (String) this.argument;
                SessionInfo it2 = (SessionInfo) obj;
                Intrinsics.checkParameterIsNotNull(this$03, "this$0");
                Intrinsics.checkParameterIsNotNull(str5, "$searchQuery");
                // The search runs for the user in the session that was emitted, using the query
                // captured at construction.
                this$03.interactor.search(it2.userId, str5);
                return;
            case 3:
                StoreDirectoryPresenter this$04 = (StoreDirectoryPresenter) this.context;
                SessionInfo sessionInfo = (SessionInfo) this.argument;
                Pair pair2 = (Pair) obj;
                Intrinsics.checkParameterIsNotNull(this$04, "this$0");
                Intrinsics.checkParameterIsNotNull(sessionInfo, "$session");
                // Input is Pair(store, flag); the store goes both into the focus change and into
                // the event below.
                StoreWithAmenities finish = (StoreWithAmenities) pair2.getFirst();
                boolean booleanValue = (Boolean) pair2.getSecond();
                // Focus is changed before the event is emitted, so the focus update is issued
                // before the view is told about the store.
                this$04.api.modifyUserFocus(sessionInfo.userId, new ModifyUserFocusAction(finish));
                Intrinsics.checkParameterIsNotNull(finish, "store");
                boolean isUserStore = finish.isUserStore;
                // Detailed hours are attached only when the store is the user's own store;
                // otherwise the update stays null.
                if (isUserStore) {
                    showDetailedHoursUpdate = new ShowDetailedHoursUpdate(finish.storeEntry.getStore().getName(), true);
                } else if (isUserStore) {
                    throw new NoWhenBranchMatchedException();
                }
                // Event code: flag true with the user's store gives 0, flag true with another
                // store keeps 2, and flag false gives 1. For example, (otherStore, true) gives 2.
                if (booleanValue) {
                    boolean isUserStore2 = finish.isUserStore;
                    if (isUserStore2) {
                        i2 = 0;
                    } else if (isUserStore2) {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    if (booleanValue) {
                        throw new NoWhenBranchMatchedException();
                    }
                    i2 = 1;
                }
                StoreDirectoryContract.StoreDirectoryEvent storeEvent = new StoreDirectoryContract.StoreDirectoryEvent(-1, finish, null, null, null, null, showDetailedHoursUpdate, Integer.valueOf(i2), 60);
                this$04.events.onNext(storeEvent);
                return;
            case 4:
                TaxonomyRepository.TaxonomyMenuInfoQuery request = (TaxonomyRepository.TaxonomyMenuInfoQuery) this.context;
                TaxonomyRepository this$05 = (TaxonomyRepository) this.argument;
                Pair pair3 = (Pair) obj;
                Intrinsics.checkParameterIsNotNull(request, "$request");
                Intrinsics.checkParameterIsNotNull(this$05, "this$0");
                TaxonomyTree second3 = (TaxonomyTree) pair3.getSecond();
                // The tree is written back only when the request had no cached result, so a tree
                // that came from cache is not saved again.
                if (request.cachedResult == null) {
                    this$05.saveTaxonomy(request.userId, request.storeId, request.key, second3);
                }
                return;
            case 5:
                SwiftlyJwtDecoder.Claims claims = (SwiftlyJwtDecoder.Claims) this.context;
                Application application = (Application) this.argument;
                EnvData envData = (EnvData) obj;
                Intrinsics.checkParameterIsNotNull(claims, "$claims");
                Intrinsics.checkParameterIsNotNull(application, "$application");
                // Token and user id come from the JWT claims, while the legacy URL and
                // subscription key come from the environment data.
                String stringVal = claims.stringVal("access_token");
                String stringVal2 = claims.stringVal("chain_user_id");
                Intrinsics.checkExpressionValueIsNotNull(envData, "env");
                String str10 = (String) AdLoggingUtils.getEnvValue(envData, "nnco_legacy_subscription_key");
                String str11 = (String) AdLoggingUtils.getEnvValue(envData, "nnco_legacy_url");
                WorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(NotificationUpdateWorker.class);
                // These four key/value pairs become the worker's input Data, copied one by one in
                // the loop below.
                Pair[] pairArr = {new Pair<>("com.caltano.x99only.mobileapp.airship.LEGACY_BASE_URL", str11), new Pair<>("com.caltano.x99only.mobileapp.airship.ACCESS_TOKEN", stringVal), new Pair<>("com.caltano.x99only.mobileapp.airship.USER_ID", stringVal2), new Pair<>("com.caltano.x99only.mobileapp.airship.SUBSCRIPTION", str10)};
                Data.Builder dataBuilder = new Data.Builder();
                int length = pairArr.length;
                while (i3 < length) {
                    Pair pair4 = pairArr[i3];
                    i3++;
                    dataBuilder.put((String) pair4.getFirst(), pair4.getSecond());
                }
                workBuilder.setInputData(dataBuilder.build());
                // Retries back off exponentially from 15 minutes, and the network constraint below
                // keeps the job from running until a connection exists.
                WorkRequest.Builder backoffBuilder = (OneTimeWorkRequest.Builder) workBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15L, TimeUnit.MINUTES);
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                backoffBuilder.setConstraints(constraintsBuilder.build());
                // The tag lets all notification update jobs be looked up or cancelled together
                // through WorkManager.
                backoffBuilder.addTag("com.caltano.x99only.mobileapp.airship.NOTIFICATION_UPDATE_TAG");
                OneTimeWorkRequest workRequest = (OneTimeWorkRequest) backoffBuilder.build();
                // Unique name per user, so a second request for the same user replaces the pending
                // one instead of queuing a duplicate.
                WorkManager.getInstance(application).enqueueUniqueWork(stringVal2 + "-notification-sync", ExistingWorkPolicy.REPLACE, workRequest);
                return;
            default:
                RewardStateUpdate rewardStateUpdate = (RewardStateUpdate) this.context;
                RewardsPresenter this$06 = (RewardsPresenter) this.argument;
                StatefulReward reward = (StatefulReward) obj;
                Intrinsics.checkParameterIsNotNull(rewardStateUpdate, "$update");
                Intrinsics.checkParameterIsNotNull(this$06, "this$0");
                // Purchase state decides both the view code and the reward state: Restored gives
                // code 2 with state 1, Removed gives code -1 with state -1, and Added gives code
                // -1 with state 2. Any other state keeps code -1 and the reward unchanged.
                PurchaseState purchaseState = rewardStateUpdate.purchaseState;
                int i12 = -1;
                if (purchaseState instanceof PurchaseStateRestored) {
                    i12 = 2;
                    Intrinsics.checkExpressionValueIsNotNull(reward, "reward");
                    reward = RewardExtensionsKt.withState(reward, 1);
                } else if (purchaseState instanceof PurchaseStateRemoved) {
                    Intrinsics.checkExpressionValueIsNotNull(reward, "reward");
                    reward = RewardExtensionsKt.withState(reward, -1);
                } else if (purchaseState instanceof PurchaseStateAdded) {
                    Intrinsics.checkExpressionValueIsNotNull(reward, "reward");
                    reward = RewardExtensionsKt.withState(reward, 2);
                }
                RewardsContract.RewardsViewState rewardsViewState = new RewardsContract.RewardsViewState(i12, reward, null, null, null, null, null, null, null, null, 1020);
                // Every update emits a view state, even when the purchase state matched no branch.
                this$06.eventSubject.onNext(rewardsViewState);
                return;
        }
    }
}
