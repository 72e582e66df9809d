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

    public LayoutSnapshot(final ConstraintWidget widget) {
        this.paddingLeft = widget.getX();
        this.paddingTop = widget.getY();
        this.paddingRight = widget.getWidth();
        this.paddingBottom = widget.getHeight();

        // Numbers are copied at construction, so later layout changes leave them unchanged. The
        // child and parent references are shared, not copied.
        final ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
        final int n = anchors.size();
        for (int i = 0; i < n; i++) {
            final ConstraintAnchor anchor = anchors.get(i);
            this.items.add(new ItemSnapshot(anchor));
        }
    }

    public final void saveTo(final ConstraintWidget widget) {
        widget.setX(this.paddingLeft);
        widget.setY(this.paddingTop);
        widget.setWidth(this.paddingRight);
        widget.setHeight(this.paddingBottom);

        final int n = items.size();
        for (int i = 0; i < n; i++) {
            final ItemSnapshot item = items.get(i);

            // Each child is looked up in the target layout by its kind. The target must still
            // contain a child of every saved kind.
            widget.getAnchor(item.view.getType()).connect(item.parentView, item.index, -1, item.left, item.top, false);
        }
    }

    static final class ItemSnapshot {
        ConstraintAnchor view;
        ConstraintAnchor parentView;
        int index;
        ConstraintAnchor.Strength left;
        int top;

        public ItemSnapshot(final ConstraintAnchor anchor) {
            this.view = anchor;
            this.parentView = anchor.getTarget();
            this.index = anchor.getMargin();
            this.left = anchor.getStrength();
            this.top = anchor.getConnectionCreator();
        }
    }
}
