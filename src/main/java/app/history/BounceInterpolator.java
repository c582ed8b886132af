package app.history;

import android.view.animation.Interpolator;

/**
 * A damped bounce that starts at 0 and settles at 1. The amplitude sets how fast it settles, the
 * frequency how often it swings.
 */
public class BounceInterpolator implements Interpolator {
    public double amplitude;
    public double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
