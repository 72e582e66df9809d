/*
 * Inflates the section layout and shows the tv, video and radio entries only when their argument
 * is true. The settings entry is always shown. Each click is routed by view id. With no arguments
 * every flag reads false, so only settings is shown.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.RadioActivity;
import com.mada.madatv.R;

/**
 * One page of the main menu: an entry for each module key flagged true in the arguments, and the
 * settings entry.
 */
public final class SectionFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        bind(view.findViewById(R.id.sectionTv), arguments.getBoolean("tv"));
        bind(view.findViewById(R.id.sectionVideo), arguments.getBoolean("video"));
        bind(view.findViewById(R.id.sectionRadio), arguments.getBoolean("radio"));
        bind(view.findViewById(R.id.sectionSettings), true);
        return view;
    }

    private void bind(View entry, boolean shown) {
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Hidden entries get the listener too. GONE views receive no clicks, so this has no
        // visible effect.
        entry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sectionTv) {
            // TV is started through the shared TvStartAction with a null argument, rather than
            // through an activity intent.
            TvStartAction.INSTANCE.accept(null);
        } else if (id == R.id.sectionVideo) {
            startActivity(new Intent(getActivity(), MoviesActivity.class));
        } else if (id == R.id.sectionRadio) {
            startActivity(new Intent(getActivity(), RadioActivity.class));
        } else {
            // Any other id, which here can only be the settings entry, replaces the main_fragment
            // container with a new SettingsFragment.
            AppUtils.replaceFragment(getActivity().getSupportFragmentManager(), R.id.main_fragment,
                    new SettingsFragment(), true);
        }
    }
}
