/*
 * Exercises MainActivity's drawer and its Back handling. For each of seven drawer rows the test
 * opens the drawer, picks the row and lets the close slide finish. It then checks the title, which
 * row looks chosen, the page shown and any intent started. The Back tests pop from a Create page
 * to Home, then answer the exit dialog with No and Yes. One test puts a failing review manager in
 * place to check the failure toast and the later finish.
 */
package com.zennetec.qrcodemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.history.BarcodeFragment;
import app.history.CreateFragment;
import app.history.GenerateHistoryFragment;
import app.history.HistoryFragment;
import app.history.HomeFragment;
import app.history.SharedResults;

/** Jobs 2 and 3: the drawer menu of MainActivity, and Back with the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static boolean looksChosen(MainActivity main, int row) {
        TextView view = (TextView) main.drawerViews.menuView.getChildAt(row);
        // A chosen row has a non-transparent ColorDrawable background and a bold typeface; the
        // assertEquals makes the two marks agree on every row.
        boolean grey = ((ColorDrawable) view.getBackground()).getColor() != Color.TRANSPARENT;
        boolean bold = view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD;
        assertEquals(grey, bold);
        return grey;
    }

    /** Lets the drawer's slide run out and draws its last frame. */
    static void slideEnds(MainActivity main) {
        // One second of looper time lets the close animation run out; computeScroll then moves the
        // drawer to its final position so isDrawerOpen reads false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerViews.drawerLayout.computeScroll();
        Screens.idle();
    }

    @Test
    @Config(qualifiers = "h800dp")  // room for all seven rows
    public void eachDrawerItemDoesWhatItsCaseSays() {
        MainActivity main = Screens.main();
        // The Share row sends whatever SharedResults holds, so the values are set before the loop.
        SharedResults.sharedSubject = "QR_CODE";
        SharedResults.sharedText = "hello 123";
        Class<?>[] pages = {HomeFragment.class, CreateFragment.class, BarcodeFragment.class,
                HistoryFragment.class, GenerateHistoryFragment.class};
        for (int item = 0; item < 7; item++) {
            // Opening without animation makes the drawer open at once, so the next assert holds.
            main.drawerViews.drawerLayout.openDrawer(GravityCompat.START, false);
            assertTrue(main.drawerViews.drawerLayout.isDrawerOpen(GravityCompat.START));
            Screens.menu(main, item);
            slideEnds(main);
            assertEquals(main.menuTitles.get(item), main.getTitle().toString());
            for (int row = 0; row < 7; row++) {
                assertEquals("row " + row + " after item " + item, row == item, looksChosen(main, row));
            }
            assertFalse(main.drawerViews.drawerLayout.isDrawerOpen(GravityCompat.START));
            Object page = Screens.page(main);
            // Rows 5 and 6 start an activity but keep the page of row 4, the generated history
            // page, hence Math.min.
            assertEquals(pages[Math.min(item, 4)], page.getClass());
            Intent sent = shadowOf(main).getNextStartedActivity();
            // Rows 0 to 4 only switch pages and start nothing.
            if (item < 5) {
                assertNull(sent);
            } else if (item == 5) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                Intent share = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertEquals("text/plain", share.getType());
                assertEquals("QR_CODE", share.getStringExtra(Intent.EXTRA_SUBJECT));
                assertEquals("hello 123", share.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(Intent.ACTION_VIEW, sent.getAction());
                assertEquals(main.getString(R.string.privacy_policy), sent.getDataString());
            }
        }
    }

    static AlertDialog back(MainActivity main) {
        main.onBackPressed();
        Screens.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backPopsToHomeThenAsksBeforeLeaving() {
        MainActivity main = Screens.main();
        Screens.menu(main, 1);
        // The first Back from the Create page returns to Home without any dialog.
        assertNull(back(main));
        assertTrue(Screens.page(main) instanceof HomeFragment);

        AlertDialog dialog = back(main);
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // No closes the dialog and keeps both the activity and the Home page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(Screens.page(main) instanceof HomeFragment);

        // Yes finishes the activity, and the review completion toast follows.
        back(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
        assertEquals("Review Completed, Thank You!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * ReviewFailureListener toasts and leaves the activity open; ReviewCompleteListener, called
     * on any outcome as Play Core's is, then ends the exit the user confirmed.
     */
    @Test
    public void aFailedReviewFlowSaysRatingFailed() {
        MainActivity main = Screens.main();
        // The replaced manager makes the review flow fail with an exception.
        main.reviewManager = new ReviewManager() {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new Task<>(null, new RuntimeException("no review"));
            }
        };
        back(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running one main-looper task at a time, at most 50, stops as soon as the failure toast
        // shows, before the finish is checked; idling everything would run past that point.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("Rating Failed"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(ShadowToast.showedToast("Rating Failed"));
        assertFalse(main.isFinishing());
        // Idling the rest lets the completion listener finish the confirmed exit.
        Screens.idle();
        assertTrue(main.isFinishing());
    }
}
