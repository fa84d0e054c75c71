package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import net.pelritor.android.connector.pack.GetBannerPack;
import net.pelritor.android.connector.pack.GetMediatorPack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.seldaren.android.notes.connector.pack.impl.GetKeyPack;
import ru.seldaren.android.notes.connector.pack.impl.GetPasswordPack;

import standin.AdServer;
import standin.NotesServer;
import standin.PackServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    /**
     * Holds State and Failure values in the order they arrive. A copy-on-write list lets the
     * listener add entries while the test thread is calling contains or get.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private PackServer server;
    private Connector connector;

    @After
    public void tearDown() {
        if (connector != null) connector.close();
        if (server != null) server.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, which adds up
     * to at least 10 s in total. Without the idling, callbacks posted to the main thread would
     * never run and every wait would time out.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Connector connect(int port) throws InterruptedException {
        // The connector is kept in a field so tearDown can close it. The listener is set before
        // connect() so the very first state, TRY, is captured.
        connector = new Connector(new ConfigHolder(RuntimeEnvironment.getApplication()), new PackHandler(),
                new ConnectionState(new ServerAddress("127.0.0.1", port), new PacketCodec(), new HandlerTable()));
        connector.listener = new ConnectionListener() {
            @Override
            public void onState(State state) {
                events.add(state);
            }

            @Override
            public void onFailure(Failure failure) {
                events.add(failure);
            }
        };
        connector.connect();
        return connector;
    }

    /** Sends the pack and returns the decoded reply, checking that it arrives on the main thread. */
    private BinaryPack exchange(BinaryPack pack) throws InterruptedException {
        // A one-slot array lets the callback hand its reply out to the waiting lambda. onError
        // does nothing, so a failed exchange ends as a "timed out" assertion.
        final BinaryPack[] reply = new BinaryPack[1];
        connector.packHandler.send(new Callback<Object>() {
            @Override
            public void onError(Object o) {
            }

            @Override
            public void onResult(BinaryPack binaryPack) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                reply[0] = binaryPack;
            }
        }, pack);
        await(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void adPacksRoundTrip() throws Exception {
        AdServer ads = new AdServer(0);
        // start() returns the server, which is kept so tearDown can stop it; port() reports the
        // port the OS actually bound.
        server = ads.start();
        connect(ads.port());
        await(() -> events.contains(ConnectionListener.State.ACTIVE));

        GetMediatorPack mediator = new GetMediatorPack();
        ((GetMediatorPack.Request) mediator.request).setUid("auth-screen");
        GetMediatorPack.Response m = (GetMediatorPack.Response) exchange(mediator).response;
        assertEquals(0, m.getStatus());
        assertEquals("mobinotes-pelritor", m.getMediator().getProvider());
        assertEquals("banner-uid", m.getMediator().getExtra());

        // The banner is requested with the uid that the mediator reply returned as its extra.
        GetBannerPack banner = new GetBannerPack();
        ((GetBannerPack.Request) banner.request).setUid("banner-uid");
        GetBannerPack.Response b = (GetBannerPack.Response) exchange(banner).response;
        assertEquals(0, b.getStatus());
        assertEquals(AdServer.LINK, b.getAd().getUrl());
        assertArrayEquals(AdServer.BANNER_PNG, b.getAd().getImage().getBytes().data);
        assertEquals(ImageFormat.PNG.code, b.getAd().getImage().getFormat());
        assertEquals(3, b.getStats().getSlideId());
        assertEquals(5, b.getStats().getTargetId());

        // the click report goes out through the app's StatsReporter
        new StatsReporter(connector).reportClick(new BannerStats(11, 22, 33, 44, Long.MAX_VALUE));
        // The toString comparison shows that all five fields arrived, including Long.MAX_VALUE as
        // targetId, so a full 64-bit value survives the round trip.
        await(() -> ads.clicks.get() == 1);
        assertEquals("Request{accountId=11, bannerId=22, slideId=33, imageId=44, targetId=" + Long.MAX_VALUE + "}",
                ads.lastClick.toString());
    }

    @Test
    public void notesPacksRoundTrip() throws Exception {
        // The NotesServer writes the mail it sends into this file, which the test reads back and
        // deletes at the end.
        File outbox = File.createTempFile("outbox", ".txt");
        NotesServer notes = new NotesServer(0, outbox);
        server = notes.start();
        connect(notes.port());
        await(() -> events.contains(ConnectionListener.State.ACTIVE));

        GetKeyPack.Response key = (GetKeyPack.Response) exchange(new GetKeyPack()).response;
        assertEquals(0, key.getStatus());
        // Rebuilds the server's RSA public key from its X.509 encoding so the request fields can
        // be encrypted the way the app does it.
        ConfigHolder holder = new ConfigHolder(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(key.getServerKey().data)));

        GetPasswordPack.Request request = new GetPasswordPack.Request("uid-1", "ru",
                new BytesData(holder.encrypt("user@example.com")), new BytesData(holder.encrypt("пароль 1234")));
        GetPasswordPack.Response sent = (GetPasswordPack.Response) exchange(new GetPasswordPack(request)).response;
        assertEquals(0, sent.getStatus());
        // The outbox must show the decrypted address on the To line and the Cyrillic password on
        // its own line, which also checks the UTF-8 round trip.
        String mail = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.startsWith("To: user@example.com\n") && mail.contains("\nпароль 1234\n"));
        outbox.delete();
    }

    /** Writes one frame on a raw socket and tells whether the server answered (false: it closed). */
    private static boolean answered(int port, ByteBuf frame) throws Exception {
        // With a 5 s read timeout, read() gives -1 when the server closes the connection. If the
        // server neither answers nor closes, SocketTimeoutException fails the test.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            // Reading the bytes out advances the frame's reader index, so each frame can be sent
            // only once.
            byte[] bytes = new byte[frame.readableBytes()];
            frame.readBytes(bytes);
            out.write(bytes);
            out.flush();
            InputStream in = socket.getInputStream();
            return in.read() != -1;
        }
    }

    private static ByteBuf mediatorFrame() {
        GetMediatorPack pack = new GetMediatorPack();
        ((GetMediatorPack.Request) pack.request).setUid("x");
        // The header is marked as a request before writing. Each call builds a fresh buffer, so
        // the tests can damage one copy without touching the others.
        pack.header.type = Pack.Type.REQUEST.code;
        ByteBuf buf = Unpooled.buffer();
        pack.write(buf);
        return buf;
    }

    @Test
    public void badChecksumAndUnknownPackAreRefused() throws Exception {
        AdServer ads = new AdServer(0);
        server = ads.start();
        // An unmodified frame gets an answer, so each false result below comes from that frame's
        // single change.
        assertTrue(answered(ads.port(), mediatorFrame()));

        ByteBuf badCrc = mediatorFrame();
        // Flips bit 0 of the last header byte; the server then closes instead of replying.
        badCrc.setByte(PackHeader.SIZE - 1, badCrc.getByte(PackHeader.SIZE - 1) ^ 1);
        assertFalse(answered(ads.port(), badCrc));

        ByteBuf unknown = mediatorFrame();
        // Writes 99 into the first two bytes, a pack code the server is expected to reject by
        // closing.
        unknown.setShort(0, 99);
        assertFalse(answered(ads.port(), unknown));
    }

    @Test
    public void refusedConnectionReachesFailure() throws Exception {
        int port;
        // Binding port 0 and closing the socket again leaves a port that nothing listens on, so
        // the connection attempt is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        connect(port);
        await(() -> events.contains(ConnectionListener.Failure.CONNECT_FAILED));
        // TRY is recorded before CONNECT_FAILED, and after the failure the connection state
        // reports it is not started.
        assertEquals(ConnectionListener.State.TRY, events.get(0));
        assertFalse(connector.state.started);
    }
}
