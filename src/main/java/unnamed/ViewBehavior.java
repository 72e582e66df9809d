package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that lays its child out and then shifts it vertically by a top and bottom offset,
 * which is kept across layouts (the design library's own version is package-private).
 */
public class ViewBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private V view;
    private int layoutTop;
    private int topAndBottomOffset;

    public ViewBehavior() {
    }

    public ViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);

        view = child;
        layoutTop = child.getTop();
        setTopAndBottomOffset(topAndBottomOffset);
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public void setTopAndBottomOffset(int offset) {
        topAndBottomOffset = offset;
        if (view != null) {
            ViewCompat.offsetTopAndBottom(view, offset - (view.getTop() - layoutTop));
        }
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }
}
