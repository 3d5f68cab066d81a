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

import il.h_2;
import il.m_2;

import java.util.Map;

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

import uk.w_2;

import ul.b0_2;
import ul.z_2;

import upgrade.TokenUpgradePresenter;
import upgrade.TokenUpgradeWorkflow;

import vl.r_2;

import yk.o_2;

/**
 * Mapping function whose behaviour is picked by the constructor used to create it.
 */
public final class AuthFlowMapper implements o_2 {
    /**
     * Selects the branch of apply; each constructor fixes it once, and 13 is the only value that
     * reaches the default branch.
     */
    public final int $kind;
    /**
     * Receiver or captured value of the selected branch; apply casts it to the type its
     * constructor took.
     */
    public final Object target;

    @Override
    public final Object apply(Object input) {
        // Kinds must stay in step with the constructors below; a mismatched kind makes the casts
        // fail with ClassCastException.
        switch ($kind) {
            case 0:
                return AzureB2CAuthWorkflowPresenterImpl.mapSyncEventToResult$lambda$2(
                        (AzureB2CAuthWorkflowPresenterImpl) target, (SessionState) input);
            case 1:
                {
                    CategoryUpdateSyncer syncer = (CategoryUpdateSyncer) target;
                    // The pair holds the session in d and the update in e; the casts below depend
                    // on that order.
                    ul.n_2 pair = (ul.n_2) input;
                    rm.f_2.j(syncer, "this$0");
                    rm.f_2.j(pair, "$dstr$session$update");
                    SessionInfo session = (SessionInfo) pair.d;
                    MerchandizedProductCategoryInfoUpdate update = (MerchandizedProductCategoryInfoUpdate) pair.e;
                    // The repository sync runs first, and the update is only re-paired once it
                    // emits.
                    w_2 sync = SingleBridge.toSingle(syncer.repository.sync(session.userId, session.sessionId));
                    // Built with the update so that kind 2 pairs the emitted store id with it.
                    AuthFlowMapper mapper = new AuthFlowMapper(update);
                    return new m_2<>(sync, mapper);
                }
            case 2:
                {
                    MerchandizedProductCategoryInfoUpdate update = (MerchandizedProductCategoryInfoUpdate) target;
                    StoreIdHolder storeId = (StoreIdHolder) input;
                    rm.f_2.j(storeId, "it");
                    // Store id comes first in the pair, the update second.
                    return new ul.n_2<>(storeId, update);
                }
            case 3:
                {
                    ProductUpdateSyncer syncer = (ProductUpdateSyncer) target;
                    ul.n_2 pair = (ul.n_2) input;
                    rm.f_2.j(syncer, "this$0");
                    rm.f_2.j(pair, "$dstr$session$update");
                    SessionInfo session = (SessionInfo) pair.d;
                    ProductInfoUpdate update = (ProductInfoUpdate) pair.e;
                    // Unlike kind 1, the chained mapper keeps the session as well as the update.
                    w_2 sync = SingleBridge.toSingle(syncer.repository.sync(session.userId, session.sessionId));
                    ChainedMapper mapper = new ChainedMapper(session, update);
                    return new m_2<>(sync, mapper);
                }
            case 4:
                {
                    StoreIdHolder holder = (StoreIdHolder) target;
                    HeroSection result = (HeroSection) input;
                    rm.f_2.j(holder, "$storeId");
                    rm.f_2.j(result, "result");
                    Object storeId = holder.storeId;
                    // Result first, store id second, the reverse of kind 2.
                    return new ul.n_2<>(result, storeId);
                }
            case 5:
                {
                    SearchEventHandler handler = (SearchEventHandler) target;
                    ul.n_2 pair = (ul.n_2) input;
                    rm.f_2.j(handler, "this$0");
                    rm.f_2.j(pair, "$dstr$session$change");
                    SessionInfo session = (SessionInfo) pair.d;
                    SearchDataSource.Change change = (SearchDataSource.Change) pair.e;
                    w_2 sync = SingleBridge.toSingle(handler.repository.sync(session.userId, session.sessionId));
                    SessionStepFunction step = new SessionStepFunction(session, change);
                    return new m_2<>(sync, step);
                }
            case 6:
                {
                    // The source is reused for every input; only the captured value changes per
                    // call.
                    w_2 source = (w_2) target;
                    rm.f_2.j(source, "$source");
                    rm.f_2.j(input, "t");
                    // Carries the input forward so it can be attached after the source emits.
                    ValueMapper mapper = new ValueMapper(input);
                    return new m_2<>(source, mapper);
                }
            case 7:
                {
                    Object value = target;
                    SessionInfo session = (SessionInfo) input;
                    rm.f_2.j(value, "$t");
                    rm.f_2.j(session, "it");
                    // Session first, the captured value second.
                    return new ul.n_2<>(session, value);
                }
            case 8:
                {
                    TaxonomyRepository.TaxonomyMenuInfoQuery request = (TaxonomyRepository.TaxonomyMenuInfoQuery) target;
                    GraphqlTaxonomyMenuInfoQueryResponse response = (GraphqlTaxonomyMenuInfoQueryResponse) input;
                    rm.f_2.j(request, "$request");
                    rm.f_2.j(response, "response");
                    GraphqlTaxonomyMenuInfoResponse data = response.data;
                    w_2 result;
                    // A response without data becomes an error single built from the whole
                    // response.
                    if (data == null) {
                        result = SingleBridge.error(CoreExtensions.toError(response), null, 1);
                    } else {
                        // The menu of the request wins over the one in the response
                        TaxonomyMenu menu = request.menu;
                        if (menu == null) {
                            menu = data.menu;
                        }
                        // With no menu in either the request or the response, the result is an
                        // error rather than a pair with a null menu.
                        if (menu == null) {
                            result = SingleBridge.error(CoreExtensions.toError(response), null, 1);
                        } else {
                            ul.n_2 pair = new ul.n_2<>(data, menu);
                            // Succeeds with the data and the menu that was chosen.
                            result = new h_2<>(pair);
                        }
                    }
                    return result;
                }
            case 9:
                {
                    UserProfileSyncer syncer = (UserProfileSyncer) target;
                    ul.n_2 pair = (ul.n_2) input;
                    rm.f_2.j(syncer, "this$0");
                    rm.f_2.j(pair, "$dstr$session$change");
                    SessionInfo session = (SessionInfo) pair.d;
                    UserProfileDataSource.UserProfileChange change = (UserProfileDataSource.UserProfileChange) pair.e;
                    w_2 sync = SingleBridge.toSingle(syncer.profileSource.refresh(session.userId));
                    ValueMapper mapper = new ValueMapper(change);
                    return new m_2<>(sync, mapper);
                }
            case 10:
                {
                    PreferencesPresenter presenter = (PreferencesPresenter) target;
                    SessionInfo session = (SessionInfo) input;
                    rm.f_2.j(presenter, "this$0");
                    rm.f_2.j(session, "it");
                    dl.g_2 completable;
                    // Guests only fetch preferences; the pipeline stages use variant numbers 1,
                    // not the signed-in variants 3, 2, 4 and 2.
                    if (CoreExtensions.isGuest(session)) {
                        w_2 preferences = presenter.profileSource.fetchPreferences();
                        PreferencesFunction loader = new PreferencesFunction(presenter, 1);
                        il.f_2 loaded = new il.f_2<>(preferences, loader);
                        PreferencesConsumer consumer = new PreferencesConsumer(presenter, 1);
                        il.d_2 observed = new il.d_2<>(loaded, consumer);
                        PreferencesFunction mapper = new PreferencesFunction(presenter, 2);
                        il.g_2 mapped = new il.g_2<>(observed, mapper);
                        PreferencesErrorHandler errorHandler = new PreferencesErrorHandler(presenter, 1);
                        il.e_2 handled = new il.e_2<>(mapped, errorHandler);
                        completable = new dl.g_2<>(handled);
                    } else {
                        // Signed-in users also load their profile alongside the preferences
                        w_2 preferences = presenter.profileSource.fetchPreferences();
                        w_2 profile = presenter.profileSource.fetchUserProfile(session.userId, true);
                        UserProfileMapper profileMapper = UserProfileMapper.INSTANCE;
                        // Both fetches must succeed for the combine to emit; a failure in either
                        // reaches the error handler.
                        w_2 combined = w_2.x(preferences, new m_2<>(profile, profileMapper), CombineFunctions.COMBINE);
                        PreferencesFunction loader = new PreferencesFunction(presenter, 3);
                        il.f_2 loaded = new il.f_2<>(combined, loader);
                        PreferencesConsumer consumer = new PreferencesConsumer(presenter, 2);
                        il.d_2 observed = new il.d_2<>(loaded, consumer);
                        PreferencesFunction mapper = new PreferencesFunction(presenter, 4);
                        il.g_2 mapped = new il.g_2<>(observed, mapper);
                        PreferencesErrorHandler errorHandler = new PreferencesErrorHandler(presenter, 2);
                        il.e_2 handled = new il.e_2<>(mapped, errorHandler);
                        completable = new dl.g_2<>(handled);
                    }
                    // Either branch ends as the same completable wrapper, so callers do not see
                    // which path ran.
                    return completable;
                }
            case 11:
                {
                    FavoriteStoreSyncer syncer = (FavoriteStoreSyncer) target;
                    FavoriteStoreDataSource.FavoriteStoreIdChange change = (FavoriteStoreDataSource.FavoriteStoreIdChange) input;
                    rm.f_2.j(syncer, "this$0");
                    rm.f_2.j(change, "change");
                    FavoriteStoreAction action = new FavoriteStoreAction(syncer, change);
                    // The action runs lazily when the completable is subscribed, not when apply is
                    // called.
                    return new dl.f_2(action);
                }
            case 12:
                {
                    RewardStateSyncer syncer = (RewardStateSyncer) target;
                    LoyaltyDataSource.RewardStateUpdate update = (LoyaltyDataSource.RewardStateUpdate) input;
                    rm.f_2.j(syncer, "this$0");
                    rm.f_2.j(update, "update");
                    w_2 state = ObservableBridge.toObservable(
                            syncer.rewardsSource.observeRewardState(update.programId, update.accountId).p(r_2.d))
                            .filter(new ActionDispatcher(update)).firstOrError();
                    RewardStateMapper mapper = new RewardStateMapper(update, syncer);
                    il.g_2 mapped = new il.g_2<>(state, mapper);
                    RewardStateFallback fallback = RewardStateFallback.INSTANCE;
                    // The fallback handles errors from both the lookup and the mapper.
                    il.e_2 handled = new il.e_2<>(mapped, fallback);
                    // The trailing j is applied to the completable before returning.
                    return new dl.g_2<>(handled).j();
                }
            default:
                {
                    TokenUpgradePresenter presenter = (TokenUpgradePresenter) target;
                    SessionState syncEvent = (SessionState) input;
                    rm.f_2.j(presenter, "this$0");
                    rm.f_2.j(syncEvent, "syncEvent");
                    Map<String, Object> values = syncEvent.values;
                    SessionState.Companion companion = SessionState.Companion;
                    // Reacts only when the sync type equals the update-profile type with 1
                    // appended; other events return without side effects.
                    if (rm.f_2.c(values.get(AzureB2CIdentityModelsKt.getAZUREB2C_SYNC_TYPE_KEY(companion)),
                            AzureB2CIdentityModelsKt.getTYPE_UPDATE_PROFILE(companion) + 1)) {
                        // An unfinished event only publishes an in-progress state.
                        if (!syncEvent.finished) {
                            TokenUpgradeWorkflow.State state = new TokenUpgradeWorkflow.State(false, false, 2, 3);
                            presenter.events.onNext(state);
                        } else if (syncEvent.failed()) {
                            Throwable error = syncEvent.error;
                            if (error != null) {
                                Logger2.logError$default(error,
                                        b0_2.q(new ul.n_2<>("context", "threw error during upgrade token exchange flow")),
                                        null, 4);
                            }
                            // On failure both the confirmable workflow state and the auth flow are
                            // reset before the failure state is published.
                            presenter.interactor.resetConfirmableAuthWorkflowState();
                            presenter.resetAuthFlow();
                            TokenUpgradeWorkflow.State state = new TokenUpgradeWorkflow.State(false, false, -1, 3);
                            presenter.events.onNext(state);
                        } else if (syncEvent.finished) {
                            Logger2.logInfo$default("legacy token upgrade success", null, null,
                                    b0_2.q(new ul.n_2<>("context", "auto-login")), null, 22);
                            // On success the flow is reset and then the confirmable workflow is
                            // marked complete; no state is published here.
                            presenter.resetAuthFlow();
                            presenter.interactor.setConfirmableAuthWorkflowComplete();
                        }
                    }
                    // Every path returns the same unit value.
                    return z_2.a;
                }
        }
    }

    public AuthFlowMapper(AzureB2CAuthWorkflowPresenterImpl target) {
        $kind = 0;
        this.target = target;
    }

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
     * Any target not matched by a more specific constructor gets kind 7, so overload resolution
     * decides the branch.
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

    public AuthFlowMapper(w_2 target) {
        $kind = 6;
        this.target = target;
    }

    public AuthFlowMapper(RewardStateSyncer target) {
        $kind = 12;
        this.target = target;
    }
}
