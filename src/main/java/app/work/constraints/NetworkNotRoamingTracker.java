/*
 * Checks the not-roaming network requirement of WorkManager work against the shared network-state
 * tracker: hasConstraint picks work that requires NOT_ROAMING, and isConstrained reports whether a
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

public class NetworkNotRoamingTracker extends ConstraintTracker<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingTracker(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        boolean z = false;
        // Below API 24 each call logs a debug line and only the connection counts; from API 24 a
        // connected but roaming network returns true, and only connected and not roaming gives
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            if (!state.isConnected()) {
                z = true;
            }
            return z;
        } else if (!state.isConnected() || !state.isNotRoaming()) {
            z = true;
        }
        return z;
    }
}
