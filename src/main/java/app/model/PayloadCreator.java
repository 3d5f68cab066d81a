package app.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import apifeatures.ClientFeature;
import safeparcel.ParcelReader;

public final class PayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        ClientFeature[] features = null;
        FeatureConfig featureConfig = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId == '\u0001') {
                bundle = ParcelReader.createBundle(parcel, header);
            } else if (fieldId == '\u0002') {
                features = ParcelReader.createTypedArray(parcel, header, ClientFeature.CREATOR);
            } else if (fieldId == '\u0003') {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId != '\u0004') {
                ParcelReader.skipField(parcel, header);
            } else {
                featureConfig = ParcelReader.createParcelable(parcel, header, FeatureConfig.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionPayload(bundle, features, code, featureConfig);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionPayload[size];
    }
}
