package unnamed;

import com.mada.madatv.R;

/**
 * The pages of the first-start guide, in order: a title and a picture each.
 */
public enum IntroStep {
    TV(R.string.intro_step_tv, R.drawable.intro_tv),
    MOVIES(R.string.intro_step_movies, R.drawable.intro_movies),
    RADIO(R.string.intro_step_radio, R.drawable.intro_radio);

    public final int titleRes;
    public final int imageRes;

    IntroStep(int titleRes, int imageRes) {
        this.titleRes = titleRes;
        this.imageRes = imageRes;
    }
}
