package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SectionsPagerAdapter extends cq {
    public ArrayList<ch> fragments = new ArrayList<>();

    public SectionsPagerAdapter(cm fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Each key becomes a true flag in the fragment arguments, alongside full_width_mode. Call
     * order sets the page order.
     */
    public final void addFragment(List<String> list, boolean z) {
        ch contentFragment = new SectionFragment();
        Bundle bundle = new Bundle();
        for (String key : list) {
            bundle.putBoolean(key, true);
        }
        bundle.putBoolean("full_width_mode", z);
        contentFragment.f(bundle);
        fragments.add(contentFragment);
    }

    @Override
    public final ch a(int i) {
        // Out-of-range positions give null rather than throwing.
        if (i >= fragments.size() || i < 0) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public final int c() {
        return fragments.size();
    }
}
