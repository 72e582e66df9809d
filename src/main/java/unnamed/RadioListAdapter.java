/*
 * Renders radio channels as rows with a number, name, favorite toggle, equalizer and play/pause
 * button, and highlights one current channel. Row taps and play-button taps become throttled click
 * streams whose actions call the listener and then setCurrentItem. setCurrentItem stores the
 * channel and playing flag and redraws every row. Favorite toggles go through
 * FavoriteToggleListener. All live click subscriptions sit in one CompositeSubscription, and each
 * RadioHolder remembers its own two so they can be swapped on rebind.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.mimetec.stalkertv.extensions.views.EqualizerView;
import com.mimetec.stalkertv.extensions.views.ImageCheckBox;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class RadioListAdapter extends ArrayAdapter<RadioChannel> {
    /** Taps on a row or its button closer together than this are dropped. */
    private static final long THROTTLE_MS = 500;
    /**
     * Receives item, favorite and play callbacks; the action and listener classes read it
     * directly.
     */
    RadioListener listener;
    /**
     * Whether the current channel is playing. Together with currentItem it decides the equalizer
     * and button icon of the highlighted row.
     */
    boolean playing;
    /**
     * Matched with equals to find the highlighted row; while null, no row is highlighted.
     */
    private RadioChannel currentItem;
    /**
     * Holds the live click subscriptions of every bound row.
     */
    private CompositeSubscription disposables = new CompositeSubscription();
    private ThemeColors theme;

    public RadioListAdapter(Context context, RadioListener radioListener, User user) {
        super(context, 0);
        listener = radioListener;
        theme = user.getThemeColors();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        RadioHolder radioHolder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder, so a
        // view from this layout always carries one.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.radio_list_item, parent, false);
            radioHolder = new RadioHolder(view);
            view.setTag(radioHolder);
        } else {
            radioHolder = (RadioHolder) view.getTag();
        }

        RadioChannel item = getItem(position);
        if (item != null) {
            radioHolder.favoriteCheckBox.setChecked(item.favorite);
            radioHolder.numberView.setText(String.valueOf(item.getId()));
            radioHolder.nameView.setText(item.name);
            radioHolder.equalizerView.setEqualizerColor(theme.titleTextColor);

            if (item.favorite) {
                radioHolder.favoriteCheckBox.setColorFilter(theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
            } else {
                radioHolder.favoriteCheckBox.setColorFilter(theme.titleTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
            }
            // Click subscriptions are created on every bind and collected in disposables. Each one
            // captures the item bound at that moment. The row's earlier ones are disposed first.
            disposables.remove(radioHolder.itemClicks);
            disposables.remove(radioHolder.playClicks);
            // The row and its play button each get a fresh throttled stream. For example, two taps
            // 200 ms apart on the same row deliver only the first, because THROTTLE_MS is 500.
            disposables.add(radioHolder.itemClicks = debouncedClicks(radioHolder.itemView).subscribe(new ItemClickAction(this, item), NoOpErrorHandler.INSTANCE));
            disposables.add(radioHolder.playClicks = debouncedClicks(radioHolder.playPauseButton).subscribe(new PlayToggleAction(this, item), NoOpEmptyHandler.INSTANCE));
            radioHolder.favoriteCheckBox.setOnCheckedChangeListener(new FavoriteToggleListener(this, item));

            // Only the current channel gets a marquee name, a visible play/pause button and focus
            // colors.
            if (item.equals(currentItem)) {
                // The equalizer appears only while playing.
                radioHolder.equalizerView.setVisibility(playing ? View.VISIBLE : View.GONE);
                // Marquee scrolling needs single-line text and a selected view, so these three
                // calls go together.
                radioHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                radioHolder.nameView.setSingleLine(true);
                radioHolder.nameView.setSelected(true);
                radioHolder.playPauseButton.setVisibility(View.VISIBLE);
                // Pause icon while playing, play icon while stopped.
                radioHolder.playPauseButton.setImageResource(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_white_36dp);
                radioHolder.playPauseButton.setColorFilter(theme.normalTextColor.intValue());
                radioHolder.itemView.setBackgroundColor(theme.focusItemBackground);
                radioHolder.nameView.setTextColor(theme.focusItemColor.intValue());
                radioHolder.numberView.setTextColor(theme.focusItemColor.intValue());
            } else {
                radioHolder.equalizerView.setVisibility(View.GONE);
                radioHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                radioHolder.nameView.setSingleLine(false);
                radioHolder.nameView.setSelected(false);
                radioHolder.playPauseButton.setVisibility(View.GONE);
                // Every non-current row resets its background, colors and visibility explicitly,
                // because a recycled view may still carry another row's highlight.
                radioHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                radioHolder.nameView.setTextColor(theme.normalTextColor.intValue());
                radioHolder.numberView.setTextColor(theme.normalTextColor.intValue());
            }
        }
        return view;
    }

    private static Observable<Void> debouncedClicks(View view) {
        // throttleFirst lets the first click through and ignores further clicks for THROTTLE_MS
        // after it.
        return RxView.clicks(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Called by both click actions. notifyDataSetChanged rebinds all rows, so both the previous
     * and the new current row repaint.
     */
    public final void setCurrentItem(RadioChannel item, boolean isPlaying) {
        currentItem = item;
        playing = isPlaying;
        notifyDataSetChanged();
    }

    /**
     * Callbacks the adapter's row handlers deliver to its owner.
     */
    public interface RadioListener {
        void onItemClicked(RadioChannel item);

        void onFavoriteChanged(RadioChannel item, boolean favorite);

        void onPlayRequested();
    }

    final class RadioHolder {
        View itemView;
        ImageCheckBox favoriteCheckBox;
        TextView numberView;
        TextView nameView;
        EqualizerView equalizerView;
        ImageButton playPauseButton;
        /**
         * Kept so that the next bind of this row can remove them from disposables before adding
         * new ones.
         */
        Subscription itemClicks;
        Subscription playClicks;

        private RadioHolder(View view) {
            itemView = view;
            favoriteCheckBox = (ImageCheckBox) view.findViewById(R.id.favoriteCheckBox);
            numberView = (TextView) view.findViewById(R.id.numberTextView);
            nameView = (TextView) view.findViewById(R.id.nameTextView);
            equalizerView = (EqualizerView) view.findViewById(R.id.equalizerView);
            playPauseButton = (ImageButton) view.findViewById(R.id.playPauseButton);
        }
    }
}
