/*
 * Three streams drive the list. selectedSubcategory loads channels on the DataManager scheduler,
 * and switchMap drops a load still running when a newer category arrives. filterChanges re-applies
 * the filter, and channelSubject moves the checked row. Each finished load replaces the channel
 * list, rebuilds the items through dataManager.filter and restarts a daemon Timer. That timer asks
 * updateChannels for fresh programmes at once and then once a minute.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The chosen category's channels, filtered and sorted as the filter panel says, each with the
 * programme on air (refreshed every minute). A tap plays the channel, after the parent password
 * when it is censored and parental control is locked.
 */
public final class TvChannelsListAdapter extends BaseListAdapter<Channel> implements AdapterView.OnItemClickListener {

    private static final long UPDATE_PERIOD_MS = 60000L;

    public Subscription loadSubscription;
    public Subscription updateSubscription;
    public Timer timer;
    public MessageDialog dialog;
    // Position of the channel whose guide is shown, or -1.
    public int selectedPosition = -1;

    private final User user;
    private final DataManager dataManager;
    private final ThemeColors theme;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ArrayList<Channel> channels = new ArrayList<>();

    public TvChannelsListAdapter(HostActivity activity, ExtendedListView listView, User user) {
        super(activity, listView);
        this.user = user;
        this.dataManager = user.getDataManager();
        this.theme = user.getThemeColors();
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        // loadSubscription is the same CompositeSubscription, so unsubscribing it ends all three
        // streams at once.
        loadSubscription = subscriptions;

        // An error reaches LoadingStopper and ends this stream in RxJava, so later category
        // changes are not loaded any more.
        subscriptions.add(dataManager.selectedSubcategory
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(category -> setLoading(true))
                .switchMap(category -> Observable.fromCallable(() -> loadChannels(category)).subscribeOn(dataManager.scheduler))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannelsLoaded, new LoadingStopper(listView)));
        subscriptions.add(dataManager.filterChanges.observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showChannels(), NoOpErrorHandler.INSTANCE));
        subscriptions.add(dataManager.channelSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> updateSelection(), NoOpErrorHandler.INSTANCE));
    }

    // A failed load shows an empty list.
    private ArrayList<Channel> loadChannels(SubcategoryItem category) {
        // A null category asks the portal for id 0.
        ApiResponse<ArrayList<Channel>> response = ApiClient.getInstance(context).getTvChannels(user, category == null ? 0 : category.id);
        return response.isError() ? null : response.data;
    }

    private void onChannelsLoaded(ArrayList<Channel> loaded) {
        channels = loaded == null ? new ArrayList<>() : loaded;
        showChannels();
        // The previous timer is cancelled so that only one refresh loop runs. A daemon timer
        // thread does not keep the process alive.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread. A copy of channels is passed, so a reload that
                // swaps the field does not alter the list being updated. Each reply only redraws
                // the rows. With delay 0 and a period of 60000 ms, it runs at 0 s, 60 s, 120 s and
                // so on.
                updateSubscription = dataManager.updateChannels(new ArrayList<>(channels))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> notifyDataSetChanged(), NoOpErrorHandler.INSTANCE);
            }
        }, 0, UPDATE_PERIOD_MS);
    }

    private void showChannels() {
        // Items are rebuilt from the unfiltered channels each time, so clearing the search brings
        // back rows that an earlier filter dropped.
        clearItems();
        items.addAll(dataManager.filter(channels));
        setLoading(false);
        notifyDataSetChanged();
        updateSelection();
    }

    private void updateSelection() {
        // indexOf relies on Channel.equals. It gives -1 when the current channel is filtered out
        // or is not in this category, and then no row stays checked.
        selectedPosition = items.indexOf(dataManager.channelSubject.getValue());
        if (selectedPosition >= 0) {
            listView.setItemChecked(selectedPosition, true);
        } else {
            listView.clearChoices();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so both texts and both colours are set on every call and
        // nothing from the previous channel remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_tv_channel_item, parent, false);
        Channel channel = getItem(position);
        TextView nameView = view.findViewById(R.id.channelName);
        TextView programmeView = view.findViewById(R.id.programmeName);
        // For example, number 5 and name News give "5. News".
        nameView.setText(channel.number + ". " + channel.name);
        nameView.setTextColor(theme.normalTextColor);
        Programme current = channel.programmeSubject.getValue();
        // While no programme is known the line is blank, and a later refresh fills it through
        // notifyDataSetChanged.
        programmeView.setText(current == null ? "" : current.getName());
        programmeView.setTextColor(theme.titleTextColor);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Channel channel = getItem(position);
        if (channel == null) {
            return;
        }
        // The password is asked only while parental control is locked. A correct password unlocks
        // it, so later censored channels play without asking.
        if (channel.censored && !user.getParentalControl().isUnlocked()) {
            // An earlier password dialog is dismissed so that only one is open.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = AppUtils.showParentPasswordDialog(context, user, subscriptions, new AppUtils.PasswordDialogCallback() {
                @Override
                public void onPasswordCorrect() {
                    user.getParentalControl().unlock();
                    play(channel);
                }

                @Override
                public void onPasswordCancelled() {
                }
            });
        } else {
            play(channel);
        }
    }

    private void play(Channel channel) {
        dataManager.play(new PlaybackRequest(context, channel, user));
    }
}
