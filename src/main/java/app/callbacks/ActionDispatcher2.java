/*
 * Bundles a kind number with two captured values so that one class can serve as many small
 * callbacks. Each constructor fixes the kind and the pair, and the interface method a caller
 * invokes reads them back, switching on kind where one method covers several cases. The database
 * work binds arguments to a compiled statement, or loads one batch of stored events for a delivery
 * context and attaches their metadata rows. The reactive entry points connect a
 * location-availability task, a coroutine-backed item flow and a preferences removal to Rx
 * emitters, and others hand a lookup or login to a data source. The remaining cases publish
 * navigation, menu and profile-sync events, or filter session updates by comparing resolved
 * sections.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.location.LocationAvailability;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.caltano.feature.identity.BaseLoginRequest;
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CUserProfileDataSourceImpl;
import com.caltano.feature.identity.data.BackgroundProfileUpdater;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;

import app.address.FusedLocationListener;
import app.address.LastLocationListener;
import app.ads.AdsMenuContract;
import app.ads.AdsMenuPresenter;
import app.errors.CommitFailedException;
import app.identity.ProfileObserver;
import app.product.Section;
import app.products.ProductsNavigator;
import app.store.FavoriteStoreRepository;
import app.taxonomy.TaxonomyNode;
import analytics.hooks.KeyValueStore;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import io.reactivex.internal.operators.completable.CompletableCreate;
import context.ExecutionContext;
import coroutinebridge.EmitterCoroutine;
import coroutinebridge.JobCancellation;
import coroutines.CoroutineDispatchers;
import coroutines.CoroutineJob;
import coroutines.GlobalCoroutineScope;
import coroutines.Launchers;
import disposal.CancelOnDispose;
import disposal.DisposableSlots;
import encoding.PayloadEncoding;
import eventcursor.EventRowCollector;
import eventstore.EventStore;
import eventstore.PersistedEvent;
import eventstore.StoredEvent;
import flows.ItemFlow;
import mapping.Mapper;
import io.reactivex.internal.operators.observable.ObservableCreate;
import product.search.SectionResolver;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import session.SessionState;
import session.UserSessionContext;
import io.reactivex.internal.operators.single.SingleCreate;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.subjects.PublishSubject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import transport.DeliveryContext;
import transport.EventRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * An instance must be used through the interface method that matches its kind, because every
 * method casts first and second to the types that kind stores.
 */
public final class ActionDispatcher2 implements Mapper, EventStore.Transform, SingleOnSubscribe, Predicate, Action,
        OnCompleteListener, CompletableOnSubscribe, ObservableOnSubscribe {
    /**
     * Set once by a constructor, this picks the branch in apply, subscribe(SingleEmitter) and run;
     * first and second hold the captured values, and their types depend on it (for kind 7, the
     * preferences and the key array).
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind 0 compiles the pending SQL on the given database, binds its arguments and passes the
     * statement to the stored mapper; any other kind treats the input as a SQLiteDatabase and
     * loads events for the stored delivery context.
     */
    @Override
    public Object apply(Object t) {
        switch (this.kind) {
            case 0:
                ClosingDatabaseHelper.PendingStatement pending = (ClosingDatabaseHelper.PendingStatement) this.first;
                Mapper mapper = (Mapper) this.second;
                SqlStatement statement = ((SqlDatabase) t).compile(pending.sql);
                // Binding follows each argument's runtime type: for bindArgs [5L, null, "x"] the
                // calls are bindLong(1, 5), bindNull(2) and bindString(3, "x"). A value of any
                // other type, such as an Integer, binds nothing at its position.
                for (int index = 0; index < pending.bindArgs.size(); index++) {
                    Object obj = pending.bindArgs.get(index);
                    // statement parameters are 1-based
                    int position = index + 1;
                    if (obj == null) {
                        statement.bindNull(position);
                    } else if (obj instanceof Long) {
                        statement.bindLong(position, ((Number) obj).longValue());
                    } else if (obj instanceof Double) {
                        statement.bindDouble(position, ((Number) obj).doubleValue());
                    } else if (obj instanceof String) {
                        statement.bindString(position, (String) obj);
                    } else if (obj instanceof byte[]) {
                        statement.bindBlob(position, (byte[]) obj);
                    }
                }
                // The mapper receives the statement as bound here, and whatever it returns becomes
                // the result of apply.
                return mapper.apply(statement);
            default:
                EventStore eventStore = (EventStore) this.first;
                DeliveryContext deliveryContext = (DeliveryContext) this.second;
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) t;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                Objects.requireNonNull(eventStore);
                ArrayList arrayList = new ArrayList();
                // With no stored context id, no event rows are read and the list stays empty.
                Long contextId = eventStore.findContextId(sQLiteDatabase, deliveryContext);
                if (contextId != null) {
                    String[] columns = {"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"};
                    String[] selectionArgs = {contextId.toString()};
                    // The configured batch size goes in as the query's limit string, so one call
                    // loads at most one batch of events.
                    String limit = String.valueOf(eventStore.config.getLoadBatchSize());
                    // EventRowCollector fills arrayList with the rows as PersistedEvent entries,
                    // and the rest of the method reads them from there.
                    EventStore.withCursor(!(sQLiteDatabase instanceof SQLiteDatabase)
                            ? sQLiteDatabase.query("events", columns, "context_id = ?", selectionArgs, null, null, null, limit)
                            : SQLiteInstrumentation.query(sQLiteDatabase, "events", columns, "context_id = ?", selectionArgs, null, null, null, limit),
                            new EventRowCollector(eventStore, arrayList, deliveryContext));
                }
                HashMap hashMap = new HashMap();
                // Builds the id list for the metadata query: for events with ids 4, 7 and 9 the
                // selection is "event_id IN (4,7,9)", with a comma after every id except the last.
                StringBuilder builder = new StringBuilder("event_id IN (");
                for (int eventIndex = 0; eventIndex < arrayList.size(); eventIndex++) {
                    builder.append(((PersistedEvent) arrayList.get(eventIndex)).getId());
                    if (eventIndex < arrayList.size() - 1) {
                        builder.append(',');
                    }
                }
                builder.append(')');
                String[] metadataColumns = {"event_id", "name", "value"};
                String selection = builder.toString();
                // ProductClickListener collects the metadata rows into hashMap, keyed by event id,
                // and each value is a set of MetadataEntry items, as the loop below reads them.
                EventStore.withCursor(!(sQLiteDatabase instanceof SQLiteDatabase)
                        ? sQLiteDatabase.query("event_metadata", metadataColumns, selection, null, null, null, null)
                        : SQLiteInstrumentation.query(sQLiteDatabase, "event_metadata", metadataColumns, selection, null, null, null, null),
                        new ProductClickListener(hashMap));
                // A ListIterator lets each event that has metadata be replaced in place, so the
                // result keeps the query's order; events with no metadata rows stay as the
                // collector produced them.
                ListIterator listIterator = arrayList.listIterator();
                while (listIterator.hasNext()) {
                    PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
                    if (hashMap.containsKey(persistedEvent.getId())) {
                        EventRecord.Builder recordBuilder = persistedEvent.getEvent().toBuilder();
                        for (EventStore.MetadataEntry entry : (Set<EventStore.MetadataEntry>) hashMap.get(persistedEvent.getId())) {
                            recordBuilder.addMetadata(entry.name, entry.value);
                        }
                        // The replacement keeps the id and transport context, and carries a
                        // rebuilt event with every metadata name and value added.
                        listIterator.set(new StoredEvent(persistedEvent.getId(), persistedEvent.getTransportContext(), recordBuilder.build()));
                    }
                }
                return arrayList;
        }
    }

    /**
     * Used for kind 6: reads the availability task's result, treats a failed task as an
     * unavailable location, and only when a location is available makes the follow-up call on the
     * client; otherwise it fails the Single.
     */
    @Override
    public void onComplete(Task pendingTask) {
        com.google.android.gms.common.api.GoogleApi locationClient = (com.google.android.gms.location.FusedLocationProviderClient) this.first;
        SingleEmitter emitter = (SingleEmitter) this.second;
        Intrinsics.checkNotNullParameter(emitter, "$e");
        Intrinsics.checkNotNullParameter(pendingTask, "availability");
        // A failed task yields null here, and both a null result and a not-available result take
        // the error path below.
        LocationAvailability locationAvailability = pendingTask.isSuccessful() ? (LocationAvailability) pendingTask.getResult() : null;
        boolean available = true;
        if (locationAvailability == null || !locationAvailability.isLocationAvailable()) {
            available = false;
        }
        if (available) {
            // Success, failure and cancellation of the returned task each get a listener that
            // holds the same emitter.
            Task lastLocation = locationClient.b(0, new com.google.android.gms.location.b_2());
            lastLocation.addSuccessListener(new LastLocationListener(emitter, 2));
            lastLocation.addFailureListener(new FusedLocationListener(emitter, 2));
            lastLocation.addCancelListener(new LastLocationListener(emitter, 3));
            return;
        }
        // Reached when the task failed or reported no available location, so the Single ends with
        // this error instead of a value.
        Exception exc = new Exception("fused provider location unavailable");
        ((SingleCreate.Emitter) emitter).onError(exc);
    }

    /**
     * Used for kind 12: starts a coroutine on the global scope, with a context that combines the
     * default dispatcher and the stored execution context, and gives it the item flow and this
     * emitter.
     */
    @Override
    public void subscribe(ObservableEmitter itemEmitter) {
        ExecutionContext executionContext = (ExecutionContext) this.first;
        ItemFlow itemFlow = (ItemFlow) this.second;
        CoroutineJob job = Launchers.start(GlobalCoroutineScope.INSTANCE, CoroutineDispatchers.DEFAULT.plus(executionContext), 3,
                new EmitterCoroutine(itemFlow, itemEmitter, null));
        // The job's cancellation is wrapped in CancelOnDispose and placed in the emitter's
        // disposable slot, which links disposal of the subscription to the coroutine job.
        JobCancellation cancellation = new JobCancellation(job);
        DisposableSlots.replace((ObservableCreate.CreateEmitter) itemEmitter, new CancelOnDispose(cancellation));
    }

    /**
     * Used for kind 7: removes the given keys, or all entries when the array is empty, through a
     * single editor, then reports the outcome of a synchronous commit.
     */
    @Override
    public void subscribe(CompletableEmitter emitter) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.first;
        String[] strArr = (String[]) this.second;
        Intrinsics.checkNotNullParameter(sharedPreferences, "$this_removeAll");
        Intrinsics.checkNotNullParameter(strArr, "$keys");
        Intrinsics.checkNotNullParameter(emitter, "e");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // no keys means every entry is removed
        if (strArr.length == 0) {
            edit.clear();
        } else {
            for (String str : strArr) {
                edit.remove(str);
            }
        }
        // commit() writes synchronously and returns false on failure; the error then carries the
        // key list as Arrays.toString renders it, so keys a and b give the text "[a, b]".
        if (!edit.commit()) {
            ((CompletableCreate.Emitter) emitter).onError(new CommitFailedException(Arrays.toString(strArr), "null"));
        } else {
            ((CompletableCreate.Emitter) emitter).onComplete();
        }
    }

    /**
     * Kind 2 runs the profile lookup for the stored string, and kind 3 the biometric login for the
     * stored request. Any other kind, as set by the store-and-key constructor, calls
     * invokeConsume. Each branch passes this emitter on, so the called method decides what the
     * Single emits.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (this.kind) {
            case 2:
                AzureB2CUserProfileDataSourceImpl.runUserProfileLookup((AzureB2CUserProfileDataSourceImpl) this.first, (String) this.second, emitter);
                return;
            case 3:
                BiometricDataSourceImpl.runBiometricLogin((BiometricDataSourceImpl.EmailDecodedPassword) this.first, (BaseLoginRequest) this.second, emitter);
                return;
            default:
                KeyValueStore.invokeConsume((KeyValueStore) this.first, (String) this.second, emitter);
                return;
        }
    }

    /**
     * Kinds 5, 9 and 10 have their own branches; every other kind, such as the profile-observer
     * constructor's kind 11, is handled as a favorite-store change.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 5:
                ProductsNavigator productsNavigator = (ProductsNavigator) this.first;
                Map map = (Map) this.second;
                Intrinsics.checkNotNullParameter(productsNavigator, "this$0");
                Intrinsics.checkNotNullParameter(map, "$contextualData");
                // Publishes a new session state carrying the caller's contextual data plus the
                // product-ready extra set to true. The plus call builds a new map in which the
                // right-hand entry wins, so the flag is true even if the data already held that
                // key as false.
                PublishSubject<SessionState> publishSubject = productsNavigator.resultSubject;
                Boolean bool = Boolean.TRUE;
                publishSubject.onNext(new SessionState(false, 81000, null, MapsKt.plus(map, MapsKt.mapOf(new Pair<>("com.caltano.feature.products.data.EXTRA_PRODUCT_PRODUCT_READY", bool)))));
                return;
            case 9:
                // Passes the whole stored map to the store in one call.
                KeyValueStore.invokeStoreAll((KeyValueStore) this.first, (Map) this.second);
                return;
            case 10:
                AdsMenuPresenter adsMenuPresenter = (AdsMenuPresenter) this.first;
                TaxonomyNode taxonomyNode = (TaxonomyNode) this.second;
                Intrinsics.checkNotNullParameter(adsMenuPresenter, "this$0");
                Intrinsics.checkNotNullParameter(taxonomyNode, "$node");
                // Emits a menu event built from the node's id and rendering template; the other
                // arguments are fixed values.
                adsMenuPresenter.events.onNext(new AdsMenuContract.AdsMenuEvent(0, null, false, null, taxonomyNode.getId(), taxonomyNode.getRenderingTemplate(), 15));
                return;
            default:
                ProfileObserver profileObserver = (ProfileObserver) this.first;
                FavoriteStoreRepository.FavoriteStoreIdChange favoriteStoreIdChange = (FavoriteStoreRepository.FavoriteStoreIdChange) this.second;
                Intrinsics.checkNotNullParameter(profileObserver, "this$0");
                Intrinsics.checkNotNullParameter(favoriteStoreIdChange, "$change");
                // Asks the profile updater to sync the user named in the change, passing the error
                // reporter's identifier and the current favorite store id as a string (store id 42
                // becomes "42"); the trailing arguments are left null.
                BackgroundProfileUpdater updater = profileObserver.updater;
                updater.requestProfileSync(profileObserver.errorReporter.identifier(), favoriteStoreIdChange.userId, String.valueOf(favoriteStoreIdChange.current.storeId), null, null, null, null, null);
                return;
        }
    }

    /**
     * Used for kind 4 with the stored key and identifier: lets an update through only when it
     * belongs to the session's user and the sections resolved from its current context differ from
     * those of its previous context.
     */
    @Override
    public boolean test(Object obj) {
        String str = (String) this.first;
        String str2 = (String) this.second;
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(str, "$key");
        Intrinsics.checkNotNullParameter(str2, "$identifier");
        Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
        SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
        UserSessionContext.UserSessionUpdate userSessionUpdate = (UserSessionContext.UserSessionUpdate) pair.getSecond();
        // Both resolutions use the same key, chain id and identifier, so only the context differs
        // between them; with sections [A] before and [A, B] after, the lists differ and the test
        // passes if the user ids match.
        List<Section> currentSections = SectionResolver.resolveSections(userSessionUpdate.current, str, sessionInfo.chainId, str2);
        List<Section> previousSections = SectionResolver.resolveSections(userSessionUpdate.previous, str, sessionInfo.chainId, str2);
        return Intrinsics.areEqual(sessionInfo.userId, userSessionUpdate.userId) && !Intrinsics.areEqual(currentSections, previousSections);
    }

    /**
     * Kind 7 is for subscribe(CompletableEmitter), with the preferences and the keys to remove.
     */
    public ActionDispatcher2(SharedPreferences sharedPreferences, String[] keys) {
        this.kind = 7;
        this.first = sharedPreferences;
        this.second = keys;
    }

    /**
     * Kind 6 is for onComplete, with the client for the follow-up call and the emitter that the
     * availability check settles.
     */
    public ActionDispatcher2(com.google.android.gms.location.FusedLocationProviderClient locationClient, SingleEmitter emitter) {
        this.kind = 6;
        this.first = locationClient;
        this.second = emitter;
    }

    /**
     * Kind 2 selects the profile lookup branch of subscribe(SingleEmitter).
     */
    public ActionDispatcher2(AzureB2CUserProfileDataSourceImpl dataSource, String value) {
        this.kind = 2;
        this.first = dataSource;
        this.second = value;
    }

    /**
     * Kind 3 selects the biometric login branch of subscribe(SingleEmitter).
     */
    public ActionDispatcher2(BiometricDataSourceImpl.EmailDecodedPassword password, BaseLoginRequest request) {
        this.kind = 3;
        this.first = password;
        this.second = request;
    }

    /**
     * Kind 10 selects the menu-event branch of run.
     */
    public ActionDispatcher2(AdsMenuPresenter presenter, TaxonomyNode node) {
        this.kind = 10;
        this.first = presenter;
        this.second = node;
    }

    /**
     * Kind 4 gives test the key and identifier used for section resolution.
     */
    public ActionDispatcher2(String key, String identifier) {
        this.kind = 4;
        this.first = key;
        this.second = identifier;
    }

    /**
     * Kind 1 reaches the event-loading default branch of apply.
     */
    public ActionDispatcher2(EventStore eventStore, DeliveryContext deliveryContext) {
        this.kind = 1;
        this.first = eventStore;
        this.second = deliveryContext;
    }

    /**
     * Kind 11 has no case of its own in run, so it takes the favorite-store default branch.
     */
    public ActionDispatcher2(ProfileObserver observer, FavoriteStoreRepository.FavoriteStoreIdChange change) {
        this.kind = 11;
        this.first = observer;
        this.second = change;
    }

    /**
     * Kind 5 selects the session-state branch of run.
     */
    public ActionDispatcher2(ProductsNavigator navigator, Map contextualData) {
        this.kind = 5;
        this.first = navigator;
        this.second = contextualData;
    }

    /**
     * Kind 12 is for subscribe(ObservableEmitter).
     */
    public ActionDispatcher2(ExecutionContext executionContext, ItemFlow itemFlow) {
        this.kind = 12;
        this.first = executionContext;
        this.second = itemFlow;
    }

    /**
     * Kind 8 has no case of its own in subscribe(SingleEmitter) and reaches the default branch;
     * overloading picks this constructor over the Map one when the second argument is a String.
     */
    public ActionDispatcher2(KeyValueStore store, String key) {
        this.kind = 8;
        this.first = store;
        this.second = key;
    }

    /**
     * Kind 9 selects the store-all branch of run.
     */
    public ActionDispatcher2(KeyValueStore store, Map values) {
        this.kind = 9;
        this.first = store;
        this.second = values;
    }
}
