/*
 * Edits the filter fields of the current user's MoviesStore from five controls and calls
 * loadMovies(true) whenever a value really changes, so the list restarts at offset 0. Categories
 * are fetched on an io thread. showCategories puts an all-categories entry in front and tags each
 * genre with its category's position, which the genre adapter's filter uses to list only that
 * category's genres. The genresShown flag keeps the genre spinner's early selections from
 * overwriting the stored genre.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The movie filters: category, genre of that category, sort order, search text and favourites
 * only. Each change reloads the store's list from its first page.
 */
public class LeftMenuFragment extends LicenceFragment {
    private MoviesStore store;
    private TagSpinnerAdapter categoryAdapter;
    private GenreAdapter genreAdapter;
    private Spinner genresSpinner;
    /**
     * Stays false until the first genre filtering after a category selection has finished.
     */
    private boolean genresShown;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final User user = HostActivity.getCurrentUser();
        // Without a signed-in user there is no store, so the base view is returned with no
        // listeners and no load; subscription then stays null.
        if (user == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        store = user.getMoviesStore();
        genresShown = false;
        View root = inflater.inflate(R.layout.fragment_movies_filter, container, false);
        Spinner categoriesSpinner = root.findViewById(R.id.categoriesSpinner);
        genresSpinner = root.findViewById(R.id.genresSpinner);
        Spinner sortSpinner = root.findViewById(R.id.sortSpinner);
        final EditText searchField = root.findViewById(R.id.searchField);
        CheckBox favoriteCheckBox = root.findViewById(R.id.favoriteCheckBox);

        categoryAdapter = new TagSpinnerAdapter(activity, user);
        categoriesSpinner.setAdapter(categoryAdapter);
        genreAdapter = new GenreAdapter(activity, user);
        genresSpinner.setAdapter(genreAdapter);
        final SortOptionsAdapter sortAdapter = new SortOptionsAdapter(activity, true, true, user);
        sortSpinner.setAdapter(sortAdapter);
        // Selects the position whose option id equals the stored sort, before the sort listener is
        // attached.
        for (int i = 0; i < sortAdapter.getCount(); i++) {
            if (sortAdapter.getItem(i).id == store.sort) {
                sortSpinner.setSelection(i);
            }
        }
        // Both values are restored before their listeners are added below, so restoring them
        // triggers no reload.
        searchField.setText(store.search);
        favoriteCheckBox.setChecked(store.favoritesOnly);

        categoriesSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenreGroup group = categoryAdapter.getItem(position);
                // Reselecting the current category, as happens when showCategories selects it
                // after loading, reloads nothing but still filters the genres.
                if (group != null && group.id != store.category) {
                    store.category = group.id;
                    // A genre belongs to one category, so the old genre is cleared rather than
                    // sent with the new category.
                    store.genre = -1;
                    store.loadMovies(true);
                }
                // The genre list shows the genres of this category only, with the chosen one selected.
                genreAdapter.getFilter().filter(String.valueOf(position), count -> {
                    // Among the filtered genres, the one whose id matches the stored genre is
                    // selected; with genre -1 none matches and the spinner keeps its own position.
                    for (int i = 0; i < count; i++) {
                        if (((Genre) genreAdapter.getItem(i)).id == store.genre) {
                            genresSpinner.setSelection(i);
                        }
                    }
                    genresShown = true;
                });
            }
        });
        genresSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Genre genre = (Genre) genreAdapter.getItem(position);
                // Until the genres of the category are shown, a selection is the spinner's own.
                if (genresShown && genre.id != store.genre) {
                    store.genre = genre.id;
                    store.loadMovies(true);
                }
            }
        });
        sortSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sort = sortAdapter.getItem(position).id;
                // The spinner also reports the selection restored above once it is laid out;
                // comparing with store.sort keeps that report from reloading.
                if (sort != store.sort) {
                    store.sort = sort;
                    store.loadMovies(true);
                }
            }
        });
        searchField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Soft keyboards send an action id and hardware keys send Enter; event may be null
            // when the call comes from an editor action, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The text is trimmed; an empty result leaves search out of the store's query.
                store.search = v.getText().toString().trim();
                store.loadMovies(true);
                AppUtils.hideKeyboard(v);
                return true;
            }
            return false;
        });
        favoriteCheckBox.setOnCheckedChangeListener((button, checked) -> {
            store.favoritesOnly = checked;
            store.loadMovies(true);
        });

        // Runs the portal request on an io thread and hands the list to showCategories on the main
        // thread; on a failure showCategories is never called.
        subscription = Observable.fromCallable(() -> ApiClient.getInstance(activity).getMovieCategories(user).data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> showCategories((ArrayList<GenreGroup>) groups, categoriesSpinner), error -> {
                });
        return root;
    }

    /**
     * The inserted entry shifts every category one place, so list index i equals spinner position
     * i. Example: with categories A and B, B sits at position 2, its genres get index 2, and a
     * stored category equal to B's id selects position 2, which fires the category listener.
     */
    private void showCategories(ArrayList<GenreGroup> groups, Spinner categoriesSpinner) {
        if (groups == null) {
            return;
        }
        // Position 0 is all categories (id -1).
        groups.add(0, new GenreGroup(getString(R.string.all_categories)));
        categoryAdapter.addAll(groups);
        for (int i = 0; i < groups.size(); i++) {
            GenreGroup group = groups.get(i);
            if (group.genres != null) {
                // A genre knows the position of its category, which is what the genre filter asks.
                for (Genre genre : group.genres) {
                    genre.index = i;
                }
                genreAdapter.addAll(group.genres);
            }
            if (group.id == store.category) {
                categoriesSpinner.setSelection(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            // Stopping the load keeps showCategories from touching adapters after the view is
            // gone.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * The empty onNothingSelected lets each listener above override only onItemSelected.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
