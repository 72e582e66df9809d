/*
 * Success path of a channel's guide load, run on the main thread: flattens each group into one
 * header item followed by its programmes, asks the data manager to update the current channel,
 * then ends loading and recomputes the selected and playing rows.
 */
package unnamed;

import rx.functions.Action1;

import android.util.Pair;

import java.util.ArrayList;

final class ChannelsLoadedObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object loaded) {

        SeasonGroups programs = (SeasonGroups)loaded;

        if (programs != null) {

            for (Pair pair : programs.groups) {

                // pair.first is drawn as a date header only when it is a DateTime; getItemViewType
                // gives any other type -1.
                owner.addItem(pair.first);

                for (Programme programme : (ArrayList<Programme>) pair.second) {

                    owner.addItem(programme);

                }

            }

            if (owner.currentChannel != null) {

                ArrayList<Channel> channels = new ArrayList<>();
                channels.add(owner.currentChannel);

                // Both the result and any error of this update are ignored.
                owner.dataManager.updateChannels(channels).subscribe(NoOpBatchConsumer.INSTANCE, NoOpBatchErrorConsumer.INSTANCE);

            }

        }

        // Runs even for a null result; refreshSelection and updateActiveIndex find rows with
        // items.indexOf, so they must come after the items are added.
        owner.setLoading(false);
        owner.notifyDataSetChanged();
        owner.refreshSelection();
        owner.updateActiveIndex();

    }

    ChannelsLoadedObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
