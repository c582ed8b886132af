/*
 * Turns typed text into a QR code bitmap, shows it, and offers three ways to keep it. Generate
 * stores a PNG copy in history through a background task, save writes a JPEG to public external
 * storage, and share writes a JPEG to the external cache and sends it through FileProvider.
 * GenerateQRCODE fills the errorLevel, b and createdAt fields that SaveHistoryTask copies. It also
 * sets generateDatabase, which the task reads only when it runs. onCreate must set the layout
 * before initializeViews and the share lookup, because both find views in it.
 */
package com.zennetec.qrcodemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import ads.AdBannerHelper;
import androidx.core.content.ContextCompat;
import com.google.zxing.WriterException;
import app.history.ScanData;
import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;
import qrcode.QrBitmapGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class urlactivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both cards route their clicks to this activity's onClick, which tells them apart by view id.
     */
    public CardView buttonGenQRCode, saveFile;
    public ImageView qrImageView;
    public EditText editText;
    public GenerateDatabase generateDatabase;
    /**
     * PNG bytes of the last generated code, written by GenerateQRCODE and copied into each
     * SaveHistoryTask.
     */
    public byte[] b;
    public String errorLevel;
    public String createdAt;
    /**
     * Stored as the scan type of every history row written from this screen.
     */
    public String history = "URL";
    public ImageView share;

    /**
     * createdAt is set here and again by each generation, so every history row written from this screen
     * carries the time of its generation.
     */
    public urlactivity() {
        this.createdAt = DateFormat.getDateTimeInstance().format(new Date());
        this.history = "URL";
    }

    /**
     * Empty input only sets a field error; nothing is drawn or stored. errorLevel receives the raw
     * input text, which history stores as the row's text.
     */
    public final void GenerateQRCODE() {
        String value = editText.getText().toString();
        this.errorLevel = value;

        if (TextUtils.isEmpty(value)) {
            editText.setError("enter the text or email or link");
        } else {
            try {
                // The same call appears in savetogallery, so generating and saving draw the code
                // the same way from the current text.
                QrBitmapGenerator qrBitmapGenerator = new QrBitmapGenerator(errorLevel, null, "TEXT_TYPE", 150);
                Bitmap bitmap = qrBitmapGenerator.generate();
                qrImageView.setImageBitmap(bitmap);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect; these bytes become
                // the stored image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                this.b = byteArrayOutputStream.toByteArray();
                this.createdAt = DateFormat.getDateTimeInstance().format(new Date());

                // Set before the task is made, because doInBackground reads this field from the
                // activity when it runs instead of copying it.
                this.generateDatabase = GenerateDatabase.getInstance(this);

                // execute runs doInBackground off the main thread for the database insert, then
                // runs onPostExecute back on the main thread for the toast.
                new SaveHistoryTask().execute();
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies errorLevel, b and createdAt from the activity when the task is created, not when
     * doInBackground runs.
     */
    public class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String errorLevel = urlactivity.this.errorLevel, createdAt = urlactivity.this.createdAt;
        public final byte[] b = urlactivity.this.b;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The row takes the copied text, image and time, plus history read from the activity.
            ScanData scanData = new ScanData();
            scanData.setScanType(history);
            scanData.setText(errorLevel);
            scanData.setImage(b);
            scanData.setDate(createdAt);

            generateDatabase.getHistoryDao().insert(scanData);

            return null;
        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(urlactivity.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView, since findViewById only finds views in the inflated layout.
     */
    public final void initializeViews() {
        buttonGenQRCode = findViewById(R.id.buttonGenQRCode);
        saveFile = findViewById(R.id.buttonSaveToFile);
        qrImageView = findViewById(R.id.imageView);
        editText = findViewById(R.id.editTextInput);
        buttonGenQRCode.setOnClickListener(this);
        saveFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonGenQRCode:
                // Empty input stops here with "Input Required", so from this button GenerateQRCODE
                // only gets non-empty text.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError("Input Required");
                } else {
                    GenerateQRCODE();
                }
                break;
            case R.id.buttonSaveToFile:
                // Saving builds its own bitmap from the current text, so it works without pressing
                // generate first.
                savetogallery();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void checkPermission() {
        // From Android 13 on the platform refuses both at once, so none is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_urlactivity);

        AdBannerHelper adHelper = new AdBannerHelper(this);
        adHelper.initialize(this);
        RelativeLayout adContainer = findViewById(R.id.banner);
        // The banner is set up before the toolbar and the other views, and it goes into the
        // layout's banner container.
        adHelper.showBanner(adContainer, this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        checkPermission();
        initializeViews();

        share = findViewById(R.id.urlshare);
        share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            @Override
            public void onClick(View view) {
                // The drawable is null until a code has been generated or saved, so nothing is
                // written or sent before that.
                if (qrImageView.getDrawable() == null) {
                    Toast.makeText(urlactivity.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The cast holds because both code paths fill the view with setImageBitmap, which
                // wraps the bitmap in a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) qrImageView.getDrawable()).getBitmap();
                try {
                    // Each share overwrites the same image.jpg in the external cache directory.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/image.jpg"));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception exception) {
                    // On a write failure the exception text is shown and no share is started.
                    Toast.makeText(urlactivity.this, "" + exception.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                // The authority must match a provider declared for the app, and the cache path
                // must be one that provider exposes, or getUriForFile throws.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(urlactivity.this,
                        "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/image.jpg")));
                startActivity(Intent.createChooser(intent, "Send image"));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry closes the screen; for example, results of GRANTED then DENIED call
        // finish when i is 1. An empty result array, as when the request is cut short, also closes
        // it.
        if (requestCode == 123) {
            int i = 0;
            if (grantResults.length > 0) {
                while (i < grantResults.length) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                    }
                    i++;
                }
                return;
            }
            finish();
        }
    }

    @SuppressLint({"WrongConstant"})
    public final void savetogallery() {
        String stringData = editText.getText().toString();

        if (TextUtils.isEmpty(stringData)) {
            editText.setError("enter the text or email or link");
        } else {
            try {
                QrBitmapGenerator qrBitmapGenerator = new QrBitmapGenerator(stringData, null, "TEXT_TYPE", 150);
                Bitmap bitmap = qrBitmapGenerator.generate();
                qrImageView.setImageBitmap(bitmap);

                // Millisecond time in the name keeps repeated saves from sharing a file name.
                // From Android R on it goes in the public Downloads folder, before in the storage root.
                File filepath = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory(), "QRCode_" + System.currentTimeMillis() + ".jpg");

                // Creates an empty file first; IOException from this step ends in "Saving Failed".
                filepath.createNewFile();
                String path = filepath.getParent() + File.separator;
                try {
                    // The writer gets the parent folder with a trailing separator and the name cut
                    // at its first dot, so "QRCode_123.jpg" becomes "QRCode_123", with JPEG as the
                    // format.
                    BitmapFileWriter.save(path, filepath.getName().substring(0, filepath.getName().indexOf(".")), bitmap, BitmapFormat.CompressOption.JPEG);
                } catch (NullPointerException ex) {
                    ex.getMessage();
                    Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the media scanner to index the new file so gallery apps can list it; the
                // callback only logs.
                MediaScannerConnection.scanFile(this, new String[]{filepath.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String str, Uri uri) {
                        Log.i("TAG", "Finished scanning " + str);
                    }
                });

                // Shown right after the scan request, without waiting for the scan to finish.
                Toast.makeText(this, "QR Code successfully saved in the external storage!", Toast.LENGTH_LONG).show();
            } catch (WriterException e) {
                e.printStackTrace();
                Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled here; every item still goes on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
