package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Holds the connector's Context, or the server's RSA public key once it has arrived.
 */
public final class ConfigHolder {
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public Object value;

    public ConfigHolder() {
    }

    public ConfigHolder(Object value) {
        this.value = value;
    }

    /**
     * value must hold the PublicKey by now, or the cast throws. PKCS#1 padding limits the UTF-8
     * input to the key length in bytes minus 11.
     */
    public byte[] encrypt(String s) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, (PublicKey) value);
        return cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));
    }
}
