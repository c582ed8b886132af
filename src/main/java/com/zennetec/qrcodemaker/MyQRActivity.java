/*
 * Builds a contact-card QR code from six form fields. The generate button validates the fields,
 * encodes a labelled text through QrBitmapGenerator, shows the image and stores it in
 * GenerateDatabase through SaveQrTask. The save button encodes an unlabelled text from the same
 * fields, shows it, writes it as a JPEG to shared storage and starts a media scan. The share
 * button sends the image currently shown, through a cache file and FileProvider. bindViews, which
 * onCreate calls last, looks up qrImage and the inputs, and every click handler depends on it
 * having run.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ads.AdBannerHelper;

import app.history.ScanData;

import com.google.zxing.WriterException;

import qrcode.BitmapFileWriter;
import qrcode.BitmapFormat;
import qrcode.QrBitmapGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyQRActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Labelled text from the last generate; SaveQrTask copies it when it is created.
     */
    public String qrText;
    public CardView generateButton;
    public CardView saveButton;
    public ImageView qrImage;
    /**
     * Stored as the scan type of every row this screen writes.
     */
    public String encoding = "My QR";

    public EditText nameInput;
    public EditText organizationInput;
    public EditText addressInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText notesInput;
    /**
     * Set when the activity is created and again by each generate, so every row gets its own time.
     */
    public String dateTime = DateFormat.getDateTimeInstance().format(new Date());
    /**
     * PNG bytes of the last generated image, stored with its row.
     */
    public byte[] imageBytes;
    public ImageView shareButton;
    /**
     * Assigned on each successful generate before the task starts; SaveQrTask reads it in the
     * background.
     */
    public GenerateDatabase database;
    /**
     * Result of the email check for the latest generate click.
     */
    public Boolean emailValid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_q_r);

        AdBannerHelper adBannerHelper = new AdBannerHelper(this);
        adBannerHelper.initialize(this);
        adBannerHelper.showBanner(findViewById(R.id.banner), this);

        shareButton = findViewById(R.id.mysharebutton);
        Toolbar toolbar = (Toolbar) (findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asked at startup below Android 13. A refusal closes the screen, see onRequestPermissionsResult.
        requestStoragePermission();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A view with no drawable has nothing to share, so the user is told to generate
                // first and no file is written.
                @SuppressLint("WrongConstant") Object systemService = qrImage.getDrawable();
                if (systemService == null) {
                    Toast.makeText(MyQRActivity.this, "Please Generate some Code to share", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
                try {
                    // ImageScane writes the same image.jpg in the same cache directory, so each
                    // share from either screen overwrites it.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalCacheDir() + "/image.jpg"));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    Toast.makeText(MyQRActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MyQRActivity.this, "com.zennetec.qrcodemaker.provider", new File(getExternalCacheDir() + "/image.jpg")));
                startActivity(Intent.createChooser(intent, "Send image"));
            }
        });
        // Assigns qrImage and the form fields that the click handlers use. The share listener
        // above reads qrImage only when clicked, and by then this has run.
        bindViews();
    }

    public final void generateQrCode() {
        // read the entered contact details
        String name = nameInput.getText().toString();
        String organizaion = organizationInput.getText().toString();
        String addres = addressInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String notes = notesInput.getText().toString();


        // compose string to be encoded
        String text = "Name: " + name + "\n" + "Organization: " + organizaion
                + "\n" + "Address: " + addres + "\n"  + "Phone: " + phone + "\n" + "Email: " + email + "\n"  + "Note: " + notes;
        qrText = text;



        try {
            QrBitmapGenerator qr = new QrBitmapGenerator(text,null, "TEXT_TYPE", 150);
            //generate qr code image
            Bitmap bitmap = qr.generate();

            qrImage.setImageBitmap(bitmap);


            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG ignores the quality value; these lossless bytes go into the history row.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageBytes = stream.toByteArray();
            dateTime = DateFormat.getDateTimeInstance().format(new Date());

            // Initialize the database instance
            database = GenerateDatabase.getInstance(this);

            // Must start after imageBytes, dateTime and database are set: the task copies qrText and
            // the first two when it is created, and reads database in the background.
            new MyQRActivity.SaveQrTask().execute();


        } catch (WriterException ex) {
            ex.printStackTrace();
        }
    }
    public final void bindViews() {
        generateButton = findViewById(R.id.buttonGenQRCode);
        saveButton = findViewById(R.id.buttonSaveToFile);
        qrImage = findViewById(R.id.imageView);
        nameInput = findViewById(R.id.name);
        organizationInput = findViewById(R.id.organization);
        addressInput = findViewById(R.id.address);
        emailInput = findViewById(R.id.email);
        phoneInput = findViewById(R.id.phone);
        notesInput = findViewById(R.id.notes);
        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches both form buttons; the share button has its own listener.
        int id = v.getId();

        if (id == R.id.buttonGenQRCode) {
            // Computed first because both the email error and the final go-ahead use it.
            emailValid = isValidEmail(emailInput.getText().toString());

            if (TextUtils.isEmpty(nameInput.getText().toString())) {
                nameInput.setError("Input Required");
            }
            if (TextUtils.isEmpty(organizationInput.getText().toString())) {
                organizationInput.setError("Input Required");
            }
            if (TextUtils.isEmpty(addressInput.getText().toString())) {
                addressInput.setError("Input Required");
            }
            // An empty email also fails the pattern. In that case the second setError replaces the
            // format message with "Input Required".
            if (!emailValid) {
                emailInput.setError("Please Enter Correct Email Format");
                if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    emailInput.setError("Input Required");
                }
            }
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                phoneInput.setError("Input Required");
            }
            // Generation hangs on this else: it runs only when notes is filled and every other
            // field passed. Every failing field still gets its error mark on the same click.
            if (TextUtils.isEmpty(notesInput.getText().toString())) {
                notesInput.setError("Input Required");
            } else if (emailValid && !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(organizationInput.getText())
                    && !TextUtils.isEmpty(addressInput.getText()) && !TextUtils.isEmpty(phoneInput.getText()))
                generateQrCode();
        } else if (id == R.id.buttonSaveToFile) {
            // save QR Code to file
            saveQrToFile();
        }

    }
    /**
     * The request code 123 must match the check in onRequestPermissionsResult. None is asked from Android 13 on.
     */
    public final void requestStoragePermission() {
        // When the write permission is already granted nothing is requested, so
        // onRequestPermissionsResult is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // request storage permissions when not yet granted
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123){
            // An empty result array, which comes when the request is interrupted, is treated as a
            // refusal. Example: results {GRANTED, DENIED} pass the first entry and finish on the
            // second.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // Each result decides the outcome. If
                    // granted the loop goes on, otherwise the activity finishes.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        continue;
                    }else {
                        // finish only schedules the close, so the loop runs on, and a second
                        // denial calls finish again.
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void saveQrToFile() {

        String name = nameInput.getText().toString();
        String organizaion = organizationInput.getText().toString();
        String addres = addressInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String notes = notesInput.getText().toString();

        // Unlike generateQrCode, this text has no labels and its own order. Fields A to F in form
        // order give "A\nB\nC\nE\nD\nF", so the saved code differs from the generated one.
        String text = name+ "\n" + organizaion + "\n" + addres + "\n" + phone + "\n" + email + "\n" + notes;

        try {
            // No validation runs here, so empty fields are encoded as empty lines.
            QrBitmapGenerator qrGenerator = new QrBitmapGenerator(text, null,"TEXT_TYPE", 150);
            Bitmap bitmap = qrGenerator.generate();

            // The shown image is replaced, so a later share sends this unlabelled code.
            qrImage.setImageBitmap(bitmap);

            File file;
            //For API level 30 and above - storage is available in the downloads directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRCode_" + System.currentTimeMillis() + ".jpg");
            }else{
                // Below API 30 the file goes in the root of external storage, which relies on the
                // write permission asked at start.
                file = new File(Environment.getExternalStorageDirectory(), "QRCode_" + System.currentTimeMillis() + ".jpg");
            }
            // createNewFile makes the empty file first. It throws IOException if the directory
            // cannot be written, and that is caught below.
            file.createNewFile();
            String parentDir = file.getParent() + File.separator;
            // The writer gets the directory with a trailing separator and the base name cut at the
            // first dot, with JPEG as the format. Example: "QRCode_123.jpg" becomes "QRCode_123".
            BitmapFileWriter.save(parentDir, file.getName().substring(0, file.getName().indexOf(".")), bitmap, BitmapFormat.CompressOption.JPEG);

            // Scans the saved file.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The scan runs asynchronously; this callback only logs the path when
                            // it ends.
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });



            // Shown right after the write, without waiting for the media scan.
            Toast.makeText(this, "QR Code successfully saved in the external storage!", Toast.LENGTH_LONG).show();
        } catch (WriterException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts one ScanData row on a background thread, then shows a toast on the main thread.
     */
    public class SaveQrTask extends AsyncTask<Void, Void, Void> {
        // Taken when the task is made; these hide the activity's fields of the same names.
        public final String qrText = MyQRActivity.this.qrText, dateTime = MyQRActivity.this.dateTime;
        public final byte[] imageBytes = MyQRActivity.this.imageBytes;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... params) {

            // store the generated code in the database
            ScanData user =
                    new ScanData();
            // encoding and database are read from the activity when this runs, not copied like the
            // fields above.
            user.setScanType(encoding );
            user.setText(qrText);
            user.setImage(imageBytes);
            user.setDate(dateTime);
            database.getHistoryDao().insert(user);

            return null;
        }

        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(MyQRActivity.this, "History Created", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(\\." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+"
        );
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
