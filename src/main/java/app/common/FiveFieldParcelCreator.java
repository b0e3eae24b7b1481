/*
 * Rebuilds a FiveFieldParcel from a Parcel by walking tagged fields up to the object's end
 * position, then checking that end was reached. Fields 1, 2 and 5 are ints, and 3 and 4 are
 * strings. Unrecognised ids are skipped, so extra fields do not break reading.
 */
package app.common;

import ads_mobile_sdk.FiveFieldParcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelReader;

public final class FiveFieldParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Fields absent from the parcel keep these defaults, 0 or null.
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.fieldId(header)) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    firstString = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    secondString = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    thirdInt = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor order puts field 5 third, before the two strings.
        return new FiveFieldParcel(firstInt, secondInt, thirdInt, firstString, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FiveFieldParcel[size];
    }
}
