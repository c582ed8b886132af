package com.zennetec.qrcodemaker;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Runs when the review flow ends, whatever the task's outcome; it thanks the user only when the
 * flow succeeded. Completion does not tell whether the user actually left a review.
 */
public class ReviewCompleteListener implements OnCompleteListener<Void> {
   private final ReviewRequestListener listener;
   @Override
   @SuppressLint("WrongConstant")
   public void onComplete(Task<Void> task) {
      // The activity is finished before the toast, and the toast is still queued.
      if (listener.finishAfter) {
         listener.activity.finish();
      }
      if (task.isSuccessful()) {
         Toast.makeText(listener.activity, "Review Completed, Thank You!", Toast.LENGTH_SHORT).show();
      }
   }

   public ReviewCompleteListener(ReviewRequestListener listener) {
      this.listener = listener;
   }
}
