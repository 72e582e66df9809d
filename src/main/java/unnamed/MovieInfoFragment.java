/*
 * Shows the selected movie's poster, two rating lines and an HTML summary, and keeps censored
 * titles behind a parent password. onCreateView subscribes to the store's selected movie, and
 * every update flows through InfoLoadedCallback into showMovieInfo. A click on the poster, the
 * info button or the play button either acts at once or opens a password dialog. That dialog's
 * listener fetches the stored password, and a match sets passwordUnlocked and goes on to the
 * player menu or startPlayback. Rx subscriptions share one CompositeSubscription and the open
 * dialog lives in one field, and onDestroyView releases both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MovieInfoFragment extends LicenceFragment implements View.OnClickListener,
		View.OnFocusChangeListener {

	private View innerView;
	ScrollView scrollView;
	private View infoContainer;
	ImageView posterImageView;
	private TextView kinopoiskTextView;
	private TextView imdbTextView;
	private TextView aboutTextView;
	private ImageButton playButton, infoButton;

	public PlaybackRouter playbackRouter;

	public User user;
	ParentalControl parentalControl;
	/**
	 * Decides whether a censored poster and summary are shown. It is reset from parentalControl on
	 * every selected-movie update and set true by a matching password.
	 */
	public boolean passwordUnlocked;

	/**
	 * Shown when there is no movie, and used by the poster loader while loading and on error. It
	 * is package-visible so PosterLoadRunnable can read it.
	 */
	Drawable placeholder;
	private Drawable censoredPlaceholder;

	private String
			kinopoiskLabel,
			imdbLabel,
			yearLabel,
			genreLabel,
			actorsLabel,
			descriptionLabel;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		Injector.inject(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Read from the user's theme in onCreateView. showMovieInfo uses it for text colors, so the
	 * view must be created before any movie is shown.
	 */
	private ThemeColors colorScheme;

	/**
	 * Created in onCreateView, then unsubscribed and set to null in onDestroyView. Both password
	 * listeners also add their requests here.
	 */
	CompositeSubscription subscriptions;

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
		// Each resource is loaded only while it is still null, so re-attaching the fragment reuses
		// the drawables and label strings loaded the first time.
		if (placeholder == null)
			placeholder = AppUtils.getIconDrawable(activity, R.drawable.ic_movie_placeholder);
		if (censoredPlaceholder == null)
			censoredPlaceholder = AppUtils.getIconDrawable(activity, R.drawable.ic_movie_cencored_placeholder);
		if (kinopoiskLabel == null)
			kinopoiskLabel = activity.getString(R.string.kinopoisk);
		if (imdbLabel == null)
			imdbLabel = activity.getString(R.string.imdb);
		if (yearLabel == null)
			yearLabel = activity.getString(R.string.year);
		if (genreLabel == null)
			genreLabel = activity.getString(R.string.genre);
		if (actorsLabel == null)
			actorsLabel = activity.getString(R.string.actors);
		if (descriptionLabel == null)
			descriptionLabel = activity.getString(R.string.description);
	}

	/**
	 * Fills every view from one movie. A null movie blanks the panel. While the movie is censored
	 * and passwordUnlocked is false, the poster becomes the censored placeholder and the summary
	 * is hidden.
	 */
	public final void showMovieInfo(Movie info) {
		// Posted rather than run directly, so a newly shown movie scrolls to the top when the
		// view's queue reaches it.
		scrollView.post(new ScrollToTopRunnable(this));

		// Each rating starts as its label and a line break. The value or a dash is appended below,
		// and the result is parsed as HTML.
		String kinopoisk = kinopoiskLabel + "<br/>";
		String imdb = imdbLabel + "<br/>";

		kinopoiskTextView.setTextColor(colorScheme.normalTextColor);
		imdbTextView.setTextColor(colorScheme.normalTextColor);
		aboutTextView.setTextColor(colorScheme.normalTextColor);

		// No movie: dashes for both ratings, the default poster, a hidden summary, and the play
		// and info buttons disabled.
		if (info == null) {
			kinopoisk += "<b><big>-</big></b>";
			imdb += "<b><big>-</big></b>";
			posterImageView.setImageDrawable(placeholder);
			kinopoiskTextView.setText(AppUtils.fromHtml(kinopoisk));
			imdbTextView.setText(AppUtils.fromHtml(imdb));
			aboutTextView.setText(null);
			aboutTextView.setVisibility(View.GONE);
			playButton.setEnabled(false);
			infoButton.setEnabled(false);
		} else {
			playButton.setEnabled(true);
			infoButton.setEnabled(true);

			// Censored and still locked: the poster is hidden behind the censored placeholder, and
			// any summary left from an earlier movie is dropped.
			if (!passwordUnlocked && info.censored) {
				posterImageView.setImageDrawable(censoredPlaceholder);
				aboutTextView.setText(null);
				aboutTextView.setVisibility(View.GONE);
			} else {
				// The load is skipped when the activity is finishing or a view is missing, and the
				// poster then keeps whatever image it had.
				if (placeholder != null && posterImageView != null && activity != null && !activity.isFinishing()) {
					final String coverUrl = info.cover;

					// Posted to the image view, so Glide starts from its message queue.
					// PosterLoadRunnable prefixes the cover path with the user's base URL.
					posterImageView.post(new PosterLoadRunnable(this, coverUrl));
				}
			}

			// A rating of zero or below counts as absent. A positive value is printed with two
			// decimals in the default locale, so 7.456 becomes 7.46, or 7,46 where the locale uses
			// a comma.
			if (info.ratingKinopoisk > 0)
				kinopoisk += "<b><big>" + String.format(Locale.getDefault(), "%.02f", info.ratingKinopoisk) + "</big></b>";
			else
				kinopoisk += "<b><big>-</big></b>";

			if (info.ratingImdb > 0)
				imdb += "<b><big>" + String.format(Locale.getDefault(), "%.2f", info.ratingImdb) + "</big></b>";
			else
				imdb += "<b><big>-</big></b>";

			kinopoiskTextView.setText(AppUtils.fromHtml(kinopoisk));
			imdbTextView.setText(AppUtils.fromHtml(imdb));

			// A summary section is added only for a field that isn't empty, and each section
			// starts with a break and a colored label. The year, genre and actor sections also end
			// with a break.
			if (passwordUnlocked || !info.censored) {
				StringBuilder sb = new StringBuilder();

				if (info.year > 0) {
					sb.append("<br/><font color='#fec500'>");
					sb.append(yearLabel);
					sb.append(": </font>");
					sb.append(info.year);
					sb.append("<br/>");
				}

				ArrayList<Genre> genres = info.genres;
				if (genres != null && genres.size() > 0) {
					sb.append("<br/><font color='#fec500'>");
					sb.append(genreLabel);
					sb.append(": </font>");
					// Genres are joined with a comma and a space, with none after the last, so
					// genres A and B give "A, B".
					for (int i = 0; i < genres.size(); i++) {
						sb.append(genres.get(i).name);
						if (i < genres.size() - 1)
							sb.append(", ");
					}
					sb.append("<br/>");
				}

				if (!TextUtils.isEmpty(info.actors)) {
					sb.append("<br/><font color='#fec500'>");
					sb.append(actorsLabel);
					sb.append(": </font>");
					sb.append(info.actors);
					sb.append("<br/>");
				}

				if (!TextUtils.isEmpty(info.description)) {
					sb.append("<br/><font color='#fec500'>");
					sb.append(descriptionLabel);
					sb.append(": </font>");
					sb.append(info.description);
				}
				// Drops the trailing break left by the last section. With only a year of 2010, the
				// text then ends with 2010. A description ends without a break, so nothing is
				// removed then. With no sections at all, the text is empty but the view is still
				// made visible.
				if (sb.toString().endsWith("<br/>"))
					sb.delete(sb.lastIndexOf("<br/>"), sb.length());

				aboutTextView.setText(AppUtils.fromHtml(sb.toString()));
				aboutTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Without a current user, the base class view is returned and nothing below is set, so no
	 * click listener or movie subscription is wired up.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		user = HostActivity.getCurrentUser();
		if (user == null)
			return super.onCreateView(inflater, container, savedInstanceState);

		parentalControl = user.getParentalControl();
		scrollView = (ScrollView) inflater.inflate(R.layout.fragment_movies_simple_info, container, false);
		innerView = scrollView.findViewById(R.id.innerView);
		posterImageView = (ImageView) scrollView.findViewById(R.id.posterImageView);
		infoContainer = scrollView.findViewById(R.id.infoContainer);
		kinopoiskTextView = (TextView) scrollView.findViewById(R.id.kinopoiskTextView);
		imdbTextView = (TextView) scrollView.findViewById(R.id.imdbTextView);
		aboutTextView = (TextView) scrollView.findViewById(R.id.aboutTextView);
		playButton = (ImageButton) scrollView.findViewById(R.id.playButton);
		infoButton = (ImageButton) scrollView.findViewById(R.id.infoButton);

		// Each button takes the theme's text color as an icon tint, drawn over the icon with
		// SRC_ATOP, and the parsed active-icon color as its background.
		colorScheme = user.getThemeColors();
		final int activeIconColor = colorScheme.normalTextColor;
		final int focusedIconColor = Color.parseColor(colorScheme.activeIconHex);
		playButton.setColorFilter(activeIconColor, PorterDuff.Mode.SRC_ATOP);
		playButton.setBackgroundColor(focusedIconColor);
		infoButton.setColorFilter(activeIconColor, PorterDuff.Mode.SRC_ATOP);
		infoButton.setBackgroundColor(focusedIconColor);

		subscriptions = new CompositeSubscription();

		playButton.setOnClickListener(this);
		posterImageView.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		// Show movie info
		Subscription movieSubscription = user.getMoviesStore().selectedMovie
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new InfoLoadedCallback(this));
		// On phones, the poster and the info column are each stretched to one screen of the scroll
		// view: its measured height minus the inner view's top and bottom padding. For example,
		// 1000 px with 40 px padding on each side gives 920 px.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					int paddings = innerView.getPaddingTop() + innerView.getPaddingBottom();
					int height = scrollView.getMeasuredHeight() - paddings;
					// Layout passes made before measuring report zero. The listener waits for a
					// positive height, then removes itself so the sizes are set only once.
					if (height > 0) {
						// The older removeGlobalOnLayoutListener name is used on KITKAT and below.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
							scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						posterImageView.getLayoutParams().height = height;
						infoContainer.getLayoutParams().height = height;
						posterImageView.requestLayout();
						infoContainer.requestLayout();
					}
				}
			});
		}

		// From here the selected-movie stream is cancelled together with the password requests
		// when the view is destroyed.
		subscriptions.add(movieSubscription);

		return scrollView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (subscriptions != null) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The one dialog this fragment holds, either a password prompt or a quality chooser. Each new
	 * dialog dismisses the previous one, and PlaybackResultCallback dismisses it after a track is
	 * picked.
	 */
	MessageDialog dialog;

	/**
	 * The poster and info button open the player menu, and the play button starts playback, at
	 * once if the movie is uncensored or already unlocked. Otherwise a parent password dialog
	 * opens, and its listener carries out the same action on a match. Nothing happens when no
	 * movie is selected.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.posterImageView:
			case R.id.infoButton: {
				final Movie movie = user.getMoviesStore().selectedMovie.getValue();
				if (movie != null) {
					if (!movie.censored || passwordUnlocked) {
						((MoviesActivity) activity).showPlayerMenu();
					} else {
						if (dialog != null)
							dialog.dismiss();
						dialog = new MessageDialog(requireContext());
						dialog.inputFieldId = R.id.passwordField;
						dialog.setTitle(R.string.fragment_tv_channels_dialog_parent_password_title);
						dialog.setLayout(R.layout.dialog_parent_password_enter);
						// The field is looked up after setLayout because it comes from that
						// layout. Its focus listener shows and hides the keyboard.
						final EditText editText = (EditText) dialog.findViewById(R.id.passwordField);
						editText.setOnFocusChangeListener(this);

						dialog.setListener(new InfoPasswordListener(this, editText, movie));
						dialog.setNegativeButton(MessageDialog::cancel);

						// The dialog is built even when the fragment isn't resumed, but it is only
						// shown while it is.
						if (isResumed())
							dialog.show();
					}
				}
				break;
			}
			case R.id.playButton:
				final Movie movie = user.getMoviesStore().selectedMovie.getValue();
				if (movie != null) {
					if (!movie.censored || passwordUnlocked) {
						startPlayback(movie);
					} else {
						if (dialog != null)
							dialog.dismiss();
						dialog = new MessageDialog(requireContext());
						dialog.inputFieldId = R.id.passwordField;
						dialog.setTitle(R.string.fragment_tv_channels_dialog_parent_password_title);
						dialog.setLayout(R.layout.dialog_parent_password_enter);
						final EditText editText = (EditText) dialog.findViewById(R.id.passwordField);
						editText.setOnFocusChangeListener(this);

						dialog.setListener(new PlayPasswordListener(this, editText, movie));
						dialog.setNegativeButton(MessageDialog::cancel);

						if (isResumed())
							dialog.show();
					}
				}
				break;
		}
	}

	/**
	 * Hands the movie's files to playbackRouter first. When AppUtils finds several video files, it
	 * opens a quality chooser titled with the movie name, and its callback plays the chosen track
	 * and closes the chooser; otherwise it plays directly.
	 */
	final void startPlayback(final Movie movie) {
		playbackRouter.selectTracks(movie.files);
		if (AppUtils.hasMultipleVideoFiles(movie)) {
			if (dialog != null)
				dialog.dismiss();
			dialog = new MessageDialog(requireContext());
			dialog.setTitle(movie.name);
			View v = AppUtils.createQualityView(activity, 0,
					new ArrayList<>(movie.files), new PlaybackResultCallback(this));
			dialog.setView(v);
			dialog.show();
		} else {
			((MoviesActivity) activity).playStream(true, 0);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.passwordField: {
				final InputMethodManager imm =
						(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (!hasFocus)
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				else
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				break;
			}
		}
	}

}
