/*
 * Shows saved history entries newest first in a list and lets the user clear them all.
 * onCreateView inflates the layout and starts LoadHistoryTask, which reads every entry from the
 * HistoryDatebase DAO off the main thread, reverses the list and installs a HistoryAdapter. The
 * clear button asks for confirmation, deletes all rows, and then detaches and reattaches the
 * fragment, so onCreateView runs again and reloads the now empty table. onLowMemory triggers the
 * same detach and reattach.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennetec.qrcodemaker.HistoryDatebase;
import com.zennetec.qrcodemaker.R;

import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment {
    public ListView listView;
    /**
     * history, adapter and database are written only by the load task or the clear dialog, never
     * in onCreateView itself.
     */
    public List<HistoryEntity> history;
    public Button clearButton;
    public HistoryAdapter adapter;
    public HistoryDatebase database;

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Called after a confirmed clear and again from onLowMemory. Detach and attach go in two
     * commits: in one transaction they cancel out and the view is not rebuilt.
     */
    public void removeFragment() {
         HistoryFragment.this.getParentFragmentManager().beginTransaction()
                .detach(HistoryFragment.this).commit();
         HistoryFragment.this.getParentFragmentManager().beginTransaction()
                .attach(HistoryFragment.this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_display_history, container, false);
        listView = (ListView) view.findViewById(R.id.historydisplayre);
        // adapter stays null until LoadHistoryTask finishes. Until then the clear button finds
        // nothing to clear.
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
        // listView is bound before execute because onPostExecute sets the adapter on it. Each
        // rebuild of the view starts a new task.
        loadHistoryTask.execute();
        clearButton = view.findViewById(R.id.clearAllHistory);
        clearButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // An empty or not yet loaded list only shows a toast. Otherwise the
                        // confirmation dialog appears.
                        if (adapter == null || adapter.items.isEmpty()) {
                            Toast.makeText(HistoryFragment.this.getContext(), "No Item to Clear", Toast.LENGTH_SHORT).show();
                        } else {
                                            AlertDialog.Builder builder = null;
                                            builder = new AlertDialog.Builder(HistoryFragment.this.getContext());
                                            builder.setMessage("Are you sure you want to clear History?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // database is first assigned here, on a confirmed
                                                            // clear, and deleteAll runs on the main thread
                                                            // inside the dialog callback, unlike the load.
                                                            database = HistoryDatebase.getInstance(getContext());
                                                            database.getHistoryDao().deleteAll();
                                                            try {
                                                                // notifyDataSetChanged alone does not empty the
                                                                // list. The visible refresh comes from
                                                                // removeFragment, which rebuilds the view so that a
                                                                // new load task reads the emptied table.
                                                                adapter.notifyDataSetChanged();
                                                                removeFragment();
                                                            } catch (IllegalMonitorStateException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The toast shows after the delete whether or not
                                                            // the refresh step threw.
                                                            Toast.makeText(HistoryFragment.this.getContext(), "Scan History Clear", Toast.LENGTH_SHORT).show();
                                                    }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Cancelling only dismisses the dialog, and nothing is deleted.
                                dialog.cancel();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                        }
                    }
                });
         return view;
    }
        @Override
        public void onDestroy() {

            super.onDestroy();
        }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the view is rebuilt and the history is reloaded from the database.
        removeFragment();
    }


    /**
     * As an inner class it reads and writes the fragment's history, adapter and listView fields.
     * onPostExecute runs on the main thread, which is where the adapter is installed.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryEntity>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<HistoryEntity> doInBackground(Void... voids) {
            // getContext() is read on the background thread when the task runs, so the fragment
            // must still be attached then.
            return HistoryDatebase.getInstance(getContext()).getHistoryDao().getAll();
        }

        @Override
        public void onPostExecute(List<HistoryEntity> historyEntities) {
            super.onPostExecute(historyEntities);
            history = historyEntities;
            Log.d("TAG----0", "onPostExecute: " + historyEntities.size());
            // Collections.reverse reorders the list in place, so history and the list returned by
            // getAll are the same reversed object. For example, entries [a, b, c] become [c, b,
            // a].
            Collections.reverse(history);
            // A new adapter replaces any earlier one, and from then on the clear button checks
            // this adapter's items.
            adapter = new HistoryAdapter(history, getContext(), getActivity());
            listView.setAdapter(adapter);
        }
    }
}
