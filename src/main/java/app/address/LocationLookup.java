/*
 * Supplies the subscribe logic for Rx Singles that produce a device Location for a
 * ConfiguredLocationSource, using its appContext. Mode 0 answers from the cached last known fixes
 * of the platform LocationManager. The other mode requests one fresh update from the fused
 * provider and attaches LastLocationListener and FusedLocationListener to the returned Task, so
 * that cancellation or failure ends the Single with an error. PrepareMapper wraps these lookups in
 * SingleCreate.
 */
package app.address;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import errors.LocationUnavailable;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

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
        switch (this.mode) {
            case 0:
                ConfiguredLocationSource configuredLocationSource = this.owner;
                Intrinsics.checkNotNullParameter(configuredLocationSource, "this$0");
                Intrinsics.checkNotNullParameter(singleEmitter, "e");
                LocationManager locationManager = ContextCompat.getSystemService(configuredLocationSource.appContext, LocationManager.class);
                // Without a LocationManager service, the Single fails with LocationUnavailable
                // rather than with the generic no-location error below.
                if (locationManager == null) {
                    LocationUnavailable locationUnavailable = new LocationUnavailable();
                    SingleEmitter emitter = singleEmitter;
                    emitter.onError(locationUnavailable);
                    return;
                }
                // Only enabled providers are asked, and a provider with no cached fix is skipped.
                Iterable providers = locationManager.getProviders(true);
                Intrinsics.checkNotNullExpressionValue(providers, "locationManager.getProviders(true)");
                // Sizes the list from the providers iterable when its size is known, otherwise
                // from 10. Either way one entry is added per provider that has a last known location.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(providers, 10));
                for (String provider : (Iterable<String>) providers) {
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    if (lastKnown != null) {
                        arrayList.add(lastKnown);
                    }
                }
                // Picks the fix with the smallest getAccuracy value; for accuracies 20, 5 and 12,
                // the fix with 5 wins. On a tie the earlier fix stays, because a fix is replaced
                // only when its value is strictly larger.
                Iterator it = ((ArrayList) CollectionsKt.toMutableList(arrayList)).iterator();
                Object next;
                // With no fixes at all, next stays null, which becomes the error below.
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
                if (location != null) {
                    SingleEmitter emitter2 = singleEmitter;
                    emitter2.onSuccess(location);
                } else {
                    Exception exception = new Exception("No location found from location manager");
                    SingleEmitter emitter3 = singleEmitter;
                    emitter3.onError(exception);
                }
                return;
            default:
                ConfiguredLocationSource configuredLocationSource2 = this.owner;
                Intrinsics.checkNotNullParameter(configuredLocationSource2, "this$0");
                Intrinsics.checkNotNullParameter(singleEmitter, "e");
                Context context = configuredLocationSource2.appContext;
                // Subscribing must happen on a thread with a Looper, because the location callback
                // below is bound to Looper.myLooper(). PrepareMapper subscribes this mode on the
                // Android main thread for that reason.
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
                // High accuracy, interval 0 (so the fastest interval is 0 as well), one update.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(0);
                locationRequest.setNumUpdates(1);
                LocationCallback callback = new LocationCallback(singleEmitter);
                // Throws IllegalStateException on a thread without a Looper before any request is
                // made, which also guarantees that myLooper below is non-null.
                Preconditions.checkState(Looper.myLooper() != null, "Can't create handler inside thread that has not called Looper.prepare()");
                Looper myLooper = Looper.myLooper();
                // Only cancellation and failure of this task are handled here; both listeners run
                // on the main thread through TaskExecutors.MAIN_THREAD and end the Single with an
                // error.
                Task task = client.requestLocationUpdates(locationRequest, callback, myLooper);
                // Mode 1 selects the cancel message for a fresh fetch.
                LastLocationListener lastLocationListener = new LastLocationListener(singleEmitter, 1);
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnCanceledListener(executor, lastLocationListener);
                task.addOnFailureListener(executor, new FusedLocationListener(singleEmitter, 1));
                return;
        }
    }
}
