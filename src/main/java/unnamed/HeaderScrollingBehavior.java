package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays the child out below the view returned by findDependency and shifts it up by up to
 * maxOffset. Without a dependency, default measuring and layout apply.
 */
public abstract class HeaderScrollingBehavior extends ViewBehavior<View>
{
    protected final Rect childRect = new Rect();

    final Rect outRect = new Rect();

    protected int childOffset = 0;

    public int maxOffset;

    public HeaderScrollingBehavior()
    {
    }

    public HeaderScrollingBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns the view the child is placed under, or null when there is none.
     */
    public abstract View findDependency(List<View> dependencies);

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
    {
        final int childLpHeight = child.getLayoutParams().height;
        // Only match_parent and wrap_content heights are measured here. A fixed height falls
        // through to false and keeps the default measurement.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            // If the child's height is set to match_parent/wrap_content then measure it
            // with the height left below the dependency

            final View dependency = this.findDependency(parent.getDependencies(child));
            if (dependency != null)
            {
                if (ViewCompat.getFitsSystemWindows(dependency) && !ViewCompat.getFitsSystemWindows(child))
                {
                    ViewCompat.setFitsSystemWindows(child, true);

                    if (ViewCompat.getFitsSystemWindows(child))
                    {
                        child.requestLayout();
                        // The child changed state after setFitsSystemWindows, so it is laid out again and this
                        // pass ends without measuring it.
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 gives no usable bound, so the parent's current height is used
                // instead.
                if (availableHeight == 0)
                {
                    availableHeight = parent.getHeight();
                }

                availableHeight -= dependency.getMeasuredHeight();
                // The child gets the space below the dependency plus getChildHeight. By default
                // that is the full height: parent 1000, dependency 200 gives 1000 - 200 + 200 =
                // 1000.
                final int measurableHeight = this.getChildHeight(dependency) + availableHeight;
                // MATCH_PARENT fills that height exactly; WRAP_CONTENT may use up to it.
                final int heightMode = childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(measurableHeight, heightMode), heightUsed);
                return true;
            }
        }

        return false;
    }

    @Override
    protected final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection)
    {
        final View dependency = this.findDependency(parent.getDependencies(child));
        if (dependency != null)
        {
            final CoordinatorLayout.LayoutParams childLp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            // Take parent padding and child margins into account, placing the child
            // below the dependency
            // The bottom reaches past the parent by dependency.getBottom(), matching the extra
            // height given at measure time.
            childRect.set(
                    parent.getPaddingLeft() + childLp.leftMargin,
                    dependency.getBottom() + childLp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - childLp.rightMargin,
                    parent.getHeight() + dependency.getBottom() - parent.getPaddingBottom() - childLp.bottomMargin
            );

            final WindowInsetsCompat lastInsets = parent.getLastWindowInsets();
            if (lastInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child))
            {
                // Inset the rect horizontally with the parent's last window insets
                childRect.left += lastInsets.getSystemWindowInsetLeft();
                childRect.right -= lastInsets.getSystemWindowInsetRight();
            }

            // Apply the child's gravity (top|start by default) within the rect
            // Falls back to top|start when the child declares no gravity.
            GravityCompat.apply(childLp.gravity != Gravity.NO_GRAVITY ? childLp.gravity : Gravity.TOP | Gravity.START, child.getMeasuredWidth(), child.getMeasuredHeight(), childRect, outRect, layoutDirection);

            final int offset = this.getMaxOffset(dependency);
            // Shifting both edges by the same offset keeps the measured size. For example,
            // maxOffset 120 with scroll factor 0.5 lifts the child by 60.
            child.layout(outRect.left, outRect.top - offset, outRect.right, outRect.bottom - offset);

            // Records the gap between the dependency's bottom and the child's top before the
            // scroll offset. This is the top margin plus any gravity shift.
            this.childOffset = outRect.top - dependency.getBottom();
        }
        else
        {
            // If we don't have a dependency, lay out using the default implementation
            super.layoutChild(parent, child, layoutDirection);

            // Reset the offset
            this.childOffset = 0;
        }
    }

    /**
     * 1.0 applies the whole maxOffset; subclasses return other factors per dependency.
     */
    public float getScrollFactor(final View dependency)
    {
        return 1.0F;
    }

    protected final int getMaxOffset(final View dependency)
    {
        // A zero maxOffset always gives no offset, whatever the scroll factor.
        if (this.maxOffset == 0) return 0;

        // The cast truncates: 120 × 0.33 = 39.6 becomes 39 before being passed with the bounds 0
        // and maxOffset.
        return MathUtils.clamp((int) ((float) this.maxOffset * this.getScrollFactor(dependency)), 0, this.maxOffset);
    }

    /**
     * This is the extra height added on top of the space below the dependency; by default it is
     * the dependency's measured height.
     */
    public int getChildHeight(final View dependency)
    {
        return dependency.getMeasuredHeight();
    }
}
