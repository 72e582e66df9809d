/*
 * Robolectric tests drive TvActivity against a PortalStub server, signed in as "demo". setUp gives
 * the shadow MediaPlayer media info for the streams of channels 11 and 41; archive streams are
 * announced inside the test that plays them. openTv builds the activity and waits until the first
 * category lists City News and Headline 24. Helpers read the list's channel names, the cascade's
 * first title, the content in the user's playbackSubject and the guide adapter in the cascade's
 * right container. The file uses its own await, which advances the main looper between polls up to
 * a ten-second limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.TvActivity;
import com.mimetec.stalkertv.receivers.NotificationReceiver;
import com.mimetec.stalkertv.users.User;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class TvTest {

    private PortalStub portal;
    private User user;
    private TvActivity activity;
    private ListView channels;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        user = SignedIn.signIn(portal, "demo", "demo");
        // Only these two channel streams can be prepared before a test announces more.
        for (String stream : new String[]{"tv/11", "tv/41"}) {
            announce(portal.baseUrl() + "/streams/" + stream + ".mp4");
        }
    }

    @After
    public void tearDown() {
        portal.close();
    }

    private static void announce(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Each round fails once ten real seconds have passed. It then runs main-looper tasks due
     * within the next 20 ms and sleeps 10 ms so background threads can progress.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        // The adapter is checked on every round, so the result is empty until the list has an
        // adapter.
        for (int i = 0; channels.getAdapter() != null && i < channels.getAdapter().getCount(); i++) {
            names.add(((Channel) channels.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private void openTv() throws InterruptedException {
        activity = Robolectric.buildActivity(TvActivity.class).setup().get();
        channels = activity.findViewById(R.id.channelsList);
        // Comparing the list's toString, for example "[City News, Headline 24]", checks both
        // membership and order.
        await(() -> names().toString().equals("[City News, Headline 24]"));
    }

    private String centralTitle() {
        // Reads the first cascade row. Its second child's first child is the TextView holding the
        // category title.
        ViewGroup row = (ViewGroup) activity.cascadeView.getChildAt(0);
        return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    private Object playing() {
        // Null until something is played. Otherwise the content is a Channel or a Programme.
        PlaybackRequest request = user.getDataManager().playbackSubject.getValue();
        return request == null ? null : request.content;
    }

    private void playCityNews() throws InterruptedException {
        // Position 0 of the first category is City News, which has id 11.
        channels.performItemClick(null, 0, 0);
        await(() -> activity.videoPlayer.playbackState == 3);
        assertEquals(11, ((Channel) playing()).id);
    }

    /**
     * Presses the positive button of the latest dialog and returns the dialog, so the caller can
     * check whether it is still showing.
     */
    private MessageDialog confirm() {
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        return dialog;
    }

    private EpgListAdapter guide() throws InterruptedException {
        // currentIndex stays negative until the guide has marked the current programme.
        TvEpgFragment fragment = (TvEpgFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cascadeRightContainer);
        await(() -> fragment.adapter.currentIndex >= 0);
        return fragment.adapter;
    }

    @Test
    public void openTvShowsTheChosenCategorysChannelsSortedAndFiltered() throws Exception {
        // Stores a favourite on the server before the screen opens. Once filtered, the favourites
        // are Headline 24 alone.
        ApiClient.getInstance(RuntimeEnvironment.getApplication())
                .request(user, "/tv-channels/12", "PUT", new FormBody.Builder().add("favorite", "1").build(), null);
        openTv();
        Spinner categories = activity.findViewById(R.id.categoriesSpinner);
        // Four categories. Index 1 holds Goal Arena and index 3 holds Late Night.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("News", centralTitle());

        ((Spinner) activity.findViewById(R.id.sortSpinner)).setSelection(3);
        await(() -> names().toString().equals("[Headline 24, City News]"));
        ((CheckBox) activity.findViewById(R.id.favoriteCheckBox)).setChecked(true);
        await(() -> names().toString().equals("[Headline 24]"));
        ((CheckBox) activity.findViewById(R.id.favoriteCheckBox)).setChecked(false);
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("city");
        await(() -> names().toString().equals("[City News]"));
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("");

        categories.setSelection(1);
        await(() -> names().toString().equals("[Goal Arena]"));
        assertEquals("Sport", centralTitle());
    }

    @Test
    public void aChannelPlaysAndACensoredOneWantsTheParentPassword() throws Exception {
        openTv();
        playCityNews();

        ((Spinner) activity.findViewById(R.id.categoriesSpinner)).setSelection(3);
        await(() -> names().toString().equals("[Late Night]"));
        // Late Night asks for the parent password instead of playing.
        channels.performItemClick(null, 0, 0);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordField)).setText("1234");
        // A wrong password shows a toast and City News keeps playing. The same dialog is then
        // reused with "0000".
        confirm();
        await(() -> "Wrong parent password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, ((Channel) playing()).id);

        ((EditText) dialog.findViewById(R.id.passwordField)).setText("0000");
        confirm();
        await(() -> playing() instanceof Channel && ((Channel) playing()).id == 41 && activity.videoPlayer.playbackState == 3);
        // The dialog closes only once the correct password is accepted.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGuideGroupsByDateMarksTheCurrentProgrammeAndPlaysTheArchive() throws Exception {
        openTv();
        playCityNews();
        EpgListAdapter guide = guide();
        // Item 0 is a date header. In the loop, each later header must be after the previous one,
        // or be that same first object. Each programme's start day must equal the last header
        // seen.
        DateTime day = (DateTime) guide.getItem(0);
        for (Object item : guide.items) {
            if (item instanceof DateTime) {
                assertTrue(((DateTime) item).isAfter(day) || item == day);
                day = (DateTime) item;
            } else {
                assertEquals(day, ((Programme) item).getStart().withTimeAtStartOfDay());
            }
        }
        // The list checks the row of the current programme.
        assertEquals(guide.currentIndex, guide.listView.getCheckedItemPosition());
        // Programme times are in seconds, so the clock's milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        Programme current = (Programme) guide.getItem(guide.currentIndex);
        assertTrue(current.start <= now && now < current.end);

        // Walks back past headers to the nearest earlier programme. This assumes one exists before
        // the current one.
        int past = guide.currentIndex - 1;
        while (!(guide.getItem(past) instanceof Programme)) past--;
        Programme archived = (Programme) guide.getItem(past);
        // The archive URL is built from the channel id and the programme's start in seconds.
        announce(portal.baseUrl() + "/streams/archive/11-" + archived.start + ".mp4");
        guide.listView.performItemClick(null, past, past);
        await(() -> archived.equals(playing()) && activity.videoPlayer.playbackState == 3);
        assertEquals(PlaybackRequest.TYPE_ARCHIVE, user.getDataManager().playbackSubject.getValue().type);

        // Clicking the current programme plays the live channel again, marked as started from the
        // guide.
        guide.listView.performItemClick(null, guide.currentIndex, guide.currentIndex);
        await(() -> playing() instanceof Channel && activity.videoPlayer.playbackState == 3);
        assertTrue(user.getDataManager().playbackSubject.getValue().fromEpg);
    }

    @Test
    public void aReminderIsStoredAlarmedRemovedAndPosted() throws Exception {
        openTv();
        playCityNews();
        EpgListAdapter guide = guide();
        // Walks forward past headers to the first programme after the current one, a future
        // programme that can take a reminder.
        int next = guide.currentIndex + 1;
        while (!(guide.getItem(next) instanceof Programme)) next++;
        final int position = next;
        Programme programme = (Programme) guide.getItem(position);
        Context context = RuntimeEnvironment.getApplication();
        NotificationStore store = NotificationStore.getInstance(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // Click and confirm add a reminder. It is stored under the user's hashCode and the
        // programme id, with an alarm at start * 1000 ms.
        guide.listView.performItemClick(null, position, position);
        confirm();
        await(() -> guide.notifiedIds.contains(programme.id));
        assertNotNull(store.getNotification(user.hashCode(), programme.id));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(programme.start * 1000, alarm.getTriggerAtMs());

        // The same click and confirm remove the reminder from both the store and the alarms.
        guide.listView.performItemClick(null, position, position);
        confirm();
        await(() -> !guide.notifiedIds.contains(programme.id));
        assertNull(store.getNotification(user.hashCode(), programme.id));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        guide.listView.performItemClick(null, position, position);
        confirm();
        await(() -> guide.notifiedIds.contains(programme.id));
        // Simulates the alarm firing by handing the alarm PendingIntent's saved intent straight to
        // NotificationReceiver. This posts the notification and removes the stored reminder.
        new NotificationReceiver().onReceive(context, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("City News", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(programme.name, posted.extras.getString(Notification.EXTRA_TEXT));
        assertNull(store.getNotification(user.hashCode(), programme.id));
    }

    @Test
    public void pausingWithoutAutoRotateSchedulesNone() throws Exception {
        openTv();
        playCityNews();
        // No subscription exists while playing, and none is created by the pause.
        assertNull(activity.playbackSubscription);
        activity.videoPlayer.pause();
        assertEquals(2, activity.videoPlayer.playbackState);
        assertNull(activity.playbackSubscription);
    }

    @Test
    public void aGuideOfOneProgrammeKeepsIt() {
        Programme only = new Programme();
        // The programme starts at local midnight today, in seconds.
        only.start = new DateTime().withTimeAtStartOfDay().getMillis() / 1000;
        ArrayList<Programme> programmes = new ArrayList<>();
        programmes.add(only);
        // The single programme becomes the first entry of the first group's second element.
        assertEquals(only, new SeasonGroups(programmes).groups.get(0).second.get(0));
    }

    @Test
    public void thePlayerEngineResetsBeforePlaybackStarts() {
        // As on a device, a call in a wrong state fails instead of passing silently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        AndroidPlayerEngine engine = new AndroidPlayerEngine();
        // Reset on a fresh engine, then a source announced in setUp. This is followed by reset
        // during preparation and release; the test passes when none of these calls hits a wrong
        // state.
        engine.reset();
        assertTrue(engine.setDataSource(portal.baseUrl() + "/streams/tv/11.mp4"));
        engine.prepareAsync();
        engine.reset();
        engine.release();
    }
}
