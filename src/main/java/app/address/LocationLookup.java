package app.address;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import app.model.ObjectUtils;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import com.google.android.gms.common.api.internal.l_2;
import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.location.LocationRequest;

import compat.AppResources;

import errors.LocationUnavailable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import listeners.ListenerDefaults;

import locationinternal.RequestWrapper;

import locationservice.LocationApiHolder;
import locationservice.LocationUpdatesCallback;
import locationservice.RemoveUpdatesMethod;

import operators.SingleCreate;

import reactive.SingleEmitter;
import reactive.SingleOnSubscribe;

import registration.ListenerMethods;
import registration.RegisterMessage;

import runtime.Intrinsics;

import tasks.CallbackExecutors;
import tasks.ListenableTask;
import tasks.TaskSource;

public final class LocationLookup implements SingleOnSubscribe {
    public final int mode;
    public final ConfiguredLocationSource owner;

    public LocationLookup(ConfiguredLocationSource owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    // Mode 0 emits the most accurate last known location of the enabled platform providers;
    // any other mode asks the fused location provider for a fresh location.
    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        // Each case does its own null checks because the same class serves both lookups, selected
        // by the mode given at construction.
        switch (this.mode) {
            case 0:
                ConfiguredLocationSource configuredLocationSource = this.owner;
                Intrinsics.checkNotNullParameter(configuredLocationSource, "this$0");
                Intrinsics.checkNotNullParameter(singleEmitter, "e");
                // A missing LocationManager service is reported as LocationUnavailable rather than
                // an empty result, so callers can tell it apart from "no fix".
                LocationManager locationManager = AppResources.systemService(configuredLocationSource.appContext, LocationManager.class);
                if (locationManager == null) {
                    LocationUnavailable locationUnavailable = new LocationUnavailable();
                    SingleCreate.Emitter emitter = (SingleCreate.Emitter) singleEmitter;
                    emitter.onError(locationUnavailable);
                    return;
                }
                // Only enabled providers are asked. With none enabled, the list is empty and the
                // search below ends with the "No location found" error.
                Iterable providers = locationManager.getProviders(true);
                Intrinsics.checkNotNullExpressionValue(providers, "locationManager.getProviders(true)");
                // Sizes the list from the providers iterable when its size is known, otherwise
                // from 10. Either way one entry is added per provider.
                ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(providers, 10));
                for (String provider : (Iterable<String>) providers) {
                    arrayList.add(locationManager.getLastKnownLocation(provider));
                }
                // Keeps the entry with the smallest accuracy value, which is the tightest radius.
                // On a tie the earlier provider wins, because only a strictly greater current
                // value is replaced. For example, accuracies 30, 12 and 12 pick the second entry.
                Iterator it = ((ArrayList) CollectionUtils2.toMutableList(arrayList)).iterator();
                Object next;
                if (!it.hasNext()) {
                    next = null;
                } else {
                    next = it.next();
                    if (it.hasNext()) {
                        float accuracy = ((Location) next).getAccuracy();
                        do {
                            Object next2 = it.next();
                            float accuracy2 = ((Location) next2).getAccuracy();
                            if (Float.compare(accuracy, accuracy2) > 0) {
                                next = next2;
                                accuracy = accuracy2;
                            }
                        } while (it.hasNext());
                    }
                }
                Location location = (Location) next;
                // A null here means no entries were collected, and it is turned into an error so
                // the Single never completes without a value.
                if (location != null) {
                    SingleCreate.Emitter emitter2 = (SingleCreate.Emitter) singleEmitter;
                    emitter2.onSuccess(location);
                } else {
                    Exception exception = new Exception("No location found from location manager");
                    SingleCreate.Emitter emitter3 = (SingleCreate.Emitter) singleEmitter;
                    emitter3.onError(exception);
                }
                return;
            default:
                ConfiguredLocationSource configuredLocationSource2 = this.owner;
                Intrinsics.checkNotNullParameter(configuredLocationSource2, "this$0");
                Intrinsics.checkNotNullParameter(singleEmitter, "e");
                Context context = configuredLocationSource2.appContext;
                // Subscribing must happen on a thread with a Looper, because the listener holder
                // below is bound to Looper.myLooper(). PrepareMapper subscribes this mode on the
                // Android main thread for that reason.
                com.google.android.gms.common.api.a_2<Object> api = LocationApiHolder.API;
                com.google.android.gms.location.a_2 client = new com.google.android.gms.location.a_2(context);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.d = 100;
                locationRequest.e = 0;
                if (!locationRequest.n) {
                    locationRequest.k = (long) (((double) 0) / 6.0d);
                }
                locationRequest.q = 1;
                // A successful location arrives through this callback. The task below only carries
                // the outcome of the registration itself.
                SingleLocationCallback callback = new SingleLocationCallback(singleEmitter);
                RequestWrapper requestWrapper = new RequestWrapper(locationRequest, RequestWrapper.DEFAULT_CLIENTS, null, false, false, false, null);
                // This check runs before myLooper() is read so that a thread without a Looper
                // fails with a clear message.
                h_2.i(Looper.myLooper() != null, "Can't create handler inside thread that has not called Looper.prepare()");
                Looper myLooper = Looper.myLooper();
                String simpleName = LocationUpdatesCallback.class.getSimpleName();
                h_2.g(myLooper, "Looper must not be null");
                com.google.android.gms.common.api.internal.c_2 listenerHolder = new com.google.android.gms.common.api.internal.c_2<>(myLooper, callback, simpleName);
                com.google.android.gms.location.d_2 registerMethod = new com.google.android.gms.location.d_2(listenerHolder, requestWrapper, listenerHolder);
                com.google.android.gms.common.api.internal.c_2.a_2 listenerKey = listenerHolder.c;
                // Removal is built from the same listener key as registration. The checks that
                // follow reject a released holder or a mismatched key before anything is sent.
                RemoveUpdatesMethod removeUpdatesMethod = new RemoveUpdatesMethod(client, listenerKey);
                h_2.g(listenerHolder.c, "Listener has already been released.");
                h_2.g(listenerKey, "Listener has already been released.");
                h_2.b(ObjectUtils.equal(listenerHolder.c, listenerKey), "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
                com.google.android.gms.common.api.internal.b_2 apiManager = client.h;
                Runnable runnable = ListenerDefaults.DEFAULT_CALLBACK;
                TaskSource taskSource = new TaskSource();
                // The task source must be known to the API manager before the registration message
                // is posted, so failures of the call can complete it.
                apiManager.b(taskSource, 0, client);
                l_2 listenerCall = new l_2(new ListenerMethods((com.google.android.gms.common.api.internal.d_2) registerMethod,
                        (com.google.android.gms.common.api.internal.f_2) removeUpdatesMethod, runnable), taskSource);
                Handler handler = apiManager.m;
                handler.sendMessage(handler.obtainMessage(8, new RegisterMessage(listenerCall, apiManager.i.get(), client)));
                ListenableTask task = taskSource.task;
                LastLocationListener lastLocationListener = new LastLocationListener(singleEmitter, 1);
                Executor executor = CallbackExecutors.DEFAULT;
                // Only cancel and failure listeners are attached. Either one ends the Single with
                // an error, and a successful registration emits nothing by itself.
                task.addCanceledListener(executor, lastLocationListener);
                task.addFailureListener(executor, new FusedLocationListener(singleEmitter, 1));
                return;
        }
    }
}
