/*
 * Fragment that holds its HostActivity only between onAttach and onDetach.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public class LicenceFragment extends Fragment {
    public HostActivity activity;

    public static void setup() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a HostActivity throws ClassCastException.
        activity = (HostActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
