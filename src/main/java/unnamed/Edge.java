/*
 * Holds one side of an outline as two points plus their difference. set keeps direction current,
 * but after start or end is moved by hand, update must be called again.
 */
package unnamed;

/**
 * A line from start to end; direction is end less start, kept by update.
 */
public class Edge {
    public Point start = new Point();
    public Point end = new Point();
    public Point direction = new Point();

    public void set(int x1, int y1, int x2, int y2) {
        this.start.setPosition(x1, y1);
        this.end.setPosition(x2, y2);
        this.update();
    }

    public void update() {
        this.direction.setPosition(this.end.x - this.start.x, this.end.y - this.start.y);
    }

    public void destroy() {
        this.start = null;
        this.end = null;
        this.direction = null;
    }
}
