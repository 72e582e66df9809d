/*
 * Shows the radio channel list for the current user and links it to RadioService. onCreateView
 * subscribes, on the main thread, to three streams in the user's FilterState. The channel list
 * refills the adapter, the selected channel moves the playing marker and scrolls, and playback
 * errors show a toast. onViewCreated starts and binds the service, and the connection callback
 * stores it so isServiceActive and the list callbacks can reach it. onDestroyView unbinds and
 * unsubscribes everything before dropping the adapter and state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;
import com.mimetec.stalkertv.services.RadioService;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public final class RadioFragment extends LicenceFragment {
    RadioService radioService;
    /**
     * Guards the single unbind in onDestroyView.
     */
    private boolean serviceBound;
    RadioListAdapter adapter;
    FilterState filterState;
    private User user;

    /**
     * Holds all three stream subscriptions, so onDestroyView can end them together.
     */
    private CompositeSubscription disposables;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder service) {
            serviceBound = true;
            radioService = ((RadioService.RadioBinder) service).getService();

            // The callback can arrive after onDestroyView has cleared the adapter. When the
            // adapter is present, the marker is redrawn now that the playing state can be read.
            if (adapter != null) {
                adapter.setCurrentItem(filterState.selectionSource.getValue(), isServiceActive());
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared. serviceBound stays set, so the unbind in
            // onDestroyView still runs.
            radioService = null;
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        user = HostActivity.getCurrentUser();
        filterState = user == null ? null : user.getFilterState();
        View view = null;

        // With no user or no filter state, no view is built and null is returned. The framework
        // then skips onViewCreated, so the service is neither started nor bound.
        if (filterState != null) {
            disposables = new CompositeSubscription();

            final RadioFragmentCallbacks callbacks = new RadioFragmentCallbacks(this);
            adapter = new RadioListAdapter(activity, callbacks, user);
            view = inflater.inflate(R.layout.fragment_radio, container, false);

            final ExtendedListView listView = (ExtendedListView) view.findViewById(R.id.radioList);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            final TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);

            listView.setProgressBar(progressBar);
            listView.setEmptyTextView(emptyTextView);
            listView.setAdapter(adapter);
            // Stays in the loading state until the channel stream emits or fails.
            listView.setLoading(true);

            final RadioListAdapter listAdapter = adapter;

            // Start loading the channels if none are cached yet
            final List<RadioChannel> channels = filterState.channelSource.getValue();

            // Loading runs on the filter state's executor, and only when nothing is cached yet.
            if (channels == null || channels.isEmpty()) {
                filterState.executor.submit(new ChannelLoadTask(filterState));
            }

            disposables

                    .add(filterState.channelSource

                            .observeOn(
                                    AndroidSchedulers.mainThread()
                            )

                            .asObservable()

                            .subscribe(
                                    list -> {
                                        // Each emission replaces the whole adapter contents.
                                        listView.setLoading(false);

                                        listAdapter.clear();
                                        listAdapter.addAll(list);
                                        listAdapter.notifyDataSetChanged();
                                    },

                                    new LoadingStopper(listView)::call

                            )

                    );

            // Selection changes, minus nulls, move the marker and scroll the list; errors on this
            // stream are ignored.
            disposables

                    .add(filterState.selectionSource

                            .observeOn(
                                    AndroidSchedulers.mainThread()

                            )

                            .filter(
                                    channel -> channel != null

                            )

                            .subscribe(
                                    new RadioSelectionHandler(this, listAdapter, listView),

                                    NoOpErrorConsumer.NO_OP

                            )

                    );

            // Every emission from playbackErrors refreshes the playing marker and shows the
            // playback error toast.
            disposables

                    .add(filterState.playbackErrors

                            .observeOn(
                                    AndroidSchedulers.mainThread()
                            )

                            .subscribe(
                                    new PlaybackErrorHandler(this, listAdapter)
                            )

                    );
        }

        return view;
    }

    /**
     * Used by LoadingStopper when the channel stream fails.
     */
    static final void stopLoading(ExtendedListView listView) {
        listView.setLoading(false);
    }

    public final boolean isServiceActive() {
        // False until the service connects and again after it disconnects, as well as whenever the
        // service reports it is not playing.
        return radioService != null && radioService.playing;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Intent startServiceIntent = new Intent(getContext(), RadioService.class);

        // The service is started as well as bound, so it keeps running after this fragment
        // unbinds, until it is stopped.
        getActivity().startService(startServiceIntent);

        final Intent bindIntent = new Intent(getContext(), RadioService.class);

        getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Released in onDestroyView whatever bindService answers, as Context.bindService asks.
        serviceBound = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Unbinds if bindService was called. The flag is cleared first, so a second call will
        // not unbind twice.
        if (serviceBound) {
            serviceBound = false;
            getActivity().unbindService(serviceConnection);
        }

        if (disposables != null) {
            // Ends all subscriptions, so no later emission touches the destroyed views.
            disposables.unsubscribe();
        }

        // Nulled after unbinding; a late onServiceConnected then finds a null adapter and skips
        // the redraw.
        disposables = null;
        filterState = null;
        adapter = null;
    }
}
