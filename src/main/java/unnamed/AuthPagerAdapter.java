/*
 * Pages the given list of AuthPage objects, casting each one to Fragment; the list order is the
 * page order.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The sign-in screen's pages, in the given order.
 */
public final class AuthPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends AuthPage> pages;

    public AuthPagerAdapter(FragmentManager manager, List<? extends AuthPage> pages) {
        super(manager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Each AuthPage must be a Fragment, or this cast throws ClassCastException.
        return (Fragment) pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
