/*
 * Loads the user's module names from the portal off the main thread, then builds the pager adapter
 * from them. An error response, missing data or a thrown error each show the unknown-error toast
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main menu after sign-in: a pager of sections holding the modules that the portal lists for
 * the current user.
 */
public final class MenuFragment extends Fragment {
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        final ViewPager pager = view.findViewById(R.id.menuPager);
        final User user = HostActivity.getCurrentUser();
        final ApiClient client = ApiClient.getInstance(getContext());

        subscription = Observable.fromCallable(() -> client.getModules(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isError() && response.data != null) {
                        // The pages are fragments nested in this one, hence the child fragment
                        // manager.
                        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
                        adapter.addFragment((List<String>) response.data, true);
                        pager.setAdapter(adapter);
                    } else {
                        ToastUtils.show(getContext(), R.string.unknown_error);
                    }
                }, error -> ToastUtils.show(getContext(), R.string.unknown_error));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView always assigns it; unsubscribing stops a late reply from setting an adapter
        // on a destroyed pager.
        subscription.unsubscribe();
    }
}
