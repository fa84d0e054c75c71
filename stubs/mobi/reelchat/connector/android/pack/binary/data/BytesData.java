package mobi.reelchat.connector.android.pack.binary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the connector library's BytesData (outside code that can't be had): a byte-array
 * field of a pack body, Parcelable as GetBannerPack.Image uses it. Only the members the app calls.
 */
public class BytesData implements Parcelable {
    public byte[] data;

    public BytesData(byte[] data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<BytesData> CREATOR = new Parcelable.Creator<BytesData>() {
        @Override
        public BytesData createFromParcel(Parcel source) {
            return new BytesData(source.createByteArray());
        }

        @Override
        public BytesData[] newArray(int size) {
            return new BytesData[size];
        }
    };
}
