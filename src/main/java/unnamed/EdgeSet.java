/*
 * Stores up to a fixed number of edges and answers point-in-outline queries over them with the
 * even-odd rule.
 */
package unnamed;

/**
 * A closed outline of at most capacity edges, each starting where the one before ended.
 */
public class EdgeSet {
    private Edge[] edges;
    private int count;

    public EdgeSet(int capacity) {
        this.edges = new Edge[capacity];
    }

    public void setEdges(Edge[] edges) {
        // Edges past the capacity are dropped. Only references are copied, so later changes to
        // those Edge objects show here.
        this.count = Math.min(edges.length, this.edges.length);
        System.arraycopy(edges, 0, this.edges, 0, this.count);
    }

    /**
     * Even-odd rule: a point is inside when a ray to its right crosses the outline an odd number
     * of times.
     */
    public boolean contains(double px, double py) {
        boolean inside = false;
        for (int i = 0; i < this.count; ++i) {
            Point a = this.edges[i].start;
            Point b = this.edges[i].end;
            // The first test keeps only edges that straddle py, which also rules out horizontal
            // edges, so b.y - a.y is never zero. Example: edge (0,0)-(10,10) and point (2,5) cross
            // at x 5, and 2 < 5 flips inside.
            if (a.y > py != b.y > py && px < a.x + (py - a.y) * (b.x - a.x) / (b.y - a.y)) {
                inside = !inside;
            }
        }
        return inside;
    }
}
