/*
 * Lets the user turn a latitude and a longitude into a QR code, then show, save, share and log it.
 * onClick lets Generate through only when both fields are filled. generateCode then encodes the
 * two values as labelled text, shows the image, and hands the text, PNG bytes and timestamp to
 * SaveGeoHistoryTask, which inserts a history row on a worker thread. Save rebuilds the code from
 * the current fields and writes a JPEG to shared storage without touching history. Share sends
 * whatever image the view holds through a FileProvider URI. Below Android 13, a refused storage
 * permission closes the screen.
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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import com.google.zxing.WriterException;

import qrcode.QrBitmapGenerator;
import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;

import ads.AdBannerHelper;

import app.history.ScanData;

public class GeoActivty extends AppCompatActivity implements View.OnClickListener {

    public CardView generateButton;
    public CardView  saveButton;
    public ImageView qrImage;
    public EditText latitudeInput;
    public EditText longitudeInput;
    public ImageView shareImage;
    public String scanText;
    public byte[] imageBytes;
    public GenerateDatabase database;
    public String createdDate;
    /**
     * The history task does not copy this value; it reads it from the activity when the task runs
     * and stores it as the row's scan type.
     */
    public String codeType = "Geo";

    public GeoActivty() {
        // Taken when the activity is constructed and again by each generate, so every history
        // entry carries the time it was generated.
        createdDate = DateFormat.getDateTimeInstance().format(new Date());
    }


    /**
     * Does no empty check of its own; onClick calls it only after both fields have text. Example:
     * latitude "48.8" and longitude "2.3" give "Latitude: 48.8\nLongitude: 2.3", which becomes
     * both the QR content and the history text.
     */
    public final void generateCode() {
        String latitude = latitudeInput.getText().toString();
        String longitude = longitudeInput.getText().toString();
        String inputText = "Latitude: " + latitude + "\nLongitude: " + longitude;
        // Assigned before encoding, so it changes even when the encoder throws. No task is started
        // in that case, so the new value reaches history only on success.
        scanText = inputText;
        try {
            // The null, "TEXT_TYPE" and 150 arguments are passed as they stand; saveCodeToFile
            // repeats this call with the same arguments for the file it writes.
            QrBitmapGenerator qrGenerator = new QrBitmapGenerator(inputText, null,
                    "TEXT_TYPE", 150);
            Bitmap bitmap = qrGenerator.generate();
            qrImage.setImageBitmap(bitmap);

            // Convert Bitmap to byte array
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored. These bytes are what the
            // history row keeps, separate from the JPEG that Save writes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageBytes = stream.toByteArray();
            createdDate = DateFormat.getDateTimeInstance().format(new Date());

            // Save the code to the history database
            database = GenerateDatabase.getInstance(this);
            // The task copies scanText, imageBytes and createdDate when it is created and reads
            // database when it runs, so all must be assigned first. On WriterException nothing is stored.
            new SaveGeoHistoryTask().execute();

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView, since each lookup reads the inflated layout. Both cards
     * report to this activity's onClick, which tells them apart by id.
     */
    public final void findViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        qrImage = findViewById(R.id.imageView);
        latitudeInput = findViewById(R.id.latitude);
        longitudeInput = findViewById(R.id.longitude);

        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void requestStoragePermission() {
        // Request code 123 must match the case in onRequestPermissionsResult, which closes the
        // screen on denial. From Android 13 on the platform refuses both at once, so none is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(GeoActivty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult; onCreate does not wait and
            // carries on with findViews.
            ActivityCompat.requestPermissions(GeoActivty.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }
    }

    @SuppressLint("WrongConstant")
    public final void saveCodeToFile() {
        String latitute = latitudeInput.getText().toString();
        String longitute = longitudeInput.getText().toString();
        String inputText = "Latitude: " + latitute + "\nLongitude: " + longitute;
        if (!TextUtils.isEmpty(latitute) && !TextUtils.isEmpty(longitute)){
        try {
            QrBitmapGenerator qrGenerator = new QrBitmapGenerator(inputText, null,
                    "TEXT_TYPE", 150);
            Bitmap bitmap = qrGenerator.generate();
            qrImage.setImageBitmap(bitmap);
            File file;
            // API 30 and up write to Downloads, older versions to the top of external storage.
            // Both use the name "QRCode_<millis>.jpg", such as "QRCode_123.jpg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Saving to public Downloads directory
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                        "QRCode_" + System.currentTimeMillis() + ".jpg");
            } else {
                // Saving to the root of the external storage
                file = new File(Environment.getExternalStorageDirectory(),
                        "QRCode_" + System.currentTimeMillis() + ".jpg");
            }
            // Creating the empty file first lets a missing permission or directory show up here as
            // an IOException, which the catch below turns into the failure toast before any image
            // is written.
            file.createNewFile();
            String folderPath = file.getParent() + File.separator;
            // Cuts at the first dot: "QRCode_123.jpg" gives the base name "QRCode_123". The prefix
            // and digits hold no dot, so only ".jpg" is removed, while the folder path keeps a
            // trailing separator.
            String fileName = file.getName().substring(0, file.getName().indexOf("."));
            BitmapFileWriter.save(folderPath, fileName, bitmap, BitmapFormat.CompressOption.JPEG);

            // Notify the media scanner about the saved file
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });

            Toast.makeText(this, "QR Code successfully saved in the external storage!", Toast.LENGTH_LONG).show();
        } catch (WriterException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
        }
        else {
            // Reached when at least one field is empty, so a filled latitude means the longitude
            // field is the empty one.
            String errorMessage = "enter the text or email or link";

            // Mark the first empty coordinate field
            (TextUtils.isEmpty(latitute) ? latitudeInput : longitudeInput).setError(errorMessage);
        }
    }

    @Override
    public void onClick(View v) {
        // Generate checks latitude before longitude, so with both empty only latitude is marked.
        // Save goes straight through because saveCodeToFile does its own check.
        switch (v.getId()) {
            case R.id.buttonGenQRCode:
                if (TextUtils.isEmpty(latitudeInput.getText().toString())) {
                    // latitudeInput is empty
                    latitudeInput.setError("Input Required");
                } else if (TextUtils.isEmpty(longitudeInput.getText().toString())) {
                    // longitudeInput is empty
                    longitudeInput.setError("Input Required");
                } else {
                    generateCode();
                }
                break;
            case R.id.buttonSaveToFile:
                saveCodeToFile();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_activty);

        AdBannerHelper adBannerHelper = new AdBannerHelper(this);
        adBannerHelper.initialize(this);

        RelativeLayout layout = findViewById(R.id.banner);
        adBannerHelper.showBanner(layout,this);

        shareImage = findViewById(R.id.sharegeo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asked on every create below Android 13. The result handler finishes the activity when a
        // result is not granted or the result is empty.
        requestStoragePermission();
        findViews();

        shareImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Null until generate or save has put a bitmap in the view. After that, the last
                // shown code is shared even if the fields have changed since.
                BitmapDrawable drawable = (BitmapDrawable) qrImage.getDrawable();
                if (drawable ==null)
                {
                    Toast.makeText(GeoActivty.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap bitmap = drawable.getBitmap();
                    try {
                        // Uses one fixed name in the app's external cache, which needs no storage
                        // permission; each share overwrites the file from the previous one.
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/" + "image" + ".jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception e) {
                        // The exception text is shown and the method returns, so no chooser opens
                        // for a file that was not written.
                        Toast.makeText(GeoActivty.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The authority must equal the one a FileProvider is declared with, and its
                    // paths must cover the external cache, or getUriForFile throws
                    // IllegalArgumentException.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GeoActivty.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/" + "image" + ".jpg")));
                    startActivity(Intent.createChooser(intent, "Send image"));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // Close the activity
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0) {
                    // Both requested permissions are checked, and one refusal is enough to close
                    // the screen. An empty array means the request was interrupted before the user
                    // answered.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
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
     * This is an inner class, so it reads the activity's fields; the row's own are copied when it
     * is created, not when it runs.
     */
    public class SaveGeoHistoryTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String scanText = GeoActivty.this.scanText, createdDate = GeoActivty.this.createdDate;
        public final byte[] imageBytes = GeoActivty.this.imageBytes;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            ScanData scanData = new ScanData();
            scanData.setScanType(codeType);
            scanData.setText(scanText);
            scanData.setImage(imageBytes);
            scanData.setDate(createdDate);

            database.getHistoryDao().insert(scanData);
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Confirm that the history entry was stored
            Toast.makeText(GeoActivty.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }

}
