/*
 * A mutable x, y pair; copyFrom takes over another point's coordinates.
 */
package unnamed;

public class Point {
    public int x;
    public int y;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point point) {
        this.x = point.x;
        this.y = point.y;
    }
}
