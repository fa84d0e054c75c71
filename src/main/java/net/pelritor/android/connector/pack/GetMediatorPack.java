/*
 * Defines the bodies of the mediator lookup: a request with the user id and language, and a reply
 * with a status byte and a mediator. The mediator is given as a provider string and an extra
 * string. BinaryPack ties the request and response types together through the Pack annotation. The
 * response and the mediator are Parcelable, each with a writeToParcel and a static readFromParcel
 * that must use the same field order.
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
 * Retrieves a mediator to be used.
 * </p>
 *
 * <pre>
 * +-----------------------------------------+
 * |                  uid                    |
 * |               (string)                  |
 * +-----------------------------------------+
 * |                 lang                    |
 * |               (string)                  |
 * +-----------------------------------------+
 * </pre>
 *
 * <p>
 * <code>response</code> has the following structure:
 * </p>
 *
 * <pre>
 * +-----------------+-----------------+
 * |      status     |    provider     |
 * |      (byte)     |    (string)     |
 * +-----------------+-----------------+
 * |           extra..                 |
 * |           (string)                |
 * +-----------------------------------+
 * </pre>
 */
@Pack(4)
public final class GetMediatorPack extends BinaryPack<GetMediatorPack.Request, GetMediatorPack.Response> {

	public GetMediatorPack() {
		// Gives BinaryPack its own class, in the same way as the other pack classes.
		super(GetMediatorPack.class);
	}

	public static final class Request extends Body {

		/**
		 * lang is field 2 and uid is field 1, matching the request layout despite the order in
		 * which they are declared.
		 */
		@Field(2)
		private String lang;

		/**
		 * User identification.
		 */
		@Field(1)
		private String uid;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Request{uid='");
			b.append(uid).append('\'');
			b.append(", lang='").append(lang).append('\'');
			b.append('}');
			return b.toString();
		}

		public void resetLang(String value) {
			this.lang = "--";
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}

	/**
	 * A status byte followed by an optional nested mediator.
	 */
	public static class Response extends Body implements Parcelable {

		@Field(2)
		private Mediator mediator;

		@Field(1)
		private byte status;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Response{status=");
			b.append(status);
			b.append(", mediator=").append(mediator);
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public Mediator getMediator() {
			return mediator;
		}

		public byte getStatus() {
			return status;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The status is written first, then the mediator; readFromParcel reads them in this
			// order.
			dest.writeByte(status);
			dest.writeParcelable(mediator, flags);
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
			// The mediator's class loader lets the Parcel find Mediator's CREATOR.
			o.mediator = source.readParcelable(Mediator.class.getClassLoader());
		}
	}
	
	/**
	 * Two strings describing which provider to use, plus extra data for that provider.
	 */
	public static class Mediator extends Body implements Parcelable {

		/**
		 * extra is field 2, after provider (field 1), as in the response layout.
		 */
		@Field(2)
		private String extra;

		@Field(1)
		private String provider;

		@Override
		public String toString() {
			final StringBuilder b = new StringBuilder("Mediator{provider='");
			b.append(provider).append('\'').append(", extra='");
			b.append(extra).append('\'');
			b.append('}');
			return b.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public String getExtra() {
			return extra;
		}

		public String getProvider() {
			return provider;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The provider is written before extra; readFromParcel must keep the same order.
			dest.writeString(provider);
			dest.writeString(extra);
		}

		public static final Parcelable.Creator<Mediator> CREATOR = new Parcelable.Creator<Mediator>() {

			@Override
			public Mediator createFromParcel(Parcel source) {
				Mediator o = new Mediator();
				readFromParcel(o, source);
				return o;
			}

			@Override
			public Mediator[] newArray(int size) {
				return new Mediator[size];
			}

		};

		public static void readFromParcel(Mediator o, Parcel source) {
			o.provider = source.readString();
			o.extra = source.readString();
		}
	}

}
