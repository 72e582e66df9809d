package unnamed;

/**
 * Reacts to a channel change. It clears the guide, swaps the programme subscription and starts
 * loading the new channel's guide.
 */
final class CurrentChannelObserver implements bzp {

    private final EpgListAdapter owner;

    @Override
    public final void a(Object o) {

        EpgListAdapter self = owner;
        Channel value = (Channel)o;

        self.setLoading(true);
        self.clearItems();

        // Reset so refreshSelection scrolls to the current programme once the new list arrives.
        self.currentIndex = -1;

        if (self.channelSubscription != null) {

            self.channelSubscription.n_();

        }

        self.currentChannel = value;

        // A null channel leaves an empty, non-loading list.
        if (self.currentChannel == null) {

            self.setLoading(false);
            self.notifyDataSetChanged();

        } else {

            self.channelSubscription = value.programmeSubject.b().a(bze.a())
                    .a(new CurrentProgramObserver(self), NoOpSelectionErrorConsumer.INSTANCE);

            self.subscriptions.a(self.channelSubscription);

            DataManager dataManager = self.dataManager;
            Channel channel = self.currentChannel;

            bzb subscription = byu.a(new EpgLoader(dataManager, channel)).b(dataManager.scheduler).a(bze.a())
                    .a(new ChannelsLoadedObserver(self), new LoadFailureHandler(self));

            self.subscriptions.a(subscription);

        }

    }

    CurrentChannelObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
