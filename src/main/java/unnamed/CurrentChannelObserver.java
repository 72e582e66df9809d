/*
 * Reacts to a channel switch on the main thread: clears the list, drops the previous channel's
 * programme stream, then subscribes to the new channel's current-programme stream and loads its
 * guide on the data manager's scheduler. Results return on the main thread to
 * ChannelsLoadedObserver or LoadFailureHandler.
 */
package unnamed;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class CurrentChannelObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object value) {

        Channel channel = (Channel)value;

        owner.setLoading(true);
        owner.clearItems();

        // Reset so the next refreshSelection sees a change from -1 and scrolls to the new
        // channel's airing programme.
        owner.currentIndex = -1;

        if (owner.channelSubscription != null) {

            // Without this, the previous channel's programme updates would keep moving the
            // selection.
            owner.channelSubscription.unsubscribe();

        }

        owner.currentChannel = channel;

        // A null channel ends with an empty list that is no longer loading.
        if (owner.currentChannel == null) {

            owner.setLoading(false);
            owner.notifyDataSetChanged();

        } else {

            owner.channelSubscription = channel.programmeSubject.asObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CurrentProgramObserver(owner), NoOpSelectionErrorConsumer.INSTANCE);

            owner.subscriptions.add(owner.channelSubscription);

            DataManager dataManager = owner.dataManager;

            Subscription subscription = Observable.fromCallable(new EpgLoader(dataManager, channel)).subscribeOn(dataManager.scheduler).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelsLoadedObserver(owner), new LoadFailureHandler(owner));

            owner.subscriptions.add(subscription);

        }

    }

    CurrentChannelObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
