/*
 * Shows a full-screen splash layout for three seconds, then opens
 * ProgressActivityWithAdMobNativeAd and finishes itself. The handler field carries the delayed
 * step, and applicationId is a static value that MyApplication reads at startup.
 */
package com.zennetec.qrcodemaker.Scannerad;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.zennetec.qrcodemaker.ProgressActivityWithAdMobNativeAd;
import com.zennetec.qrcodemaker.R;

public class PTL_MainBoxActivity extends Activity {

    public  Handler handler = new Handler();
    public static String applicationId = "";
    @Override
    public void onBackPressed() {
        // Back finishes at once, and onDestroy then drops the pending delayed step.
        finish();
    
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(FLAG_FULLSCREEN,
                FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_secreen);

        this.handler.postDelayed(new Runnable() {
            public void run() {
                Intent mIntent=new Intent(PTL_MainBoxActivity.this,ProgressActivityWithAdMobNativeAd.class);
                startActivity(mIntent);
                PTL_MainBoxActivity.this.finish();
            }
        }, 3000);

    }

    @Override
    public void onDestroy() {
        // A splash closed or recreated before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
