/*
 * Parcelable key pairing an int typeCode with a nullable label. Equality compares both fields,
 * hashing uses typeCode alone, and toString renders the key as typeCode:label.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ServiceKey extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<ServiceKey> CREATOR;
    public final int typeCode;
    @RecentlyNullable
    public final String label;

    public ServiceKey(int typeCode, String label) {
        this.typeCode = typeCode;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof ServiceKey)
                && ((ServiceKey) obj).typeCode == typeCode
                && ProductListCallbacks.equal((Object) ((ServiceKey) obj).label, (Object) label));
    }

    @Override
    public final int hashCode() {
        // Hashing only typeCode keeps hashCode consistent with equals, because equal keys always
        // share their typeCode. Keys that differ only by label collide.
        return typeCode;
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        int typeCode = this.typeCode;
        // For typeCode 3 and a null label this yields "3:null", since String.valueOf and append
        // both render null as "null".
        return new StringBuilder(String.valueOf(label).length() + 12)
                .append(typeCode).append(":").append(label).toString();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        // The flags argument is not needed, so n is reused to hold the header position that
        // finishObjectHeader completes.
        n = SafeParcelWriter.beginObjectHeader(parcel);
        int typeCode = this.typeCode;
        parcel.writeInt(262145);
        parcel.writeInt(typeCode);
        SafeParcelWriter.writeString(parcel, 2, label, false);
        SafeParcelWriter.finishObjectHeader(parcel, n);
    }

    static {
        CREATOR = new ServiceKeyCreator();
    }
}
