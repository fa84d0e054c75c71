package ru.seldaren.android.notes.connector.pack.impl;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import unnamed.BinaryPack;
import unnamed.Body;
import unnamed.Field;
import unnamed.Pack;

/**
 * Asks the notes server to e-mail the password: uid, language, and the e-mail and the password,
 * each encrypted with the server's key. Response status 0 means sent.
 */
@Pack(2)
public final class GetPasswordPack extends BinaryPack<GetPasswordPack.Request, GetPasswordPack.Response> {

    public GetPasswordPack() {
        super(GetPasswordPack.class);
    }

    public GetPasswordPack(Request request) {
        super(GetPasswordPack.class);
        this.request = request;
    }

    public static final class Request extends Body {

        @Field(1)
        private String uid;

        @Field(2)
        private String lang;

        @Field(3)
        private BytesData email;

        @Field(4)
        private BytesData password;

        /**
         * Leaves every field null, and each null is written as length -1.
         */
        public Request() {
        }

        /**
         * Example size: uid "ab" and lang "en" take 4+2 = 6 bytes each, and two 256-byte encrypted
         * values take 260 each, 532 in all.
         */
        public Request(String uid, String lang, BytesData email, BytesData password) {
            this.uid = uid;
            this.lang = lang;
            this.email = email;
            this.password = password;
        }
    }

    public static final class Response extends Body {

        @Field(1)
        private byte status;

        public byte getStatus() {
            return status;
        }
    }
}
