package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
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
                    cameraSession = ParcelReader.createParcelable(parcel, header, CameraSession.CREATOR);
                    break;
                case '\u0002':
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0003':
                    visible = ParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0004':
                    ids = ParcelReader.createIntArray(parcel, header);
                    break;
                case '\u0005':
                    level = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0006':
                    codes = ParcelReader.createIntArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new FeatureConfig(cameraSession, enabled, visible, ids, level, codes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeatureConfig[size];
    }
}
