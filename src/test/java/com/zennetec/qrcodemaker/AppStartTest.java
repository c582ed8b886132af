/*
 * Drives the start path on Robolectric's main looper. The splash is built with buildActivity and
 * then 3000 ms of looper time passes, and next() logs and opens each following screen from the one
 * before. On the progress screen, waitForVisible alternates looper time with real sleeps until the
 * start button appears. The test then bounces and taps the button, checks that MainActivity shows
 * Home, and measures, lays out and draws its window into a PNG. A back press on the progress
 * screen ends the run.
 */
package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;


import com.zennetec.qrcodemaker.Scannerad.MyApplication;
import com.zennetec.qrcodemaker.Scannerad.PTL_MainBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.history.BounceInterpolator;
import app.history.HomeFragment;

/**
 * The app's start as Android runs it, with Robolectric as the host: MyApplication, the launcher
 * splash, the progress screen, its start button, MainActivity with Home. Writes
 * target/start-screen.png of the last screen. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Lets the progress thread count while the main looper runs what it posts. */
    static void waitForVisible(View view) throws InterruptedException {
        // Each round moves the looper clock by 60 ms and sleeps 30 ms of real time, so the
        // progress thread can post. There are at most 400 rounds, about 12 s of real time, and the
        // loop stops early once the view is visible.
        for (int i = 0; i < 400 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(30);
        }
        // Runs anything posted after the last round. If the view never appears, this method does
        // not fail; the assertions after it do.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        System.out.println("Screen: " + expected.getSimpleName());
        return Screens.open(from, expected);
    }

    @Test
    public void startsFromTheLauncherToHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        PTL_MainBoxActivity splash = Robolectric.buildActivity(PTL_MainBoxActivity.class).setup().get();
        System.out.println("Screen: PTL_MainBoxActivity");
        // 3000 ms of looper time lets the splash's posted work run, which is why it is finishing
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        ProgressActivityWithAdMobNativeAd progress = next(splash, ProgressActivityWithAdMobNativeAd.class);
        // The first permission the progress screen asks for must be READ_MEDIA_IMAGES.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(progress).getLastRequestedPermission().requestedPermissions[0]);
        waitForVisible(progress.startButton);
        assertEquals(100, progress.progressBar.getProgress());
        assertEquals(View.GONE, progress.loadingText.getVisibility());
        // The start button bounces in: from 0, settling at 1.
        progress.didTapButton(progress.startButton);
        Interpolator bounce = progress.startButton.getAnimation().getInterpolator();
        assertTrue(bounce instanceof BounceInterpolator);
        // At 0 the formula gives -1 * e^0 * cos 0 + 1, which is exactly 0.
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        // At 1 the value is 1 - e^(-1/amplitude) * cos(frequency), so this only requires the
        // screen's chosen amplitude and frequency to land within 0.05 of 1.
        assertEquals(1f, bounce.getInterpolation(1f), 0.05);
        progress.startButton.performClick();
        MainActivity main = next(progress, MainActivity.class);
        assertTrue(Screens.page(main) instanceof HomeFragment);
        assertEquals("Home", main.getTitle().toString());

        // Runs pending main-looper work so the Home page is in place before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        // Measuring with EXACTLY at the window's current size, then laying out, prepares the views
        // to draw at that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // Bitmap.createBitmap rejects a width or height of 0, so each size is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory the test runs in.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());

        // Back on the progress screen leaves the app.
        progress.onBackPressed();
        assertTrue(progress.isFinishing());
    }
}
