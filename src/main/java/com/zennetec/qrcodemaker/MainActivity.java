/*
 * Hosts the main drawer screen. onCreate loads the menu titles, looks up the drawer, menu and
 * toolbar through DrawerViews, wires them up and shows HomeFragment. onOptionClicked then maps
 * each drawer position to a fragment swapped into R.id.container, a text share or the privacy
 * policy link. Every fragment change is pushed on the back stack, so back pops screens until one
 * is left and then asks to exit. Confirming exit starts the in-app review request, and the Review
 * listener classes finish the activity once that flow ends or fails.
 */
package com.zennetec.qrcodemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

import app.history.BarcodeFragment;
import app.history.CreateFragment;
import app.history.GenerateHistoryFragment;
import app.history.HistoryFragment;
import app.history.HomeFragment;
import app.history.MenuAdapter;
import app.history.SharedResults;

import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class MainActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener {
    /**
     * Built in onCreate after setContentView; the setup methods and onOptionClicked all read its
     * views.
     */
    public DrawerViews drawerViews;
    public MenuAdapter menuAdapter;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public Context context;
    /**
     * Replaced in onCreate by the titles from R.array.menuOptions. Its positions must line up with
     * the cases in onOptionClicked.
     */
    public ArrayList<String> menuTitles = new ArrayList<>();


    /**
     * With finishAfter true, ReviewCompleteListener finishes this activity when the review flow
     * ends, or ReviewRequestListener does when the request fails.
     */
    public void requestReview(boolean finishAfter) {
        // Asynchronous: this returns at once, and ReviewRequestListener handles the outcome when
        // the request completes.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this, finishAfter));
    }
    /**
     * Replaces whatever fragment is in R.id.container. With flag true the transaction is also
     * recorded under TAG, so back undoes it; every caller here passes true.
     */
    public final void showFragment(Fragment fragment, boolean flag, String TAG) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (flag) {
            beginTransaction.addToBackStack(TAG);
        }
        beginTransaction.replace(R.id.container, fragment).commit();
    }

    public final void setupDrawerToggle() {
        // Links the toolbar's menu button with the drawer. syncState sets the button to match the
        // drawer's current open or closed state.
        DuoDrawerToggle drawerToggle = new DuoDrawerToggle(this, drawerViews.drawerLayout, drawerViews.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerViews.drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public void onHeaderClicked() {
    }

    @Override
    public void onFooterClicked() {
    }

    /**
     * Must run after menuTitles is filled, since the adapter is built on that list, and after
     * drawerViews exists.
     */
    public final void setupMenu() {
        menuAdapter = new MenuAdapter(menuTitles);
        drawerViews.menuView.setOnMenuClickListener(this);
        drawerViews.menuView.setAdapter(menuAdapter);
    }

    public final void setupToolbar() {
        setSupportActionBar(drawerViews.toolbar);
    }


    /**
     * Offers plain text through the system chooser; subject and body become the standard subject
     * and text extras.
     */
    public void shareText(String subject, String body) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent .setType("text/plain");
        txtIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent .putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent ,"Share via"));
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are handled, and of those only request code 1010. A non-OK
        // result code is just logged after the toast.
        if (data != null) {
            if (requestCode == 1010) {
                Toast.makeText(context, "Update Started", Toast.LENGTH_SHORT).show();
                if (resultCode != Activity.RESULT_OK) {
                    Log.d("TAG", "Update flow failed! Result code: " + resultCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // HomeFragment is pushed on the back stack at startup, so a count of 1 means only Home is
        // left. Example: Home then Create gives 2, and back pops to Home; pressing back again
        // shows the exit dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // setCancelable(false) stops the dialog from closing on back or an outside touch, so
            // only Yes or No ends it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit?")
                            .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Leaving goes through the review flow. The activity is
                                    // finished by the review listeners, not here.
                                    requestReview(true);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // No just closes the dialog and the activity stays open.
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored here so onActivityResult has a context for its toast.
        context = this;

        // Must exist before any requestReview call, which comes from the exit dialog.
        reviewManager = ReviewManagerFactory.create(this);


            menuTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
            // DrawerViews looks up its views in its initializer, so it must be built after
            // setContentView and before the setup calls that read it.
            drawerViews = new DrawerViews();
            setupToolbar();
            setupMenu();
            setupDrawerToggle();
            // Pushed with the back stack name "Home", which gives the count of 1 that
            // onBackPressed treats as the last screen; position 0 is then marked to match.
            showFragment(new HomeFragment(), true, "Home");
            menuAdapter.setSelected(0, true);
            setTitle(menuTitles.get(0));

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * An inner class, so its initializer can call the activity's findViewById. All three views are
     * resolved once, when it is constructed.
     */
    public class DrawerViews {
        public final DuoDrawerLayout drawerLayout;
        public final DuoMenuView menuView;
        public final Toolbar toolbar;

        {
            drawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);
            menuView = (DuoMenuView) drawerLayout.getMenuView();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
    }
    @Override
    public void onOptionClicked(int position, Object clicked) {
        // The position indexes menuTitles, so menu entries and cases must stay in the same order.
        // Positions 5 and 6 also retitle and select even though they leave the current fragment in
        // place.
        setTitle(menuTitles.get(position));
        menuAdapter.setSelected(position, true);
        // Each fragment case builds a new instance and pushes it on the back stack, so revisiting
        // a screen adds another entry.
        switch (position){
                case 0:
                    HomeFragment fragment = new HomeFragment();
                    showFragment(fragment, true, "Home");
                    break;
                   case 1:
                     CreateFragment createFragment = new CreateFragment();
                      showFragment(createFragment, true, "Create");
                     break;
                  case 2:
                     BarcodeFragment barcodeFragment = new BarcodeFragment();
                    showFragment(barcodeFragment, true, "GenerateBarcode");
                      break;

                 case 3:
                       HistoryFragment historyFragment = new HistoryFragment();
                       showFragment(historyFragment, true, "Display");
                                              break;
                 case 4:
                    GenerateHistoryFragment generate_history = new GenerateHistoryFragment();
                     showFragment(generate_history, true, "Generate");
                     break;
                  case 5:
                      // Shares whatever subject and text were last placed in SharedResults' static
                      // fields.
                      shareText(SharedResults.sharedSubject,SharedResults.sharedText);
                     break;
                  case 6:
                                                           // Open PrivacyPolicy
                      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
                      startActivity(browserIntent);

                       break;
                }

                // Runs for every position, including ones with no case.
                drawerViews.drawerLayout.closeDrawer();

    }
}
