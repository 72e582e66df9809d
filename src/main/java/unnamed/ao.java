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
public class ao extends ConstraintWidget {
    /* PROPERTIES */

    protected ArrayList<ConstraintWidget> aK = new ArrayList<ConstraintWidget>();

	/* FUNCTIONS ============================================================ */

    @Override
    public void reset() {
        aK.clear();
        super.reset();
    }

    /* TREE ================================================================= */

    final public void a(ConstraintWidget child) {
        // Appended before detaching from the old parent. If the old parent is this node, b removes
        // the first copy, so the child ends up moved to the end.
        aK.add(child);

        // The old parent is cast to ao, so any node that has children must be an ao.
        if (child.getParent() != null) {
            ((ao) child.getParent()).b(child);
        }

        child.setParent(this);
    }

    final public void b(ConstraintWidget child) {
        aK.remove(child);
        child.setParent(null);
    }

    final public void F() {
        aK.clear();
    }

    /**
     * Возвращает самый верхний предок типа ConstraintWidgetContainer (или сам узел, если он такого типа)
     */
    final public ConstraintWidgetContainer E() {
        // Walks every ancestor and keeps the last ConstraintWidgetContainer it sees, so the outermost one wins.
        ConstraintWidget node = this.getParent();
        ConstraintWidgetContainer topMostScene = (ConstraintWidget) this instanceof ConstraintWidgetContainer ? (ConstraintWidgetContainer) (ConstraintWidget) this : null;

        while (node != null) {
            ConstraintWidget parent1 = node.getParent();

            if (node instanceof ConstraintWidgetContainer) {
                topMostScene = (ConstraintWidgetContainer) node;
            }

            node = parent1;
        }

        return topMostScene;
    }

    /* ====================================================================== */

    @Override
    final public void setOffset(int offsetX, int offsetY) {
        super.setOffset(offsetX, offsetY);

        int childrenCount = this.aK.size();
        for (int i = 0; i < childrenCount; ++i) {
            // Children get this node's getRootX() and getRootY(), not the offsets passed in.
            this.aK.get(i).setOffset(getRootX(), getRootY());
        }
    }

    @Override
    final public void updateDrawPosition() {
        super.updateDrawPosition();

        if (aK != null) {
            int count = aK.size();
            for (int i = 0; i < count; ++i) {
                ConstraintWidget child = aK.get(i);

                child.setOffset(getDrawX(), getDrawY());

                // ConstraintWidgetContainer children are positioned but not recursed into.
                if (!(child instanceof ConstraintWidgetContainer)) {
                    child.updateDrawPosition();
                }
            }
        }
    }

    public void B() {
        updateDrawPosition();

        if (aK != null) {
            int count = aK.size();
            for (int i = 0; i < count; ++i) {
                ConstraintWidget child = aK.get(i);

                // Recursing through B also reaches descendants below ConstraintWidgetContainer
                // children, which updateDrawPosition alone skips.
                if (child instanceof ao) {
                    ((ao) child).B();
                }
            }
        }
    }

    @Override
    final public void resetSolverVariables(Cache ctx) {
        super.resetSolverVariables(ctx);

        int count = aK.size();
        for (int i = 0; i < count; ++i) {
            aK.get(i).resetSolverVariables(ctx);
        }
    }
}
