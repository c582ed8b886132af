/*
 * Checks the scan history and generated history pages of MainActivity and the Room DAOs behind
 * them. Rows go in either straight through HistoryDao or by generating codes on two screens, then
 * are read back through the page's ListView adapter. rowButtonsAndClear runs the same copy, share,
 * delete and clear sequence on both pages. clearBeforeLoad stalls AsyncTask so Clear all is tapped
 * while the list is still empty. daoRules opens both databases and checks how empty and partly
 * filled entities are stored.
 */
package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.RoomDatabase;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.function.IntSupplier;

import app.history.BarcodeFormatJson;
import app.history.HistoryDao;
import app.history.HistoryEntity;
import app.history.ScanData;

/** Jobs 23 and 24: the two history screens, and the rules of their DAOs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Text view ids in the order texts joins them, matching the expected strings in each test.
     */
    static final int[] SCAN_ROW = {R.id.histype, R.id.hisdate, R.id.histext, R.id.hisscanetype};
    static final int[] GENERATE_ROW = {R.id.histext, R.id.hisscanetype, R.id.hisdate};

    @Before
    public void freshApp() {
        Screens.freshApp();
    }

    static ListView list(MainActivity main) {
        return Screens.page(main).getView().findViewById(R.id.historydisplayre);
    }

    static View row(MainActivity main, int position) {
        // A null convertView makes the adapter inflate a new row each call, so every read reflects
        // the adapter's current data.
        return list(main).getAdapter().getView(position, null, list(main));
    }

    /** The row's texts at ids joined by "|"; the row must show an image. */
    static String texts(View row, int... ids) {
        assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.hisimage)).getDrawable()).getBitmap());
        String all = "";
        for (int id : ids) {
            all += "|" + ((TextView) row.findViewById(id)).getText();
        }
        // substring(1) drops the leading separator; ids must not be empty, or this throws.
        return all.substring(1);
    }

    static void clearAll(MainActivity main) {
        Screens.page(main).getView().findViewById(R.id.clearAllHistory).performClick();
        Screens.idle();
    }

    /** Clear all tapped on the screen at drawer row before its rows have loaded. */
    static void clearBeforeLoad(MainActivity main, int menuRow) {
        // A no-op executor keeps every AsyncTask from running, so the list has not loaded when
        // Clear all is tapped.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Screens.menu(main, menuRow);
        clearAll(main);
        assertEquals("No Item to Clear", ShadowToast.getTextOfLatestToast());
        // Running tasks inline again restores normal loading for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Copy, share, delete on the newest row, then Clear all: No, then Yes. stored counts the table. */
    static void rowButtonsAndClear(MainActivity main, int copy, int share, String copied, IntSupplier stored, String cleared) {
        row(main, 0).findViewById(copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(main, 0).findViewById(share).performClick();
        Screens.shared(main);
        row(main, 0).findViewById(R.id.deleteHistory).performClick();
        // Starting from two rows, delete must leave one, both in the list and in the table.
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(1, stored.getAsInt());

        // No first, which must keep everything, then Yes; only after both is the table expected
        // empty.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            clearAll(main);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to clear History?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            Screens.idle();
        }
        assertEquals(0, stored.getAsInt());
        assertEquals(cleared, ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(main).getAdapter().getCount());
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 4x4 bitmap compressed to PNG is enough for the image column and the row's
        // ImageView.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void scanHistory() {
        MainActivity main = Screens.main();
        Screens.menu(main, 3);
        clearAll(main);
        assertEquals("No Item to Clear", ShadowToast.getTextOfLatestToast());

        HistoryDao dao = HistoryDatebase.getInstance(main).getHistoryDao();
        dao.insert(new HistoryEntity("first", BarcodeFormat.QR_CODE, "date 1", "TEXT", png()));
        dao.insert(new HistoryEntity("second", BarcodeFormat.EAN_8, "date 2", "URL", png()));
        // Opening row 3 again reloads the list after the direct inserts; the newest row is shown
        // first.
        Screens.menu(main, 3);
        assertEquals("EAN_8|date 2|second|URL", texts(row(main, 0), SCAN_ROW));
        assertEquals("QR_CODE|date 1|first|TEXT", texts(row(main, 1), SCAN_ROW));

        // The scan page's copy text has a space before Text and the generated page's does not;
        // each string is checked exactly as produced.
        rowButtonsAndClear(main, R.id.copyy, R.id.shareee, "Type : EAN_8\nDate : date 2\n Text : second\nScan Type : URL",
                () -> dao.getAll().size(), "Scan History Clear");
        clearBeforeLoad(main, 3);
    }

    @Test
    public void generateHistory() {
        MainActivity main = Screens.main();
        Screens.menu(main, 4);
        clearAll(main);
        assertEquals("No Item to Clear", ShadowToast.getTextOfLatestToast());

        // Generating through the screens stores the rows; the expected dates are read from each
        // screen's own field, so the test needs no clock.
        urlactivity url = (urlactivity) Screens.generate(main, 1, R.id.url, urlactivity.class, "https://example.org");
        EAN_8Barcode ean8 = (EAN_8Barcode) Screens.generate(main, 2, R.id.ena8, EAN_8Barcode.class, "12345670");
        Screens.menu(main, 4);
        assertEquals("12345670|EAN_8|" + ean8.createdDate, texts(row(main, 0), GENERATE_ROW));
        assertEquals("https://example.org|URL|" + url.createdAt, texts(row(main, 1), GENERATE_ROW));

        rowButtonsAndClear(main, R.id.copyyfgenerate, R.id.shareeegenerate,
                "Type : EAN_8\nDate : " + ean8.createdDate + "\nText : 12345670\nScan Type : EAN_8",
                () -> Screens.generated(main).size(), "Generated History Clear");
        clearBeforeLoad(main, 4);
    }

    /** Rows 1 and 2 of table with Text, Date, ScaneType and Image NULL. */
    static int nullRows(RoomDatabase db, String table) {
        // Rows 1 and 2 count only when all four columns are NULL, so the result is 2 when both
        // inserts kept every field empty.
        Cursor rows = db.query("SELECT count(*) FROM " + table
                + " WHERE id IN (1, 2) AND Text IS NULL AND Date IS NULL AND ScaneType IS NULL AND Image IS NULL", null);
        rows.moveToFirst();
        return rows.getInt(0);
    }

    /** Both DAOs: a 0 id is stored as a new row, null fields as NULL, Type through BarcodeFormatJson. */
    @Test
    public void daoRules() {
        HistoryDatebase history = HistoryDatebase.getInstance(RuntimeEnvironment.getApplication());
        GenerateDatabase generate = GenerateDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            // Each insert must add a row: two inserts of default entities give ids 1 and 2, which
            // nullRows then counts.
            history.getHistoryDao().insert(new HistoryEntity());
            generate.getHistoryDao().insert(new ScanData());
        }
        assertEquals(2, nullRows(history, "History"));
        assertEquals(2, nullRows(generate, "Generate"));

        history.getHistoryDao().insert(new HistoryEntity(null, BarcodeFormat.QR_CODE, null, null, null));
        ScanData aztec = new ScanData();
        aztec.type = BarcodeFormat.AZTEC;
        generate.getHistoryDao().insert(aztec);
        // getAll lists rows oldest first here: index 0 is the first empty row and index 2 the one
        // typed QR_CODE.
        assertNull(history.getHistoryDao().getAll().get(0).type);
        assertEquals(BarcodeFormat.QR_CODE, history.getHistoryDao().getAll().get(2).type);
        assertEquals(BarcodeFormat.AZTEC, generate.getHistoryDao().getAll().get(2).type);
        assertNull(BarcodeFormatJson.fromJson(null));
    }
}
