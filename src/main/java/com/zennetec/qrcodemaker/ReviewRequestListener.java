/*
 * Handles the result of asking for review info. On success it stores the ReviewInfo on
 * MainActivity, launches the review flow and attaches a failure and a completion listener that
 * read this object's activity and finishAfter. On failure it shows a toast and, if asked, finishes
 * the activity itself.
 */
package com.zennetec.qrcodemaker;

import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
   /**
    * Package-private so the two flow listeners can read them.
    */
   final MainActivity activity;
   final boolean finishAfter;
   @Override
   public void onComplete(Task<ReviewInfo> task) {
      if (task.isSuccessful()) {
        activity.reviewInfo = task.getResult();
         Task<Void> flow = activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo);
         flow.addOnFailureListener(new ReviewFailureListener(this));
         flow.addOnCompleteListener(new ReviewCompleteListener(this));
      } else {
         Toast.makeText(activity, "Rating Failed", Toast.LENGTH_SHORT).show();
         if (finishAfter) {
            activity.finish();
         }
      }
   }

   public ReviewRequestListener(MainActivity activity, boolean finishAfter) {
      this.activity = activity;
      this.finishAfter = finishAfter;
   }
}
