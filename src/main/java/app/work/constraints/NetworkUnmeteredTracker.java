/*
 * Checks the unmetered-network requirement of WorkManager work against the shared network-state
 * tracker: the work is blocked while disconnected or on a metered network, with no version split
 * in that check.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.trackers.Trackers;

public class NetworkUnmeteredTracker extends ConstraintTracker<NetworkState> {
    public NetworkUnmeteredTracker(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED counts only from API 30 (R); below that, work requiring it is not
        // matched here.
        if (workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        return !state.isConnected() || state.isMetered();
    }
}
