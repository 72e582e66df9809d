/*
 * Holds the fragments shown by a pager, each a SectionFragment built by addFragment. Fragments are
 * created eagerly and kept in the public list, which getItem and getCount read directly.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SectionsPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public final void addFragment(List<String> keys, boolean fullWidthMode) {
        Fragment contentFragment = new SectionFragment();
        Bundle bundle = new Bundle();
        for (String key : keys) {
            // Each key becomes a true boolean argument, so the fragment sees only flags that are
            // set, and a repeated key counts once.
            bundle.putBoolean(key, true);
        }
        bundle.putBoolean("full_width_mode", fullWidthMode);
        contentFragment.setArguments(bundle);
        fragments.add(contentFragment);
    }

    @Override
    public final Fragment getItem(int position) {
        // A position outside the list gives null rather than an exception.
        if (position >= fragments.size() || position < 0) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
