/*
 * Gives each of the three packs a fixed answer: every banner request gets the same embedded PNG,
 * link and stats ids 1 to 5, and a click is only counted and kept in lastClick. The volatile
 * status and provider fields let a caller change the answers.
 */
package standin;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import net.pelritor.android.connector.pack.GetBannerPack;
import net.pelritor.android.connector.pack.GetMediatorPack;
import net.pelritor.android.connector.pack.PutClickBannerPack;

import unnamed.BinaryPack;
import unnamed.ImageFormat;

/**
 * Stands for the pelritor ad server and its mediator (a plain stand-in: ads are not rebuilt).
 * GetMediatorPack: the provider the app accepts and an extra (the banner uid). GetBannerPack: one
 * banner, a placeholder PNG with a link and its stats ids. PutClickBannerPack: counts the click.
 * Run: java standin.AdServer PORT
 */
public final class AdServer extends PackServer {
    public static final byte[] BANNER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR4nGMwTjvzHx9mGBkKAJBamQGdRAWkAAAAAElFTkSuQmCC");
    public static final String LINK = "https://example.com/banner";

    public volatile byte mediatorStatus = 0;
    public volatile String provider = "mobinotes-pelritor";
    public volatile byte bannerStatus = 0;
    public final AtomicInteger banners = new AtomicInteger();
    public final AtomicInteger clicks = new AtomicInteger();
    public volatile PutClickBannerPack.Request lastClick;

    public AdServer(int port) {
        super(port, GetMediatorPack.class, GetBannerPack.class, PutClickBannerPack.class);
    }

    @Override
    protected void answer(BinaryPack pack) throws Exception {
        if (pack instanceof GetMediatorPack) {
            GetMediatorPack.Mediator mediator = new GetMediatorPack.Mediator();
            set(mediator, "provider", provider);
            set(mediator, "extra", "banner-uid");
            set(pack.response, "status", mediatorStatus);
            set(pack.response, "mediator", mediator);
        } else if (pack instanceof GetBannerPack) {
            banners.incrementAndGet();
            GetBannerPack.Image image = new GetBannerPack.Image();
            set(image, "bytes", new BytesData(BANNER_PNG));
            set(image, "format", ImageFormat.PNG.code);
            GetBannerPack.Ad ad = new GetBannerPack.Ad();
            set(ad, "url", LINK);
            set(ad, "image", image);
            GetBannerPack.Stats stats = new GetBannerPack.Stats();
            String[] ids = {"accountId", "bannerId", "slideId", "imageId", "targetId"};
            for (int i = 0; i < ids.length; i++) set(stats, ids[i], (long) (i + 1));
            set(pack.response, "status", bannerStatus);
            set(pack.response, "ad", ad);
            set(pack.response, "stats", stats);
        } else {
            lastClick = (PutClickBannerPack.Request) pack.request;
            clicks.incrementAndGet();
            set(pack.response, "status", (byte) 0);
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("ad server on 127.0.0.1:" + server.port());
    }
}
