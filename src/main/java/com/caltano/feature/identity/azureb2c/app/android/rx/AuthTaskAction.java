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

import uk.x_2;
import uk.z_2;

/**
 * Kind 0 is served only through i; kinds 1 and 2 go through h, with four arguments taken by
 * position.
 */
public final class AuthTaskAction implements z_2, uk.e_2 {
    public final int $kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void h(uk.c_2 emitter) throws BadPaddingException, IllegalBlockSizeException {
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
                    rm.f_2.j(repository, "this$0");
                    rm.f_2.j(userId, "$userId");
                    rm.f_2.j(store, "$store");
                    rm.f_2.j(chainId, "$chainId");
                    rm.f_2.j(emitter, "e");
                    // Stores the store fields as an unordered string set under a key built from
                    // the user id; the coordinates are raw long bits, so they round-trip exactly.
                    if (!repository.prefs.edit()
                            .putStringSet(rm.f_2.E("s|s|", userId),
                            of.a_2.o(new String[]{rm.f_2.E("addressLine1=", store.addressLine1), rm.f_2.E("id=", store.id),
                            rm.f_2.E("number=", store.number), rm.f_2.E("zipCode=", store.zipCode),
                            rm.f_2.E("latitude=", Double.doubleToLongBits(store.latLong.latitude)),
                            rm.f_2.E("longitude=", Double.doubleToLongBits(store.latLong.longitude)),
                            rm.f_2.E("chainId=", chainId)})).commit()) {
                        // A failed synchronous commit is reported to the emitter as an error
                        // carrying the key and the store.
                        CommitFailedException error = new CommitFailedException(rm.f_2.E("s|s|", userId), store);
                        ((dl.b_2.a_2) emitter).b(error);
                    } else {
                        ((dl.b_2.a_2) emitter).a();
                    }
                    return;
                }
        }
    }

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

    @Override
    public void i(x_2 emitter) {
        // Ignores the kind and always runs the sign-in, so it is only valid on an instance built
        // with the first constructor.
        MSALAppInterfaceImpl.signInWithEmitter$lambda4$lambda3((ISingleAccountPublicClientApplication) first,
                (Activity) second, (String[]) third, (MSALAppInterfaceImpl) fourth, emitter);
    }
}
