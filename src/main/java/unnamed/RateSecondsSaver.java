/*
 * Adds one playback duration, rounded to whole seconds, to a saved seconds total and writes the
 * sum to preferences under rate_seconds.
 */
package unnamed;

import rx.functions.Action1;

import com.mimetec.stalkertv.TvActivity;

public final class RateSecondsSaver implements Action1<Object> {
    private final TvActivity activity;
    private final long durationMillis;

    public RateSecondsSaver(TvActivity activity, long durationMillis) {
        this.activity = activity;
        this.durationMillis = durationMillis;
    }

    @Override
    public final void call(Object savedSeconds) {
        // Rounds to the nearest second: 2500 ms gives 3 and 2499 ms gives 2.
        int rateSeconds = (int) Math.round(durationMillis * 1.0 / 1000.0);
        // savedSeconds must be an Integer. The stored value is that total plus this duration.
        int totalRate = (Integer) savedSeconds + rateSeconds;
        Preferences.get(activity).edit().putInt("rate_seconds", totalRate).apply();
    }
}
