package app.work.constraints;

import androidx.work.impl.model.WorkSpec;

/**
 * Base of the trackers in this package. It holds the work-runtime tracker that Trackers hands out;
 * each subclass says which WorkSpecs carry its constraint and which states hold that work back.
 */
public abstract class ConstraintTracker<T> {
    public final androidx.work.impl.constraints.trackers.ConstraintTracker<T> tracker;

    public ConstraintTracker(androidx.work.impl.constraints.trackers.ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(T state);
}
