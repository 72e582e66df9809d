/*
 * Inflates the settings layout, wires the user and player buttons to itself, and swaps the
 * matching screen into the right-hand child container.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mada.madatv.R;

/**
 * The settings host: its buttons show the user settings or the player settings on the right.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.settingsUserButton).setOnClickListener(this);
        view.findViewById(R.id.settingsPlayerButton).setOnClickListener(this);
        // The user screen is added only on a fresh creation. After a restore, the child manager
        // brings back the screen that was showing, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(new SettingsUserFragment());
        }
        return view;
    }

    private void show(Fragment screen) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.settingsRightContentFragment, screen)
                .commit();
    }

    @Override
    public void onClick(View v) {
        // The player button shows player settings, and any other click, here the user button,
        // shows user settings. Each click builds a new fragment even if that screen is already
        // showing.
        show(v.getId() == R.id.settingsPlayerButton ? new PlayerSettingsFragment() : new SettingsUserFragment());
    }
}
