package com.zennetec.qrcodemaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * Screen that builds a code image from a Wi-Fi network's name, password and security type, as the
 * text phone scanners read; generate, save, share, history, permission and up arrow are the email
 * screen's.
 */
public class WifiActivity extends EmailActivty {
    public EditText nameInput, passwordInput;
    public RadioGroup securityGroup;

    public WifiActivity() {
        this.historyType = "Wifi";
        this.layoutId = R.layout.activity_wifi;
        this.shareId = R.id.sharewifi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = findViewById(R.id.wifiName);
        passwordInput = findViewById(R.id.wifiPassword);
        securityGroup = findViewById(R.id.security);
    }

    /**
     * "WEP" or "nopass" for those buttons, otherwise "WPA".
     */
    public String security() {
        int checked = securityGroup.getCheckedRadioButtonId();
        return checked == R.id.wep ? "WEP" : checked == R.id.nopass ? "nopass" : "WPA";
    }

    /**
     * The name is required, and the password unless the network is open; only the first empty
     * field gets the error.
     */
    public boolean fieldsFilled(String error) {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(error);
            return false;
        }
        if (!security().equals("nopass") && TextUtils.isEmpty(passwordInput.getText().toString())) {
            passwordInput.setError(error);
            return false;
        }
        return true;
    }

    @Override
    public void composeText() {
        scanType = null;
        if (fieldsFilled("enter the text or email or link")) {
            scanType = "WIFI:T:" + security() + ";S:" + escape(nameInput.getText().toString())
                    + ";P:" + escape(passwordInput.getText().toString()) + ";;";
        }
    }

    /**
     * Puts a backslash before each character that the WIFI: format reserves.
     */
    public static String escape(String value) {
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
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
