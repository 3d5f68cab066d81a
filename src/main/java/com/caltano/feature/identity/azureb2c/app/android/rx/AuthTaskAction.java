/*
 * Wraps two Rx creation callbacks around up to four captured arguments. The Single callback passes
 * a client application, an activity, a string array and the MSAL interface to the sign-in handler.
 * The Completable callback either runs a biometric login with a Cipher or saves a store summary
 * for a user into repository.prefs. The constructor fixes both the kind and the argument order,
 * and each branch casts the four fields back to the types its constructor took.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import android.app.Activity;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;

import app.errors.CommitFailedException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import app.identity.ProfileRepository;

import app.store2.StoreSummary;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 is served only through subscribe(SingleEmitter); kinds 1 and 2 go through
 * subscribe(CompletableEmitter), with four arguments taken by position.
 */
public final class AuthTaskAction implements SingleOnSubscribe, CompletableOnSubscribe {
    /**
     * 0 for sign-in, 1 for biometric login, 2 for the store save. The Completable callback treats
     * every kind other than 1 as the store save.
     */
    public final int $kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void subscribe(CompletableEmitter emitter) throws BadPaddingException, IllegalBlockSizeException {
        switch ($kind) {
            case 1:
                BiometricDataSourceImpl.lambda$getHardLoginWithoutStoringKey$lambda$0((Cipher) this.first,
                        (String) this.second, (BiometricDataSourceImpl) this.third, (String) this.fourth, emitter);
                return;
            default:
                {
                    ProfileRepository repository = (ProfileRepository) this.first;
                    String userId = (String) this.second;
                    StoreSummary store = (StoreSummary) this.third;
                    String chainId = (String) this.fourth;
                    Intrinsics.checkNotNullParameter(repository, "this$0");
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    Intrinsics.checkNotNullParameter(store, "$store");
                    Intrinsics.checkNotNullParameter(chainId, "$chainId");
                    Intrinsics.checkNotNullParameter(emitter, "e");
                    // The whole summary goes into one string set under the key "s|s|" followed by
                    // the userId, so userId u1 gives the key s|s|u1. Each entry is a name=value
                    // string, and the seven names differ, so the set always holds seven entries,
                    // with no order kept. Coordinates are stored as raw IEEE bit patterns:
                    // latitude 1.0 is written as latitude=4607182418800017408 and needs
                    // Double.longBitsToDouble to read back.
                    if (!repository.prefs.edit()
                            .putStringSet(Intrinsics.stringPlus("s|s|", userId),
                            SetsKt.setOf(new String[]{Intrinsics.stringPlus("addressLine1=", store.addressLine1), Intrinsics.stringPlus("id=", store.id),
                            Intrinsics.stringPlus("number=", store.number), Intrinsics.stringPlus("zipCode=", store.zipCode),
                            Intrinsics.stringPlus("latitude=", Double.doubleToLongBits(store.latLong.latitude)),
                            Intrinsics.stringPlus("longitude=", Double.doubleToLongBits(store.latLong.longitude)),
                            Intrinsics.stringPlus("chainId=", chainId)})).commit()) {
                        // When commit returns false, the failure becomes a CommitFailedException
                        // carrying the key and the store. tryOnError drops it silently if the
                        // emitter is already disposed.
                        CommitFailedException error = new CommitFailedException(Intrinsics.stringPlus("s|s|", userId), store);
                        emitter.tryOnError(error);
                    } else {
                        emitter.onComplete();
                    }
                    return;
                }
        }
    }

    /**
     * These arguments are in the order and of the types that subscribe(SingleEmitter) casts back
     * to.
     */
    public AuthTaskAction(ISingleAccountPublicClientApplication first, Activity second, String[] third,
            MSALAppInterfaceImpl fourth) {
        $kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public AuthTaskAction(Cipher first, String second, BiometricDataSourceImpl third, String fourth) {
        $kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public AuthTaskAction(ProfileRepository first, String second, StoreSummary third, String fourth) {
        $kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The kind is not checked, so this must only be called on an instance built with the sign-in
     * constructor, or the first cast throws.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        MSALAppInterfaceImpl.signInWithEmitter$lambda4$lambda3((ISingleAccountPublicClientApplication) first,
                (Activity) second, (String[]) third, (MSALAppInterfaceImpl) fourth, emitter);
    }
}
