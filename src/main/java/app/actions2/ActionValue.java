/*
 * Parcelable wrapper around a zi.g_2 value that is never null. Equality, hashing, toString and the
 * getKind, getState and getLabel accessors all delegate to the wrapped value, and parcelling
 * writes and reads that single value.
 */
package app.actions2;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionValue implements zi.f_2, Parcelable {

    public static final Parcelable.Creator<ActionValue> CREATOR = new Parcelable.Creator<ActionValue>() {
        @Override
        public ActionValue createFromParcel(Parcel parcel) {
            // Reads with zi.g_2's class loader so the nested parcelable resolves; a null read is
            // turned into the default by the constructor.
            return new ActionValue((zi.g_2) parcel.readParcelable(zi.g_2.class.getClassLoader()));
        }

        @Override
        public ActionValue[] newArray(int size) {
            return new ActionValue[size];
        }
    };
    public final zi.g_2 value;

    public ActionValue() {
        this.value = zi.g_2.e;
    }

    public ActionValue(zi.g_2 value) {
        // A null argument falls back to the same default as the no-argument constructor.
        this.value = value == null ? zi.g_2.e : value;
    }

    public static ActionValue fromBoolean(boolean flag) {
        return new ActionValue(zi.g_2.Y(Boolean.valueOf(flag)));
    }

    public zi.b_2 getKind() {
        return this.value.j();
    }

    public zi.c_2 getState() {
        return this.value.J();
    }

    public String getLabel() {
        return this.value.K();
    }

    public boolean equals(Object obj) {
        // Null and objects of other types are never equal; two wrappers are equal only when their
        // wrapped values are.
        if (!(obj instanceof ActionValue)) {
            return false;
        }
        return this.value.equals(((ActionValue) obj).value);
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    public zi.g_2 t() {
        return this.value;
    }

    public String toString() {
        return this.value.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.value, flags);
    }
}
