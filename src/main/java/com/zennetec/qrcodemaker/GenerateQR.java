/*
 * Turns the text of one input field into a QR code that can be shown, saved to shared storage or
 * shared as an image. generateQrCode and saveQrCodeToFile each read the field, mark it when empty,
 * and build the bitmap themselves, so saving does not depend on an earlier generate. The share
 * button sends whatever bitmap the image view holds, after writing it to a fixed file in the
 * external cache. Storage permission is asked for in onCreate, and refusing it closes the screen.
 * No history is recorded here.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.AdBannerHelper;

import com.google.zxing.WriterException;

import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;
import qrcode.QrBitmapGenerator;

public class GenerateQR extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_CODE = 123;
    public ImageView shareButton;
    public CardView generateButton, saveButton;
    public EditText inputText;
   public ImageView qrImageView;

    /**
     * An empty input only marks the field; if a WriterException is thrown, the previously shown
     * image stays.
     */
    public void generateQrCode() {
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text)){
            inputText.setError("enter the text or email or link");
            return;
        }
        try {
            // Same generator arguments as in saveQrCodeToFile, so the shown and the saved codes
            // come from identical settings.
            QrBitmapGenerator qrBitmapGeneratorForAZing = new QrBitmapGenerator(text, null, "TEXT_TYPE", 150);
            qrImageView.setImageBitmap(qrBitmapGeneratorForAZing.generate());

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public final void bindViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        qrImageView = findViewById(R.id.imageView);
        inputText = findViewById(R.id.editTextInput);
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
        // Reads the field again, so the saved code reflects the current text even when it changed
        // after generating.
        String qrCodeContent = inputText.getText().toString();
        if (TextUtils.isEmpty(qrCodeContent)){
            inputText.setError("enter the text or email or link");
            return;
        }

        Bitmap bitmap = null;
        try {
             bitmap = new QrBitmapGenerator(qrCodeContent, null, "TEXT_TYPE", 150).generate();
            // The saved bitmap is also shown, replacing any earlier image.
            qrImageView.setImageBitmap(bitmap);
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11 on the file is named under public Downloads, before that under
                // the external storage root; e.g. QRCode_12345.jpg.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRCode_" + System.currentTimeMillis() + ".jpg");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), "QRCode_" + System.currentTimeMillis() + ".jpg");
            }
            // Creates an empty file at that path; an IOException here ends in the Saving Failed
            // toast.
            file.createNewFile();

            // QRCode_12345.jpg gives QRCode_12345, the name up to the first dot.
            String fileName = file.getName().substring(0, file.getName().indexOf("."));
            // No subfolder here: the path is the parent directory with a trailing separator.
            String path = file.getParent() + File.separator;
            BitmapFileWriter.save(path, fileName, bitmap, BitmapFormat.CompressOption.JPEG);
            // Scans the path of the file created above, e.g. Download/QRCode_12345.jpg, so it can
            // show up in media listings.
            MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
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
                // Only the empty check happens here; generateQrCode repeats it.
                if (TextUtils.isEmpty(inputText.getText().toString()))
                    inputText.setError("Input Required");
                else {
                    generateQrCode();
                }
                break;
            case R.id.buttonSaveToFile:
                // No check here; saveQrCodeToFile marks an empty field itself.
                saveQrCodeToFile();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up below: banner, share, toolbar and the views in
        // bindViews.
        setContentView(R.layout.activity_generate_q_r);
        AdBannerHelper admobHelper = new AdBannerHelper(this);
        admobHelper.initialize(this);
        admobHelper.showBanner(findViewById(R.id.banner),this);
        shareButton = findViewById(R.id.share);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The answer arrives later in onRequestPermissionsResult; the views are bound meanwhile.
        requestStoragePermission();
        bindViews();

        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                @SuppressLint("WrongConstant") Drawable drawable = qrImageView.getDrawable();
                Bitmap bitmap;
                // No drawable until a code is shown; setImageBitmap gives a BitmapDrawable, so the
                // cast below holds.
                if (qrImageView.getDrawable() == null) {
                    Toast.makeText(GenerateQR.this,"Please Generate some Code to share",Toast.LENGTH_SHORT).show();
                } else {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();

                    try {
                        // Each share overwrites the same image.jpg in the external cache
                        // directory.
                        File file = new File(getExternalCacheDir() + "/" + "image" + ".jpg");
                        FileOutputStream fileOutputStream = null;
                        fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception e) {
                        // Any failure while writing shows the exception text and sends nothing.
                        Toast.makeText(GenerateQR.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("*/*");

                    // The authority must match a FileProvider declared for this app with a path
                    // covering the cache file, or getUriForFile throws.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GenerateQR.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/" + "image" + ".jpg")));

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
                            // The loop goes on after a refusal, so finish can be called once per
                            // refused permission.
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
}
