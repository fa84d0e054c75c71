/*
 * Encrypts and decrypts byte arrays with AES-GCM, storing the 12-byte IV followed by the cipher
 * text and its 16-byte tag. Decryption reports every failure as null instead of throwing. The
 * class also maps a theme number and a resource index onto a THEME_TABLE row and column, the app
 * style and text colours, and converts dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.seldaren.android.notes.R;

/**
 * The cipher for notes, the password and backup files, and the theme tables.
 */
public final class CryptoUtil {

    /** Resources of the themes 1 (light), 2 (dark) and 3 (black) for the indexes 14..33. */
    private static final int[][] THEME_TABLE = {
            {R.color.theme_light_background, R.color.theme_light_text, R.color.theme_light_text,
                    R.drawable.theme_light_attachment, R.color.theme_light_text_secondary,
                    R.color.theme_light_background, R.color.theme_light_surface, R.color.theme_light_surface,
                    R.drawable.theme_light_button, R.color.theme_light_text_secondary, R.drawable.theme_light_button2,
                    R.color.theme_light_text, R.color.theme_light_text_secondary, R.color.theme_light_row,
                    R.color.theme_light_row, R.color.theme_light_row, R.color.theme_light_divider,
                    R.color.theme_light_divider, R.color.theme_light_bar, R.color.theme_light_surface},
            {R.color.theme_dark_background, R.color.theme_dark_text, R.color.theme_dark_text,
                    R.drawable.theme_dark_attachment, R.color.theme_dark_text_secondary,
                    R.color.theme_dark_background, R.color.theme_dark_surface, R.color.theme_dark_surface,
                    R.drawable.theme_dark_button, R.color.theme_dark_text_secondary, R.drawable.theme_dark_button2,
                    R.color.theme_dark_text, R.color.theme_dark_text_secondary, R.color.theme_dark_row,
                    R.color.theme_dark_row, R.color.theme_dark_row, R.color.theme_dark_divider,
                    R.color.theme_dark_divider, R.color.theme_dark_bar, R.color.theme_dark_surface},
            {R.color.theme_black_background, R.color.theme_black_text, R.color.theme_black_text,
                    R.drawable.theme_black_attachment, R.color.theme_black_text_secondary,
                    R.color.theme_black_background, R.color.theme_black_surface, R.color.theme_black_surface,
                    R.drawable.theme_black_button, R.color.theme_black_text_secondary, R.drawable.theme_black_button2,
                    R.color.theme_black_text, R.color.theme_black_text_secondary, R.color.theme_black_row,
                    R.color.theme_black_row, R.color.theme_black_row, R.color.theme_black_divider,
                    R.color.theme_black_divider, R.color.theme_black_bar, R.color.theme_black_surface},
    };

    /**
     * GCM's standard 96-bit IV. encrypt writes it at the front and decrypt reads it from there, so
     * both rely on this one length.
     */
    private static final int IV_LENGTH = 12;

    /** AES-GCM with a random IV put before the cipher text; null in gives null out. */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on each call makes two encryptions of the same data differ. GCM
            // needs an IV that is never reused under one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // doFinal appends a 128-bit tag, so the body is data.length + 16 bytes: 10 bytes in
            // give 12 + 26 = 38 bytes out.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(data);
            // copyOf allocates the full output size with the IV already at the front, and the body
            // is then copied in after it.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            // Failures are wrapped unchecked, for example a key that is not 16, 24 or 32 bytes
            // long.
            throw new IllegalStateException(e);
        }
    }

    /** Null, a wrong key or damaged input gives null; it never throws. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        // Twelve bytes or fewer cannot hold an IV plus any cipher text, so such input is rejected
        // before a cipher is made.
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read in place from the first 12 bytes. The rest, cipher text plus tag, is
            // passed by offset without a copy.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            // A wrong key or altered bytes fail the tag check with AEADBadTagException, which ends
            // here as null.
            return null;
        }
    }

    /** A field of a version 2 backup file. */
    public static byte[] decodeLegacy(byte[] data) {
        // Base64 decoding with the DEFAULT flags. Malformed input throws IllegalArgumentException
        // rather than returning null.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The colour or drawable of the given table index (14..33) in a theme (1..3; others: 1). */
    public static int getThemeResource(int index, int theme) {
        // Theme 2 picks row 1, theme 3 picks row 2, and any other value picks row 0. index - 14
        // then picks the column, so only 14..33 are valid and anything else throws
        // ArrayIndexOutOfBoundsException.
        return THEME_TABLE[theme == 2 ? 1 : theme == 3 ? 2 : 0][index - 14];
    }

    public static int getThemeStyle(int theme) {
        // Uses the same mapping as getThemeResource: 2 is dark, 3 is black, and anything else is
        // light.
        return theme == 2 ? R.style.AppTheme_Dark : theme == 3 ? R.style.AppTheme_Black : R.style.AppTheme_Light;
    }

    public static void applyTextColor(int index, int theme, Resources resources, TextView view) {
        // The index must land on a colour column. Indexes 17, 22 and 24 hold drawables.
        view.setTextColor(resources.getColor(getThemeResource(index, theme)));
    }
}
