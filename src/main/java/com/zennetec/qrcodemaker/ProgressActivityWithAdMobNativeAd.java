/*
 * Startup screen that shows a banner ad, asks for media or storage permissions, fills a progress
 * bar, and then offers a button that opens MainActivity. onCreate hides the bar and title, and 100
 * ms later shows them and calls startProgress. startProgress starts a background thread that
 * raises the shared progress counter every 60 ms and posts each step to uiHandler on the main
 * thread. When a posted step finds the bar at 100, it swaps the bar and title for the start
 * button, plays the bounce animation on it and wires its click.
 */
package com.zennetec.qrcodemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.history.BounceInterpolator;
import ads.AdBannerHelper;

public class ProgressActivityWithAdMobNativeAd extends AppCompatActivity {


    /**
     * Assigned in the instance initializer further down, which Java runs during construction, so
     * the array is ready by onCreate: READ_MEDIA_IMAGES from Android 13 on, both external-storage
     * permissions before.
     */
    public final String[] REQUIRED_PERMISSIONS;
    public int REQUEST_CODE_PERMISSIONS ;
    public ProgressBar progressBar;
    public Handler handler ;
    public LinearLayout loadingLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes this activity; finishAffinity also closes the activities below it
        // in the task that share its affinity, so back leaves the app instead of returning to an
        // earlier screen.
        ProgressActivityWithAdMobNativeAd.this.finishAffinity();
    }

    /**
     * Returns false at the first permission not granted, otherwise true. Below Android M, or with
     * a null context or array, it returns true without checking. With READ granted and WRITE
     * denied, the loop returns false on the second entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Always animates startButton, whichever view is passed, and the animation listener's
     * callbacks do nothing.
     */
    public void didTapButton(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.btn_animation_bounce);

        // Use custom animation interpolator to achieve the bounce effect
        BounceInterpolator interpolator = new BounceInterpolator(0.4, 30);
        myAnim.setInterpolator(interpolator);

// Animate the button
        startButton.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {}
        });
    }
    /**
     * Written by the worker thread in startProgress and read by the runnables it posts to the main
     * thread.
     */
    public int progress = 0;
    public TextView startButton,loadingText,titleText;

    /**
     * Created during construction on the main thread, so it binds to the main looper and posted
     * runnables can change views.
     */
    public final Handler uiHandler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    public void startProgress()
    {

        // Starts from the bar's current value, so a second call continues the count instead of
        // restarting it.
        progress = progressBar.getProgress();

        // Progress bar's percentage increased here...
        new Thread(new Runnable() {
            @Override
            public void run() {

                // One step every 60 ms, so a full run from 0 takes about 6 seconds. Stops when the
                // screen is destroyed.
                while (progress < 100 && !isDestroyed()) {
                    progress += 1;

// Update the progress bar
                    uiHandler.post(new Runnable() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void run() {
                            // Reads progress when the runnable runs, not when it was posted, so it
                            // can show a later value than the step that posted it.
                            progressBar.setProgress(progress);
                            // The white MULTIPLY filter is applied again on every step.
                            progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
                            // From 20 on the loading text is hidden, as values may be skipped; 100
                            // ends the sequence.
                            if(progressBar.getProgress() >= 20)
                            {
                                loadingText.setVisibility(View.GONE);
                            }



                            if (progressBar.getProgress() == 100)
                            {
                                // The start button appears only at 100, and its click listener is
                                // attached here rather than in onCreate.
                                startButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                titleText.setVisibility(View.GONE);
                                didTapButton(startButton);

                                startButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens MainActivity without finishing this screen, so
                                        // back from there returns here.
                                        startActivity(new Intent(ProgressActivityWithAdMobNativeAd.this,MainActivity.class));

                                    }
                                });
                            }
                            } });

                    try {
                        // An interrupt is only printed, and the loop carries on with the next
                        // step.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } } }


        }).start();

    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_admob);

        AdBannerHelper ah = new AdBannerHelper(this);

// initialize ads in the activity
        ah.initialize(this);

// show banner ads in the activity
        RelativeLayout rl = findViewById(R.id.banner);
        ah.showBanner(rl, this);

        // Initialize the
        // progress bar and
        // text views
        progressBar = findViewById(R.id.pBar);
        startButton = findViewById(R.id.btnLetsStart);
        titleText = findViewById(R.id.tView);

        loadingText= findViewById(R.id.loadingMain);
        // Asking does not block, and the progress sequence below starts whatever the answer is;
        // code 303 goes with the request.
        if (!hasPermissions(this, REQUIRED_PERMISSIONS)) {
            androidx.core.app.ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        // INVISIBLE keeps their space in the layout, unlike GONE, so showing them 100 ms later
        // does not shift the other views.
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);

        // Posting to the view runs the runnable on the main thread after the 100 ms delay.
        progressBar.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {

                    //Do something after 100ms
                    progressBar.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);

                    // Start the progress bar
                    startProgress();

                }
        }, 100);

    }

    public int ticksRemaining = 2;

    {
        REQUEST_CODE_PERMISSIONS = 303;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        handler=new Handler();
    }

    public final Runnable hideLayoutRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            long uptimeMillis = System.currentTimeMillis();
            ticksRemaining--;
            if (ticksRemaining > 0) {
                handler.postAtTime(this, uptimeMillis);

                // Run again after a delay
                handler.postDelayed(hideLayoutRunnable, 500);
            } else {
                loadingLayout.setVisibility(View.GONE);

                // Remove the handler to stop further execution of the hideLayoutRunnable
                handler.removeCallbacks(hideLayoutRunnable);
            }
        }
    };





}
