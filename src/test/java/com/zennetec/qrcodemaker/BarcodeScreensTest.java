/*
 * Drives each Generate Barcode screen through Robolectric, reaching it from the main screen's
 * drawer row 2 and its card and typing one input. The check helper decodes the shown image and
 * compares the stored history row. It then saves a JPEG to Downloads and presses the screen's
 * share button, so every format test runs the same path with its own expected decoded text. The
 * last test checks that rejected input gives a message, stores no row and leaves Save with nothing
 * to write.
 */
package com.zennetec.qrcodemaker;

import static com.google.zxing.BarcodeFormat.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.history.ScanData;

/** Jobs 15-22: each Generate Barcode card's screen, then the input rules. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScreensTest {

    /** Tasks run at once; singletons and FileProvider's root cache start afresh for this test's app. */
    @Before
    public void freshApp() {
        Screens.freshApp();
    }

    /**
     * Each test starts on a fresh app, so Downloads holds only this test's file and the generated
     * table only this row; that is why exactly one of each is expected. The row keeps the typed
     * input and the kind label, while decoded can differ from input because the writer appends a
     * check digit.
     */
    private static void check(int card, Class<? extends Activity> screen, String input, BarcodeFormat format,
                              String decoded, String kind, int share) throws Exception {
        Activity activity = Screens.generate(Screens.main(), 2, card, screen, input);
        Result result = Screens.decode(Screens.shown(activity.findViewById(R.id.imageView)));
        assertEquals(format, result.getBarcodeFormat());
        assertEquals(decoded, result.getText());
        List<ScanData> rows = Screens.generated(activity);
        assertEquals(1, rows.size());
        assertEquals(input + " " + kind, rows.get(0).text + " " + rows.get(0).scanType);

        activity.findViewById(R.id.buttonSaveToFile).performClick();
        assertEquals("QR Code successfully saved in the external storage!", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // A save counts only if the file is named *.jpg and its first two bytes are FF D8, the
        // JPEG start marker.
        assertTrue(saved[0].getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

        activity.findViewById(share).performClick();
        Screens.shared(activity);
    }

    @Test
    public void ean8() throws Exception {
        // 12345670 already ends in its check digit: (1+3+5+7)×3 + 2+4+6 = 60, a multiple of ten,
        // so it decodes unchanged.
        check(R.id.ena8, EAN_8Barcode.class, "12345670", EAN_8, "12345670", "EAN_8", R.id.code128share);
    }

    @Test
    public void ean13() throws Exception {
        // Twelve digits get a check digit: odd places 1+3+5+7+9+1 = 26, even places
        // (2+4+6+8+0+2)×3 = 66, total 92, so 10−2 = 8 is appended.
        check(R.id.ena13, EAN_13Barcode.class, "123456789012", EAN_13, "1234567890128", "EAN_13", R.id.code128share);
    }

    @Test
    public void upcA() throws Exception {
        // UPC-A from eleven digits: odd places (1+3+5+7+9+1)×3 = 78 plus even places 2+4+6+8+0 =
        // 20 gives 98, so 2 is appended.
        check(R.id.upsa, UPCABarcode.class, "12345678901", UPC_A, "123456789012", "UPC_A", R.id.code128share);
    }

    @Test
    public void upcE() throws Exception {
        // UPC-E 0123456 expands to 01234500006 for its check: (0+2+4+0+0+6)×3 = 36 plus 1+3+5+0+0
        // = 9 is 45, so 5 is appended.
        check(R.id.upse, UPCEBarcode.class, "0123456", UPC_E, "01234565", "UPC_E", R.id.code128share);
    }

    @Test
    public void code39() throws Exception {
        // Code 39 and ITF screens press their own share button ids; the other formats use
        // code128share.
        check(R.id.code39, Code39Barcode.class, "ABC-123", CODE_39, "ABC-123", "Code39", R.id.code39share);
    }

    @Test
    public void code93() throws Exception {
        check(R.id.code93, Code93Barcode.class, "CODE93", CODE_93, "CODE93", "Code93", R.id.code128share);
    }

    @Test
    public void code128() throws Exception {
        check(R.id.code128, Code128Barcode.class, "ABC-123", CODE_128, "ABC-123", "Code128", R.id.code128share);
    }

    @Test
    public void itf() throws Exception {
        check(R.id.itf, ITFBarcode.class, "12345678901231", ITF, "12345678901231", "ITF", R.id.shareitf);
    }

    @Test
    public void rejectedInputIsReportedAndStoresNoRow() {
        // The letter A makes zxing's EAN13Writer throw; the screen's toast must carry that exact
        // exception message, so the test takes the expected text from the writer itself.
        Activity ean13 = Screens.generate(Screens.main(), 2, R.id.ena13, EAN_13Barcode.class, "12345678901A");
        String message = assertThrows(IllegalArgumentException.class,
                () -> new EAN13Writer().encode("12345678901A", EAN_13, 400, 200)).getMessage();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.generated(ean13).isEmpty());

        // Ten digits are valid ITF for zxing, but the screen wants at least 14 characters.
        Activity itf = Screens.generate(Screens.main(), 2, R.id.itf, ITFBarcode.class, "1234567890");
        // The error sits on the input field, and the image view stays without a drawable.
        assertEquals("14 Digits Input Required", ((EditText) itf.findViewById(R.id.editTextInput)).getError().toString());
        assertNull(((ImageView) itf.findViewById(R.id.imageView)).getDrawable());
        assertTrue(Screens.generated(itf).isEmpty());
        // With nothing made, Save says so and writes no file.
        itf.findViewById(R.id.buttonSaveToFile).performClick();
        assertEquals("Saving Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles().length);
    }
}
