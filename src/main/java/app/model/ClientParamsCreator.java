package app.model;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.api.Scope;

public final class ClientParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int firstValue = 0;
        int secondValue = 0;
        int thirdValue = 0;
        String str = null;
        IBinder iBinder = null;
        Scope[] scopeArr = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] features = null;
        Feature[] moreFeatures = null;
        boolean firstFlag = false;
        int fourthValue = 0;
        boolean secondFlag = false;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0002':
                    secondValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    thirdValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0004':
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case '\u0005':
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case '\u0006':
                    scopeArr = SafeParcelReader.createTypedArray(parcel, header, com.google.android.gms.common.api.Scope.CREATOR);
                    break;
                case '\u0007':
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case '\b':
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                default:
                    switch ((char) header) {
                        case '\n':
                            features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        case '\u000b':
                            moreFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                            break;
                        case '\f':
                            firstFlag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\r':
                            fourthValue = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u000e':
                            secondFlag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u000f':
                            str2 = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new com.google.android.gms.common.internal.GetServiceRequest(firstValue, secondValue, thirdValue, str, iBinder, scopeArr,
                bundle, account, features, moreFeatures, firstFlag, fourthValue, secondFlag, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.internal.GetServiceRequest[size];
    }

    public static void writeParams(com.google.android.gms.common.internal.GetServiceRequest params, Parcel parcel, int flags) {
        int h = SafeParcelWriter.beginObjectHeader(parcel);
        int d = params.zzc;
        parcel.writeInt(262145);
        parcel.writeInt(d);
        int e = params.zzd;
        parcel.writeInt(262146);
        parcel.writeInt(e);
        int k = params.zze;
        parcel.writeInt(262147);
        parcel.writeInt(k);
        SafeParcelWriter.writeString(parcel, 4, params.zzf, false);
        SafeParcelWriter.writeIBinder(parcel, 5, params.zzg, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, params.zzh, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, params.zzi, false);
        SafeParcelWriter.writeParcelable(parcel, 8, params.zzj, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, params.zzk, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, params.zzl, flags, false);
        int aFlag = params.zzm ? 1 : 0;
        parcel.writeInt(262156);
        parcel.writeInt(aFlag);
        int bValue = params.zzn;
        parcel.writeInt(262157);
        parcel.writeInt(bValue);
        int cFlag = params.zzo ? 1 : 0;
        parcel.writeInt(262158);
        parcel.writeInt(cFlag);
        SafeParcelWriter.writeString(parcel, 15, params.zzp, false);
        SafeParcelWriter.finishObjectHeader(parcel, h);
    }
}
