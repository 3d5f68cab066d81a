/*
 * Packs eight deferred operations into one object, selected by the variant the constructor sets.
 * Variant 0 is a critical section that EventUploader.upload uses to load the pending batch for a
 * context. Variants 1, 2 and 4 pass a CompletableEmitter to static helpers on the identity,
 * biometric and value-store classes. Variant 6 pushes an error into a Completable. Variants 3, 7
 * and 8 emit one value read from SharedPreferences, from an action lookup or from a stored profile
 * summary. target and argument are the operation's receiver and its captured input.
 */
package app.upload;

import android.content.SharedPreferences;

import logging.Logger2;
import com.caltano.feature.identity.ResetPasswordRequest;
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityInteractorImpl;
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyImpl;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import session.NotFoundException;
import app.identity.ActionStore;
import app.identity.AuthAction;
import app.identity.ProfileRepository;

import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.store2.StoreSummary;


import app.errors.MessageException;

import store.ValueStore;

// Shared body for several captured operations; the variant picks which one runs.
public final class MultiTaskLambda implements SynchronizationGuard.CriticalSection, CompletableOnSubscribe, SingleOnSubscribe {
    /**
     * Fixed by the constructor. 0 serves execute, 1, 2, 4 and 6 serve
     * subscribe(CompletableEmitter), and 3, 7 and 8 serve subscribe(SingleEmitter). Calling a
     * method that doesn't match the variant fails on the casts.
     */
    public final int variant;
    /**
     * Receiver or first captured value; its runtime type is fixed by the constructor and must
     * match the cast in the method for its variant.
     */
    public final Object target;
    /**
     * Second captured value, such as a key, an id, a request or an attributes map.
     */
    public final Object argument;

    @Override
    public Object execute() {
        EventUploader uploader = (EventUploader) this.target;
        TransportContext event = (TransportContext) this.argument;
        // The returned Iterable is what EventUploader checks for emptiness and later passes to the
        // result transaction.
        return uploader.eventStore.loadBatch(event);
    }

    @Override
    public void subscribe(CompletableEmitter sink) {
        // Any variant other than 1, 2 and 4, including 0 or 3, reaches the default branch, which
        // reads target as a Throwable.
        switch (this.variant) {
            case 1:
                AzureB2CIdentityInteractorImpl.resetPassword((AzureB2CIdentityInteractorImpl) this.target,
                        (ResetPasswordRequest) this.argument, sink);
                return;
            case 2:
                BiometricPlatformPolicyImpl.checkCipher((Cipher) this.target, (BiometricPlatformPolicyImpl) this.argument, sink);
                return;
            case 4:
                ValueStore.store((ValueStore) this.target, (String) this.argument, sink);
                return;
            // Variant 6. The error goes to the sink first. It is logged only when tryOnError returns
            // false and attributes is not null.
            default: {
                Throwable error = (Throwable) this.target;
                Map attributes = (Map) this.argument;
                Intrinsics.checkNotNullParameter(error, "$this_tryOnErrorCompletable");
                Intrinsics.checkNotNullParameter(sink, "e");
                if (!sink.tryOnError(error) && attributes != null) {
                    Logger2 logger = Logger2.INSTANCE;
                    Logger2.logError(error, attributes);
                }
                return;
            }
        }
    }

    @Override
    public void subscribe(SingleEmitter sink) {
        // Any variant other than 3 and 7 reaches the default branch, which reads target as a
        // ProfileRepository.
        switch (this.variant) {
            case 3: {
                SharedPreferences prefs = (SharedPreferences) this.target;
                String str = (String) this.argument;
                Intrinsics.checkNotNullParameter(prefs, "$this_fetchString");
                Intrinsics.checkNotNullParameter(str, "$key");
                Intrinsics.checkNotNullParameter(sink, "e");
                // A missing key fails with a MessageException naming the key, before any read is
                // attempted.
                if (!prefs.contains(str)) {
                    SingleEmitter emitter = sink;
                    emitter.onError(new MessageException("key '" + str + "' not found", null));
                    return;
                }
                try {
                    // A key stored with a non-String type makes getString throw
                    // ClassCastException, which the catch below turns into a typed error that
                    // keeps the cause.
                    String value = prefs.getString(str, "");
                    if (value != null) {
                        SingleEmitter emitter = sink;
                        emitter.onSuccess(value);
                        return;
                    }
                    // This IllegalStateException is not a ClassCastException, so the catch does
                    // not handle it and it leaves subscribe instead of reaching the sink.
                    throw new IllegalStateException("Required value was null.".toString());
                } catch (ClassCastException e) {
                    SingleEmitter emitter = sink;
                    emitter.onError(new MessageException("key '" + str + "' expected to be of type String", e));
                    return;
                }
            }
            case 7: {
                ActionStore actionStore = (ActionStore) this.target;
                String itemId = (String) this.argument;
                Intrinsics.checkNotNullParameter(actionStore, "this$0");
                Intrinsics.checkNotNullParameter(itemId, "$itemId");
                Intrinsics.checkNotNullParameter(sink, "e");
                AuthAction.Kind action;
                // Lookups run in this order: direct actions, wrapped actions, the primary id, then
                // the secondary id, and the first match wins. An id found in both maps therefore
                // gives the direct action, not a Wrapped one.
                if (actionStore.actionsByItemId.containsKey(itemId)) {
                    action = MapsKt.getValue(actionStore.actionsByItemId, itemId);
                } else if (actionStore.wrappedActionsByItemId.containsKey(itemId)) {
                    action = new AuthAction.Wrapped(MapsKt.getValue(actionStore.wrappedActionsByItemId, itemId));
                } else if (Intrinsics.areEqual(actionStore.primaryItemId, itemId)) {
                    action = AuthAction.Primary.INSTANCE;
                } else {
                    // Only an id that matches none of the four checks gets NotFoundException; for
                    // id "a7" the message is "Action not found for Item: a7".
                    if (!Intrinsics.areEqual(actionStore.secondaryItemId, itemId)) {
                        NotFoundException notFound = new NotFoundException(Intrinsics.stringPlus("Action not found for Item: ", itemId), null);
                        sink.onError(notFound);
                        return;
                    }
                    action = AuthAction.Secondary.INSTANCE;
                }
                sink.onSuccess(action);
                return;
            }
            default: {
                ProfileRepository repository = (ProfileRepository) this.target;
                String userId = (String) this.argument;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(sink, "e");
                // The key is "s|s|" followed by the user id, so user "42" reads "s|s|42". An
                // absent set yields a MessageException whose message is that key.
                Set stringSet = repository.preferences.getStringSet(Intrinsics.stringPlus("s|s|", userId), null);
                if (stringSet == null) {
                    MessageException missing = new MessageException(Intrinsics.stringPlus("s|s|", userId), null);
                    sink.onError(missing);
                } else {
                    try {
                        // Only getFirst of the parse result is emitted; any Exception from parsing
                        // or from the cast becomes NotFoundException "failed to parse" with the
                        // cause.
                        StoreSummary summary = (StoreSummary) repository.parse(stringSet).getFirst();
                        sink.onSuccess(summary);
                    } catch (Exception e) {
                        NotFoundException parseFailure = new NotFoundException("failed to parse", e);
                        sink.onError(parseFailure);
                    }
                }
                return;
            }
        }
    }

    /**
     * Four constructors take (something, String) and differ only in the target type, so the static
     * type of the first argument at the call site picks variant 3, 7, 8 or 4.
     */
    public MultiTaskLambda(SharedPreferences target, String argument) {
        this.variant = 3;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(AzureB2CIdentityInteractorImpl target, ResetPasswordRequest argument) {
        this.variant = 1;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(Throwable target, Map argument) {
        this.variant = 6;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(Cipher target, BiometricPlatformPolicyImpl argument) {
        this.variant = 2;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds the variant-0 critical section used for batch loading in EventUploader.upload.
     */
    public MultiTaskLambda(EventUploader target, TransportContext argument) {
        this.variant = 0;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(ActionStore target, String argument) {
        this.variant = 7;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(ProfileRepository target, String argument) {
        this.variant = 8;
        this.target = target;
        this.argument = argument;
    }

    public MultiTaskLambda(ValueStore target, String argument) {
        this.variant = 4;
        this.target = target;
        this.argument = argument;
    }
}
