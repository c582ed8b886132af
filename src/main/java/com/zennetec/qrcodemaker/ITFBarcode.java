/*
 * Turns text typed by the user into an ITF barcode, then shows, saves, shares and logs it. onClick
 * lets Generate through only for at least 14 characters. generateBarcode then encodes the text
 * with ZXing, paints the matrix into barcodeBitmap, and hands the text, PNG bytes and timestamp to
 * SaveBarcodeHistoryTask, which inserts a history row on a worker thread. Save writes that stored
 * barcodeBitmap as a JPEG to shared storage, so it depends on an earlier successful generate.
 * Share sends the image in the view through a FileProvider URI. Below Android 13, a refused
 * storage permission closes the screen.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;

import ads.AdBannerHelper;

import app.history.ScanData;

/**
 * barcodeBitmap ties generate, save and share together: only generateBarcode assigns it, and both
 * save and share rely on it having been set.
 */
public class ITFBarcode extends AppCompatActivity implements View.OnClickListener {

    public CardView generateButton;
    public CardView saveButton;
    public ImageView barcodeImage;
    public EditText inputEditText;
    public Bitmap barcodeBitmap;
    public GenerateDatabase database;
    public String createdDate;
    public String codeType = "ITF";
    public byte[] imageBytes;
    /**
     * Character count stored by onClick just before its 14-character check; nothing else in the
     * class reads it.
     */
    public int inputLength;
    public String scanText;
    public ImageView shareImage;

    public ITFBarcode() {
        // Taken when the activity is constructed and again by each generate, so every history
        // entry carries the time it was generated.
        createdDate = DateFormat.getDateTimeInstance().format(new Date());
    }

    @SuppressLint("WrongConstant")
    public final void generateBarcode() {
        String inputText = inputEditText.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            inputEditText.setError("enter data");
        } else {
            try {
                Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
                hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                ITFWriter multiFormatWriter = new ITFWriter();
                // ITF packs digits in pairs, so ZXing's ITFWriter rejects odd-length or non-digit
                // text with IllegalArgumentException, which the catch below shows as a toast.
                // Example: "12345678901234" has 14 digits and encodes, while "123456789012345"
                // passes the check in onClick but fails here.
                BitMatrix bitMatrix = multiFormatWriter.encode(inputText, BarcodeFormat.ITF, 400, 200, hintMap);
                // Read back from the matrix because a one-dimensional writer can return a matrix
                // wider than the 400 requested when the code needs more modules.
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // Each matrix bit becomes one pixel, set bits black and clear bits white, so the
                // bitmap has exactly the matrix's size.
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        barcodeBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                barcodeImage.setImageBitmap(barcodeBitmap);

                // Convert Bitmap to byte array
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG ignores the quality value; these lossless bytes go into history and are
                // separate from the JPEG that Save writes.
                barcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes = stream.toByteArray();
                // Set only after encoding has succeeded, so a failed attempt keeps the previous
                // text and date and starts no task.
                scanText = inputText;
                createdDate = DateFormat.getDateTimeInstance().format(new Date());

                // Save barcode to the history database
                database = GenerateDatabase.getInstance(this);
                // The task copies scanText, imageBytes and createdDate when it is created and reads
                // database when it runs, so all must be assigned before this call.
                new ITFBarcode.SaveBarcodeHistoryTask().execute();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Needs setContentView to have run. It assigns inputEditText again, to the same view onCreate
     * looked up, and routes both cards to onClick.
     */
    public final void findViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        barcodeImage = findViewById(R.id.imageView);
        inputEditText = findViewById(R.id.editTextInput);

        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void requestStoragePermission() {
        // Request code 123 must match the case in onRequestPermissionsResult, which closes the
        // screen on denial. From Android 13 on the platform refuses both at once, so none is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ITFBarcode.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The reply comes back with code 123 in onRequestPermissionsResult; onCreate does not
            // wait for it.
            ActivityCompat.requestPermissions(ITFBarcode.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }
    }

    /**
     * Saves the bitmap from the last successful Generate, not one built from the current text (with
     * none yet, only the failure toast shows). The text check only guards against an empty field.
     */
    @SuppressLint("WrongConstant")
    public final void saveBarcodeToFile() {
        String inputText = inputEditText.getText().toString();
        if (!TextUtils.isEmpty(inputText)){
        try {
            if (barcodeBitmap == null) {
                Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Re-shows the saved bitmap, so the view matches the file even if the text was edited
            // after generating.
            barcodeImage.setImageBitmap(barcodeBitmap);
            File file;
            // API 30 and up write to Downloads, older versions to the top of external storage.
            // Both use the name "Barcode_<millis>.jpg", such as "Barcode_123.jpg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Saving to public Downloads directory
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                        "Barcode_" + System.currentTimeMillis() + ".jpg");
            } else {
                // Saving to the root of the external storage
                file = new File(Environment.getExternalStorageDirectory(),
                        "Barcode_" + System.currentTimeMillis() + ".jpg");
            }
            // A missing permission or directory surfaces here as an IOException, caught below with
            // the failure toast before any image is written.
            file.createNewFile();
            String folderPath = file.getParent() + File.separator;
            // Keeps the name up to its first dot, so "Barcode_123.jpg" becomes "Barcode_123". The
            // folder path ends in a separator, and BitmapFileWriter gets the folder, name and JPEG
            // option separately.
            String fileName = file.getName().substring(0, file.getName().indexOf("."));
            BitmapFileWriter.save(folderPath, fileName, barcodeBitmap, BitmapFormat.CompressOption.JPEG);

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
            // Only an empty field reaches this branch. With text present but no barcode, the null
            // check inside the try reports the failure instead.
            String errorMessage = "enter the text or email or link";

            inputEditText.setError(errorMessage);
        }
    }

    @Override
    public void onClick(View v) {
        // Generate checks emptiness, then length: "1234" gets "14 Digits Input Required", and an
        // empty field gets only "Input required". The count is of characters, so letters pass here
        // and are rejected by the encoder.
        switch (v.getId()) {
            case R.id.buttonGenQRCode:
                inputLength = inputEditText.getText().length();
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                    inputEditText.setError("Input required");
                } else{
                    if (inputLength >= 14) {
                        generateBarcode();
                    } else {
                        inputEditText.setError("14 Digits Input Required");
                    }
                }
                break;
            case R.id.buttonSaveToFile:
                // Save has no length check because it writes the stored bitmap, not the current
                // text.
                saveBarcodeToFile();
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
        // setContentView has to precede every findViewById below, and setSupportActionBar has to
        // precede getSupportActionBar.
        setContentView(R.layout.activity_i_t_f_barcode);

        AdBannerHelper adBannerHelper = new AdBannerHelper(this);
        adBannerHelper.initialize(this);

        RelativeLayout layout = findViewById(R.id.banner);
        adBannerHelper.showBanner(layout, this);


        shareImage = findViewById(R.id.shareitf);
        inputEditText = findViewById(R.id.editTextInput);
        TextView textView = findViewById(R.id.textview);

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
                // Only generateBarcode puts an image in the view (save re-shows that same bitmap),
                // so null means nothing has been generated yet.
                BitmapDrawable drawable = (BitmapDrawable) barcodeImage.getDrawable();
                if (drawable ==null)
                {
                    Toast.makeText(ITFBarcode.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap bitmap = drawable.getBitmap();
                    try {
                        // Uses the same cache file name as the Geo screen's share, so each share
                        // from either screen overwrites it; the app's external cache needs no
                        // storage permission.
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/" + "image" + ".jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception e) {
                        Toast.makeText(ITFBarcode.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The authority must match a declared FileProvider whose paths cover the
                    // external cache, or getUriForFile throws IllegalArgumentException.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ITFBarcode.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/" + "image" + ".jpg")));
                    startActivity(Intent.createChooser(intent, "Send image"));
                }
            }
        });

       // Every callback is empty, so typing changes nothing beyond the field itself; all checks
       // run on click.
       inputEditText.addTextChangedListener(new TextWatcher() {

           @Override
           public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable editable) {


           }

       });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, closes the screen; the item still goes to super
        // afterwards.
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
                // An empty result array means the request was interrupted. One denied entry out of
                // the two permissions is enough to finish.
                if (grantResults.length > 0) {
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
    public class SaveBarcodeHistoryTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String scanText = ITFBarcode.this.scanText, createdDate = ITFBarcode.this.createdDate;
        public final byte[] imageBytes = ITFBarcode.this.imageBytes;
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
            Toast.makeText(ITFBarcode.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }



}
