package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        CameraSession cameraSession = null;
        boolean enabled = false;
        boolean visible = false;
        int[] ids = null;
        int level = 0;
        int[] codes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    cameraSession = SafeParcelReader.createParcelable(parcel, header, CameraSession.CREATOR);
                    break;
                case '\u0002':
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0003':
                    visible = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0004':
                    ids = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case '\u0005':
                    level = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\u0006':
                    codes = SafeParcelReader.createIntArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FeatureConfig(cameraSession, enabled, visible, ids, level, codes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeatureConfig[size];
    }
}
