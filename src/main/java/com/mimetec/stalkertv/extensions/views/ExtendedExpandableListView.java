/*
 * Shows a spinning progress bar as an unselectable footer for as long as setLoading(true) holds.
 * The bar is kept in a field, so a repeated call with the same value does nothing and never adds a
 * second footer.
 */
package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

/**
 * An ExpandableListView that shows a progress bar below its rows while loading.
 */
public class ExtendedExpandableListView extends ExpandableListView {

    private ProgressBar progressBar;

    public ExtendedExpandableListView(Context context) {
        super(context);
    }

    public ExtendedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        if (loading && progressBar == null) {
            progressBar = new ProgressBar(getContext());
            // Passing false for selectable keeps the footer from being chosen, as a row, by a
            // click or by D-pad selection.
            addFooterView(progressBar, null, false);
        } else if (!loading && progressBar != null) {
            removeFooterView(progressBar);
            progressBar = null;
        }
    }
}
