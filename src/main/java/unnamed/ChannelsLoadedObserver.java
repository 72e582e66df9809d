package unnamed;

import rx.functions.Action1;

import android.util.Pair;

import java.util.ArrayList;

final class ChannelsLoadedObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object o) {

        EpgListAdapter self = this.owner;
        SeasonGroups programs = (SeasonGroups)o;

        if (programs != null) {

            // Each group adds its header item followed by its programmes, giving the
            // header-then-rows order the adapter renders.
            for (Pair pair : programs.groups) {

                self.addItem(pair.first);

                for (Programme programme : (ArrayList<Programme>) pair.second) {

                    self.addItem(programme);

                }

            }

            if (self.currentChannel != null) {

                ArrayList<Channel> channels = new ArrayList<>();
                channels.add(self.currentChannel);

                // Both outcomes of this update are ignored.
                self.dataManager.updateChannels(channels).subscribe(NoOpBatchConsumer.INSTANCE, NoOpBatchErrorConsumer.INSTANCE);

            }

        }

        // Runs even when programs is null, so loading always ends and the indices are recomputed.
        self.setLoading(false);
        self.notifyDataSetChanged();
        self.refreshSelection();
        self.updateActiveIndex();

    }

    ChannelsLoadedObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
