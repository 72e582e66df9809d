/*
 * Lists the seasons and episodes of the selected series and plays the episode that is clicked.
 * onCreate loads the quality labels and icons once. onCreateView subscribes to the movie's season
 * loading and fills the adapter on the main thread. handleChildClick picks the tracks of a clicked
 * episode and opens a quality dialog when more than one video track remains. onDestroyView drops
 * the subscription and the dialog.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.views.ExtendedExpandableListView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SeasonsFragment extends LicenceFragment
{
    /**
     * Used without a null check on every episode click, so it must be set before the first one.
     */
    public PlaybackRouter selectionTracker;

    private String normalQuality;
    private String goodQuality;
    private String excellentQuality;
    private String bestQuality;

    private Drawable filmIcon;
    private Drawable circleIcon;

    private Subscription subscription;
    /**
     * Quality dialog for the current episode. It is replaced on each multi-track click and closed
     * by SeasonStreamSelectionListener or onDestroyView.
     */
    MessageDialog popup;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Injector.inject(this);
        super.onCreate(savedInstanceState);
        // Each value is fetched only while still null, so a repeated onCreate on the same instance
        // keeps the existing strings and icons.
        if (normalQuality == null) {
            normalQuality = getString(R.string.normal_quality);
        }
        if (goodQuality == null) {
            goodQuality = getString(R.string.good_quality);
        }
        if (excellentQuality == null) {
            excellentQuality = getString(R.string.excellent_quality);
        }
        if (bestQuality == null) {
            bestQuality = getString(R.string.best_quality);
        }

        if (filmIcon == null)
        {
            filmIcon = AppUtils.getIconDrawable(this.activity, R.drawable.ic_film_compound);
        }

        if (circleIcon == null)
        {
            circleIcon = AppUtils.getIconDrawable(this.activity, R.drawable.ic_circle_compound);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        User user = HostActivity.getCurrentUser();
        if (user == null)
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View root = inflater.inflate(R.layout.movie_seasons_fragment, container, false);
        ExtendedExpandableListView extendedExpandableListView = root.findViewById(R.id.listView);

        SeasonEpisodeAdapter adapter        = new SeasonEpisodeAdapter(activity, user);
        extendedExpandableListView.setAdapter(adapter);
        extendedExpandableListView.expandGroup(0);

        // The movie is read once. The click listener and the season request stay bound to it for
        // the life of this view.
        Movie item = user.getMoviesStore().selectedMovie.getValue();
        if (item != null)
        {
            extendedExpandableListView.setOnChildClickListener(new SeasonChildClickListener(this, item));

            // Each emission replaces the whole season list. An error ends the loading state and
            // leaves the list empty.
            subscription = item.loadSeasons(this.activity, user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                        adapter.seasons.clear();
                        adapter.seasons.addAll(list);
                        adapter.notifyDataSetChanged();
                        extendedExpandableListView.setLoading(false);
                        for (SeasonEpisodes episodes : list)
                        {
                            episodes.episodes.size();
                        }
                    }, 
                    error -> extendedExpandableListView.setLoading(false)
                );
        }
        else
        {
            // Without a selected movie the list just stops loading, and episode clicks are not
            // handled.
            extendedExpandableListView.setLoading(false);
        }

        return root;
    }

    final boolean handleChildClick(Movie item, ExpandableListView expandableListView, int groupPosition, int childPosition)
    {
        // The adapter's child is cast to EpisodeItem. A null child skips everything, and the click
        // still counts as handled.
        EpisodeItem episodeItem = (EpisodeItem) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);

        if (episodeItem != null)
        {
            selectionTracker.selectTracks(episodeItem.tracks);
            // The tracker receives the episode's track list before the filter below runs.
            item.selectFile(episodeItem);
            ArrayList<MediaTrack> streams = episodeItem.tracks;
            if (streams != null)
            {
                // Non-video tracks, including those with a null type, are removed from the
                // episode's own list, so later uses of episodeItem.tracks see the filtered list.
                // Types video, audio, video leave two tracks, which opens the dialog.
                Iterator<MediaTrack> iterator = streams.iterator();
                while (iterator.hasNext())
                {
                    MediaTrack mediaTrack = iterator.next();
                    if (!"video".equals(mediaTrack.type))
                    {
                        iterator.remove();
                    }
                }
            }

            // No track list, or at most one video track, plays directly without a dialog.
            if ((streams != null) && (streams.size() > 1))
            {
                // An earlier dialog is closed before its reference is replaced.
                if (popup != null)
                {
                    popup.dismiss();
                }
                popup = new MessageDialog(activity);
                // Unlike the play button, this passes the clicked season's group position.
                View streamSelector = AppUtils.createQualityView(
                    activity,
                    groupPosition,
                    streams,
                    new SeasonStreamSelectionListener(this, item)
                );
                popup.setTitle(episodeItem.name);
                // The dialog is shown before its view is set, and shown again only while the
                // fragment is resumed.
                popup.show();
                popup.setView(streamSelector);
                if (this.isResumed())
                {
                    popup.show();
                }
            }
            else
            {
                ((MoviesActivity) this.activity).playStream(false, 0);
            }

        }
        // Always true, so the list's default child-click handling does not run.
        return true;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unsubscribing keeps a late season result from touching the destroyed list. The dialog is
        // closed because its listener points back at this fragment.
        if (subscription != null)
        {
            subscription.unsubscribe();
            subscription = null;
        }
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
