package com.zennetec.qrcodemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.Hashtable;

import app.history.ScanData;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;

import ads.AdBannerHelper;

/**
 * Screen that turns the typed text into a Code 128 image, shows it, logs it to history, and lets
 * the user save or share it.
 * The other linear formats are short subclasses that set format, barcodeType and counterLimit in
 * their constructors and reuse this screen and its layout.
 */
public class Code128Barcode extends AppCompatActivity implements View.OnClickListener {
    public EditText inputField;
    public Bitmap barcodeBitmap;
    public CardView generateButton, saveButton;
    public ImageView barcodeImageView,shareButton;
    public byte[] pngBytes;
    public GenerateDatabase database;
    public String content, barcodeType, createdDate, counterLimit;
    public BarcodeFormat format;
    public TextView charCounter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * createdDate starts as the screen's creation time; each generate sets it again, so a history
     * row carries the time the barcode was generated.
     */
    public Code128Barcode() {
        this.createdDate = DateFormat.getDateTimeInstance().format(new Date());
        this.barcodeType = "Code128";
        this.format = BarcodeFormat.CODE_128;
        this.counterLimit = "128";
    }


    /**
     * Writes the last generated bitmap to shared storage. If nothing has been generated yet, it
     * only shows the failure toast.
     */
    @SuppressLint("WrongConstant")
    public final void saveBarcodeImage() {
        inputField.getText().toString();
        try {
            if (barcodeBitmap != null) {
                barcodeImageView.setImageBitmap(barcodeBitmap);
                File file;
                // From API 30 the file goes to the public Downloads folder; below that it goes to
                // the root of external storage.
                if (Build.VERSION.SDK_INT >= 30) { // Check if API is 30 or above
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Barcode_" + System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "Barcode_" + System.currentTimeMillis() + ".jpg");
                }
                file.createNewFile();

                // path keeps its trailing separator, and the name loses everything from the first
                // dot, e.g. "Barcode_12345.jpg" gives "Barcode_12345".
                final String path = file.getParent() + File.separator;
                BitmapFileWriter.save(path,
                        file.getName().substring(0, file.getName().indexOf(".")),
                        barcodeBitmap, BitmapFormat.CompressOption.JPEG);
                // The scan is given the saved file, so the new image is indexed and the listener logs
                // the file.
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });

                // Show a success message
                Toast.makeText(this, "QR Code successfully saved in the external storage!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Generate and save clicks both go through onClick below.
     */
    public final void bindViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        barcodeImageView = findViewById(R.id.imageView);
        inputField = findViewById(R.id.editTextInput);

        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }


    @SuppressLint("WrongConstant")
    public final void generateBarcode() {
        String data = inputField.getText().toString();

        // onClick already rejects empty input, so this message only shows when this method is
        // reached some other way.
        if (TextUtils.isEmpty(data)) {
            inputField.setError("enter the text or email or link");
        } else {
            try {
                // Generate barcode
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                MultiFormatWriter barcodeWriter = new MultiFormatWriter();
                // The bitmap below takes its size from the returned matrix, so it need not equal
                // the requested 400 by 200.
                BitMatrix encode = barcodeWriter.encode(data, format, 400, 200, hints);

                int barcodeWidth = encode.getWidth();
                int barcodeHeight = encode.getHeight();

                barcodeBitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);

                // One setPixel per pixel on the main thread; at 400 by 200 that is 80,000 calls.
                for (int x = 0; x < barcodeWidth; x++) {
                    for (int y = 0; y < barcodeHeight; y++) {
                        barcodeBitmap.setPixel(x, y, encode.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }

                // Display the generated barcode
                barcodeImageView.setImageBitmap(barcodeBitmap);

                // Convert barcodeBitmap to byte[]
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect.
                barcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                pngBytes = stream.toByteArray();
                content = data;
                createdDate = DateFormat.getDateTimeInstance().format(new Date());

                // Save byte[] into the database
                database = GenerateDatabase.getInstance(this);
                // The task copies content, pngBytes and createdDate when it is created, not when
                // it runs, so a later generate can't change what it stores.
                Code128SaveTask code128SaveTask = new Code128SaveTask();
                code128SaveTask.execute();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Non-static inner task so it can read the activity's fields; it keeps the activity referenced
     * until it finishes.
     */
    public class Code128SaveTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String content = Code128Barcode.this.content, createdDate = Code128Barcode.this.createdDate;
        public final byte[] pngBytes = Code128Barcode.this.pngBytes;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public Void doInBackground(Void... params) {
            ScanData Data = new ScanData();
            Data.setScanType(barcodeType);
            Data.setText(content);
            Data.setImage(pngBytes);
            Data.setDate(createdDate);
            database.getHistoryDao().insert(Data);
            return null;
        }

        /**
         * Runs on the main thread once the insert has returned, which is why the toast can be
         * shown here.
         */
        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(Code128Barcode.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonGenQRCode) {
            // Check if the input field is empty
            if (!TextUtils.isEmpty(inputField.getText().toString())) {
                generateBarcode();
            } else {
                inputField.setError("Input Required");
            }
        } else if (v.getId() == R.id.buttonSaveToFile) {
            saveBarcodeImage();
        }
    }

    /**
     * Asks for both write and read access under request code 123, the code
     * onRequestPermissionsResult looks for.
     */
    public final void requestStoragePermission() {
        // From Android 13 on the platform refuses both at once, so none is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code128_barcode);
        AdBannerHelper ads5 = new AdBannerHelper(this);
        ads5.showBanner(findViewById(R.id.banner), this);
        shareButton = findViewById(R.id.code128share);
        inputField = findViewById(R.id.editTextInput);
        charCounter = findViewById(R.id.textview);
        inputField.getText().length();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asks again on every creation while write access is still missing, below Android 13.
        requestStoragePermission();
        bindViews();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (barcodeImageView.getDrawable() == null) {
                    Toast.makeText(Code128Barcode.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                } else {
                    // Images set through setImageBitmap arrive as a BitmapDrawable, which this
                    // cast relies on.
                    Bitmap bitmap = ((BitmapDrawable) barcodeImageView.getDrawable()).getBitmap();
                    try {
                        // Each share overwrites the same cache file, image.jpg.
                        FileOutputStream stream = new FileOutputStream(new File(getExternalCacheDir() + "/image.jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        Toast.makeText(Code128Barcode.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent theIntent = new Intent(android.content.Intent.ACTION_SEND);
                    theIntent.setType("*/*");
                    // The authority must match the FileProvider declared in the manifest, and the
                    // external cache folder must be in its paths, or getUriForFile throws.
                    theIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(Code128Barcode.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/image.jpg")));
                    startActivity(Intent.createChooser(theIntent, "Send image"));
                }
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This method is called before the text is changed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This method is called when the text changes
                int currentLength = s.length();
                // Shows the length against counterLimit only; nothing here stops longer input.
                charCounter.setText(currentLength + "/" + counterLimit);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // Finish the activity when the back button in the action bar is pressed
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Each result decides; if any was denied the
                    // activity closes.
                    for (int i = 0; i < grantResults.length; i++)
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        } else {
                            finish();
                        }
                } else finish();
            }
            break;
        }
    }
}
