package unnamed;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reacts to a channel change. It clears the guide, swaps the programme subscription and starts
 * loading the new channel's guide.
 */
final class CurrentChannelObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object o) {

        EpgListAdapter self = owner;
        Channel value = (Channel)o;

        self.setLoading(true);
        self.clearItems();

        // Reset so refreshSelection scrolls to the current programme once the new list arrives.
        self.currentIndex = -1;

        if (self.channelSubscription != null) {

            self.channelSubscription.unsubscribe();

        }

        self.currentChannel = value;

        // A null channel leaves an empty, non-loading list.
        if (self.currentChannel == null) {

            self.setLoading(false);
            self.notifyDataSetChanged();

        } else {

            self.channelSubscription = value.programmeSubject.asObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CurrentProgramObserver(self), NoOpSelectionErrorConsumer.INSTANCE);

            self.subscriptions.add(self.channelSubscription);

            DataManager dataManager = self.dataManager;
            Channel channel = self.currentChannel;

            Subscription subscription = Observable.fromCallable(new EpgLoader(dataManager, channel)).subscribeOn(dataManager.scheduler).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelsLoadedObserver(self), new LoadFailureHandler(self));

            self.subscriptions.add(subscription);

        }

    }

    CurrentChannelObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
