package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import ru.seldaren.android.notes.connector.pack.impl.GetKeyPack;
import ru.seldaren.android.notes.connector.pack.impl.GetPasswordPack;

import unnamed.BinaryPack;
import unnamed.ConfigHolder;

/**
 * Stands for the notes server that e-mails a forgotten password (a small working replacement).
 * GetKeyPack: answers with the public half of the RSA key pair it holds. GetPasswordPack: decrypts
 * the e-mail and the password with the private half and "sends" the mail by appending it to the
 * outbox file it names; status 0 when sent, 1 when the request can't be read.
 * Run: java standin.NotesServer PORT [OUTBOX_FILE]
 */
public final class NotesServer extends PackServer {
    public final KeyPair keys;
    public final File outbox;

    public NotesServer(int port, File outbox) throws GeneralSecurityException {
        super(port, GetKeyPack.class, GetPasswordPack.class);
        this.outbox = outbox;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keys = generator.generateKeyPair();
    }

    @Override
    protected void answer(BinaryPack pack) throws Exception {
        if (pack instanceof GetKeyPack) {
            set(pack.response, "status", (byte) 0);
            set(pack.response, "serverKey", new BytesData(keys.getPublic().getEncoded()));
        } else {
            byte status = 0;
            try {
                String email = decrypt((BytesData) get(pack.request, "email"));
                String password = decrypt((BytesData) get(pack.request, "password"));
                try (Writer out = new FileWriter(outbox, StandardCharsets.UTF_8, true)) {
                    out.write("To: " + email + "\nSubject: Notes password\n\n" + password + "\n\n");
                }
            } catch (GeneralSecurityException | IOException | RuntimeException e) {
                status = 1;
            }
            set(pack.response, "status", status);
        }
    }

    private String decrypt(BytesData data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(ConfigHolder.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(data.data), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        File outbox = new File(args.length > 1 ? args[1] : "outbox.txt");
        NotesServer server = new NotesServer(Integer.parseInt(args[0]), outbox);
        server.start();
        System.out.println("notes server on 127.0.0.1:" + server.port() + ", outbox " + outbox.getAbsolutePath());
    }
}
