/*
 * Immutable safe-parcelable holding a CameraSession, two flags, a level and two int arrays.
 * writeToParcel writes the fields under ids 1 to 6, and the static CREATOR, a ConfigCreator, reads
 * them back under the same ids and rebuilds an instance through the constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class FeatureConfig extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<FeatureConfig> CREATOR;
    public final CameraSession info;
    public final boolean enabled;
    public final boolean visible;
    public final int[] ids;
    public final int level;
    public final int[] codes;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        // All fields sit inside one object header opened here and closed by finishObjectHeader.
        // Each inline header int comes just before its value. ConfigCreator reads the two flags
        // back with readBoolean, so they are written as 1 or 0.
        final int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, info, n, false);
        boolean enabled = this.enabled;
        parcel.writeInt(262146);
        parcel.writeInt(enabled ? 1 : 0);
        boolean visible = this.visible;
        parcel.writeInt(262147);
        parcel.writeInt(visible ? 1 : 0);
        final int[] ids = this.ids;
        SafeParcelWriter.writeIntArray(parcel, 4, ids, false);
        final int level = this.level;
        parcel.writeInt(262149);
        parcel.writeInt(level);
        final int[] codes = this.codes;
        SafeParcelWriter.writeIntArray(parcel, 6, codes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * The arrays are stored as given, not copied, so a caller that keeps and changes them changes
     * this object too.
     */
    public FeatureConfig(@RecentlyNonNull CameraSession info, boolean enabled, boolean visible, int[] ids, int level, int[] codes) {
        this.info = info;
        this.enabled = enabled;
        this.visible = visible;
        this.ids = ids;
        this.level = level;
        this.codes = codes;
    }

    static {
        // ConfigCreator's newArray produces FeatureConfig arrays, matching the declared Creator
        // type.
        CREATOR = (Parcelable.Creator) new ConfigCreator();
    }
}
