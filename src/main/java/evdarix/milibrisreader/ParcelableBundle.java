/*
 * Parcelable wrapper around a single Bundle, which is read from and written to a Parcel as is.
 */
package evdarix.milibrisreader;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundle implements Parcelable {

    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new ParcelCreatorSwitch(5);
    public final Bundle bundle;


    public ParcelableBundle(Parcel parcel, ClassLoader classLoader) {

        this.bundle = parcel.readBundle();
        // A null loader, or a null bundle read from the parcel, leaves the bundle's class loader
        // unset.
        if (classLoader != null) {

            Bundle bundle = this.bundle;
            if (bundle != null) {

                bundle.setClassLoader(classLoader);
            }
        }
    }

    @Override
    public final int describeContents() {
        // 0 flags no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.bundle);
    }
}
