/*
 * Runs the whole app once under Robolectric and reports what ends up on screen. It starts two
 * local servers on ports taken from the app's integer resources. It then launches the package's
 * launcher activity and follows up to five activities started from it. Next it draws the last
 * activity's decor view into a PNG and prints the text of every visible text view. The servers are
 * started before any activity is created and stopped only after the screen has been captured.
 */
package ru.seldaren.android.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.AdServer;
import standin.NotesServer;

/**
 * The app's start in its host, Robolectric (see README): starts the stand-in servers on
 * 127.0.0.1, launches the manifest's MAIN/LAUNCHER activity, follows the activities it starts,
 * writes a screenshot to target/screen.png and prints the texts visible on the screen.
 * Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Both ports are read from the app's own integer resources, so changing a port there moves
        // the server started here as well.
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        NotesServer notes = new NotesServer(res.getInteger(R.integer.notes_server_port), new File("target/outbox.txt"));
        AdServer ads = new AdServer(res.getInteger(R.integer.ad_port));
        // The servers must be listening before the first activity is built, because setup() runs
        // that activity's whole start-up at once.
        notes.start();
        ads.start();
        // The intent matches MAIN plus LAUNCHER only within this package; if the manifest declares
        // no such activity, found is empty and get(0) throws IndexOutOfBoundsException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Setting an explicit component is what lets launch() resolve the class by name; the query
        // result alone does not set one on the intent.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = launch(launcher);
        // At most five hand-offs are followed. The loop stops as soon as an activity starts
        // nothing or starts an implicit intent, because launch() needs a component class name.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
        // Drains the main looper so that work posted during start-up runs before the view is
        // measured and drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size; createBitmap rejects a zero width or
        // height with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (" + out.getAbsolutePath() + ")");
        printTexts(root);
        ads.stop();
        notes.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the view tree depth first, parents before children. A view that is not shown is
     * skipped together with all of its children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
