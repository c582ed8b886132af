/*
 * Sets up the application process: MultiDex is installed in attachBaseContext, before onCreate
 * runs. onCreate then rewrites the ads application-id entry of the app's meta-data bundle, starts
 * the Google Mobile Ads SDK and registers AdLifecycleCallbacks for the app's activities.
 */
package com.zennetec.qrcodemaker.Scannerad;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import ads.AdLifecycleCallbacks;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Bundle bundle = null;
       try {
            // GET_META_DATA is needed for metaData to be filled; if the manifest has none, bundle
            // is null and the getString call below throws the NullPointerException caught further
            // down, skipping the rewrite.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
            String name = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.d(TAG, "Name Found: " + name);
            // ai.metaData is the same object as bundle, so the next log reads back the value just
            // taken from PTL_MainBoxActivity.applicationId.
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", PTL_MainBoxActivity.applicationId);
            Log.d(TAG, "ReNamed Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        registerActivityLifecycleCallbacks(new AdLifecycleCallbacks());
    }
}
