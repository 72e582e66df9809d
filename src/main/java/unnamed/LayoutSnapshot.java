package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Captures the padding plus each child's parent, index and position, so saveTo can put them back
 * on a layout.
 */
public final class LayoutSnapshot {
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    ArrayList<ItemSnapshot> items = new ArrayList<>();

    public LayoutSnapshot(final ConstraintWidget layout) {
        this.paddingLeft = layout.getX();
        this.paddingTop = layout.getY();
        this.paddingRight = layout.getWidth();
        this.paddingBottom = layout.getHeight();

        // Numbers are copied at construction, so later layout changes leave them unchanged. The
        // child and parent references are shared, not copied.
        final ArrayList<ConstraintAnchor> children = layout.getAnchors();
        final int n = children.size();
        for (int i = 0; i < n; i++) {
            final ConstraintAnchor item = children.get(i);
            this.items.add(new ItemSnapshot(item));
        }
    }

    public final void saveTo(final ConstraintWidget layout) {
        layout.setX(this.paddingLeft);
        layout.setY(this.paddingTop);
        layout.setWidth(this.paddingRight);
        layout.setHeight(this.paddingBottom);

        final int n = items.size();
        for (int i = 0; i < n; i++) {
            final ItemSnapshot item = items.get(i);

            // Each child is looked up in the target layout by its kind. The target must still
            // contain a child of every saved kind.
            layout.getAnchor(item.view.getType()).connect(item.parentView, item.index, -1, item.left, item.top, false);
        }
    }

    static final class ItemSnapshot {
        ConstraintAnchor view;
        ConstraintAnchor parentView;
        int index;
        ConstraintAnchor.Strength left;
        int top;

        public ItemSnapshot(final ConstraintAnchor item) {
            this.view = item;
            this.parentView = item.getTarget();
            this.index = item.getMargin();
            this.left = item.getStrength();
            this.top = item.getConnectionCreator();
        }
    }
}
