/*
 * Robolectric tests drive the radio screen against a PortalStub server, with the "demo" user
 * signed in before each test. setUp creates a RadioService and registers its binder with the
 * application shadow, so the fragment's bind request receives that same instance; tests then read
 * its player and playing flag directly. Each test opens the screen with open(), which waits until
 * the station list is filled and the service has arrived. Tests then act on list rows, the filter
 * fragment and the notification's actions, polling with await until background work settles.
 * Before a station is played, its stream URL must be given media info through announceStreams.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.RadioActivity;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.services.RadioService;


import static com.mimetec.stalkertv.SignedIn.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The radio screen against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Started fresh for each test. One test closes it midway so that later requests fail.
     */
    private PortalStub portal;
    private RadioService service;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        SignedIn.signIn(portal, "demo", "demo");
        // Robolectric creates no service on bindService: the fragment is handed this one.
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation lifecycle. Tests inspect this instance through
        // service.player and service.playing.
        service = Robolectric.setupService(RadioService.class);
        // This must happen before any activity is built, so that the fragment's bind is answered
        // with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // The service is destroyed before the server is closed, which reverses the order used in
        // setUp.
        service.onDestroy();
        portal.close();
    }


    /**
     * Sleeps in real time and does not advance the looper clock. An interruption becomes an
     * AssertionError, so the test fails instead of carrying on early.
     */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches only the activity's top-level support fragments and returns the first one of the
     * requested type. If none matches, it fails with the class as the message.
     */
    private static <T extends Fragment> T fragment(RadioActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private RadioFragment open() {
        // setup() takes the activity through create, start, resume and visible, so the fragments
        // have views when this returns.
        RadioFragment radio = fragment(Robolectric.buildActivity(RadioActivity.class).setup().get(), RadioFragment.class);
        // Both conditions are needed. The rows come from the server and the service comes from the
        // bind, and these arrive independently.
        await(() -> radio.adapter.getCount() > 0 && radio.radioService != null);
        return radio;
    }

    private static View row(RadioFragment radio, int position) {
        ListView list = radio.getView().findViewById(R.id.radioList);
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // For example, position 3 with first visible position 1 gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stationsAreListedFilteredAndSorted() {
        RadioFragment radio = open();
        // Kept so that later waits can recognise the full, unfiltered list again.
        int all = radio.adapter.getCount();
        View first = row(radio, 0);
        RadioChannel station = radio.adapter.getItem(0);
        assertEquals(String.valueOf(station.getId()), text(first, R.id.numberTextView));
        assertEquals(station.name, text(first, R.id.nameTextView));
        assertEquals(station.favorite, ((Checkable) first.findViewById(R.id.favoriteCheckBox)).isChecked());

        RadioFilterFragment filters = fragment((RadioActivity) radio.getActivity(), RadioFilterFragment.class);
        EditText search = filters.getView().findViewById(R.id.searchEditText);
        search.setText("jazz");
        // The server's station data must hold exactly one name containing "jazz" for this wait to
        // end.
        await(() -> radio.adapter.getCount() == 1);
        assertTrue(radio.adapter.getItem(0).name.toLowerCase().contains("jazz"));
        search.setText("");
        await(() -> radio.adapter.getCount() == all);

        ((CheckBox) filters.getView().findViewById(R.id.favoriteCheckBox)).performClick();
        // This wait ends only if at least one station is not a favourite. The second click below
        // switches the favourite filter off again.
        await(() -> radio.adapter.getCount() < all);
        for (int i = 0; i < radio.adapter.getCount(); i++) {
            assertTrue(radio.adapter.getItem(i).favorite);
        }
        ((CheckBox) filters.getView().findViewById(R.id.favoriteCheckBox)).performClick();

        // Sort by name descending (id 1, fourth option).
        ((Spinner) filters.getView().findViewById(R.id.sortingSpinner)).setSelection(3);
        // The count must return to all, which shows the favourite filter is off. With a descending
        // sort, the first name compares after the last, ignoring case.
        await(() -> radio.adapter.getCount() == all
                && radio.adapter.getItem(0).name.compareToIgnoreCase(radio.adapter.getItem(all - 1).name) > 0);

        // A second activity is built from scratch. Position 3 in its spinner shows that the sort
        // choice outlives the first screen.
        RadioFilterFragment reopened = fragment(
                Robolectric.buildActivity(RadioActivity.class).setup().get(), RadioFilterFragment.class);
        // Lets pending main-thread work run before the spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((Spinner) reopened.getView().findViewById(R.id.sortingSpinner)).getSelectedItemPosition());
    }

    private void announceStreams(RadioFragment radio, ShadowMediaPlayer.MediaInfo info) {
        for (int i = 0; i < radio.adapter.getCount(); i++) {
            // Every station's URL gets the same info, so any station can be prepared. The first
            // argument is the duration in milliseconds and the second is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio.adapter.getItem(i).url), info);
        }
    }

    /** Taps one of the radio notification's controls: previous, play/pause, next. */
    private static void tapControl(int index) throws PendingIntent.CanceledException {
        // Player actions closer than AppUtils.observePlayerActions' throttle are dropped.
        pause(400);
        // The notification is posted by the service while a station plays.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification. send() fires the action's PendingIntent the way a
        // tap would.
        shadowOf(manager).getAllNotifications().get(0).actions[index].actionIntent.send();
    }

    @Test
    public void tappedStationPlaysAndTheNotificationsControlsMoveTheSelection() throws Exception {
        RadioFragment radio = open();
        // Ten minutes of media per stream is enough for playback to stay running during the test.
        announceStreams(radio, new ShadowMediaPlayer.MediaInfo(600000, 0));
        row(radio, 1).performClick();
        await(() -> service.player.isPlaying());
        // The clicked row's station becomes the selection that the fragment shares with its filter
        // state.
        assertEquals(radio.adapter.getItem(1), radio.filterState.selectionSource.getValue());
        // The equaliser is updated asynchronously, so it is awaited rather than asserted.
        await(() -> row(radio, 1).findViewById(R.id.equalizerView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(radio, 1).findViewById(R.id.playPauseButton).getVisibility());

        // Tapping play/pause in the playing row stops playback. Both the service flag and the
        // player must report stopped.
        row(radio, 1).findViewById(R.id.playPauseButton).performClick();
        await(() -> !service.playing && !service.player.isPlaying());
        assertEquals(View.GONE, row(radio, 1).findViewById(R.id.equalizerView).getVisibility());

        // The sequence runs next (row 1 to row 2), previous (back to row 1), then play/pause
        // twice: off, then on again.
        tapControl(2);
        await(() -> radio.adapter.getItem(2).equals(radio.filterState.selectionSource.getValue()) && service.player.isPlaying());
        tapControl(0);
        await(() -> radio.adapter.getItem(1).equals(radio.filterState.selectionSource.getValue()) && service.player.isPlaying());
        tapControl(1);
        await(() -> !service.playing && !service.player.isPlaying());
        tapControl(1);
        await(() -> service.playing && service.player.isPlaying());
    }

    @Test
    public void theNextStationPlaysThroughAChangedPlayerChoice() {
        RadioFragment radio = open();
        announceStreams(radio, new ShadowMediaPlayer.MediaInfo(600000, 0));
        row(radio, 0).performClick();
        await(() -> service.player.isPlaying());
        // With the preferences as setUp leaves them, the engine is AndroidPlayerEngine.
        assertEquals(AndroidPlayerEngine.class, service.player.getClass());

        // Settings -> Player saves the choice here.
        Preferences.get(radio.getActivity()).edit().putInt("player", 2).apply();
        // The choice saved above takes effect when the next station starts. Preference value 2
        // gives ContextController.
        row(radio, 1).performClick();
        await(() -> service.player.isPlaying());
        assertEquals(ContextController.class, service.player.getClass());
    }

    @Test
    public void starSavesTheFavouriteAndAFailedSavePutsItBack() {
        RadioFragment radio = open();
        // Finds the first station that is not yet a favourite. This relies on at least one such
        // station existing.
        int first = 0;
        while (radio.adapter.getItem(first).favorite) {
            first++;
        }
        // A final copy is needed because the lambdas below capture it.
        final int position = first;
        RadioChannel station = radio.adapter.getItem(position);
        row(radio, position).findViewById(R.id.favoriteCheckBox).performClick();
        // The flag changes locally at once, before the server has answered.
        assertTrue(station.favorite);
        await(() -> portal.isFavorite("demo", "radio-channels", station.id));

        // With the server closed, the next save fails. The wait then expects the flag to revert to
        // true and the box to be checked again.
        portal.close();
        row(radio, position).findViewById(R.id.favoriteCheckBox).performClick();
        assertFalse(station.favorite);
        await(() -> station.favorite
                && ((Checkable) row(radio, position).findViewById(R.id.favoriteCheckBox)).isChecked());
    }

    @Test
    public void playingPingsThePortalAndAPlaybackErrorIsShown() {
        RadioFragment radio = open();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        announceStreams(radio, info);
        row(radio, 0).performClick();
        // Both must hold: the player is running, and PortalStub has counted at least one "/ping"
        // request.
        await(() -> service.player.isPlaying() && portal.requestCount("/ping") > 0);

        // The same info object is shared by every URL, so the error also applies to the next
        // station started, 1000 ms into its playback.
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        row(radio, 1).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(radio.getString(R.string.playback_error), ShadowToast.getTextOfLatestToast());
        // After the error the service no longer reports playing.
        assertFalse(service.playing);
    }

    /** Taps the search field at x from its left edge, delivered as the window hands it on. */
    private static void tapSearch(EditText search, float x) {
        // The event is first placed at screen coordinates, 10 px below the field's top. It is then
        // shifted back by the field's screen position, so the field sees coordinates relative to
        // its own top-left corner.
        int[] onScreen = new int[2];
        search.getLocationOnScreen(onScreen);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, onScreen[0] + x, onScreen[1] + 10, 0);
        down.offsetLocation(-onScreen[0], -onScreen[1]);
        // Only ACTION_DOWN is delivered. recycle() returns the event to MotionEvent's pool.
        search.dispatchTouchEvent(down);
        down.recycle();
    }

    /** The clear icon's hit area is in the field's own coordinates. */
    @Test
    public void theClearIconIsHitWhereItIsDrawnWhenThePanelSitsAwayFromTheLeftEdge() {
        RadioFragment radio = open();
        RadioFilterFragment filters = fragment((RadioActivity) radio.getActivity(), RadioFilterFragment.class);
        EditText search = filters.getView().findViewById(R.id.searchEditText);
        search.setText("jazz");
        // Moves the filter panel 200 px to the right. The hit test must still work in the field's
        // own coordinates.
        filters.getView().setTranslationX(200);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is the clear icon.
        int icon = search.getCompoundDrawables()[2].getBounds().width();

        // Lands 50 px left of the icon's start. For example, with width 300 and icon 24 this gives
        // x = 226, and the text must stay.
        tapSearch(search, search.getWidth() - icon - 50);
        assertEquals("jazz", search.getText().toString());
        // Lands in the middle of the icon's area. For example, with width 300, right compound
        // padding 40 and icon 24 this gives x = 272, and the text is cleared.
        tapSearch(search, search.getWidth() - search.getCompoundPaddingRight() + icon / 2);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theServiceIsUnboundWhenTheScreenClosesAfterADisconnect() {
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class).setup();
        RadioFragment radio = fragment(screen.get(), RadioFragment.class);
        await(() -> radio.radioService != null);
        Application app = RuntimeEnvironment.getApplication();
        // The first bound connection is the one the fragment made.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // The service's process went away; the binding stays until it is released.
        connection.onServiceDisconnected(new ComponentName(app, RadioService.class));

        // No connection remains after destroy, so the fragment unbinds even after being told the
        // service disconnected.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** The bind is released, and a connection arriving late finds no view. */
    @Test
    public void aScreenClosedBeforeTheServiceConnectsReleasesTheBind() {
        // create() and start() only, without resume. The assert below shows the service has not
        // been delivered yet.
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class).create().start();
        RadioFragment radio = fragment(screen.get(), RadioFragment.class);
        assertNull(radio.radioService);

        screen.stop().destroy();
        // Runs any queued main-thread work, such as a late connection callback, after the screen
        // is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
