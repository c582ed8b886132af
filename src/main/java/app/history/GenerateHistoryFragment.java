/*
 * Shows the saved ScanData history in a ListView. Each time the view is created, a background
 * AsyncTask loads all entries through GenerateDatabase, reverses them and hands them to a
 * GenerateHistoryAdapter. historyList and adapter.items end up as the same list object, so row
 * deletes made in the adapter are seen by the clear button's emptiness check. Clearing asks for
 * confirmation, deletes every row on the UI thread, then detaches and re-attaches the fragment so
 * onCreateView runs again and a fresh load shows the emptied table.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennetec.qrcodemaker.GenerateDatabase;
import com.zennetec.qrcodemaker.R;

import java.util.Collections;
import java.util.List;

public class GenerateHistoryFragment extends Fragment {

    /**
     * Assigned in onCreateView before the load starts, since onPostExecute sets the adapter on it.
     */
    public ListView listView;
    /**
     * historyList and adapter stay null until the first load finishes; database is set only when
     * clearing.
     */
    public List<ScanData> historyList;
    public GenerateHistoryAdapter adapter;
    public GenerateDatabase database;

    // Detaches and re-attaches this fragment so the history list is loaded again (two commits:
    // in one transaction detach and attach cancel out and the view is not rebuilt)
    public void refreshFragment() {
        getParentFragmentManager().beginTransaction().detach(this).commit();
        getParentFragmentManager().beginTransaction().attach(this).commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.fragment_generate_history, container, false);
        listView = view.findViewById(R.id.historydisplayre);
        // Started after listView is assigned; the task's result is applied to that view in
        // onPostExecute.
        new LoadHistoryTask().execute();
        Button ClearHistory =view.findViewById(R.id.clearAllHistory);
        ClearHistory.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
              // Checks the adapter's in-memory list, so rows removed with the per-row delete
              // button already count as gone here. Before the load has finished there is no
              // adapter and no row shown, so there is nothing to clear yet.
              if (adapter != null && ! adapter.items.isEmpty()) {
                  try {
                      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                      // setCancelable(false) keeps back presses and outside touches from
                      // dismissing the dialog, so only Yes or No closes it.
                      builder.setMessage("Are you sure you want to clear History?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              database = GenerateDatabase.getInstance(getContext());
                              // Runs synchronously on the UI thread and returns once every row is
                              // gone.
                              database.getHistoryDao().deleteAll();
                              try {
                                  adapter.notifyDataSetChanged();
                                  // The adapter's list still holds the old rows; the refresh
                                  // rebuilds the view and the new load replaces them.
                                  refreshFragment();
                              } catch (IllegalMonitorStateException ignored) {
                                  ignored.printStackTrace();
                              }
                              Toast.makeText(getContext(), "Generated History Clear", Toast.LENGTH_SHORT).show();
                          }
                      }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int id) {
                              // Closes the dialog without touching the database.
                              dialog.cancel();
                          }
                      });
                      AlertDialog alertDialog = builder.create();
                      alertDialog.show();

                  } catch (NullPointerException e) {
                      e.getStackTrace();
                  }
              }
              else {
                  Toast.makeText(getContext(), "No Item to Clear", Toast.LENGTH_SHORT).show();
              }
            }
        });
        return view;
    }
    /**
     * Inner class, so it reaches the fragment's fields; doInBackground runs on a worker thread and
     * onPostExecute back on the UI thread.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, List<ScanData>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public List<ScanData> doInBackground(Void... voids) {
            // The database query runs here, off the UI thread, and blocks only the worker.
            return GenerateDatabase.getInstance(getContext()).getHistoryDao().getAll();
        }

        @Override
        public void onPostExecute(List<ScanData> result) {
            super.onPostExecute(result);
            // historyList and result are the same object, so the in-place reverse below also
            // reorders historyList: [A, B, C] becomes [C, B, A].
            historyList = result;
            Collections.reverse(result);
            adapter = new GenerateHistoryAdapter(historyList, getContext(), getActivity());
            // Replaces any previous adapter, so each reload shows only the freshly read list.
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
