package ru.seldaren.android.notes.connector.pack.impl;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import unnamed.BinaryPack;
import unnamed.Body;
import unnamed.Field;
import unnamed.Pack;

/**
 * Asks the notes server for its RSA public key (X.509). Response status 0 carries the key,
 * 1 is an error.
 */
@Pack(3)
public final class GetKeyPack extends BinaryPack<GetKeyPack.Request, GetKeyPack.Response> {

    public GetKeyPack() {
        super(GetKeyPack.class);
    }

    /**
     * No fields, so the request payload is 0 bytes long.
     */
    public static final class Request extends Body {
    }

    public static final class Response extends Body {

        @Field(1)
        private byte status;

        /**
         * Length-prefixed. A length of -1 reads as null.
         */
        @Field(2)
        private BytesData serverKey;

        public byte getStatus() {
            return status;
        }

        public BytesData getServerKey() {
            return serverKey;
        }
    }
}
