/*
 * Opens each Create QR screen through the main screen's drawer row 1 and its card, fills its
 * fields and checks the built code text, the history row, saving and sharing. generateSaveShare
 * runs one fixed order on every screen. Share before any code must refuse; Generate must draw a QR
 * that decodes to the expected text; Save must add one JPEG; Share must start a chooser. The
 * remaining tests cover the order of field checks, Wi-Fi escaping and security, the email pattern,
 * storage permission results and a save that cannot write.
 */
package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;


import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.List;

import app.history.ScanData;

/** Jobs 6-14: each Create QR card's screen, from the app's main screen, and the rules they share. */
@RunWith(RobolectricTestRunner.class)
public class CreateQrScreensTest {

    @Before
    public void setUp() {
        // Fresh singletons keep rows and files from other tests out of the history and JPEG counts
        // below.
        Screens.freshApp();
    }

    /** MainActivity → drawer row 1 → the card → its screen, opened without animation. */
    private static <T extends Activity> T open(int card, Class<T> screen) {
        MainActivity main = Screens.main();
        Screens.menu(main, 1);
        Screens.page(main).getView().findViewById(card).performClick();
        // Opening the card must not queue any transition animation; zero means none was set.
        assertEquals(0, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(0, shadowOf(main).getPendingTransitionExitAnimationResourceId());
        return Screens.open(main, screen);
    }

    private static EditText type(Activity screen, int field, String text) {
        EditText input = screen.findViewById(field);
        input.setText(text);
        return input;
    }

    private static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        Screens.idle();
    }

    /**
     * Share before any code, Generate (the QR decodes to text; one history row of kind, none when
     * kind is null), Save (a JPEG under external storage, the toast), Share (chooser with a
     * provider Uri).
     */
    private static void generateSaveShare(Activity screen, int share, String text, String kind) throws Exception {
        // Share before Generate must only toast; the null check proves no chooser was started.
        click(screen, share);
        assertEquals("Please Generate some Code to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.buttonGenQRCode);
        assertEquals(text, Screens.decode(Screens.shown((ImageView) screen.findViewById(R.id.imageView))).getText());
        List<ScanData> rows = Screens.generated(screen);
        // The plain text screen stores no history, so a null kind expects an empty table.
        if (kind == null) {
            assertTrue(rows.isEmpty());
        } else {
            assertEquals(1, rows.size());
            assertEquals(text, rows.get(0).text);
            assertEquals(kind, rows.get(0).scanType);
            // parse throws ParseException unless the stored date is in the default locale's
            // date-time format, which is the whole assertion.
            DateFormat.getDateTimeInstance().parse(rows.get(0).date);
        }

        // Counting before and after, over both folders, checks for exactly one new JPEG wherever
        // the screen writes it.
        int saved = jpegs();
        click(screen, R.id.buttonSaveToFile);
        assertEquals("QR Code successfully saved in the external storage!", ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, jpegs());
        // Every path passed to the media scanner must name an existing file.
        for (String scanned : ShadowMediaScannerConnection.getSavedPaths()) {
            assertTrue(scanned, new File(scanned).isFile());
        }

        click(screen, share);
        Screens.shared(screen);
    }

    /** JPEG files in external storage and in Downloads (apart from it under Robolectric). */
    private static int jpegs() throws Exception {
        // Both roots are counted because Downloads lies outside the external storage folder here,
        // so no file is counted twice.
        return jpegs(Environment.getExternalStorageDirectory())
                + jpegs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    /** Files named *.jpg below folder that start with the JPEG marker. */
    private static int jpegs(File folder) throws Exception {
        int count = 0;
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                count += jpegs(file);
            } else if (file.getName().endsWith(".jpg")) {
                try (FileInputStream in = new FileInputStream(file)) {
                    // && stops after a first byte other than FF, so the second read only runs when
                    // it can complete the FF D8 marker; a file shorter than two bytes reads -1 and
                    // is not counted.
                    count += in.read() == 0xFF && in.read() == 0xD8 ? 1 : 0;
                }
            }
        }
        return count;
    }

    @Test
    public void url() throws Exception {
        urlactivity screen = open(R.id.url, urlactivity.class);
        type(screen, R.id.editTextInput, "https://example.com");
        generateSaveShare(screen, R.id.urlshare, "https://example.com", "URL");
    }

    @Test
    public void text() throws Exception {
        GenerateQR screen = open(R.id.text, GenerateQR.class);
        type(screen, R.id.editTextInput, "Hello QR");
        // A null kind: the text screen must record no history row.
        generateSaveShare(screen, R.id.share, "Hello QR", null);
    }

    @Test
    public void phone() throws Exception {
        PhoneActivty screen = open(R.id.phone, PhoneActivty.class);
        type(screen, R.id.editTextInput, "+15551234");
        generateSaveShare(screen, R.id.sharephone, "+15551234", "Number");
    }

    @Test
    public void email() throws Exception {
        EmailActivty screen = open(R.id.email, EmailActivty.class);
        type(screen, R.id.email, "a@b.com");
        type(screen, R.id.subject, "Hi");
        type(screen, R.id.body, "Text");
        // The built text lists Email, Subject and Body one per line, in that order.
        generateSaveShare(screen, R.id.shareemail, "Email: a@b.com\nSubject: Hi\nBody: Text", "Email");
    }

    @Test
    public void sms() throws Exception {
        SMSActivty screen = open(R.id.sms, SMSActivty.class);
        type(screen, R.id.number, "5551234");
        type(screen, R.id.sms, "On my way");
        // Each SMS field becomes one labelled line, number first.
        generateSaveShare(screen, R.id.smsshare, "Number: 5551234\nSMS: On my way", "SMS");
    }

    @Test
    public void geo() throws Exception {
        GeoActivty screen = open(R.id.geo, GeoActivty.class);
        type(screen, R.id.latitude, "52.37");
        type(screen, R.id.longitude, "4.89");
        // Latitude and longitude are labelled lines, in the typed form, not converted numbers.
        generateSaveShare(screen, R.id.sharegeo, "Latitude: 52.37\nLongitude: 4.89", "Geo");
    }

    @Test
    public void date() throws Exception {
        DateActivty screen = open(R.id.date, DateActivty.class);
        type(screen, R.id.eventTitle, "Party");
        type(screen, R.id.eventDate, "2024-05-01");
        generateSaveShare(screen, R.id.sharedate, "Title: Party\nDate: 2024-05-01", "Date");
    }

    @Test
    public void wifi() throws Exception {
        WifiActivity screen = open(R.id.wifi, WifiActivity.class);
        // Each character that the WIFI: format escapes (semicolon, backslash, comma, colon, double
        // quote) appears once, and each must get a backslash; no security is picked, so T:WPA is
        // the screen's default choice.
        type(screen, R.id.wifiName, "Cafe;Guest");
        type(screen, R.id.wifiPassword, "a\\b,c:\"d");
        String text = "WIFI:T:WPA;S:Cafe\\;Guest;P:a\\\\b\\,c\\:\\\"d;;";
        generateSaveShare(screen, R.id.sharewifi, text, "Wifi");
        // Parsing the text back with zxing's own Wi-Fi parser proves the escaping round-trips to
        // the typed values.
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(text, null, null, null));
        assertEquals("Cafe;Guest", wifi.getSsid());
        assertEquals("a\\b,c:\"d", wifi.getPassword());
    }

    @Test
    public void myQr() throws Exception {
        MyQRActivity screen = open(R.id.mrqr, MyQRActivity.class);
        type(screen, R.id.name, "Ann");
        type(screen, R.id.organization, "Org");
        type(screen, R.id.address, "Street 1");
        type(screen, R.id.email, "ann@example.com");
        type(screen, R.id.phone, "555");
        type(screen, R.id.notes, "Hi");
        // Fields appear in the code in a fixed order with Phone before Email, not the order they
        // were typed.
        generateSaveShare(screen, R.id.mysharebutton,
                "Name: Ann\nOrganization: Org\nAddress: Street 1\nPhone: 555\nEmail: ann@example.com\nNote: Hi", "My QR");
    }

    /** Generate checks email, body, subject in turn; Save checks with its own message; nothing is made. */
    @Test
    public void emptyFieldsAreReportedInOrderAndNothingIsMade() {
        EmailActivty screen = open(R.id.email, EmailActivty.class);
        click(screen, R.id.buttonGenQRCode);
        // Only the first empty field in the order gets an error; body stays clear while email is
        // missing.
        assertEquals("Input Required", screen.emailInput.getError());
        assertNull(screen.bodyInput.getError());
        type(screen, R.id.email, "a@b.com");
        click(screen, R.id.buttonGenQRCode);
        assertEquals("Input Required", screen.bodyInput.getError());
        assertNull(screen.subjectInput.getError());
        type(screen, R.id.body, "Text");
        click(screen, R.id.buttonGenQRCode);
        assertEquals("Input Required", screen.subjectInput.getError());
        // Save validates with its own message, placed on the subject field.
        click(screen, R.id.buttonSaveToFile);
        assertEquals("enter the text or email or link", screen.subjectInput.getError());
        assertNull(screen.qrImageView.getDrawable());
        assertTrue(Screens.generated(screen).isEmpty());
    }

    /** The password may be empty only for an open network. */
    @Test
    public void wifiPasswordIsRequiredUnlessOpen() throws Exception {
        WifiActivity screen = open(R.id.wifi, WifiActivity.class);
        type(screen, R.id.wifiName, "Cafe");
        click(screen, R.id.buttonGenQRCode);
        // With the default WPA selection an empty password is refused and nothing is stored.
        assertEquals("Input Required", screen.passwordInput.getError());
        assertTrue(Screens.generated(screen).isEmpty());
        screen.securityGroup.check(R.id.nopass);
        click(screen, R.id.buttonGenQRCode);
        // For nopass the P: value is empty and the row is stored.
        assertEquals("WIFI:T:nopass;S:Cafe;P:;;", Screens.generated(screen).get(0).text);
    }

    @Test
    public void myQrEmailMustMatchThePattern() {
        MyQRActivity screen = open(R.id.mrqr, MyQRActivity.class);
        // An address without @ fails the pattern check.
        EditText email = type(screen, R.id.email, "ann.example.com");
        click(screen, R.id.buttonGenQRCode);
        assertEquals("Please Enter Correct Email Format", email.getError());
        type(screen, R.id.email, "");
        click(screen, R.id.buttonGenQRCode);
        assertEquals("Input Required", email.getError());
        // Clearing email gives Input Required there, and the name, never typed, carries the same
        // error.
        assertEquals("Input Required", screen.nameInput.getError());
        // Notes alone don't let the code be made while other fields are wrong.
        type(screen, R.id.notes, "Hi");
        click(screen, R.id.buttonGenQRCode);
        assertNull(screen.qrImage.getDrawable());
        assertTrue(Screens.generated(screen).isEmpty());
    }

    /** From Android 13 the platform refuses legacy storage at once; the screens stay open. */
    @Test
    public void screensStayOpenWithoutLegacyStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneActivty phone = open(R.id.phone, PhoneActivty.class);
        // After Screens.refuseRequest both a Create QR screen and a Generate Barcode screen must
        // still be running.
        Screens.refuseRequest(phone);
        assertFalse(phone.isFinishing());
        Activity itf = Screens.generate(Screens.main(), 2, R.id.itf, ITFBarcode.class, "12345678901231");
        Screens.refuseRequest(itf);
        assertFalse(itf.isFinishing());
    }

    /** Where the file can't be made, Save says so. */
    @Test
    public void failedSaveIsReported() throws Exception {
        // Downloads becomes a link to /proc, where no file can be made, even by root.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // delete only removes an empty folder, so this assert also proves Downloads held nothing
        // before the link replaces it.
        assertTrue(downloads.delete());
        Files.createSymbolicLink(downloads.toPath(), Paths.get("/proc"));
        SMSActivty sms = open(R.id.sms, SMSActivty.class);
        type(sms, R.id.number, "5551234");
        type(sms, R.id.sms, "On my way");
        // Save is pressed with no Generate first; on both screens it must toast Saving Failed.
        click(sms, R.id.buttonSaveToFile);
        assertEquals("Saving Failed", ShadowToast.getTextOfLatestToast());
        urlactivity url = open(R.id.url, urlactivity.class);
        type(url, R.id.editTextInput, "https://example.com");
        click(url, R.id.buttonSaveToFile);
        assertEquals("Saving Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStorageOrUpArrowClosesTheScreen() {
        PhoneActivty screen = open(R.id.phone, PhoneActivty.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 123 with both permissions granted keeps the screen; a denial in the first
        // entry finishes it.
        screen.onRequestPermissionsResult(123, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(screen.isFinishing());
        screen.onRequestPermissionsResult(123, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());

        GeoActivty geo = open(R.id.geo, GeoActivty.class);
        // The toolbar's up arrow, android.R.id.home, also finishes the screen.
        shadowOf(geo).clickMenuItem(android.R.id.home);
        assertTrue(geo.isFinishing());
    }
}
