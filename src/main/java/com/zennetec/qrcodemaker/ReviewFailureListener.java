/*
 * Shows a "Rating Failed" toast on the review's activity when the launched review flow fails.
 * Closing the activity is left to ReviewCompleteListener, which runs on completion whatever the
 * outcome.
 */
package com.zennetec.qrcodemaker;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.google.android.play.core.tasks.OnFailureListener;

public class ReviewFailureListener implements OnFailureListener {
   private final ReviewRequestListener listener;
   @Override
   @SuppressLint("WrongConstant")
   public void onFailure(Exception e) {

      Toast.makeText(listener.activity, "Rating Failed", Toast.LENGTH_SHORT).show();
   }

   public ReviewFailureListener(ReviewRequestListener listener) {
      this.listener = listener;
   }
}
