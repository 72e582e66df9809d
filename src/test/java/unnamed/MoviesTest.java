/*
 * Runs MoviesActivity against a PortalStub server with "demo" signed in. It covers paging and
 * filtering the list, the info panel and favourites, the parental password, series seasons and
 * qualities, subtitles, the saved watch time and playback to the end. setUp registers stream
 * durations with ShadowMediaPlayer. The local await advances the main looper's clock while
 * sleeping, so both posted timers and the app's other threads make progress. open, names and
 * select keep the activity and its ListView in fields that later steps reuse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.users.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    private PortalStub portal;
    private User user;
    /**
     * open sets this, and the deep-link tests reassign it.
     */
    private MoviesActivity activity;
    /**
     * Set only by open; the deep-link activities later in a test do not replace it.
     */
    private ListView list;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        user = SignedIn.signIn(portal, "demo", "demo");
        for (String stream : new String[]{"501-1", "601-121"}) {
            // Each of these two URLs plays for 600000 ms with no preparation delay. That is long
            // enough for the resume test to pass 95 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(portal.baseUrl() + "/streams/video/" + stream + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // At 20000 ms, this stream is passed by the 21 s advance in the end-of-playback test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(portal.baseUrl() + "/streams/video/502-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @After
    public void tearDown() {
        portal.close();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A 20 ms clock step per round is the default.
        await(condition, 20);
    }

    /** Waits for the app's threads, letting the main looper's clock move by step ms a round. */
    private static void await(BooleanSupplier condition, long step) throws InterruptedException {
        // A 10 s wall-clock deadline bounds every wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock by step and runs what becomes due. With a step
            // of 0, only tasks already due run, so the playback tests can later move time
            // themselves by exact amounts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // The real sleep gives the app's other threads time to deliver results.
            Thread.sleep(10);
        }
    }

    private void open(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.moviesList);
        // Five names mean the first page and the next one have both arrived.
        await(() -> names().size() == 5);
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        // The list or its adapter may still be null while loading, which yields an empty list
        // instead of an exception.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Movie) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private void select(String name) throws InterruptedException {
        // The name must be in the current list; indexOf gives its position for the click.
        list.performItemClick(null, names().indexOf(name), 0);
        await(() -> user.getMoviesStore().selectedMovie.getValue() != null
                && name.equals(user.getMoviesStore().selectedMovie.getValue().name));
        // Idling lets the panel react to the selection after the store reports it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the same dialog so a test can retry with another password.
     */
    private MessageDialog enterPassword(MessageDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.passwordField)).setText(password);
        dialog.findViewById(R.id.positiveButton).performClick();
        return dialog;
    }

    @Test
    public void withNoUserTheScreenAndItsMenuOpenAndClose() {
        // Opening, adding the menu fragment and then pausing, resuming and destroying must all
        // complete with no current user.
        AppState.getInstance().setUser(null);
        ActivityController<MoviesActivity> controller = Robolectric.buildActivity(MoviesActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(new MovieMenuFragment(), "menu").commitNow();
        controller.pause().resume().destroy();
    }

    @Test
    public void theListPagesAndEachFilterChangesIt() throws Exception {
        open(null);
        // Latest added first; the portal's page holds 4, so the fifth came with the next page.
        assertEquals("[Harbour Detectives, Cold Trail, Borrowed Time, Quiet Harbour, Midnight Room]", names().toString());
        // At least two /movies requests show the second page was fetched.
        assertTrue(portal.requestCount("/movies") >= 2);

        Spinner categories = activity.findViewById(R.id.categoriesSpinner);
        // Three categories are awaited before one is chosen, so setSelection has an item at each
        // index used.
        await(() -> categories.getAdapter().getCount() == 3);
        categories.setSelection(2);
        await(() -> names().toString().equals("[Harbour Detectives]"));
        categories.setSelection(1);
        await(() -> names().size() == 4);
        Spinner genres = activity.findViewById(R.id.genresSpinner);
        await(() -> genres.getAdapter().getCount() == 4);
        genres.setSelection(3);
        await(() -> names().toString().equals("[Cold Trail, Midnight Room]"));
        ((Spinner) activity.findViewById(R.id.sortSpinner)).setSelection(1);
        await(() -> names().toString().equals("[Cold Trail, Midnight Room]"));
        ((Spinner) activity.findViewById(R.id.sortSpinner)).setSelection(2);
        await(() -> names().toString().equals("[Midnight Room, Cold Trail]"));

        // The genre is reset before searching so that only the search narrows the list.
        genres.setSelection(0);
        EditText search = activity.findViewById(R.id.searchField);
        search.setText("harbour");
        // The search runs on the keyboard's search action, not on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names().toString().equals("[Quiet Harbour]"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((CheckBox) activity.findViewById(R.id.favoriteCheckBox)).setChecked(true);
        await(() -> names().toString().equals("[Borrowed Time]"));
    }

    @Test
    public void theInfoPanelShowsTheMovieAndTheStarIsSaved() throws Exception {
        open(null);
        select("Cold Trail");
        assertNotNull(((ImageView) activity.findViewById(R.id.posterImageView)).getDrawable());
        // Ratings are shown with two decimal places.
        assertTrue(((TextView) activity.findViewById(R.id.kinopoiskTextView)).getText().toString().contains("7.50"));
        assertTrue(((TextView) activity.findViewById(R.id.imdbTextView)).getText().toString().contains("7.80"));
        String about = ((TextView) activity.findViewById(R.id.aboutTextView)).getText().toString();
        assertTrue(about, about.contains("2021") && about.contains("Drama, Thriller") && about.contains("into the mountains"));

        // ListView children are indexed from the first visible row, so this matches the adapter
        // position only while the list is at the top.
        ViewGroup row = (ViewGroup) list.getChildAt(names().indexOf("Cold Trail"));
        row.findViewById(R.id.favorite_button).performClick();
        // The star must reach the portal's favourites for movie 503.
        await(() -> portal.isFavorite("demo", "movies", 503));
    }

    @Test
    public void aCensoredMovieWantsTheParentPassword() throws Exception {
        open(null);
        select("Midnight Room");
        // The censored movie's description stays empty until it is unlocked.
        assertEquals("", ((TextView) activity.findViewById(R.id.aboutTextView)).getText().toString());
        activity.findViewById(R.id.infoButton).performClick();
        // The info button opens a MessageDialog with a password field.
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        enterPassword(dialog, "1234");
        await(() -> "Wrong parent password".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the next wait needs a new one, not the first.
        ShadowToast.reset();
        enterPassword(dialog, "");
        await(() -> "Wrong parent password".equals(ShadowToast.getTextOfLatestToast()));
        // The central panel stays hidden after both wrong tries.
        assertFalse(activity.centralVisible);

        enterPassword(dialog, "0000");
        await(() -> activity.centralVisible);
        assertFalse(dialog.isShowing());
        // The correct password hides the dialog, shows the panel and unlocks parental control for
        // the user.
        assertTrue(user.getParentalControl().isUnlocked());
    }

    @Test
    public void aSeriesListsSeasonsAndEpisodesAndOffersQualities() throws Exception {
        open(null);
        select("Harbour Detectives");
        activity.findViewById(R.id.infoButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each click is followed by idling so the seasons view builds before it is read.
        activity.findViewById(R.id.seasonsRadioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView seasons = activity.findViewById(R.id.listView);
        await(() -> seasons.getExpandableListAdapter().getGroupCount() == 2);
        SeasonEpisodes first = (SeasonEpisodes) seasons.getExpandableListAdapter().getGroup(0);
        assertEquals("Season 1", first.season.name);
        // An episode with a title shows it in quotes after the number.
        assertEquals("Episode 1 \"The Pier\"", first.episodes.get(0).name);
        assertEquals("Episode 2", first.episodes.get(1).name);
        assertEquals("Episode 3 \"Low Tide\"", first.episodes.get(2).name);

        // The packed position (group 0, child 1) is the second episode of season 1.
        // getFlatListPosition turns it into the list position that performItemClick needs.
        seasons.performItemClick(null, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The quality rows sit in the first child of the dialog's content.
        ViewGroup qualities = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialogContent)).getChildAt(0);
        assertEquals(2, qualities.getChildCount());
        assertEquals("Normal (240)", ((TextView) qualities.getChildAt(0).findViewById(R.id.qualityTextView)).getText().toString());
        assertEquals("Good (480)", ((TextView) qualities.getChildAt(1).findViewById(R.id.qualityTextView)).getText().toString());

        qualities.getChildAt(1).performClick();
        await(() -> activity.videoPlayer.playbackState == 3);
        // Choosing "Good" asks the portal once for file 121's link, whose stream setUp registered.
        assertEquals(1, portal.requestCount("/movies/601/files/121/link"));
    }

    @Test
    public void playingResumesAtTheSavedTimeAndTheDeepLinkOpensTheMovie() throws Exception {
        open(null);
        select("Quiet Harbour");
        activity.findViewById(R.id.playButton).performClick();
        // The step of 0 keeps the clock where playback started, so the next advance lands exactly
        // 2 s in.
        await(() -> activity.videoPlayer.playbackState == 3 && activity.videoPlayer.subtitleToggleView.getVisibility() == View.VISIBLE, 0);
        // The movie's SubRip file has one cue from 1 s to 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 2 s the single cue is shown with the portal's cue text.
        assertEquals("sub/501-2.srt", activity.videoPlayer.getSubtitleTextView().getText().toString());
        // Another 93 s brings playback to about 95 s before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(93));
        // a pause with no auto-rotate pending schedules none
        activity.playbackSubscription = null;
        activity.videoPlayer.pause();
        assertNull(activity.playbackSubscription);
        // Pausing reports movie 501 to the portal as "not_ended".
        await(() -> "not_ended".equals(portal.watchedStatus("demo", 501)));

        activity = Robolectric.buildActivity(MoviesActivity.class,
                new Intent("com.mada.madatv.video.SHOW").putExtra("video_id", 501)).setup().get();
        await(() -> activity.centralVisible && user.getMoviesStore().selectedMovie.getValue().watchedTime >= 95);
        activity.findViewById(R.id.playButton).performClick();
        await(() -> activity.videoPlayer.playbackState == 3);
        // Playback resumes at or after the saved 95 s without showing a toast.
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 95000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMoviePlayedToItsEndStartsFromTheBeginningNextTime() throws Exception {
        open(null);
        select("Borrowed Time");
        activity.findViewById(R.id.playButton).performClick();
        await(() -> activity.videoPlayer.playbackState == 3, 0);
        // 21 s runs past the 20 s stream, so playback ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The end reports "ended" for movie 502.
        await(() -> activity.videoPlayer.playbackState == 0 && "ended".equals(portal.watchedStatus("demo", 502)));

        activity = Robolectric.buildActivity(MoviesActivity.class,
                new Intent("com.mada.madatv.video.SHOW").putExtra("video_id", 502)).setup().get();
        await(() -> activity.centralVisible);
        activity.findViewById(R.id.playButton).performClick();
        await(() -> activity.videoPlayer.playbackState == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, activity.videoPlayer.playbackState);
        // After 5 s it is still in state 3 and before 10 s, so it restarted from the beginning
        // instead of the saved end.
        assertTrue(activity.videoPlayer.getCurrentPosition() < 10000);
    }
}
