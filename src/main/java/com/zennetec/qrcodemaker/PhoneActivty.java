/*
 * Turns one line of text into a QR code, shows it, and lets the user share it, save it as a JPEG
 * on shared storage, or record it in the history database. onCreate loads the layout, banner,
 * toolbar and views, and on releases before Android 13 it asks for storage access. The two card
 * buttons go through onClick to generateQRCode or saveQRCodeToFile, while the share icon has its
 * own listener. Generating fills the content, imageBytes and createdDate fields, which
 * PhoneSaveHistoryTask copies and inserts off the main thread. Sharing reuses whatever bitmap the
 * image view holds, so it needs a generate or save to have drawn one first.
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

import com.google.zxing.WriterException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import qrcode.QrBitmapGenerator;
import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;
import app.history.ScanData;
import ads.AdBannerHelper;

public class PhoneActivty extends AppCompatActivity implements View.OnClickListener{
    public EditText inputText;
    public CardView generateButton;

    public ImageView qrImageView;
    public ImageView shareButton;
    public CardView saveButton;
    /**
     * Looked up in generateQRCode on each generate; the history task reads this field when it runs
     * rather than copying it.
     */
    public com.zennetec.qrcodemaker.GenerateDatabase database;
    /**
     * type stays "Number" in this class, so every history row this screen writes is tagged with
     * it; content holds the text of the last generate and is what the history task copies.
     */
    public String type ="Number",content;
    /**
     * PNG encoding of the last generated code, filled by generateQRCode just before the history
     * task is created.
     */
    public byte[] imageBytes;
    /**
     * Formatted when the activity is created and again by each generate, so every history row
     * carries the time it was made.
     */
    public String createdDate = DateFormat.getDateTimeInstance().format(new Date());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activty);

        AdBannerHelper ah = new AdBannerHelper(this);

// initialize ads in the activity
        ah.initialize(this);

// show banner ads in the activity
        RelativeLayout rl = findViewById(R.id.banner);
        ah.showBanner(rl, this);

        shareButton=findViewById(R.id.sharephone);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar; the up arrow it shows arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        // The request does not block, so initViews runs at once and the answer comes later in
        // onRequestPermissionsResult, which can close the screen.
        requestStoragePermission();
        initViews();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // The image view is empty until a generate or a save has drawn a code.
                if (qrImageView.getDrawable() == null) {
                    Toast.makeText(PhoneActivty.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The cast holds because the code here only fills the view through setImageBitmap,
                // which wraps the bitmap in a BitmapDrawable.
                Bitmap mbitmap = ((BitmapDrawable) qrImageView.getDrawable()).getBitmap();
                Intent intent = new Intent(Intent.ACTION_SEND);
                try {
                    // Every share writes over the same image.jpg in the app's external cache
                    // directory, as a JPEG at quality 100.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/image.jpg"));
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    // If the write fails, the error is toasted and the chooser is not opened
                    // below.
                    Toast.makeText(PhoneActivty.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The wildcard type lets the chooser offer any app that accepts a stream, not only
                // image handlers.
                intent.setType("*/*");
                // getUriForFile throws IllegalArgumentException unless this authority names a
                // FileProvider declared for the app whose paths cover the cache file.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PhoneActivty.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/image.jpg")));
                startActivity(Intent.createChooser(intent, "Send image"));
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // finish closes the screen on the up arrow, and the item is still passed to super
            // afterwards.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Matches the request made in requestStoragePermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE_CODE = 123;

    /**
     * Has to run after setContentView, because findViewById searches the inflated layout; the
     * share icon is looked up separately in onCreate.
     */
    public final void initViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        qrImageView = findViewById(R.id.imageView);
        inputText = findViewById(R.id.editTextInput);

        // Both cards share the activity as their listener, and onClick tells them apart by view
        // id.
        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void requestStoragePermission() {
        // permission to access file storage; from Android 13 on the platform refuses both at once
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                    , PERMISSION_STORAGE_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request are ignored.
        if (requestCode != PERMISSION_STORAGE_CODE) {
            return;
        }
        // Each result decides, and any but PERMISSION_GRANTED closes the activity. An
        // empty array, which the platform sends when the request is interrupted, also closes the
        // activity.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
            return;
        }
        finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonGenQRCode) {
            // Generate checks the input here and again inside generateQRCode; save skips this
            // check and relies on the one in saveQRCodeToFile.
            if (TextUtils.isEmpty(inputText.getText().toString())) {
                inputText.setError("Input Required");
            } else {
                generateQRCode();
            }
        } else if (id == R.id.buttonSaveToFile) {
            saveQRCodeToFile();
        }


    }


    public final void generateQRCode() {
        String input = inputText.getText().toString();
        // content is set before encoding, so it changes even when the encoder throws and no
        // history row is written.
        content = input;
        if (TextUtils.isEmpty(input)) {
            inputText.setError("enter the text or email or link");
        } else {
            try {
                Bitmap bitmap= new QrBitmapGenerator(input,null,"TEXT_TYPE", 150).generate();


                qrImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // History keeps lossless PNG bytes, while share and save write JPEG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes=stream.toByteArray();
                // The timestamp is refreshed just before the task copies it.
                createdDate = DateFormat.getDateTimeInstance().format(new Date());
                // database must be set before the task starts, since doInBackground reads the
                // field.
                database=com.zennetec.qrcodemaker.GenerateDatabase.getInstance(PhoneActivty.this);
                // The task copies content, imageBytes and createdDate when it is created, not when
                // it runs.
                new PhoneSaveHistoryTask().execute();


            } catch (WriterException e) {
                // On an encoding failure only a stack trace is printed: the view keeps its
                // previous image and no toast appears.
                e.printStackTrace();
            }
        }

    }




    /**
     * Writes one ScanData row per generate on a worker thread, and onPostExecute then runs on the
     * main thread after the insert returns. An AsyncTask can run only once, so generateQRCode
     * creates a new one each time.
     */
    public class PhoneSaveHistoryTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String content = PhoneActivty.this.content, createdDate = PhoneActivty.this.createdDate;
        public final byte[] imageBytes = PhoneActivty.this.imageBytes;

        @Override
        public Void doInBackground(Void... voids) {
            ScanData myData = new ScanData();
            // type and database are read from the activity when this runs; only content,
            // imageBytes and createdDate were copied.
            myData.setScanType(type);
            myData.setText(content);
            myData.setImage(imageBytes);
            myData.setDate(createdDate);
            database.getHistoryDao().insert(myData);
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shown only when the insert returned without throwing.
            Toast.makeText(PhoneActivty.this, "History Created", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
    @SuppressLint("WrongConstant")
    public final void saveQRCodeToFile() {
        // The code is rebuilt from the current text, so saving works without a prior generate and
        // adds no history row.
        String input = inputText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            inputText.setError("enter the text or email or link");
            return;
        }
        try {
            Bitmap bitmap = new QrBitmapGenerator(input, null, "TEXT_TYPE", 150).generate();

            // Saving also replaces the preview, so a later share sends this code.
            qrImageView.setImageBitmap(bitmap);
            File qrCodeFile ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The millisecond suffix gives each save its own name.
                qrCodeFile =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRCode_" +
                        System.currentTimeMillis() +
                        ".jpg");
            }
            else {
                qrCodeFile =new File(Environment.getExternalStorageDirectory(), "QRCode_" +
                        System.currentTimeMillis() +
                        ".jpg");

            }
            // If the file already exists, createNewFile returns false and the save goes on; an I/O
            // error throws and ends in the IOException branch.
            qrCodeFile.createNewFile();
            // The parent path plus a separator, so a parent of /x/Download becomes "/x/Download/".
            String saveFolder = qrCodeFile.getParent() + File.separator;
            // The name is cut at its first dot, which is the one before jpg: "QRCode_12345.jpg"
            // gives "QRCode_12345".
            BitmapFileWriter.save(saveFolder, qrCodeFile.getName().substring(0, qrCodeFile.getName().indexOf(".")), bitmap, BitmapFormat.CompressOption.JPEG);
            // Scanning adds the path to the media store so gallery apps can list the file; the
            // callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{qrCodeFile.getPath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            Log.i("TAG", "Finished scanning " + str);
                        }
                    });


            // The toast appears as soon as save returns, without waiting for the scan to finish.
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
