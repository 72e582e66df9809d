/*
 * Signs a user in through the accounts screen and checks the main menu's section entries. It
 * checks which entries are visible for that login's portal modules and what each entry opens.
 * openMenu reuses AccountsTest's helpers and stores the activity, which assertOpens needs to read
 * the next started activity from Robolectric's shadow. The settings entry is checked by the
 * fragment it shows instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.mimetec.stalkertv.SignedIn.await;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.RadioActivity;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.TvActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu shows the portal's modules and opens their screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private PortalStub portal;
    /**
     * Set by openMenu; it stays null until a test calls it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        portal = PortalStub.start();
    }

    @After
    public void tearDown() {
        portal.close();
    }

    private View openMenu(String login) {
        // The login doubles as the password.
        SignedIn.signIn(portal, login, login);
        MenuFragment menu = AccountsTest.signInFromList(AccountsTest.openAccounts(), login);
        activity = menu.getActivity();
        // The menu's sections live in its first child fragment, which appears only after sign-in,
        // so both the fragment and its view are awaited.
        await(() -> !menu.getChildFragmentManager().getFragments().isEmpty()
                && menu.getChildFragmentManager().getFragments().get(0).getView() != null);
        return menu.getChildFragmentManager().getFragments().get(0).getView();
    }

    private void assertOpens(View section, int entry, Class<?> screen) {
        section.findViewById(entry).performClick();
        // Robolectric records each started activity's Intent; the entry must have started the
        // given class.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachModuleOfThePortalHasAnEntryThatOpensItsScreen() {
        View section = openMenu("demo");
        // For "demo", all four entries must be visible before any is clicked.
        for (int id : new int[]{R.id.sectionTv, R.id.sectionVideo, R.id.sectionRadio, R.id.sectionSettings}) {
            assertEquals(View.VISIBLE, section.findViewById(id).getVisibility());
        }
        assertOpens(section, R.id.sectionTv, TvActivity.class);
        assertOpens(section, R.id.sectionVideo, MoviesActivity.class);
        assertOpens(section, R.id.sectionRadio, RadioActivity.class);

        section.findViewById(R.id.sectionSettings).performClick();
        // Settings swaps a fragment into the same activity instead of starting one.
        await(() -> AccountsTest.shown(activity) instanceof SettingsFragment);
    }

    @Test
    public void aPortalWithFewerModulesShowsFewerEntries() {
        // For "basic", Video and Radio are gone while TV and Settings stay visible.
        View section = openMenu("basic");
        assertEquals(View.VISIBLE, section.findViewById(R.id.sectionTv).getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.sectionVideo).getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.sectionRadio).getVisibility());
        assertEquals(View.VISIBLE, section.findViewById(R.id.sectionSettings).getVisibility());
    }
}
