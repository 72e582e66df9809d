package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.widgets.ConstraintWidget;
import android.support.constraint.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

/**
 * Tree node that owns an ordered list of ConstraintWidget children and keeps each child's parent
 * pointing back to it.
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess", "RedundantSuppression", "ForLoopReplaceableByForEach", "unused"})
public class WidgetContainer extends ConstraintWidget {
    /* PROPERTIES */

    protected ArrayList<ConstraintWidget> mChildren = new ArrayList<ConstraintWidget>();

	/* FUNCTIONS ============================================================ */

    @Override
    public void reset() {
        mChildren.clear();
        super.reset();
    }

    /* TREE ================================================================= */

    final public void add(ConstraintWidget child) {
        // Appended before detaching from the old parent. If the old parent is this node,
        // remove takes out the first copy, so the child ends up moved to the end.
        mChildren.add(child);

        // The old parent is cast to WidgetContainer, so any node that has children must be a WidgetContainer.
        if (child.getParent() != null) {
            ((WidgetContainer) child.getParent()).remove(child);
        }

        child.setParent(this);
    }

    final public void remove(ConstraintWidget child) {
        mChildren.remove(child);
        child.setParent(null);
    }

    final public void removeAllChildren() {
        mChildren.clear();
    }

    /**
     * Возвращает самый верхний предок типа ConstraintWidgetContainer (или сам узел, если он такого типа)
     */
    final public ConstraintWidgetContainer getRootConstraintContainer() {
        // Walks every ancestor and keeps the last ConstraintWidgetContainer it sees, so the outermost one wins.
        ConstraintWidget node = this.getParent();
        ConstraintWidgetContainer topMostScene = (ConstraintWidget) this instanceof ConstraintWidgetContainer ? (ConstraintWidgetContainer) (ConstraintWidget) this : null;

        while (node != null) {
            ConstraintWidget parent = node.getParent();

            if (node instanceof ConstraintWidgetContainer) {
                topMostScene = (ConstraintWidgetContainer) node;
            }

            node = parent;
        }

        return topMostScene;
    }

    /* ====================================================================== */

    @Override
    final public void setOffset(int offsetX, int offsetY) {
        super.setOffset(offsetX, offsetY);

        int childrenCount = this.mChildren.size();
        for (int i = 0; i < childrenCount; ++i) {
            // Children get this node's getRootX() and getRootY(), not the offsets passed in.
            this.mChildren.get(i).setOffset(getRootX(), getRootY());
        }
    }

    @Override
    final public void updateDrawPosition() {
        super.updateDrawPosition();

        if (mChildren != null) {
            int count = mChildren.size();
            for (int i = 0; i < count; ++i) {
                ConstraintWidget child = mChildren.get(i);

                child.setOffset(getDrawX(), getDrawY());

                // ConstraintWidgetContainer children are positioned but not recursed into.
                if (!(child instanceof ConstraintWidgetContainer)) {
                    child.updateDrawPosition();
                }
            }
        }
    }

    public void layout() {
        updateDrawPosition();

        if (mChildren != null) {
            int count = mChildren.size();
            for (int i = 0; i < count; ++i) {
                ConstraintWidget child = mChildren.get(i);

                // Recursing through layout also reaches descendants below ConstraintWidgetContainer
                // children, which updateDrawPosition alone skips.
                if (child instanceof WidgetContainer) {
                    ((WidgetContainer) child).layout();
                }
            }
        }
    }

    @Override
    final public void resetSolverVariables(Cache ctx) {
        super.resetSolverVariables(ctx);

        int count = mChildren.size();
        for (int i = 0; i < count; ++i) {
            mChildren.get(i).resetSolverVariables(ctx);
        }
    }
}
