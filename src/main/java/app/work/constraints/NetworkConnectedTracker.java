/*
 * Checks the connected-network requirement of WorkManager work against the shared network-state
 * tracker: hasConstraint picks work whose required type is CONNECTED, and isConstrained says
 * whether a given network state blocks it.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.trackers.Trackers;

public class NetworkConnectedTracker extends ConstraintTracker<NetworkState> {
    public NetworkConnectedTracker(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        boolean z = false;
        // From API 26 a network must be both connected and validated, so connected but not
        // validated gives true there, while on API 25 the same state gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!state.isConnected() || !state.isValidated()) {
                z = true;
            }
            return z;
        }
        if (!state.isConnected()) {
            z = true;
        }
        return z;
    }
}
