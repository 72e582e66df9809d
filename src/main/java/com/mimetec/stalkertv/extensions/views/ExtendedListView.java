/*
 * Takes a progress bar and an empty-text view that live elsewhere in the layout and switches only
 * their visibility. The list becomes their empty view again only when a load finishes.
 */
package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that shows its progress bar while loading and its empty text once a load ends with
 * no rows.
 */
public class ExtendedListView extends ListView {

    private ProgressBar progressBar;
    private TextView emptyTextView;

    public ExtendedListView(Context context) {
        super(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The text starts hidden, so it cannot show before the first load has ended.
     */
    public void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (emptyTextView != null) {
            if (loading) {
                // Removing the empty view stops the list from showing "no rows" while data is
                // still on its way; the text then has to be hidden by hand.
                setEmptyView(null);
                emptyTextView.setVisibility(View.GONE);
            } else {
                // Setting the empty view hands control back to the list, which shows the text only
                // while its adapter is null or empty and hides it otherwise.
                setEmptyView(emptyTextView);
            }
        }
    }
}
