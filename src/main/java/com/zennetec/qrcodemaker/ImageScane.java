/*
 * Shows one scan result and records it in history. The picture comes from the static
 * SharedResults.sharedBitmap, while the decoded text, scan type and barcode format come from
 * intent extras. onCreate fills the fields first, then on a fresh start runs SaveHistoryTask,
 * which reads those same fields on a background thread to insert one HistoryEntity. The copy
 * button puts the shown text on the clipboard. The share button writes the shown image to a JPEG
 * in the external cache and offers it through a FileProvider content URI.
 */
package com.zennetec.qrcodemaker;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import ads.AdBannerHelper;

import app.history.HistoryEntity;
import app.history.SharedResults;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class ImageScane extends AppCompatActivity {
    public ImageView imageView;
    public String loadPosition;
    public TextView textView;
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    public ImageView copyButton;
    public ImageView shareButton;
    public String scanType;
    public BarcodeFormat barcode;
    public HistoryDatebase database;
    public byte[] imageBytes;
    /**
     * Formatted once, when the activity object is built, in the device's default locale style. The
     * history row stores this text, so a row's time is the moment the screen opened, not the
     * moment of the insert.
     */
    public String date = DateFormat.getDateTimeInstance().format(new Date());
    @SuppressLint({"WrongConstant", "WrongThread"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scane);

        AdBannerHelper adBannerHelper = new AdBannerHelper(this);
        adBannerHelper.initialize(this);
        adBannerHelper.initialize(this);
        adBannerHelper.showBanner(findViewById(R.id.banner), this);

        shareButton = findViewById(R.id.shareimagescane);
        copyButton = findViewById(R.id.copyimagescane);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.editTextInput);
        Toolbar toolbar = (Toolbar) (findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bitmap bitmap = SharedResults.sharedBitmap;
        imageView.setImageBitmap(bitmap);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            // PNG is lossless, so the quality value 100 has no effect; these bytes are the image
            // kept with the history row.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // With no shared bitmap nothing is written, so imageBytes becomes a zero-length array
        // rather than null and the row is still stored.
        imageBytes = stream.toByteArray();

        Intent intent = getIntent();
        loadPosition = intent.getStringExtra("loadsPosition1");
        // String.valueOf turns a missing extra into the text "null", so scanType is never null
        // when it is stored.
        scanType = String.valueOf(intent.getStringExtra("ScaneType"));
        // The format arrives as Gson JSON of the enum constant and is turned back into a
        // BarcodeFormat here.
        barcode = new Gson().fromJson(intent.getStringExtra("BarcodeType"), BarcodeFormat.class);
        textView.setText(loadPosition);
        // Initialize the database instance
        database = HistoryDatebase.getInstance(this);
        // Must stay after the fields above, because the task reads them when it runs. A
        // recreation such as rotation brings a saved state and stores no second row.
        if (savedInstanceState == null) {
            new SaveHistoryTask().execute();
        }


        copyButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Copies whatever the view shows at click time, which is the loadsPosition1
                  // extra set in onCreate.
                  clipData = ClipData.newPlainText("text", textView.getText().toString());
                  clipboardManager.setPrimaryClip(clipData);
                  Toast.makeText(getApplicationContext(), "Text Copied on Clipboard", Toast.LENGTH_SHORT).show();
              }
          });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageView.getDrawable() == null) {
                    Toast.makeText(ImageScane.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast relies on the drawable having come from setImageBitmap, which wraps the
                // bitmap in a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                try {
                    // Every share overwrites the same image.jpg in the external cache. Any failure
                    // while writing shows the exception text and returns before a share intent is
                    // built.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/image.jpg"));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    Toast.makeText(ImageScane.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                // getUriForFile turns the cache file into a content URI under the given authority,
                // which must match the FileProvider's configured authority or the call throws; the
                // receiving app reads the image through that URI.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ImageScane.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/image.jpg")));
                startActivity(Intent.createChooser(intent, "Send image"));
            }
        });
    }
    /**
     * Builds one HistoryEntity from the activity's fields and inserts it on a background thread.
     * The pre- and post-execute steps add nothing beyond the base class.
     */
    public class SaveHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Void doInBackground(Void... params) {
            // store the scan result in the history database
            HistoryEntity user =
                    new HistoryEntity(loadPosition, barcode, date, scanType,imageBytes);
            database.getHistoryDao().insert(user);

            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs the superclass's default back handling; onBackPressed goes through here.
     */
    public void defaultBackPress()
    {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        defaultBackPress();

    }
}
