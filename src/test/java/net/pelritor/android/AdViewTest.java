/*
 * Runs an AdView on a plain Robolectric activity against a local AdServer on port 0, then points
 * the view at whatever port the server reports. The refresh interval is 1 second. Setup waits
 * until the first banner's image is loaded. Teardown stops the executor if there is one, closes
 * the connector and stops the server. The tests cover the image, one request per refresh cycle,
 * removal on a non-zero status, the info and close controls, the thread stopping on detach, and
 * the click intent and report.
 */
package net.pelritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ConnectorTest.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.seldaren.android.notes.R;

import standin.AdServer;

/** AdView on a plain Activity against the ad stand-in (refresh every second): banner, refresh, close/info, click. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private AdServer server;
    private Activity activity;
    private AdView adView;

    @Before
    public void showBanner() throws Exception {
        server = new AdServer(0);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new AdView(activity);
        adView.setHost("127.0.0.1");
        adView.setPort(server.port());
        adView.setUid("banner-uid");
        adView.setInterval(1);
        activity.setContentView(adView);
        adView.scheduleRequest();
        // Waits for exactly one child with a drawable set, so every test starts with a fully shown
        // banner.
        await(() -> adView.getChildCount() == 1 && image().getDrawable() != null);
    }

    @After
    public void tearDown() {
        if (adView.executor != null) adView.executor.shutdownNow();
        adView.connector.close();
        server.stop();
    }

    private AdImageView image() {
        return adView.findViewById(R.id.image_view);
    }

    @Test
    public void bannerShownAndRefreshedOncePerCycle() throws Exception {
        assertEquals(8, ((BitmapDrawable) image().getDrawable()).getBitmap().getWidth());
        // refreshed after the interval (1 s) over the open channel, one request per cycle
        ScheduledFuture<?> first = adView.future;
        // A second request together with a new future shows that the refresh was sent and
        // rescheduled.
        await(() -> server.banners.get() == 2 && adView.future != first);
        // Cancels the next refresh, then idles the main looper 100 times with a 25 ms sleep each,
        // about 2.5 s. The count must stay at 2, so no extra request slipped through.
        adView.future.cancel(false);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, server.banners.get());

        // a non-zero status removes the banner
        server.bannerStatus = 1;
        adView.scheduleRequest();
        await(() -> adView.getChildCount() == 0);
    }

    @Test
    public void infoShowsTextAndCloseRemovesBanner() {
        View banner = adView.getChildAt(0);
        View info = banner.findViewById(R.id.info_text_view);
        assertEquals(View.GONE, info.getVisibility());
        banner.findViewById(R.id.info_view).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        banner.findViewById(R.id.close_view).performClick();
        assertEquals(0, adView.getChildCount());

        // taken off the screen, the view stops its thread
        ScheduledExecutorService executor = adView.executor;
        // Replacing the content view detaches the AdView, which must shut down its executor.
        activity.setContentView(new View(activity));
        assertTrue(executor.isShutdown());
    }

    @Test
    public void clickOpensLinkAndIsReported() throws Exception {
        image().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AdServer.LINK, intent.getDataString());
        await(() -> server.clicks.get() == 1);
        // The server's recorded click request must carry the ids 1 to 5 in their fields.
        assertEquals("Request{accountId=1, bannerId=2, slideId=3, imageId=4, targetId=5}", server.lastClick.toString());
    }
}
