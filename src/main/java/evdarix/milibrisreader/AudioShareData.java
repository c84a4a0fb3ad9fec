/*
 * Holds metadata for an audio item as an immutable Parcelable value: a key plus optional title,
 * subtitle, author, image URI, publisher, category, summary and extras. equals and hashCode use
 * all nine fields. writeToParcel stores them under field ids 1 to 9 inside one object header, and
 * CREATOR is the creator the platform uses when reading.
 */
package evdarix.milibrisreader;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AudioShareData extends SafeParcelableBase {
    public static final Parcelable.Creator<AudioShareData> CREATOR = new SafeParcelCreator(13);
    public final String key;
    public final String title;
    public final String subtitle;
    public final String author;
    public final Uri imageUri;
    public final String publisher;
    public final String category;
    public final String summary;
    public final ExtraData extras;

    public AudioShareData(String key, String title, String subtitle, String author, Uri imageUri, String publisher, String category, String summary, ExtraData extras) {
        // Only key goes through ArgumentChecks; the other fields are stored as given, null
        // included.
        ArgumentChecks.checkNotNull(key);
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.imageUri = imageUri;
        this.publisher = publisher;
        this.category = category;
        this.summary = summary;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AudioShareData)) {
            return false;
        }
        AudioShareData arImage = (AudioShareData) obj;
        // Compares field by field. Since the class is final, the instanceof test cannot match a
        // subclass.
        return ViewBindings.objectsEqual(this.key, arImage.key) && ViewBindings.objectsEqual(this.title, arImage.title) && ViewBindings.objectsEqual(this.subtitle, arImage.subtitle) && ViewBindings.objectsEqual(this.author, arImage.author) && ViewBindings.objectsEqual(this.imageUri, arImage.imageUri) && ViewBindings.objectsEqual(this.publisher, arImage.publisher) && ViewBindings.objectsEqual(this.category, arImage.category) && ViewBindings.objectsEqual(this.summary, arImage.summary) && ViewBindings.objectsEqual(this.extras, arImage.extras);
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hashes.
        return Arrays.hashCode(new Object[]{this.key, this.title, this.subtitle, this.author, this.imageUri, this.publisher, this.category, this.summary, this.extras});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The ids 1 to 9 tag each field in the parcel. Every write must sit between this call and
        // finishObjectHeader, which closes the header opened here.
        int beginObjectHeader = LazyFactory.beginObjectHeader(20293, parcel);
        LazyFactory.writeString(parcel, 1, this.key, false);
        LazyFactory.writeString(parcel, 2, this.title, false);
        LazyFactory.writeString(parcel, 3, this.subtitle, false);
        LazyFactory.writeString(parcel, 4, this.author, false);
        LazyFactory.writeParcelable(parcel, 5, this.imageUri, i, false);
        LazyFactory.writeString(parcel, 6, this.publisher, false);
        LazyFactory.writeString(parcel, 7, this.category, false);
        LazyFactory.writeString(parcel, 8, this.summary, false);
        LazyFactory.writeParcelable(parcel, 9, this.extras, i, false);
        LazyFactory.finishObjectHeader(beginObjectHeader, parcel);
    }
}
