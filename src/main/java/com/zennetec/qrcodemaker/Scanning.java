/*
 * Shows the activity_scanning layout and does nothing beyond inflating it.
 */
package com.zennetec.qrcodemaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Scanning extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
    }

}
