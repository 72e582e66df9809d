package unnamed;

import java.util.ArrayList;

/**
 * Tree node that owns an ordered list of ad children and keeps each child's H pointing back to it.
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess", "RedundantSuppression", "ForLoopReplaceableByForEach", "unused"})
public class ao extends ad {
    /* PROPERTIES */

    protected ArrayList<ad> aK = new ArrayList<ad>();

	/* FUNCTIONS ============================================================ */

    @Override
    public void f() {
        aK.clear();
        super.f();
    }

    /* TREE ================================================================= */

    final public void a(ad child) {
        // Appended before detaching from the old parent. If the old parent is this node, b removes
        // the first copy, so the child ends up moved to the end.
        aK.add(child);

        // The old parent is cast to ao, so any node that has children must be an ao.
        if (child.H != null) {
            ((ao) child.H).b(child);
        }

        child.H = this;
    }

    final public void b(ad child) {
        aK.remove(child);
        child.H = null;
    }

    final public void F() {
        aK.clear();
    }

    /**
     * Возвращает самый верхний предок типа ae (или сам узел, если он такого типа)
     */
    final public ae E() {
        // Walks every ancestor and keeps the last ae it sees, so the outermost one wins.
        ad node = this.H;
        ae topMostScene = this instanceof ae ? (ae) this : null;

        while (node != null) {
            ad parent1 = node.H;

            if (node instanceof ae) {
                topMostScene = (ae) node;
            }

            node = parent1;
        }

        return topMostScene;
    }

    /* ====================================================================== */

    @Override
    final public void b(int offsetX, int offsetY) {
        super.b(offsetX, offsetY);

        int childrenCount = this.aK.size();
        for (int i = 0; i < childrenCount; ++i) {
            // Children get this node's q() and r(), not the offsets passed in.
            this.aK.get(i).b(q(), r());
        }
    }

    @Override
    final public void w() {
        super.w();

        if (aK != null) {
            int count = aK.size();
            for (int i = 0; i < count; ++i) {
                ad child = aK.get(i);

                child.b(o(), p());

                // ae children are positioned but not recursed into.
                if (!(child instanceof ae)) {
                    child.w();
                }
            }
        }
    }

    public void B() {
        w();

        if (aK != null) {
            int count = aK.size();
            for (int i = 0; i < count; ++i) {
                ad child = aK.get(i);

                // Recursing through B also reaches descendants below ae children, which w alone
                // skips.
                if (child instanceof ao) {
                    ((ao) child).B();
                }
            }
        }
    }

    @Override
    final public void a(s ctx) {
        super.a(ctx);

        int count = aK.size();
        for (int i = 0; i < count; ++i) {
            aK.get(i).a(ctx);
        }
    }
}
