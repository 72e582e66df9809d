/*
 * Nodes with an active flag, where activating a node notifies its direct children and deactivating
 * one clears the flag across its whole subtree.
 */
package unnamed;

import java.util.HashSet;

public class ChildStateNode {
    // 1 while active, 0 otherwise
    public int state;
    /**
     * A HashSet, so a child added twice is held and notified only once.
     */
    HashSet<ChildStateNode> children;

    public ChildStateNode() {
        state = 0;
        children = new HashSet<>(2);
    }

    public final void addChild(ChildStateNode child) {
        children.add(child);
    }

    public void onActivated() {

    }

    public void reset() {
        state = 0;
        children.clear();
    }

    public final void activate() {
        state = 1;
        for (ChildStateNode node : children) {
            node.onActivated();
        }
    }

    public final void deactivate() {
        state = 0;
        for (ChildStateNode node : children) {
            node.deactivate();
        }
    }

    public final boolean isActive() {
        return state == 1;
    }

}
