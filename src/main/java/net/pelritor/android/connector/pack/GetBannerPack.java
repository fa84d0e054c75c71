/*
 * Defines the request and response bodies of the banner-fetch exchange, bound to BinaryPack
 * through the Pack annotation. The request carries the user id, language, gender and age. The
 * response nests an ad (link and image bytes with a format byte) and a stats block of five ids.
 * Each response type implements Parcelable, writing its fields to a Parcel and reading them back
 * in the same order through its static readFromParcel, which its CREATOR calls on a fresh
 * instance. Nested values are written with writeParcelable, so a whole response can be passed
 * between Android components in one piece.
 */
package net.pelritor.android.connector.pack;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import unnamed.BinaryPack;
import unnamed.Body;
import unnamed.Field;
import unnamed.Pack;

/**
 * <p>
 * Retrieves a banner to be displayed.
 * </p>
 *
 * <p>
 * <code>request</code> has the following structure:
 * </p>
 *
 * <pre>
 * +--------------------------------------------+
 * |                      uid                   |
 * |                  (string)                  |
 * +--------------------------------------------+
 * |                      lang                  |
 * |                  (string)                  |
 * +----------------------+---------------------+
 * |        gender        |         age         |
 * |        (byte)        |        (byte)       |
 * +----------------------+---------------------+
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
 * |    ad structure    |<---+
 * +--------------------+    |
 * |   stats structure  |<-+ |
 * +--------------------+  | |
 *                         | |
 *   +---------------------+ |     ad structure has this structure:
 *                           |
 *                           +---> +--------------------+
 *                                 |       link         |
 *                                 |     (string)       |
 *                                 +--------------------+
 *                                 |    image structure |<---+
 *                                 +--------------------+    |
 *                                                           |
 *                                   image structure has this|structure:
 *                                                           |
 *                                       +-------------------+
 *                                       |                   |
 *                                       +-------------------+
 *                                       |      bytes        |
 *                                       |    (bytes)        |
 *                                       +-------------------+
 *                                       |      format       |
 *                                       |     (byte)        |
 *                                       +-------------------+
 *
 *  stats structure has this structure:
 *
 *   +---------------------+
 *   |   accountId         |
 *   |   (long)            |
 *   +---------------------+
 *   |   bannerId          |
 *   |   (long)            |
 *   +---------------------+
 *   |   slideId           |
 *   |   (long)            |
 *   +---------------------+
 *   |   imageId           |
 *   |   (long)            |
 *   +---------------------+
 *   |   targetId          |
 *   |   (long)            |
 *   +---------------------+
 * </pre>
 */
@Pack(2)
public final class GetBannerPack extends BinaryPack<GetBannerPack.Request, GetBannerPack.Response> {

	public GetBannerPack() {
		// Passes its own class to BinaryPack, which is given the pack type in this way rather than
		// by reflection on the instance.
		super(GetBannerPack.class);
	}

	public static final class Request extends Body {

		/**
		 * Field numbers, not declaration order, follow the request layout in the class comment:
		 * uid 1, lang 2, gender 3, age 4.
		 */
		@Field(3)
		private byte gender;

		@Field(2)
		private String lang;

		/**
		 * User identification.
		 */
		@Field(1)
		private String uid;

		@Field(4)
		private byte age;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Request{uid='");
			b.append(uid).append('\'');
			b.append(", lang='").append(lang).append('\'');
			b.append(", gender=").append(gender);
			b.append(", age=").append(age);
			b.append('}');
			return b.toString();
		}

		/**
		 * Resets age to the default value 0.
		 */
		public void resetAge() {
			this.age = 0;
		}

		/**
		 * Resets gender to the default value 0.
		 */
		public void resetGender() {
			this.gender = 0;
		}

		public void setLang(String lang) {
			this.lang = lang;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}

	/**
	 * The top-level reply: a status byte plus the ad to show and the ids that identify it for
	 * later reporting.
	 */
	public static class Response extends Body implements Parcelable {

		@Field(2)
		private Ad ad;

		@Field(3)
		private Stats stats;

		/**
		 * The status comes first as field 1, before the ad (field 2) and the stats (field 3),
		 * matching the response layout.
		 */
		@Field(1)
		private byte status;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Response{status=");
			b.append(status);
			b.append(", ad=").append(ad);
			b.append(", stats=").append(stats);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			// No field holds a file descriptor, so no special contents are reported.
			return 0;
		}

		public Ad getAd() {
			return ad;
		}

		public Stats getStats() {
			return stats;
		}

		public byte getStatus() {
			return status;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order (status, ad, stats) must match the read order in readFromParcel; any
			// change has to be made in both places.
			dest.writeByte(status);
			dest.writeParcelable(ad, flags);
			dest.writeParcelable(stats, flags);
		}

		public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {

			@Override
			public Response createFromParcel(Parcel source) {
				Response o = new Response();
				// Reading is delegated to the static readFromParcel, so the field order lives in
				// one place per type.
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
			// Each nested type is read with its own class loader, so the Parcel can find that
			// type's CREATOR.
			o.ad = source.readParcelable(Ad.class.getClassLoader());
			o.stats = source.readParcelable(Stats.class.getClassLoader());
		}
	}

	/**
	 * Pairs the click-through address with the image to display.
	 */
	public static class Ad extends Body implements Parcelable {

		@Field(2)
		private Image image;

		/**
		 * The url is the "link" of the response layout and of toString; it is field 1, ahead of
		 * the image.
		 */
		@Field(1)
		private String url;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Ad{link='");
			b.append(url).append('\'').append(", image=");
			b.append(image);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public Image getImage() {
			return image;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The url is written before the image, and readFromParcel reads them in the same
			// order.
			dest.writeString(url);
			dest.writeParcelable(image, flags);
		}

		public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {

			@Override
			public Ad createFromParcel(Parcel source) {
				Ad o = new Ad();
				readFromParcel(o, source);
				return o;
			}

			@Override
			public Ad[] newArray(int size) {
				return new Ad[size];
			}

		};

		public static void readFromParcel(Ad o, Parcel source) {
			o.url = source.readString();
			o.image = source.readParcelable(Image.class.getClassLoader());
		}
	}

	/**
	 * Raw image data together with a format byte that tells the receiver how to decode it.
	 */
	public static class Image extends Body implements Parcelable {

		@Field(1)
		private BytesData bytes;

		/**
		 * A single byte holds the image format; this class does not interpret its values.
		 */
		@Field(2)
		private byte format;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Image{bytes=");
			b.append(bytes);
			b.append(", format=").append(format);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public BytesData getBytes() {
			return bytes;
		}

		public byte getFormat() {
			return format;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The bytes are written as a nested Parcelable, then the format as a plain byte; the
			// reader reverses nothing and reads in this same order.
			dest.writeParcelable(bytes, flags);
			dest.writeByte(format);
		}

		public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

			@Override
			public Image createFromParcel(Parcel source) {
				Image o = new Image();
				readFromParcel(o, source);
				return o;
			}

			@Override
			public Image[] newArray(int size) {
				return new Image[size];
			}

		};

		public static void readFromParcel(Image o, Parcel source) {
			o.bytes = source.readParcelable(BytesData.class.getClassLoader());
			o.format = source.readByte();
		}
	}

	/**
	 * Five ids that identify the banner shown; they carry the same names as the PutClickBannerPack
	 * request fields.
	 */
	public static class Stats extends Body implements Parcelable {

		@Field(1)
		private long accountId;

		@Field(2)
		private long bannerId;

		/**
		 * imageId is field 4 and slideId is field 3, so their declaration order is the reverse of
		 * the field order.
		 */
		@Field(4)
		private long imageId;

		@Field(3)
		private long slideId;

		@Field(5)
		private long targetId;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Stats{accountId=");
			b.append(accountId);
			b.append(", bannerId=").append(bannerId);
			b.append(", slideId=").append(slideId);
			b.append(", imageId=").append(imageId);
			b.append(", targetId=").append(targetId);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public long getAccountId() {
			return accountId;
		}

		public long getBannerId() {
			return bannerId;
		}

		public long getImageId() {
			return imageId;
		}

		public long getSlideId() {
			return slideId;
		}

		public long getTargetId() {
			return targetId;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Longs are written in field-number order (account, banner, slide, image, target), not
			// in declaration order.
			dest.writeLong(accountId);
			dest.writeLong(bannerId);
			dest.writeLong(slideId);
			dest.writeLong(imageId);
			dest.writeLong(targetId);
		}

		public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {

			@Override
			public Stats createFromParcel(Parcel source) {
				Stats o = new Stats();
				readFromParcel(o, source);
				return o;
			}

			@Override
			public Stats[] newArray(int size) {
				return new Stats[size];
			}

		};

		public static void readFromParcel(Stats o, Parcel source) {
			// The reads mirror writeToParcel one for one; swapping any two reads would silently
			// exchange those ids.
			o.accountId = source.readLong();
			o.bannerId = source.readLong();
			o.slideId = source.readLong();
			o.imageId = source.readLong();
			o.targetId = source.readLong();
		}
	}
}
