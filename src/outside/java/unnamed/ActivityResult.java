/*
 * A parcelable carrying an activity result code, a request code and an optional Intent.
 * writeToParcel writes them as fields 1 to 3 inside one object block. CREATOR, from
 * CreatorFactory(10), reads them back.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult extends SafeParcelBase {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new CreatorFactory(10);
    public final int resultCode;
    public final int requestCode;
    public final Intent data;

    public ActivityResult(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        // Field headers give an id and a byte size; 4 bytes fits one int.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.requestCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags);
        ParcelWriter.finishObject(parcel, start);
    }
}
