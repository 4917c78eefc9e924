/*
 * Describes one item of a level by type, position and bounds, with an optional link by index into
 * the shared array all, which register fills. PlayScreen reads that array to bounce the ball and
 * to move it between linked items.
 */
package unnamed;

/**
 * An item of a level: type 6 is the tee, a type 7 sends the ball to the type 8 it is linked to,
 * type 9 covers the whole map; the ball bounces off the bounds of the others.
 */
public class LevelObject {
    public static LevelObject[] all;
    public Rect bounds = new Rect();
    public byte index;
    public byte type;
    public int x;
    public int y;
    /**
     * Index of the linked item, -1 when none.
     */
    public byte target = -1;

    public LevelObject(byte index) {
        this.index = index;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void place(byte type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public void link(byte target) {
        this.target = target;
    }

    public void destroy() {
        // Only bounds is dropped; the other fields keep their values.
        this.bounds = null;
    }

    public static void register(LevelObject[] objects) {
        LevelObject.all = objects;
    }
}
