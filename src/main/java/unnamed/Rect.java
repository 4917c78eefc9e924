/*
 * A mutable rectangle whose contains includes the left and top edges only, so a 10-wide rectangle
 * at x 0 holds x 0 to 9.
 */
package unnamed;

public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int px, int py) {
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }
}
