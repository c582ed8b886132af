package com.zennetec.qrcodemaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Screen that builds a code image from an event's title and date, as labelled lines; generate,
 * save, share, history, permission and up arrow are the email screen's.
 */
public class DateActivty extends EmailActivty {
    public EditText titleInput, dateInput;

    public DateActivty() {
        this.historyType = "Date";
        this.layoutId = R.layout.activity_date_activty;
        this.shareId = R.id.sharedate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleInput = findViewById(R.id.eventTitle);
        dateInput = findViewById(R.id.eventDate);
    }

    /**
     * Fields are checked in the order title, date; only the first empty one gets the error.
     */
    public boolean fieldsFilled(String error) {
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            titleInput.setError(error);
            return false;
        }
        if (TextUtils.isEmpty(dateInput.getText().toString())) {
            dateInput.setError(error);
            return false;
        }
        return true;
    }

    @Override
    public void composeText() {
        scanType = null;
        if (fieldsFilled("enter the text or email or link")) {
            scanType = "Title: " + titleInput.getText().toString() + "\nDate: " + dateInput.getText().toString();
        }
    }

    /**
     * The generate button checks the fields with its own message before generating; the save
     * button goes to the email screen's saveQrCodeToFile.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.buttonGenQRCode) {
            super.onClick(v);
        } else if (fieldsFilled("Input Required")) {
            generateQrCode();
        }
    }
}
