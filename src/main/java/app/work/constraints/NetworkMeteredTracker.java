/*
 * Checks the metered-network requirement of WorkManager work against the shared network-state
 * tracker: hasConstraint picks work that requires METERED, and isConstrained reports whether a
 * given state blocks it, with a weaker check on older platforms.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.trackers.Trackers;

public class NetworkMeteredTracker extends ConstraintTracker<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredTracker(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        boolean z = false;
        // Below API 26 each call logs a debug line and only the connection counts; from API 26 a
        // connected but unmetered network still returns true, so the work waits for a metered one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            if (!state.isConnected()) {
                z = true;
            }
            return z;
        } else if (!state.isConnected() || !state.isMetered()) {
            z = true;
        }
        return z;
    }
}
