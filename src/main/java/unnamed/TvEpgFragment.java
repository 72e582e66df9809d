/*
 * Shows the programme guide for the current user through an EpgListAdapter bound to a list with no
 * dividers, an empty-text view and a progress bar. The adapter owns the subscriptions and dialog
 * that onDestroyView releases; with no user there is no view and no adapter.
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

public class TvEpgFragment
        extends Fragment
{
    private static final String TAG = TvEpgFragment.class.getSimpleName();

    public EpgListAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final HostActivity activity = (HostActivity) this.getActivity();
        final User user = HostActivity.getCurrentUser();

        final View view;
        if (user != null)
        {
            view = inflater.inflate(R.layout.fragment_tv_epg, container, false);

            final ExtendedListView epgList = view.findViewById(R.id.epgList);
            final TextView emptyTextView = view.findViewById(R.id.emptyTextView);
            final ProgressBar progressBar = view.findViewById(R.id.progressBar);

            // A null divider with zero height removes the gaps between guide rows.
            epgList.setDivider(null);
            epgList.setDividerHeight(0);
            epgList.setEmptyTextView(emptyTextView);
            epgList.setProgressBar(progressBar);

            // The adapter is created after the list is configured.
            this.adapter = new EpgListAdapter(activity, epgList, user);
        }
        else
        {
            // No adapter is created, so onDestroyView skips all cleanup.
            view = null;
        }

        return view;
    }

    @Override
    public final void onDestroyView()
    {
        if (this.adapter != null)
        {
            // The subscriptions field is used without a null check, so it must be set whenever the
            // adapter exists.
            adapter.subscriptions.unsubscribe();

            if (adapter.dialog != null)
                adapter.dialog.dismiss();
        }

        // The adapter's subscription and dialog are handled before super.onDestroyView().
        super.onDestroyView();
    }
}
