package unnamed;

import android.content.Context;

/**
 * The subtitle language choices: the same list as the audio languages.
 */
final class SubtitleLanguageAdapter extends AudioLanguageAdapter {

    SubtitleLanguageAdapter(Context context) {
        super(context);
    }
}
