/*
 * Implements many RxJava mapping steps in one Function. Each constructor stores a kind and a
 * target, and apply switches on the kind and casts both target and input to the types that branch
 * expects. The sync branches read a session-first Pair, the same layout the plain-Object branch
 * builds. The category branch chains into the store-id branch by passing its update as the target
 * of a new mapper. Other branches build Single or Completable pipelines around repositories,
 * presenters and syncers, and the default branch drives the token-upgrade workflow from session
 * sync events.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import com.caltano.feature.identity.data.rx.UserProfileDataSource;
import com.caltano.feature.identity.data.rx.android.UserProfileMapper;
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoQueryResponse;
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyMenuInfoResponse;

import app.callbacks.ActionDispatcher;
import callbacks.CombineFunctions;
import callbacks.FavoriteStoreAction;

import app.product.HeroSection;

import core.CoreExtensions;

import favorites.FavoriteStoreDataSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoAfterTerminate;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import loyalty.LoyaltyDataSource;

import loyaltysync.RewardStateFallback;
import loyaltysync.RewardStateMapper;

import menu.TaxonomyMenu;

import product.search.MerchandizedProductCategoryInfoUpdate;
import merchandizing.ProductInfoUpdate;

import product.CategoryUpdateSyncer;
import app.product2.ChainedMapper;
import product.ProductUpdateSyncer;
import app.product2.SearchEventHandler;
import app.product2.SessionStepFunction;

import profile.UserProfileSyncer;

import rewards.RewardStateSyncer;

import rxbridge.ObservableBridge;
import rxbridge.SingleBridge;

import search.SearchDataSource;

import session.SessionInfo;
import session.SessionState;

import settings.PreferencesConsumer;
import settings.PreferencesErrorHandler;
import settings.PreferencesFunction;
import app.settings.PreferencesPresenter;

import storage.FavoriteStoreSyncer;

import store.StoreIdHolder;

import app.taxonomy2.TaxonomyRepository;

import upgrade.TokenUpgradePresenter;
import upgrade.TokenUpgradeWorkflow;

/**
 * Mapping function whose behaviour is picked by the constructor used to create it.
 */
public final class AuthFlowMapper implements Function {
    /**
     * Set only by the constructors, to a value from 0 to 13; kind 13 has no case of its own and
     * falls to the default branch.
     */
    public final int $kind;
    /**
     * The captured object for the chosen branch: a presenter, syncer, handler, query, holder,
     * Single or plain value.
     */
    public final Object target;

    /**
     * The input type depends on the kind: the caller must pass what the chosen branch casts to, or
     * apply throws ClassCastException.
     */
    @Override
    public final Object apply(Object input) {
        switch ($kind) {
            // The mapping from sync event to result is delegated wholly to the presenter.
            case 0:
                return AzureB2CAuthWorkflowPresenterImpl.mapSyncEventToResult$lambda$2(
                        (AzureB2CAuthWorkflowPresenterImpl) target, (SessionState) input);
            case 1:
                {
                    CategoryUpdateSyncer syncer = (CategoryUpdateSyncer) target;
                    // The pair holds the session in first and the update in second; the casts below depend
                    // on that order.
                    Pair pair = (Pair) input;
                    Intrinsics.checkNotNullParameter(syncer, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
                    SessionInfo session = (SessionInfo) pair.getFirst();
                    MerchandizedProductCategoryInfoUpdate update = (MerchandizedProductCategoryInfoUpdate) pair.getSecond();
                    // The repository syncs by session.userId and session.sessionId. The follow-up
                    // mapper gets kind 2 because the update's static type selects that
                    // constructor. So a StoreIdHolder S produced by the sync becomes Pair(S,
                    // update).
                    Single sync = SingleBridge.toSingle(syncer.repository.sync(session.userId, session.sessionId));
                    AuthFlowMapper mapper = new AuthFlowMapper(update);
                    return new SingleMap<>(sync, mapper);
                }
            case 2:
                {
                    MerchandizedProductCategoryInfoUpdate update = (MerchandizedProductCategoryInfoUpdate) target;
                    StoreIdHolder storeId = (StoreIdHolder) input;
                    Intrinsics.checkNotNullParameter(storeId, "it");
                    // The store id goes first and the update second, the reverse of the
                    // session-first pairs that the sync branches read.
                    return new Pair<>(storeId, update);
                }
            case 3:
                {
                    ProductUpdateSyncer syncer = (ProductUpdateSyncer) target;
                    Pair pair = (Pair) input;
                    Intrinsics.checkNotNullParameter(syncer, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
                    SessionInfo session = (SessionInfo) pair.getFirst();
                    ProductInfoUpdate update = (ProductInfoUpdate) pair.getSecond();
                    Single sync = SingleBridge.toSingle(syncer.repository.sync(session.userId, session.sessionId));
                    // Same shape as the category branch, but ChainedMapper keeps both the session
                    // and the update for mapping the sync result.
                    ChainedMapper mapper = new ChainedMapper(session, update);
                    return new SingleMap<>(sync, mapper);
                }
            case 4:
                {
                    StoreIdHolder holder = (StoreIdHolder) target;
                    HeroSection result = (HeroSection) input;
                    Intrinsics.checkNotNullParameter(holder, "$storeId");
                    Intrinsics.checkNotNullParameter(result, "result");
                    Object storeId = holder.storeId;
                    // The result goes first and the store id second. storeId is read from the
                    // holder when apply runs, not when the mapper was built.
                    return new Pair<>(result, storeId);
                }
            case 5:
                {
                    SearchEventHandler handler = (SearchEventHandler) target;
                    Pair pair = (Pair) input;
                    Intrinsics.checkNotNullParameter(handler, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
                    SessionInfo session = (SessionInfo) pair.getFirst();
                    SearchDataSource.Change change = (SearchDataSource.Change) pair.getSecond();
                    Single sync = SingleBridge.toSingle(handler.repository.sync(session.userId, session.sessionId));
                    // Same shape as the product branch, except that the handler's repository is
                    // synced and SessionStepFunction maps the result.
                    SessionStepFunction step = new SessionStepFunction(session, change);
                    return new SingleMap<>(sync, step);
                }
            case 6:
                {
                    Single source = (Single) target;
                    Intrinsics.checkNotNullParameter(source, "$source");
                    Intrinsics.checkNotNullParameter(input, "t");
                    // Each input yields a new mapped Single over the same captured source; the
                    // source is only wrapped here, not subscribed.
                    ValueMapper mapper = new ValueMapper(input);
                    return new SingleMap<>(source, mapper);
                }
            case 7:
                {
                    Object value = target;
                    SessionInfo session = (SessionInfo) input;
                    Intrinsics.checkNotNullParameter(value, "$t");
                    Intrinsics.checkNotNullParameter(session, "it");
                    // The session goes first and the captured value second, the layout the sync
                    // branches destructure from their input Pair.
                    return new Pair<>(session, value);
                }
            case 8:
                {
                    TaxonomyRepository.TaxonomyMenuInfoQuery request = (TaxonomyRepository.TaxonomyMenuInfoQuery) target;
                    GraphqlTaxonomyMenuInfoQueryResponse response = (GraphqlTaxonomyMenuInfoQueryResponse) input;
                    Intrinsics.checkNotNullParameter(request, "$request");
                    Intrinsics.checkNotNullParameter(response, "response");
                    GraphqlTaxonomyMenuInfoResponse data = response.data;
                    Single result;
                    // A missing data block and a missing menu both produce an error Single built
                    // from the whole response. Example: request.menu null and data.menu M gives
                    // Pair(data, M); both null gives the error.
                    if (data == null) {
                        result = SingleBridge.error(CoreExtensions.toError(response), null, 1);
                    } else {
                        // The menu of the request wins over the one in the response
                        TaxonomyMenu menu = request.menu;
                        if (menu == null) {
                            menu = data.menu;
                        }
                        if (menu == null) {
                            result = SingleBridge.error(CoreExtensions.toError(response), null, 1);
                        } else {
                            Pair pair = new Pair<>(data, menu);
                            result = new SingleJust<>(pair);
                        }
                    }
                    return result;
                }
            case 9:
                {
                    UserProfileSyncer syncer = (UserProfileSyncer) target;
                    Pair pair = (Pair) input;
                    Intrinsics.checkNotNullParameter(syncer, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
                    SessionInfo session = (SessionInfo) pair.getFirst();
                    UserProfileDataSource.UserProfileChange change = (UserProfileDataSource.UserProfileChange) pair.getSecond();
                    // Only the profile source is refreshed, keyed by user id alone; the session id
                    // is not used, and the change is passed to ValueMapper for the result.
                    Single sync = SingleBridge.toSingle(syncer.profileSource.refresh(session.userId));
                    ValueMapper mapper = new ValueMapper(change);
                    return new SingleMap<>(sync, mapper);
                }
            case 10:
                {
                    PreferencesPresenter presenter = (PreferencesPresenter) target;
                    SessionInfo session = (SessionInfo) input;
                    Intrinsics.checkNotNullParameter(presenter, "this$0");
                    Intrinsics.checkNotNullParameter(session, "it");
                    CompletableFromSingle completable;
                    // Both paths return a Completable that drops the loaded value, so the only
                    // visible effects come from the hooks, which run once the Completable is
                    // subscribed.
                    if (CoreExtensions.isGuest(session)) {
                        Single preferences = presenter.profileSource.fetchPreferences();
                        PreferencesFunction loader = new PreferencesFunction(presenter, 1);
                        SingleDoOnSubscribe loaded = new SingleDoOnSubscribe<>(preferences, loader);
                        PreferencesConsumer consumer = new PreferencesConsumer(presenter, 1);
                        // At run time the subscribe hook fires first. On termination,
                        // doAfterTerminate signals its downstream (the success or error hook)
                        // before running its own action, so the after-terminate hook runs last.
                        SingleDoAfterTerminate observed = new SingleDoAfterTerminate<>(loaded, consumer);
                        PreferencesFunction mapper = new PreferencesFunction(presenter, 2);
                        SingleDoOnSuccess mapped = new SingleDoOnSuccess<>(observed, mapper);
                        PreferencesErrorHandler errorHandler = new PreferencesErrorHandler(presenter, 1);
                        SingleDoOnError handled = new SingleDoOnError<>(mapped, errorHandler);
                        // Errors still reach the Completable after the error hook, so subscribers
                        // see the failure.
                        completable = new CompletableFromSingle<>(handled);
                    } else {
                        // Signed-in users also load their profile alongside the preferences
                        Single preferences = presenter.profileSource.fetchPreferences();
                        // The preferences and the profile are both requested here; the hook tags
                        // below differ from the guest path's.
                        Single profile = presenter.profileSource.fetchUserProfile(session.userId, true);
                        UserProfileMapper profileMapper = UserProfileMapper.INSTANCE;
                        // zip waits for both Singles and fails as soon as either fails. The
                        // profile is mapped by UserProfileMapper before COMBINE joins it with the
                        // preferences.
                        Single combined = Single.zip(preferences, new SingleMap<>(profile, profileMapper), CombineFunctions.COMBINE);
                        PreferencesFunction loader = new PreferencesFunction(presenter, 3);
                        SingleDoOnSubscribe loaded = new SingleDoOnSubscribe<>(combined, loader);
                        PreferencesConsumer consumer = new PreferencesConsumer(presenter, 2);
                        SingleDoAfterTerminate observed = new SingleDoAfterTerminate<>(loaded, consumer);
                        PreferencesFunction mapper = new PreferencesFunction(presenter, 4);
                        SingleDoOnSuccess mapped = new SingleDoOnSuccess<>(observed, mapper);
                        PreferencesErrorHandler errorHandler = new PreferencesErrorHandler(presenter, 2);
                        SingleDoOnError handled = new SingleDoOnError<>(mapped, errorHandler);
                        completable = new CompletableFromSingle<>(handled);
                    }
                    return completable;
                }
            case 11:
                {
                    FavoriteStoreSyncer syncer = (FavoriteStoreSyncer) target;
                    FavoriteStoreDataSource.FavoriteStoreIdChange change = (FavoriteStoreDataSource.FavoriteStoreIdChange) input;
                    Intrinsics.checkNotNullParameter(syncer, "this$0");
                    Intrinsics.checkNotNullParameter(change, "change");
                    FavoriteStoreAction action = new FavoriteStoreAction(syncer, change);
                    // The FavoriteStoreAction runs on each subscription, not when apply is called;
                    // returning this Completable without subscribing does not run it.
                    return new CompletableFromAction(action);
                }
            case 12:
                {
                    RewardStateSyncer syncer = (RewardStateSyncer) target;
                    LoyaltyDataSource.RewardStateUpdate update = (LoyaltyDataSource.RewardStateUpdate) input;
                    Intrinsics.checkNotNullParameter(syncer, "this$0");
                    Intrinsics.checkNotNullParameter(update, "update");
                    // Waits for the first reward state that the ActionDispatcher filter accepts
                    // for this update. firstOrError fails with NoSuchElementException if the
                    // stream completes before any item passes.
                    Single state = ObservableBridge.toObservable(
                            syncer.rewardsSource.observeRewardState(update.programId, update.accountId).p(EmptyList.INSTANCE))
                            .filter(new ActionDispatcher(update)).firstOrError();
                    RewardStateMapper mapper = new RewardStateMapper(update, syncer);
                    SingleDoOnSuccess mapped = new SingleDoOnSuccess<>(state, mapper);
                    RewardStateFallback fallback = RewardStateFallback.INSTANCE;
                    // RewardStateFallback sees an error first, then onErrorComplete turns it into
                    // completion, so this Completable never signals an error.
                    SingleDoOnError handled = new SingleDoOnError<>(mapped, fallback);
                    // The trailing onErrorComplete is applied to the completable before returning.
                    return new CompletableFromSingle<>(handled).onErrorComplete();
                }
            default:
                {
                    TokenUpgradePresenter presenter = (TokenUpgradePresenter) target;
                    SessionState syncEvent = (SessionState) input;
                    Intrinsics.checkNotNullParameter(presenter, "this$0");
                    Intrinsics.checkNotNullParameter(syncEvent, "syncEvent");
                    Map<String, Object> values = syncEvent.values;
                    SessionState.Companion companion = SessionState.Companion;
                    // Reacts only when the sync type equals the update-profile type; other events
                    // return without side effects.
                    if (Intrinsics.areEqual(values.get(AzureB2CIdentityModelsKt.getAZUREB2C_SYNC_TYPE_KEY(companion)),
                            AzureB2CIdentityModelsKt.getTYPE_UPDATE_PROFILE(companion))) {
                        // An unfinished event only emits State(false, false, 2, 3) and leaves the
                        // auth flow and the workflow state untouched.
                        if (!syncEvent.finished) {
                            TokenUpgradeWorkflow.State state = new TokenUpgradeWorkflow.State(false, false, 2, 3);
                            presenter.events.onNext(state);
                        } else if (syncEvent.failed()) {
                            Throwable error = syncEvent.error;
                            if (error != null) {
                                Logger2.logError$default(error,
                                        MapsKt.mapOf(new Pair<>("context", "threw error during upgrade token exchange flow")),
                                        null, 4);
                            }
                            presenter.interactor.resetConfirmableAuthWorkflowState();
                            presenter.resetAuthFlow();
                            TokenUpgradeWorkflow.State state = new TokenUpgradeWorkflow.State(false, false, -1, 3);
                            presenter.events.onNext(state);
                        } else if (syncEvent.finished) {
                            Logger2.logInfo$default("legacy token upgrade success", null, null,
                                    MapsKt.mapOf(new Pair<>("context", "auto-login")), null, 22);
                            presenter.resetAuthFlow();
                            presenter.interactor.setConfirmableAuthWorkflowComplete();
                        }
                    }
                    // Unit is returned on every path, including ignored events, so the caller's
                    // stream always gets a value.
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Java picks the overload by the argument's static type, so a target whose declared type has
     * no overload of its own gets kind 7.
     */
    public AuthFlowMapper(AzureB2CAuthWorkflowPresenterImpl target) {
        $kind = 0;
        this.target = target;
    }

    /**
     * Kind 13 has no case of its own and runs the default branch.
     */
    public AuthFlowMapper(TokenUpgradePresenter target) {
        $kind = 13;
        this.target = target;
    }

    public AuthFlowMapper(TaxonomyRepository.TaxonomyMenuInfoQuery target) {
        $kind = 8;
        this.target = target;
    }

    public AuthFlowMapper(StoreIdHolder target) {
        $kind = 4;
        this.target = target;
    }

    /**
     * A Single declared as Single gets kind 6, but the same object declared as Object gets kind 7
     * and is paired with the session instead of being mapped.
     */
    public AuthFlowMapper(Object target) {
        $kind = 7;
        this.target = target;
    }

    public AuthFlowMapper(UserProfileSyncer target) {
        $kind = 9;
        this.target = target;
    }

    public AuthFlowMapper(SearchEventHandler target) {
        $kind = 5;
        this.target = target;
    }

    public AuthFlowMapper(CategoryUpdateSyncer target) {
        $kind = 1;
        this.target = target;
    }

    public AuthFlowMapper(ProductUpdateSyncer target) {
        $kind = 3;
        this.target = target;
    }

    public AuthFlowMapper(PreferencesPresenter target) {
        $kind = 10;
        this.target = target;
    }

    public AuthFlowMapper(MerchandizedProductCategoryInfoUpdate target) {
        $kind = 2;
        this.target = target;
    }

    public AuthFlowMapper(FavoriteStoreSyncer target) {
        $kind = 11;
        this.target = target;
    }

    public AuthFlowMapper(Single target) {
        $kind = 6;
        this.target = target;
    }

    public AuthFlowMapper(RewardStateSyncer target) {
        $kind = 12;
        this.target = target;
    }
}
