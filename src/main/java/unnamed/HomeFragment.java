package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mada.madatv.R;
import com.mimetec.stalkertv.MainActivity;

/**
 * The first-start guide: pages through the IntroStep pages; its button goes on to sign-in (the
 * stored accounts, or the sign-in screen when there are none).
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((ViewPager) view.findViewById(R.id.introPager)).setAdapter(new IntroPagerAdapter());
        view.findViewById(R.id.introSignIn).setOnClickListener(
                v -> ((MainActivity) getActivity()).navigateOnStart(true));
        return view;
    }
}
