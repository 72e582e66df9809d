package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Captures a widget's position and size plus each anchor's target, margin, strength and creator, so
 * applyTo can put them back on a widget.
 */
public final class LayoutSnapshot {
    int x;
    int y;
    int width;
    int height;
    ArrayList<Connection> connections = new ArrayList<>();

    public LayoutSnapshot(final ConstraintWidget widget) {
        this.x = widget.getX();
        this.y = widget.getY();
        this.width = widget.getWidth();
        this.height = widget.getHeight();

        // Numbers are copied at construction, so later layout changes leave them unchanged. The
        // anchor and target references are shared, not copied.
        final ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
        final int n = anchors.size();
        for (int i = 0; i < n; i++) {
            final ConstraintAnchor anchor = anchors.get(i);
            this.connections.add(new Connection(anchor));
        }
    }

    public final void applyTo(final ConstraintWidget widget) {
        widget.setX(this.x);
        widget.setY(this.y);
        widget.setWidth(this.width);
        widget.setHeight(this.height);

        final int n = connections.size();
        for (int i = 0; i < n; i++) {
            final Connection connection = connections.get(i);

            // Each anchor is looked up in the target widget by its type. The target must still
            // have an anchor of every saved type.
            widget.getAnchor(connection.anchor.getType()).connect(connection.target, connection.margin, -1, connection.strength, connection.creator, false);
        }
    }

    static final class Connection {
        ConstraintAnchor anchor;
        ConstraintAnchor target;
        int margin;
        ConstraintAnchor.Strength strength;
        int creator;

        public Connection(final ConstraintAnchor anchor) {
            this.anchor = anchor;
            this.target = anchor.getTarget();
            this.margin = anchor.getMargin();
            this.strength = anchor.getStrength();
            this.creator = anchor.getConnectionCreator();
        }
    }
}
