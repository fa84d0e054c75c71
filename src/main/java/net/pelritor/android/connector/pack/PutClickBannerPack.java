/*
 * Defines the bodies of the click report sent to the server. The request holds the five banner
 * ids, set one by one through its setters, and the reply holds only a status byte. BinaryPack
 * pairs the request and response types through the Pack annotation. Only the response is
 * Parcelable, writing and reading its single byte.
 */
package net.pelritor.android.connector.pack;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BinaryPack;
import unnamed.Body;
import unnamed.Field;
import unnamed.Pack;

/**
 * <p>
 * Sends back to the server clicks on ads.
 * </p>
 *
 * <p>
 * Request has the following structure:
 * </p>
 *
 * <pre>
 * +-----------------------------------------+
 * |             accountId                   |
 * |               (long)                    |
 * +-----------------------------------------+
 * |             bannerId                    |
 * |               (long)                    |
 * +-------------+-------------+-------------+
 * |   slideId   |   imageId   |   targetId  |
 * |   (long)    |   (long)    |   (long)    |
 * +-------------+-------------+-------------+
 * </pre>
 *
 * <p>
 * <code>response</code> has the following structure:
 * </p>
 *
 * <pre>
 * +--------------------+
 * |   status           |
 * |   (byte)           |
 * +--------------------+
 * </pre>
 */
@Pack(3)
public final class PutClickBannerPack extends BinaryPack<PutClickBannerPack.Request, PutClickBannerPack.Response> {

	/**
	 * Hands its own class to BinaryPack, like the other packs.
	 */
	public PutClickBannerPack() {
		super(PutClickBannerPack.class);
	}

	public static final class Request extends Body {

		/**
		 * The id names match GetBannerPack.Stats, so the ids returned with a banner can fill this
		 * request.
		 */
		@Field(1)
		private long accountId;

		@Field(2)
		private long bannerId;

		/**
		 * imageId is field 4 and slideId is field 3, which follows the request layout in the class
		 * comment rather than declaration order.
		 */
		@Field(4)
		private long imageId;

		@Field(3)
		private long slideId;

		@Field(5)
		private long targetId;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Request{accountId=");
			b.append(accountId);
			b.append(", bannerId=").append(bannerId);
			b.append(", slideId=").append(slideId);
			b.append(", imageId=").append(imageId);
			b.append(", targetId=").append(targetId);
			b.append('}');
			return b.toString();
		}

		public void setAccountId(long accountId) {
			this.accountId = accountId;
		}

		public void setBannerId(long bannerId) {
			this.bannerId = bannerId;
		}

		public void setImageId(long imageId) {
			this.imageId = imageId;
		}

		public void setSlideId(long slideId) {
			this.slideId = slideId;
		}

		public void setTargetId(long targetId) {
			this.targetId = targetId;
		}
	}

	/**
	 * Carries only the server's status byte.
	 */
	public static class Response extends Body implements Parcelable {

		@Field(1)
		private byte status;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Response{status=");
			b.append(status);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The single status byte is the whole parcel, read back by readFromParcel.
			dest.writeByte(status);
		}

		public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {

			@Override
			public Response createFromParcel(Parcel source) {
				Response o = new Response();
				readFromParcel(o, source);
				return o;
			}

			@Override
			public Response[] newArray(int size) {
				return new Response[size];
			}

		};

		public static void readFromParcel(Response o, Parcel source) {
			o.status = source.readByte();
		}
	}

}
