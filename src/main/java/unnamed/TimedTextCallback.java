package unnamed;

/**
 * Told the text of each timed-text (subtitle) cue that the player shows.
 */
public interface TimedTextCallback {

    void onTimedText(String text);
}
