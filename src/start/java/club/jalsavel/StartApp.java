/*
 * The launch is driven by hand. Each activity that the current screen starts is taken from that
 * screen's shadow and built from its intent. Waiting is done by advancing the main looper in 250
 * ms steps, with short real sleeps so that network threads can post their answers. NATIVE graphics
 * mode and the fixed 360×640 dp xhdpi qualifiers give the decor view a real size, so it can be
 * drawn into a bitmap.
 */
package club.jalsavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

/**
 * The app's start, as Android would run it, under Robolectric: the stand-in server comes up, the
 * application (Global) and MainActivity start, the screen that MainActivity opens is followed, and
 * the screen finally shown is saved to target/start-screen.png and its texts printed.
 * With -Demail=ADDRESS that email is stored first, as after a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before any activity is built. The javax.net.ssl.trustStore
        // property must be set, or new File(null) throws a NullPointerException.
        StandInServer.start(new File(System.getProperty("javax.net.ssl.trustStore")), "changeit");
        String email = System.getProperty("email", "");
        // Without -Demail the default "" stores nothing, so the run starts as a user who never
        // signed in.
        if (!email.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("email", email).apply();
        }
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Each pass takes the next intent that the current screen started, builds that activity
        // from the intent's component class, and makes it the current screen. The loop ends when
        // the newest screen has started nothing.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
        View progress = screen.findViewById(R.id.progress_bar);
        // A screen without a progress_bar skips this wait. Otherwise the looper is idled until the
        // bar stops being VISIBLE or 15 s pass, and running out of time does not fail the run.
        long end = System.currentTimeMillis() + 15_000;
        while (progress != null && progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
        }
        for (int i = 0; i < 8; i++) idle(); // posters arrive a little after the lists

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size from the configured qualifiers: 360×640 dp at
        // xhdpi (2×) is typically 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The title is appended only for an AppCompatActivity that has a support action bar, so
        // other screens print just their class name.
        System.out.println("Screen: " + screen.getClass().getSimpleName()
                + (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? " \"" + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\"" : ""));
        printTexts(decor);
        // getLatestDialog returns the last dialog created in the run, which may already be
        // dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Advances the main looper's clock by 250 ms, running whatever falls due. It then sleeps 50 ms
     * of real time so that background threads can post their results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Thread.sleep(50);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not VISIBLE, so hidden subtrees and
        // their texts are skipped. Children are visited depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
