/*
 * Shows the selected movie's description in a WebView, with a loading view until the page has
 * finished loading. It subscribes to the movies store's selected movie and hands each non-null
 * movie to MovieDescriptionConsumer on the main thread. The consumer gets this fragment and its
 * label and padding fields, which onCreateView sets before subscribing. onDestroyView ends the
 * subscription together with the view.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The description pane of the player menu: the selected movie as an HTML page (built by
 * MovieDescriptionConsumer) in a WebView, with a loading view until the page has loaded.
 */
public class DescriptionHolder extends LicenceFragment {
    WebView webView;
    View loadingView;
    User user;
    int padding;
    String yearLabel;
    String kinopoiskLabel;
    String imdbLabel;
    String genresLabel;
    String directorLabel;
    String actorsLabel;
    String descriptionLabel;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        user = HostActivity.getCurrentUser();
        // With no current user, the parent fragment's view is returned and nothing is subscribed.
        if (user == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View root = inflater.inflate(R.layout.fragment_movies_description, container, false);
        webView = root.findViewById(R.id.webView);
        loadingView = root.findViewById(R.id.loadingView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // When the page has loaded, the loading view is removed and the WebView is shown in its
        // place.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // 16 dp in pixels, cut down to a whole number: at density 1.5 this is 24.
        padding = (int) (16 * getResources().getDisplayMetrics().density);
        yearLabel = getString(R.string.year);
        kinopoiskLabel = getString(R.string.kinopoisk);
        imdbLabel = getString(R.string.imdb);
        genresLabel = getString(R.string.genre);
        directorLabel = getString(R.string.director);
        actorsLabel = getString(R.string.actors);
        descriptionLabel = getString(R.string.description);

        // The selected movie is delivered on the main thread because the consumer works on the
        // WebView. The empty error handler lets a failure end the subscription without a crash.
        subscription = user.getMoviesStore().selectedMovie
                .filter(movie -> movie != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MovieDescriptionConsumer(this), error -> {
                });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops later selections from reaching a destroyed view, and setting the
        // field to null makes a repeated call do nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
