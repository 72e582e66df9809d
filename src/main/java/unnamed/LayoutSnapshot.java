package unnamed;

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

    public LayoutSnapshot(final Node layout) {
        this.paddingLeft = layout.getPaddingLeft();
        this.paddingTop = layout.getPaddingTop();
        this.paddingRight = layout.getPaddingRight();
        this.paddingBottom = layout.getPaddingBottom();

        // Numbers are copied at construction, so later layout changes leave them unchanged. The
        // child and parent references are shared, not copied.
        final ArrayList<ChildItem> children = layout.getChildren();
        final int n = children.size();
        for (int i = 0; i < n; i++) {
            final ChildItem item = children.get(i);
            this.items.add(new ItemSnapshot(item));
        }
    }

    public final void saveTo(final Node layout) {
        layout.setPaddingLeft(this.paddingLeft);
        layout.setPaddingTop(this.paddingTop);
        layout.setPaddingRight(this.paddingRight);
        layout.setPaddingBottom(this.paddingBottom);

        final int n = items.size();
        for (int i = 0; i < n; i++) {
            final ItemSnapshot item = items.get(i);

            // Each child is looked up in the target layout by its kind. The target must still
            // contain a child of every saved kind.
            layout.getChild(item.view.kind).connect(item.parentView, item.index, -1, item.left, item.top, false);
        }
    }

    static final class ItemSnapshot {
        ChildItem view;
        ChildItem parentView;
        int index;
        int left;
        int top;

        public ItemSnapshot(final ChildItem item) {
            this.view = item;
            this.parentView = item.parent;
            this.index = item.getIndex();
            this.left = item.left;
            this.top = item.top;
        }
    }
}
