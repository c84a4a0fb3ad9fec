/*
 * Parcelable wrapper around a list that the shared CREATOR rebuilds from a parcel.
 */
package evdarix.milibrisreader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableList extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableList> CREATOR = new SafeParcelCreator(15);
    public final List items;

    public ParcelableList(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The list is written as field 1 between beginHeader and finishHeader, which takes the
        // position that beginHeader returned.
        int headerPosition = LazyFactory.beginHeader(20293, parcel);
        LazyFactory.writeList(parcel, 1, this.items, false);
        LazyFactory.finishHeader(headerPosition, parcel);
    }
}
