/*
 * Rebuilds a NamedValueParcel from a Parcel by reading tagged fields up to the object's end. Field
 * 1 is the name string and field 2 the int value; any other id is skipped.
 */
package app.common;

import ads_mobile_sdk.NamedValueParcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelReader;

public final class PairParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // A field missing from the parcel leaves name null and value 0.
        String name = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.fieldId(header);
            if (fieldId == 1) {
                name = ParcelReader.readString(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                value = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new NamedValueParcel(name, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedValueParcel[size];
    }
}
