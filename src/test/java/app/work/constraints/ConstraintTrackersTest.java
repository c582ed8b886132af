/*
 * Builds each of the five trackers from the Robolectric application and a task executor that runs
 * every task at once on the calling thread. It then checks two things. hasConstraint is tried on
 * WorkSpecs built from Constraints, and isConstrained on battery booleans and NetworkState values.
 * These checks run both at the SDK level Robolectric gives and at older levels set through
 * reflection. Together the tests fix which WorkSpecs each tracker claims and which states hold
 * that work back.
 */
package app.work.constraints;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The five trackers: which work carries their constraint, and which states hold it back. */
@RunWith(RobolectricTestRunner.class)
public class ConstraintTrackersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Runnable::run makes any task the trackers hand off run straight away on the test thread, so
     * nothing waits for a background thread.
     */
    private final WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(Runnable::run);
    private final BatteryNotLowTracker battery = new BatteryNotLowTracker(ctx, executor);
    private final NetworkConnectedTracker connected = new NetworkConnectedTracker(ctx, executor);
    private final NetworkMeteredTracker metered = new NetworkMeteredTracker(ctx, executor);
    private final NetworkNotRoamingTracker notRoaming = new NetworkNotRoamingTracker(ctx, executor);
    private final NetworkUnmeteredTracker unmetered = new NetworkUnmeteredTracker(ctx, executor);

    private static WorkSpec work(NetworkType type, boolean batteryNotLow) {
        WorkSpec spec = new WorkSpec("id", "Worker");
        // A single builder sets both the network type and the battery flag, so one WorkSpec can
        // carry either constraint, both or neither.
        spec.constraints = new Constraints.Builder().setRequiredNetworkType(type)
                .setRequiresBatteryNotLow(batteryNotLow).build();
        return spec;
    }

    /** connected, validated, metered, not roaming. */
    private static NetworkState net(boolean c, boolean v, boolean m, boolean nr) {
        return new NetworkState(c, v, m, nr);
    }

    @Test
    public void hasConstraintPicksItsOwnWork() {
        WorkSpec none = work(NetworkType.NOT_REQUIRED, false);
        assertTrue(battery.hasConstraint(work(NetworkType.NOT_REQUIRED, true)));
        assertFalse(battery.hasConstraint(none));
        assertTrue(connected.hasConstraint(work(NetworkType.CONNECTED, false)));
        assertFalse(connected.hasConstraint(none));
        assertTrue(metered.hasConstraint(work(NetworkType.METERED, false)));
        // The metered tracker does not claim CONNECTED work, only work that asks for a metered
        // network.
        assertFalse(metered.hasConstraint(work(NetworkType.CONNECTED, false)));
        assertTrue(notRoaming.hasConstraint(work(NetworkType.NOT_ROAMING, false)));
        assertFalse(notRoaming.hasConstraint(none));
        assertTrue(unmetered.hasConstraint(work(NetworkType.UNMETERED, false)));
        // The unmetered tracker claims both UNMETERED and TEMPORARILY_UNMETERED work at the
        // default SDK level.
        assertTrue(unmetered.hasConstraint(work(NetworkType.TEMPORARILY_UNMETERED, false)));
        assertFalse(unmetered.hasConstraint(none));
        // The tracker handed on is work-runtime's shared network tracker.
        assertTrue(unmetered.tracker == connected.tracker);
    }

    @Test
    public void isConstrainedFromApi26() {
        // For the battery tracker the state is "battery not low", so false holds work back and
        // true lets it run.
        assertTrue(battery.isConstrained(false));
        assertFalse(battery.isConstrained(true));
        assertFalse(connected.isConstrained(net(true, true, false, true)));
        // At this level the connected tracker also needs the network to be validated: connected
        // but not validated still holds work back.
        assertTrue(connected.isConstrained(net(true, false, false, true)));
        assertTrue(connected.isConstrained(net(false, true, false, true)));
        assertFalse(metered.isConstrained(net(true, true, true, true)));
        // The metered tracker holds work back when the network is connected and validated but not
        // metered.
        assertTrue(metered.isConstrained(net(true, true, false, true)));
        assertTrue(metered.isConstrained(net(false, false, true, true)));
        assertFalse(notRoaming.isConstrained(net(true, true, false, true)));
        assertTrue(notRoaming.isConstrained(net(true, true, false, false)));
        assertTrue(notRoaming.isConstrained(net(false, false, false, true)));
        // Validation is not needed here: a connected, unmetered network lets unmetered work run
        // even though it is not validated and is roaming.
        assertFalse(unmetered.isConstrained(net(true, false, false, false)));
        assertTrue(unmetered.isConstrained(net(true, true, true, true)));
        assertTrue(unmetered.isConstrained(net(false, false, false, true)));
    }

    /** Runs checks with SDK_INT as on an older device (only sdk 35 runs on every machine here). */
    private static void atSdk(int level, Runnable checks) {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so ReflectionHelpers sets it by reflection. Restoring
        // it in finally keeps a failing check from leaving the faked level in place for later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        try {
            checks.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** API 24 is below the 26 and 30 branches: connectivity alone counts, and not on 30's type. */
    @Test
    public void olderApisCheckLess() {
        atSdk(24, () -> {
            // At 24 the connected tracker no longer looks at validation, unlike the same state at
            // the default level.
            assertFalse(connected.isConstrained(net(true, false, false, true)));
            assertTrue(connected.isConstrained(net(false, true, false, true)));
            // At 24 the metered tracker lets an unmetered network through, so only being
            // disconnected holds work back.
            assertFalse(metered.isConstrained(net(true, false, false, true)));
            assertTrue(metered.isConstrained(net(false, false, true, true)));
            // Below 30 the unmetered tracker no longer claims TEMPORARILY_UNMETERED work.
            assertFalse(unmetered.hasConstraint(work(NetworkType.TEMPORARILY_UNMETERED, false)));
            assertTrue(unmetered.isConstrained(net(true, true, true, true)));
            // At 24 roaming still holds work back, as it does at the default level.
            assertTrue(notRoaming.isConstrained(net(true, true, false, false)));
        });
        atSdk(23, () -> {
            // At 23 roaming is ignored and a connected network is enough, while being disconnected
            // still holds work back.
            assertFalse(notRoaming.isConstrained(net(true, false, false, false)));
            assertTrue(notRoaming.isConstrained(net(false, false, false, true)));
        });
    }
}
