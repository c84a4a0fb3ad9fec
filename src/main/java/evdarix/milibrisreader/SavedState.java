/*
 * View saved state that adds one boolean to the superclass's parcel data.
 */
package evdarix.milibrisreader;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends SavedStateBase {
    /**
     * Parcel factory. The argument 2 is passed through to SavedStateCreator unchanged.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(2);
    public boolean flag;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads after the superclass, matching writeToParcel's order, and only the value 1 decodes
        // as true.
        this.flag = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Writes true as 1 and false as 0.
        parcel.writeInt(this.flag ? 1 : 0);
    }

    public SavedState(Parcelable parcelable) {
        // Built from a superstate, flag starts false until set.
        super(parcelable);
    }
}
