/*
 * Builds the whole menu in code: a horizontal row of three panes, each a title above a frame with
 * a fixed resource id, plus a close button laid over the top-right corner. Fragments are swapped
 * into the frames by id through the hosting activity's support fragment manager. Index 0 is always
 * the left pane, 1 the central one and 2 the right one, and each setter below picks its titles and
 * frames by that index. Showing, hiding, the right pane and the close button are each switched by
 * their own setter.
 */
package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mada.madatv.R;

/**
 * The menu laid over the player: a left menu, a central pane with a title and a right pane, each
 * holding a fragment. hide() takes the whole menu off the player and calls the hide listener,
 * show() puts it back and calls the show listener. With setMenuEnabled(1) the right pane is off.
 */
public class CascadeView extends FrameLayout {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    private final LinearLayout[] panes = new LinearLayout[3];
    private final TextView[] titles = new TextView[3];
    private final FrameLayout[] containers = new FrameLayout[3];
    private final Button closeButton;
    private OnShowListener onShowListener;
    private OnHideListener onHideListener;

    public CascadeView(Context context) {
        this(context, null);
    }

    public CascadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Replacing a fragment looks its frame up by these ids, so they must be unique in the
        // activity's view hierarchy.
        int[] ids = {R.id.cascadeLeftContainer, R.id.cascadeCentralContainer, R.id.cascadeRightContainer};
        // The panes are 0 px wide with these weights, so they split the row in the ratio 1 : 2 :
        // 1.5. For a 900 px row that is 200, 400 and 300 px. Once the right pane is GONE it drops
        // out of the weighting, and the 900 px split into 300 and 600.
        float[] weights = {1f, 2f, 1.5f};
        for (int i = 0; i < 3; i++) {
            panes[i] = new LinearLayout(context);
            panes[i].setOrientation(LinearLayout.VERTICAL);
            titles[i] = new TextView(context);
            titles[i].setGravity(Gravity.CENTER_VERTICAL);
            // Converts 48 dp to pixels; at density 2 the title is at least 96 px tall.
            titles[i].setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            containers[i] = new FrameLayout(context);
            containers[i].setId(ids[i]);
            panes[i].addView(titles[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A height of 0 with weight 1 gives the frame all of the pane's height left after the
            // title.
            panes[i].addView(containers[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            row.addView(panes[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weights[i]));
        }
        // The row is added before the button because a FrameLayout draws its later children on
        // top, which keeps the button visible over the panes.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new Button(context);
        closeButton.setId(R.id.cascadeCloseButton);
        closeButton.setText("X");
        // Closing goes through hide(), so the hide listener fires just as it does for any other
        // hide.
        closeButton.setOnClickListener(v -> hide());
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setLeftFragment(Fragment fragment) {
        setFragment(0, fragment);
    }

    public void setCentralFragment(Fragment fragment) {
        setFragment(1, fragment);
    }

    public void setRightFragment(Fragment fragment) {
        setFragment(2, fragment);
    }

    /**
     * Needs the view's context to be a FragmentActivity, or the cast throws. Committing while
     * allowing state loss lets it run after the activity has saved its state, but such a change
     * can be lost if that state is restored.
     */
    private void setFragment(int pane, Fragment fragment) {
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(containers[pane].getId(), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 0 shows all three panes; 1 turns the right pane off.
     */
    public void setMenuEnabled(int mode) {
        // Any mode other than 1 shows the right pane again.
        panes[2].setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Moves the focus into pane 0 (left), 1 (central) or 2 (right).
     */
    public void setOpenedMenu(int pane) {
        // Out-of-range indices and hidden panes are ignored. Focus moves only if the frame or some
        // view inside it can take focus.
        if (pane >= 0 && pane < 3 && panes[pane].getVisibility() == View.VISIBLE) {
            containers[pane].requestFocus();
        }
    }

    public void show() {
        // Neither show() nor hide() checks the current visibility, so calling either one twice
        // runs its listener twice.
        setVisibility(View.VISIBLE);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    /**
     * Only a cancelable menu offers its close button; the others are left with back.
     */
    public void setCancelable(boolean cancelable) {
        closeButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        onHideListener = listener;
    }

    public void setCentralTitleText(String text) {
        titles[1].setText(text);
    }

    public void setCentralTitleBackgroundColor(int color) {
        titles[1].setBackgroundColor(color);
    }

    public void setCentralBackgroundColor(int color) {
        containers[1].setBackgroundColor(color);
    }

    /**
     * The left and right frames share one colour, while the central frame has its own setter.
     */
    public void setMenuBackgroundColor(int color) {
        containers[0].setBackgroundColor(color);
        containers[2].setBackgroundColor(color);
    }

    public void setMenuTitleBackgroundColor(int color) {
        titles[0].setBackgroundColor(color);
        titles[2].setBackgroundColor(color);
    }

    public void setTitlesTextColor(int color) {
        for (TextView title : titles) {
            title.setTextColor(color);
        }
    }

    public void setCloseButtonColor(int color) {
        closeButton.setTextColor(color);
    }
}
