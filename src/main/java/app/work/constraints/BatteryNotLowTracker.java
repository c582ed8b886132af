/*
 * Ties WorkManager's shared battery-not-low tracker to a constraint check: hasConstraint selects
 * work that requires the battery not to be low, and isConstrained reports it blocked while the
 * tracked value is false.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.constraints.trackers.Trackers;

public class BatteryNotLowTracker extends ConstraintTracker<Boolean> {
    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean isConstrained(Boolean state) {
        return !state.booleanValue();
    }
}
