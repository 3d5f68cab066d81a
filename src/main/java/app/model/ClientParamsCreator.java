package app.model;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import apifeatures.ClientFeature;
import safeparcel.ParcelReader;
import safeparcel.ParcelWriter;

import com.google.android.gms.common.api.Scope;

public final class ClientParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int firstValue = 0;
        int secondValue = 0;
        int thirdValue = 0;
        String str = null;
        IBinder iBinder = null;
        Scope[] scopeArr = null;
        Bundle bundle = null;
        Account account = null;
        ClientFeature[] features = null;
        ClientFeature[] moreFeatures = null;
        boolean firstFlag = false;
        int fourthValue = 0;
        boolean secondFlag = false;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstValue = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0002':
                    secondValue = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    thirdValue = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0004':
                    str = ParcelReader.createString(parcel, header);
                    break;
                case '\u0005':
                    iBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case '\u0006':
                    scopeArr = ParcelReader.createTypedArray(parcel, header, com.google.android.gms.common.api.Scope.CREATOR);
                    break;
                case '\u0007':
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                case '\b':
                    account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                default:
                    switch ((char) header) {
                        case '\n':
                            features = ParcelReader.createTypedArray(parcel, header, ClientFeature.CREATOR);
                            break;
                        case '\u000b':
                            moreFeatures = ParcelReader.createTypedArray(parcel, header, ClientFeature.CREATOR);
                            break;
                        case '\f':
                            firstFlag = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\r':
                            fourthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case '\u000e':
                            secondFlag = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u000f':
                            str2 = ParcelReader.createString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipField(parcel, header);
                            break;
                    }
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new com.google.android.gms.common.internal.d_2(firstValue, secondValue, thirdValue, str, iBinder, scopeArr,
                bundle, account, features, moreFeatures, firstFlag, fourthValue, secondFlag, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.internal.d_2[size];
    }

    public static void writeParams(com.google.android.gms.common.internal.d_2 params, Parcel parcel, int flags) {
        int h = ParcelWriter.beginBlock(parcel, 20293);
        int d = params.d;
        parcel.writeInt(262145);
        parcel.writeInt(d);
        int e = params.e;
        parcel.writeInt(262146);
        parcel.writeInt(e);
        int k = params.k;
        parcel.writeInt(262147);
        parcel.writeInt(k);
        ParcelWriter.writeString(parcel, 4, params.n, false);
        ParcelWriter.writeBinder(parcel, 5, params.p, false);
        ParcelWriter.writeTypedArray(parcel, 6, params.q, flags, false);
        ParcelWriter.writeBundle(parcel, 7, params.w, false);
        ParcelWriter.writeParcelable(parcel, 8, params.x, flags, false);
        ParcelWriter.writeTypedArray(parcel, 10, params.y, flags, false);
        ParcelWriter.writeTypedArray(parcel, 11, params.z, flags, false);
        int aFlag = params.A ? 1 : 0;
        parcel.writeInt(262156);
        parcel.writeInt(aFlag);
        int bValue = params.B;
        parcel.writeInt(262157);
        parcel.writeInt(bValue);
        int cFlag = params.C ? 1 : 0;
        parcel.writeInt(262158);
        parcel.writeInt(cFlag);
        ParcelWriter.writeString(parcel, 15, params.D, false);
        ParcelWriter.finishBlock(parcel, h);
    }
}
