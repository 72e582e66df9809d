/*
 * Loading runs on the io scheduler. AppUtils.loadSubtitles yields each downloaded file with its
 * languages, readCues picks one file and parses it into cues keyed by start millisecond, and the
 * result is merged into cues on the main thread. playerSubscription holds only the latest load, so
 * a new selectTracks cancels the previous one. release cancels the load and empties the cues.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.SerialSubscription;

/**
 * The movie screen's subtitle files: selectTracks loads the "sub" files of what is about to play,
 * keeps the cues of the one in the preferred subtitle language (else the first) by start time,
 * and tells playerEvents that subtitles are there. One instance per MoviesActivity, handed to its
 * fragments by Injector.
 */
public final class PlaybackRouter {

    /**
     * A cue's end time in milliseconds and its text. Its start time is the key it is stored under
     * in cues.
     */
    public static final class Cue {
        public final long endTime;
        public final String text;

        Cue(long endTime, String text) {
            this.endTime = endTime;
            this.text = text;
        }
    }

    /**
     * Matches a time line such as 00:01:02,500 --> 00:01:04,000 with a comma, or 01:02.500 -->
     * 01:04.000 with a dot and no hours. Groups 1 to 4 are the start and groups 5 to 8 are the
     * end.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(?:(\\d+):)?(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(?:(\\d+):)?(\\d+):(\\d+)[,.](\\d+)");

    private final Context context;
    private final PublishSubject<Boolean> events = PublishSubject.create();
    public final Observable<Boolean> playerEvents = events.asObservable();
    public final SerialSubscription playerSubscription = new SerialSubscription();
    public final TreeMap<Long, Cue> cues = new TreeMap<>();
    public TextView subtitleView;

    public PlaybackRouter(Context context) {
        this.context = context;
    }

    public void selectTracks(List<MediaTrack> files) {
        // Old cues and text are cleared first, so the previous title's subtitles are not shown
        // while the new ones load.
        cues.clear();
        if (subtitleView != null) {
            subtitleView.setText(null);
        }
        // A null list means no subtitles.
        if (files == null) {
            return;
        }
        // Setting the SerialSubscription unsubscribes the previous load. A copy of the list is
        // passed to the loader.
        playerSubscription.set(AppUtils.loadSubtitles(context, new ArrayList<>(files))
                .subscribeOn(Schedulers.io())
                .toList()
                .map(this::readCues)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // An empty result emits nothing, so playerEvents only fires when there are
                    // cues.
                    if (!loaded.isEmpty()) {
                        cues.putAll(loaded);
                        events.onNext(true);
                    }
                }, error -> {
                }));
    }

    /** Each subtitle comes as the path of its downloaded file and its languages. */
    private TreeMap<Long, Cue> readCues(List<Pair<String, List<String>>> subtitles) {
        TreeMap<Long, Cue> loaded = new TreeMap<>();
        if (subtitles.isEmpty()) {
            return loaded;
        }
        // The first file is the fallback. The last file with a language matching the preferred
        // ISO-3 code wins. For example, with preferred "fra" and files tagged [en], [fr], [fr],
        // the third file is chosen.
        Pair<String, List<String>> chosen = subtitles.get(0);
        String preferred = Preferences.getSubtitleLanguage(context);
        for (Pair<String, List<String>> subtitle : subtitles) {
            if (preferred != null && subtitle.second != null) {
                for (String language : subtitle.second) {
                    if (preferred.equals(iso3(language))) {
                        chosen = subtitle;
                    }
                }
            }
        }
        // The whole file is read as UTF-8. A read failure is logged and leaves the map empty.
        try (BufferedSource source = Okio.buffer(Okio.source(new File(chosen.first)))) {
            parse(source.readUtf8(), loaded);
        } catch (IOException e) {
            Logger.log(e);
        }
        return loaded;
    }

    /**
     * Turns a two-letter code into its three-letter form, for example "en" to "eng". Codes without
     * an ISO-3 form come back unchanged, so they are compared as given.
     */
    private static String iso3(String language) {
        try {
            return new Locale(language).getISO3Language();
        } catch (MissingResourceException e) {
            return language;
        }
    }

    /** Reads SubRip / WebVTT cues: a time line "start --> end" and the text lines under it. */
    private static void parse(String text, TreeMap<Long, Cue> cues) {
        // Carriage returns are dropped so Windows line ends still split into blocks at blank
        // lines. Blocks without a time line, such as a WebVTT header, are skipped. A cue number
        // above the time line is left out, because the text starts after the match.
        for (String block : text.replace("\r", "").split("\n\\s*\n")) {
            Matcher matcher = TIMES.matcher(block);
            if (matcher.find()) {
                String cue = block.substring(matcher.end()).trim();
                // When two cues share a start time, only the later one is kept.
                cues.put(millis(matcher, 1), new Cue(millis(matcher, 5), cue));
            }
        }
    }

    /**
     * Combines hours, minutes, seconds and fraction from four consecutive groups into
     * milliseconds. For example, 01:02:03,450 gives (1*3600+2*60+3)*1000+450 = 3723450. The
     * fraction is added as written, so ",5" adds 5.
     */
    private static long millis(Matcher matcher, int group) {
        String hours = matcher.group(group);
        return ((hours == null ? 0 : Long.parseLong(hours)) * 3600
                + Long.parseLong(matcher.group(group + 1)) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000
                + Long.parseLong(matcher.group(group + 3));
    }

    public void release() {
        playerSubscription.unsubscribe();
        cues.clear();
    }
}
