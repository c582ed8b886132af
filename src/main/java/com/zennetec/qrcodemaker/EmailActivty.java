/*
 * Builds a QR code from an email address, subject and body, and lets the user show, save or share
 * it. composeText joins the three fields into one text in scanType, or leaves scanType null after
 * marking the first empty field. generateQrCode and saveQrCodeToFile both start from that text.
 * Generating shows a bitmap, keeps its PNG bytes and time, and hands them to SaveHistoryTask,
 * which inserts a history row off the main thread. Saving regenerates the code and writes a JPEG;
 * sharing writes whatever bitmap the image view holds to a cache file and sends it through a
 * FileProvider.
 */
package com.zennetec.qrcodemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import app.history.ScanData;

import ads.AdBannerHelper;

import com.google.zxing.WriterException;

import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;
import qrcode.QrBitmapGenerator;

public class EmailActivty extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed with the permission request; onRequestPermissionsResult acts only on
     * results carrying it.
     */
    private static final int STORAGE_CODE = 123;
    public ImageView shareButton;
    public CardView generateButton, saveButton;
    public EditText emailInput,subjectInput ,bodyInput;
    public ImageView qrImageView;
    /**
     * Captured when the activity object is created and again by each generation, so every history
     * row carries the moment of its generation.
     */
    public String dateTime = DateFormat.getDateTimeInstance().format(new Date());
    /**
     * PNG bytes of the last generated bitmap, stored in the history row.
     */
    public byte[] imageBytes;
    /**
     * Assigned by generateQrCode before a SaveHistoryTask is started; the task reads it when it
     * runs.
     */
    public GenerateDatabase database;
    public String scanType;

    public String historyType = "Email";
    /**
     * The layout and the share button this screen shows; the screens built on this one (Wi-Fi,
     * date) set their own, as they set historyType.
     */
    public int layoutId = R.layout.activity_email_activty;
    public int shareId = R.id.shareemail;

    /**
     * Fields are checked in the order email, subject, body; only the first empty one gets an error
     * and nothing is generated.
     * The text to encode is left in scanType, which stays null when a field is empty.
     */
    public void composeText() {
        // Reset first so a failed check never leaves the text of an earlier call behind.
        scanType = null;
        String strMail = emailInput.getText().toString();
        String strSubject = subjectInput.getText().toString();
        String strBody = bodyInput.getText().toString();
        if (TextUtils.isEmpty(strMail)) {
            emailInput.setError("enter the text or email or link");
            return;
        }
        if (TextUtils.isEmpty(strSubject)) {
            subjectInput.setError("enter the text or email or link");
            return;
        }

        if (TextUtils.isEmpty(strBody)) {
            bodyInput.setError("enter the text or email or link");
            return;
        }
        scanType = "Email: " + strMail +"\nSubject: "+ strSubject+"\nBody: "+ strBody;
    }

    /**
     * Generates from the text that composeText leaves in scanType; nothing when a field is empty.
     */
    public final void generateQrCode() {
        composeText();
        if (scanType == null) {
            return;
        }
        try {
            // A WriterException here skips both the display and the history row.
            Bitmap bitmap = new QrBitmapGenerator(scanType, null, "TEXT_TYPE", 150).generate();
            qrImageView.setImageBitmap(bitmap);


            //For store histroy
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageBytes = stream.toByteArray();
            dateTime = DateFormat.getDateTimeInstance().format(new Date());
            // getInstance builds the database on first use and returns the same instance
            // afterwards.
            database = GenerateDatabase.getInstance(this);
            // imageBytes, dateTime and database must be assigned before this call: the task copies
            // the first two and scanType when it is created and reads database when it runs.
            new SaveHistoryTask().execute();

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since the views are looked up in the current layout; both
     * cards route their clicks to onClick.
     */
    public final void bindViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        qrImageView = findViewById(R.id.imageView);
        emailInput = findViewById(R.id.email);
        subjectInput = findViewById(R.id.subject);
        bodyInput = findViewById(R.id.body);
        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Only the write permission is checked; when it is missing, write and read are requested
     * together under STORAGE_CODE; from Android 13 on, where the platform refuses both, none is asked.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_CODE);
        }
    }

    @SuppressLint("WrongConstant")
    public final void saveQrCodeToFile() {
        // Composes and generates again from the fields rather than reusing the shown bitmap, and
        // adds no history row.
        composeText();
        if (scanType == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
             bitmap = new QrBitmapGenerator(scanType, null, "TEXT_TYPE", 150).generate();
            qrImageView.setImageBitmap(bitmap);
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11 on the file is named under the public Downloads directory,
                // before that under the external storage root; the name carries the current time
                // in milliseconds, e.g. QRCode_12345.jpg.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRCode_" + System.currentTimeMillis() + ".jpg");

            } else {
                file = new File(Environment.getExternalStorageDirectory(), "QRCode_" + System.currentTimeMillis() + ".jpg");

            }
            // An IOException from createNewFile is caught below and shows Saving Failed.
            file.createNewFile();

            // Keeps the name up to the first dot: QRCode_12345.jpg gives QRCode_12345.
            String fileName = file.getName().substring(0, file.getName().indexOf("."));
            // The slash inside the folder name makes two levels, e.g. Download/QR/BARCODE Scanner.
            String path = file.getParent() + File.separator+"QR/BARCODE Scanner";
            BitmapFileWriter.save(path, fileName, bitmap, BitmapFormat.CompressOption.JPEG);
            // The empty file above only tried the parent; the image, which is scanned, is in the subfolder.
            file.delete();
            // Scans path, then fileName plus .jpg, e.g. Download/QR/BARCODE
            // Scanner/QRCode_12345.jpg, so the image can show up in media listings.
            MediaScannerConnection.scanFile(this, new String[]{path + File.separator + fileName + ".jpg"}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("TAG", "Finished scanning " + path);
                }
            });
            Toast.makeText(this, "QR Code successfully saved in the external storage!", Toast.LENGTH_LONG).show();
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonGenQRCode:
                // Checks email, body and subject in that order; composeText checks them again
                // inside generateQrCode.
                if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    emailInput.setError("Input Required");
                } else if (TextUtils.isEmpty(bodyInput.getText().toString())) {
                    bodyInput.setError("Input Required");
                } else if (TextUtils.isEmpty(subjectInput.getText().toString())) {
                    subjectInput.setError("Input Required");
                } else {
                    generateQrCode();
                }
                break;
            case R.id.buttonSaveToFile:
                // No check here; saveQrCodeToFile validates through composeText.
                saveQrCodeToFile();
                break;

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        AdBannerHelper admobHelper = new AdBannerHelper(this);
        admobHelper.initialize(this);
        admobHelper.showBanner(findViewById(R.id.banner),this);
        // shareId must name a view inside layoutId, or findViewById returns null and setting the
        // listener below fails.
        shareButton = findViewById(shareId);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The request is answered later in onRequestPermissionsResult, which can close the screen;
        // the views are bound meanwhile.
        requestStoragePermission();
        bindViews();





        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                @SuppressLint("WrongConstant") Drawable drawable = qrImageView.getDrawable();
                Bitmap bitmap;
                // The view has no drawable until a code is generated; setImageBitmap gives a
                // BitmapDrawable, so the cast below holds.
                if (qrImageView.getDrawable() == null) {
                    Toast.makeText(EmailActivty.this,"Please Generate some Code to share",Toast.LENGTH_SHORT).show();
                } else {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();

                    try {
                        // Every share overwrites the same image.jpg in the app's external cache
                        // directory.
                        File file = new File(getExternalCacheDir() + "/" + "image" + ".jpg");
                        FileOutputStream fileOutputStream = null;
                        fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception e) {
                        // Any failure while writing shows the exception text and stops before the
                        // share intent.
                        Toast.makeText(EmailActivty.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("*/*");

                    // The authority must match a FileProvider declared for this app, and the file
                    // must lie in one of its configured paths, or getUriForFile throws.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EmailActivty.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/" + "image" + ".jpg")));

                    startActivity(Intent.createChooser(shareIntent, "Send image"));

                }
            }



        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen; the item still goes to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_CODE: {
                // An empty result, as when the request is interrupted, also closes the screen.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // Closes the screen when any requested permission is
                        // refused.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // The loop goes on, so finish can be called once for each refusal.
                            finish();

                        }

                    }
                } else {
                    finish();
                }
                return;
            }

        }
    }

    /**
     * Inner class, so it keeps a reference to the activity; historyType and database are read from
     * the activity when doInBackground runs, not when the task is made.
     */
    public class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String scanType = EmailActivty.this.scanType, dateTime = EmailActivty.this.dateTime;
        public final byte[] imageBytes = EmailActivty.this.imageBytes;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread; the row gets historyType as its type, the composed text,
            // the PNG bytes and the time of generation.
            ScanData qrData = new ScanData();
            qrData.setScanType(historyType);
            qrData.setText(scanType);
            qrData.setImage(imageBytes);
            qrData.setDate(dateTime);
            database.getHistoryDao().insert(qrData);
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread after the insert returns.
            Toast.makeText(EmailActivty.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }
}
