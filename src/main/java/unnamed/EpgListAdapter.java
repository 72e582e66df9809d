/*
 * Binds a channel's guide to a list view as a flat list of date headers and programmes. The
 * constructor subscribes to the data manager's channel and playback streams and to the user's
 * stored alerts. The observer classes write into this adapter's package-visible fields and call
 * refreshSelection, updateActiveIndex and notifyDataSetChanged on the main thread. getView reads
 * currentIndex, activeIndex and notifiedIds to colour past programmes, highlight the airing one
 * and choose an equalizer, archive or bell icon. Alert changes are queued on a single-thread
 * executor.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.EqualizerView;
import com.mimetec.stalkertv.extensions.views.ExtendedListView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public final class EpgListAdapter extends BaseListAdapter<Object> {

    /* INNER CLASSES */

    private final class ProgramHolder {

        /**
         * Row views are kept in each programme row's tag, so a recycled row is bound without new
         * view lookups.
         */
        View root;
        TextView nameView;
        TextView timeView;
        ImageView bellIcon;
        EqualizerView equalizer;

        private ProgramHolder(View root) {

            this.root = root;
            this.nameView = root.findViewById(R.id.epgName);
            this.timeView = root.findViewById(R.id.epgTime);
            this.bellIcon = root.findViewById(R.id.bellImage);
            this.equalizer = root.findViewById(R.id.equalizerView);
            // The colour comes from the adapter's theme and is set once per inflated row.
            this.equalizer.setEqualizerColor(theme.titleTextColor);

        }

    }

    private final class DateHeaderHolder {

        TextView title;

        private DateHeaderHolder(View root) {

            this.title = root.findViewById(R.id.textView);
        }
    }

    /* PROPERTIES */

    public User user;
    public DataManager dataManager;
    // The one dialog the click listener shows; the listener dismisses it before opening another.
    public MessageDialog dialog;

    public PlaybackRequest activeStream;
    // Ids of programmes with a stored alert, replaced wholesale by AlertListObserver; contains
    // scans the list for each row bound.
    ArrayList<Integer> notifiedIds = new ArrayList<>();

    public Channel currentChannel;
    public Programme currentProgram;

    ThemeColors theme;

    // Position in items of currentProgram, or -1 when it is absent or a channel switch has just
    // cleared the list.
    int currentIndex = -1;
    // Position of the archive programme being played, or -1 when there is none.
    public int activeIndex = -1;

    // Kept apart from subscriptions so a channel switch can unsubscribe only the previous
    // channel's programme stream.
    Subscription channelSubscription;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    // One worker runs ScheduleAlarmTask and CancelAlarmTask jobs in submission order, so an add
    // followed by a remove for the same programme is applied in that order.
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /* FUNCTIONS */

    public EpgListAdapter(Context context, ExtendedListView listView, User user) {

        super(context, listView);

        listView.setAdapter(this);

        this.user = user;

        theme = user.getThemeColors();

        dataManager = user.getDataManager();

        listView.setOnItemClickListener(new EpgItemClickListener(this, user, context));

        // Each stream is observed on the main thread and registered with subscriptions, so all three can
        // be handled together.
        Subscription currentChannelSubscription = dataManager.channelSubject.asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurrentChannelObserver(this), NoOpChannelErrorConsumer.INSTANCE);

        Subscription activeSubscription = dataManager.playbackSubject.asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActiveStreamObserver(this), NoOpGuideErrorConsumer.INSTANCE);

        // Alerts are keyed by user.hashCode(), the same key ScheduleAlarmTask and CancelAlarmTask
        // use.
        Subscription alertsSubscription = NotificationStore.getInstance(context).loadNotifications(user.hashCode())
                .asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new AlertListObserver(this), NoOpListErrorConsumer.INSTANCE);

        subscriptions.add(currentChannelSubscription);
        subscriptions.add(activeSubscription);
        subscriptions.add(alertsSubscription);

    }

    // Recomputes currentIndex and redraws; the list is checked and scrolled only when the airing
    // programme first appears. For example, oldIndex -1 and a new index of 5 checks row 5 and
    // scrolls to it, while a later call giving 6 leaves the scroll alone because oldIndex is then
    // 5.
    final void refreshSelection() {

        int oldIndex = currentIndex;
        currentIndex = items.indexOf(currentProgram);

        notifyDataSetChanged();

        if (currentIndex != -1 && oldIndex == -1) {

            listView.setItemChecked(currentIndex, true);
            listView.setSelection(currentIndex);

        }

    }

    // Only a request of type TYPE_ARCHIVE carries a Programme in content; any other type leaves
    // activeIndex at -1.
    final void updateActiveIndex() {

        activeIndex = -1;

        if (activeStream != null && activeStream.type == PlaybackRequest.TYPE_ARCHIVE) {

            Programme activeProgram = (Programme)activeStream.content;
            // indexOf relies on Programme equality; a programme missing from this guide gives -1,
            // so no row shows the equalizer.
            activeIndex = items.indexOf(activeProgram);

        }

    }

    @Override
    public final int getItemViewType(int position) {

        // 0 marks a date header and 1 a programme; anything else gets -1, which getView leaves
        // unbound.
        return getItem(position) instanceof DateTime ? 0 : (getItem(position) instanceof Programme ? 1 : -1);

    }

    @Override
    public final int getViewTypeCount() {

        // One recycled layout each for headers and programmes.
        return 2;

    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        Object item = getItem(position);
        int type = getItemViewType(position);
        View rootView = convertView;

        // Other rows are not bound, and convertView is returned as given.
        if (type != -1 && item != null) {

            switch (type) {
                case 0: {

                    // ListView recycles convertView only within the same view type, so its tag is
                    // a holder of the matching kind.
                    if (rootView == null) {

                        LayoutInflater inflater = LayoutInflater.from(context);
                        rootView = inflater.inflate(R.layout.view_epg_date_item, parent, false);
                        rootView.setTag(new DateHeaderHolder(rootView));

                    }

                    DateHeaderHolder holder = (DateHeaderHolder)rootView.getTag();
                    DateTime dateItem = (DateTime)getItem(position);

                    holder.title.setTextColor(theme.titleTextColor);

                    String dateFormat;
                    String[] weekdays = context.getResources().getStringArray(R.array.days);

                    // Joda numbers days from 1 (Monday) to 7 (Sunday), so this is a 0-based index
                    // into R.array.days.
                    int weekDay = dateItem.getDayOfWeek() - 1;

                    // Guards against a days array shorter than seven entries. For example,
                    // Wednesday 5 March gives getDayOfWeek 3, so weekDay is 2 and the text is
                    // weekdays[2] + ", 5/03".
                    if (weekDay >= 0 && weekDay < weekdays.length) {

                        dateFormat = String.format(weekdays[weekDay] + ", %d/%02d", dateItem.getDayOfMonth(), dateItem.getMonthOfYear());

                    } else {

                        // Fallback without the day name, for example "5/03".
                        dateFormat = String.format(Locale.getDefault(), "%d/%02d", dateItem.getDayOfMonth(), dateItem.getMonthOfYear());

                    }

                    holder.title.setText(dateFormat);

                    break;

                }
                case 1: {

                    if (rootView == null) {

                        LayoutInflater inflater = LayoutInflater.from(context);
                        rootView = inflater.inflate(R.layout.view_epg_item, parent, false);
                        rootView.setTag(new ProgramHolder(rootView));

                    }

                    ProgramHolder holder = (ProgramHolder)rootView.getTag();
                    Programme programme = (Programme)item;

                    // Programmes before the airing one use titleTextColor and the rest use
                    // normalTextColor; with currentIndex at -1 no position is lower, so every row
                    // is normal.
                    if (position < currentIndex) {

                        holder.nameView.setTextColor(theme.titleTextColor);
                        holder.timeView.setTextColor(theme.titleTextColor);

                    } else {

                        holder.nameView.setTextColor(theme.normalTextColor);
                        holder.timeView.setTextColor(theme.normalTextColor);

                    }

                    TextFormatter.getInstance();
                    holder.nameView.setText(TextFormatter.format(programme.getName()).trim());

                    DateTime start = programme.getStart();
                    // For example, a 9:05 start shows "09:05".
                    holder.timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", start.getHourOfDay(), start.getMinuteOfHour()));

                    if (position == currentIndex) {

                        holder.root.setBackgroundColor(theme.focusItemBackground);

                    } else {

                        // Cleared explicitly because a recycled row may still carry the focus
                        // background.
                        holder.root.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

                    }

                    // Icon precedence: the playing archive row shows the equalizer, then archived
                    // programmes show the archive icon, then programmes with alerts show the bell.
                    // Each branch sets both views because rows are recycled.
                    if (position == activeIndex) {

                        holder.bellIcon.setVisibility(View.INVISIBLE);
                        holder.equalizer.setVisibility(View.VISIBLE);

                    } else if (programme.hasArchive()) {

                        holder.bellIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_epg_archive));
                        holder.bellIcon.setVisibility(View.VISIBLE);
                        holder.equalizer.setVisibility(View.INVISIBLE);

                    } else if (notifiedIds.contains(programme.id)) {

                        holder.bellIcon.setImageResource(R.drawable.ic_bell);
                        holder.bellIcon.getDrawable().setColorFilter(theme.normalTextColor, PorterDuff.Mode.SRC_ATOP);
                        holder.bellIcon.setVisibility(View.VISIBLE);
                        holder.equalizer.setVisibility(View.INVISIBLE);

                    } else {

                        holder.bellIcon.setVisibility(View.INVISIBLE);
                        holder.equalizer.setVisibility(View.INVISIBLE);

                    }

                    break;

                }
            }

        }

        return rootView;

    }

}
