/*
 * Shows the TV channel list for the current user, handing the list view, its empty-text view and
 * progress bar to a TvChannelsListAdapter that does the loading. The adapter holds the load and
 * update subscriptions, a timer and a dialog, and onDestroyView releases each of them.
 * selectActiveChannel lets callers check and scroll to the adapter's selected row once the adapter
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

public final class TvChannelsFragment
        extends Fragment
{
    public TvChannelsListAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final HostActivity activity = (HostActivity) this.getActivity();
        final User user = HostActivity.getCurrentUser();

        final View view;
        if (user != null)
        {
            view = inflater.inflate(R.layout.fragment_tv_channels, container, false);

            final ExtendedListView channelsList = view.findViewById(R.id.channelsList);
            final TextView emptyTextView = view.findViewById(R.id.emptyTextView);
            final ProgressBar progressBar = view.findViewById(R.id.progressBar);

            // The adapter gets the list before the empty-text view and progress bar are attached
            // to it.
            this.adapter = new TvChannelsListAdapter(activity, channelsList, user);
            channelsList.setEmptyTextView(emptyTextView);
            channelsList.setProgressBar(progressBar);
        }
        else
        {
            // No view and no adapter; onDestroyView and selectActiveChannel both check for a null adapter.
            view = null;
        }

        return view;
    }

    @Override
    public final void onDestroyView()
    {
        // Each adapter resource may be null. Subscriptions, the timer and the dialog are handled
        // before super.onDestroyView().
        if (adapter != null)
        {
            if (adapter.loadSubscription != null)
                adapter.loadSubscription.unsubscribe();

            if (adapter.updateSubscription != null)
                adapter.updateSubscription.unsubscribe();

            if (adapter.timer != null)
                adapter.timer.cancel();

            if (adapter.dialog != null)
                adapter.dialog.dismiss();
        }

        super.onDestroyView();
    }

    public final void selectActiveChannel()
    {
        // A negative selectedPosition means no channel is selected, so nothing is checked or
        // scrolled.
        if (adapter != null && adapter.selectedPosition >= 0)
        {
            final ExtendedListView listView = adapter.listView;
            // The row is checked first, then scrolled into view with setSelection.
            listView.setItemChecked(adapter.selectedPosition, true);
            listView.setSelection(adapter.selectedPosition);
        }
    }
}
