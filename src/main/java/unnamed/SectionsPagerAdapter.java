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

    /**
     * Each key becomes a true flag in the fragment arguments, alongside full_width_mode. Call
     * order sets the page order.
     */
    public final void addFragment(List<String> list, boolean z) {
        Fragment contentFragment = new SectionFragment();
        Bundle bundle = new Bundle();
        for (String key : list) {
            bundle.putBoolean(key, true);
        }
        bundle.putBoolean("full_width_mode", z);
        contentFragment.setArguments(bundle);
        fragments.add(contentFragment);
    }

    @Override
    public final Fragment getItem(int i) {
        // Out-of-range positions give null rather than throwing.
        if (i >= fragments.size() || i < 0) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
