/*
 * Covers scanning a picture from the Home page and the ImageScane result screen. png builds a QR
 * picture with zxing. scanPicture feeds it back through a faked image picker and content resolver,
 * and scanHello checks the extras of the ImageScane intent before starting that screen from it.
 * The tests then check the shared results and the refusal of pictures with no code. They also
 * check the camera card and the result screen's history row, copy, share and up actions.
 */
package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import app.history.HistoryEntity;
import app.history.HomeFragment;
import app.history.SharedResults;

/** Jobs 4 and 5: Home scans a picture and opens ImageScane, which shows and keeps the result. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        Screens.freshApp();
    }

    /** A PNG picture: a QR code of text, or plain white when text is null. */
    static byte[] png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent, so it is painted white first to give the code
        // a light background.
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is encoded at the bitmap's own size, so each (x, y) maps to one pixel and
            // set bits are painted black.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps "Scan image" on Home and hands back the picture as the device's picker would. */
    static MainActivity scanPicture(byte[] png) {
        MainActivity main = Screens.main();
        HomeFragment home = (HomeFragment) Screens.page(main);
        home.scanImageCard.performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The uri is made up; the shadow resolver returns the registered bytes for it, so no real
        // media store is needed.
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        // RESULT_OK with the uri as data plays the picker's answer; idling then lets the decode
        // and anything it starts run.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Screens.idle();
        return main;
    }

    static ActivityController<ImageScane> scanHello() throws Exception {
        MainActivity main = scanPicture(png("hello 123"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageScane.class.getName(), next.getComponent().getClassName());
        assertEquals("hello 123", next.getStringExtra("loadsPosition1"));
        // The format travels as Gson JSON, so the expected value is encoded the same way.
        assertEquals(new Gson().toJson(BarcodeFormat.QR_CODE), next.getStringExtra("BarcodeType"));
        assertEquals("Image", next.getStringExtra("ScaneType"));
        // setup takes the screen through create, start and resume with the intent built by Home.
        return Robolectric.buildActivity(ImageScane.class, next).setup();
    }

    /** NATIVE: only real decoding hands back no bitmap for a file that is no picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScansAPictureAndOpensTheResult() throws Exception {
        scanHello();
        assertEquals("hello 123", Screens.decode(SharedResults.sharedBitmap).getText());
        assertEquals("QR_CODE", SharedResults.sharedSubject);
        assertEquals("hello 123", SharedResults.sharedText);

        MainActivity main = scanPicture(png(null));
        assertEquals("No code found in this image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Resetting clears the earlier toast, so the next assert proves the undecodable bytes gave
        // their own toast.
        ShadowToast.reset();
        main = scanPicture("not a picture".getBytes());
        assertEquals("No code found in this image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        HomeFragment home = (HomeFragment) Screens.page(main);
        home.scanCameraCard.performClick();
        // The camera card must start Scanning.
        Screens.open(main, Scanning.class);
    }

    @Test
    public void theResultScreenShowsKeepsCopiesSharesAndCloses() throws Exception {
        ActivityController<ImageScane> controller = scanHello();
        ImageScane scane = controller.get();
        assertEquals("hello 123", Screens.decode(Screens.shown(scane.imageView)).getText());
        assertEquals("hello 123", scane.textView.getText().toString());
        List<HistoryEntity> rows = HistoryDatebase.getInstance(scane).getHistoryDao().getAll();
        assertEquals(1, rows.size());
        assertEquals(BarcodeFormat.QR_CODE, rows.get(0).type);
        assertEquals("hello 123", rows.get(0).text);
        // A rotation recreates the screen; it stores no second row.
        scane = controller.recreate().get();
        assertEquals(1, HistoryDatebase.getInstance(scane).getHistoryDao().getAll().size());

        scane.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) scane.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        scane.shareButton.performClick();
        Screens.shared(scane);

        // A RoboMenuItem with android.R.id.home plays the toolbar's up arrow.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        scane.onOptionsItemSelected(up);
        assertTrue(scane.isFinishing());
    }
}
