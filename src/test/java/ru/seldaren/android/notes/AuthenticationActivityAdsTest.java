/*
 * Starts the real AuthenticationActivity against an AdServer on the port from R.integer.ad_port
 * and waits until its AdView shows a banner. Tests change the server's mediator status and
 * provider between pause/resume cycles, then check that the slot is cleared or refilled. Other
 * tests tap the banner controls with real touch events to show they lie on screen, and check that
 * pause stops requests and the channel while destroy disposes of the view.
 */
package ru.seldaren.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ConnectorTest.await;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ScheduledExecutorService;

import net.pelritor.android.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AdServer;
import unnamed.Connector;

/** The unlock screen's ad slot against the ad stand-in on R.integer.ad_port: mediation, pause, leave. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityAdsTest {
    private AdServer server;
    private ActivityController<AuthenticationActivity> controller;
    private AuthenticationActivity activity;

    @Before
    public void resume() throws Exception {
        server = new AdServer(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.ad_port));
        server.start();
        controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        activity = controller.get();
        await(() -> activity.adView != null && activity.adView.getChildCount() == 1);
    }

    @After
    public void tearDown() {
        // Skips the lifecycle calls when a test has already destroyed the activity.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void mediatorDecidesTheAd() throws Exception {
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        assertEquals("banner-uid", activity.adView.uid);

        // a failure status reaches MediatorCallback, which clears the slot
        server.mediatorStatus = 2;
        // Pausing and resuming makes the activity ask the mediator again, so it picks up the new
        // status.
        controller.pause().resume();
        await(() -> activity.adView == null);
        assertEquals(0, activity.adContainer.getChildCount());

        server.mediatorStatus = 0;
        controller.pause().resume();
        await(() -> activity.adView != null && activity.adView.getChildCount() == 1);

        // another provider: onAdProviderUnsupported drops the ad
        server.provider = "other";
        controller.pause().resume();
        await(() -> activity.adView == null);
    }

    private void tap(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        // Comparing the visible width with the full width catches a control that is partly
        // clipped, where a tap at its centre could miss.
        assertEquals(view.getWidth(), shown.width()); // not clipped by the slot or the screen
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sending the events from the decor view runs them through normal hit testing, unlike
            // performClick, so a control hidden behind another view would not get them.
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        // View posts the click triggered by ACTION_UP, so the main looper must be idled before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerControlsLieOnTheScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.adView.getChildAt(0);
        // The banner must span the full screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
        tap(banner.findViewById(R.id.info_view));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.info_text_view).getVisibility());
        tap(banner.findViewById(R.id.close_view));
        assertEquals(0, activity.adView.getChildCount());
    }

    @Test
    public void pauseStopsAndDestroyDisposes() throws Exception {
        AdView adView = activity.adView;
        Connector connector = adView.connector;
        controller.pause();
        // Pause must cancel the scheduled request and close the connector's channel.
        assertNull(adView.future);
        assertNull(connector.channel);

        // resuming reuses the AdView and asks for a banner again
        controller.resume();
        // A count of 2 means one request from setup and a second after resume.
        await(() -> server.banners.get() == 2);

        ScheduledExecutorService executor = adView.executor;
        controller.pause().stop().destroy();
        // Destroy must clear the field, shut down the executor and empty the slot.
        assertNull(activity.adView);
        assertTrue(executor.isShutdown());
        assertEquals(0, activity.adContainer.getChildCount());
    }
}
