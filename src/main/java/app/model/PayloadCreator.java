package app.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        Feature[] features = null;
        FeatureConfig featureConfig = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId == '\u0001') {
                bundle = SafeParcelReader.createBundle(parcel, header);
            } else if (fieldId == '\u0002') {
                features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
            } else if (fieldId == '\u0003') {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != '\u0004') {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                featureConfig = SafeParcelReader.createParcelable(parcel, header, FeatureConfig.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionPayload(bundle, features, code, featureConfig);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionPayload[size];
    }
}
