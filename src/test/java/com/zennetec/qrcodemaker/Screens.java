package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.history.ScanData;

/** Test helpers: reach screens the way the app joins them, and read back what they show. */
public final class Screens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh app for each test: AsyncTasks run at once; singletons and caches of earlier tests go. */
    public static void freshApp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GenerateDatabase.instance = null;
        HistoryDatebase.instance = null;
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A device has its Downloads folder; the screens save there from Android R on.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /** Checks that from's last start is the share chooser with a Uri of the app's FileProvider. */
    public static void shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.zennetec.qrcodemaker.provider/"));
    }

    /** Answers screen's last permission request, if it made one, as Android 13 and later do for legacy storage: refused. */
    public static void refuseRequest(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            int[] refused = new int[request.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        }
    }

    /** MainActivity as the start button opens it, with Home shown. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The page that MainActivity shows in its container. */
    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Drawer row → card → the screen, with input typed and Generate clicked. */
    public static Activity generate(MainActivity main, int row, int card, Class<? extends Activity> screen, String input) {
        menu(main, row);
        page(main).getView().findViewById(card).performClick();
        Activity activity = open(main, screen);
        ((EditText) activity.findViewById(R.id.editTextInput)).setText(input);
        activity.findViewById(R.id.buttonGenQRCode).performClick();
        idle();
        return activity;
    }

    /** The rows of the Generate History table. */
    public static List<ScanData> generated(Context context) {
        return GenerateDatabase.getInstance(context).getHistoryDao().getAll();
    }

    /** Taps drawer row position, as a person does. */
    public static void menu(MainActivity main, int position) {
        ListView menu = main.drawerViews.menuView;
        menu.performItemClick(null, position, position);
        idle();
    }

    /** The activity that from started last, built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    public static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Decodes the code in bitmap with zxing, as a scanner would. */
    public static Result decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }

    private Screens() {
    }
}
