/*
 * Draws a piece of level decor at its map position. load fetches both sprite sets by resource id;
 * paint then draws the base with the current animation frame on top, shifted by the view offset.
 * Instances are kept in the shared array all, which PlayScreen paints each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of decor: a still base with an animation over it, both sprite sets.
 */
public class LevelSprite {
    public static LevelSprite[] all;
    public int x;
    public int y;
    public int type;
    private Sprite[] frames;
    private Sprite base;

    public LevelSprite(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public void load(int framesId, int baseId, int type) {
        this.type = type;
        this.frames = Resources.loadSprites(framesId);
        this.base = Resources.loadSprites(baseId)[0];
    }

    /**
     * Draws the base and the animation frame for the frame count, the map's (viewX, viewY) at
     * screen (left, top).
     */
    public void paint(Graphics graphics, int left, int top, int viewX, int viewY, int frame) {
        // A sprite that was never loaded has no base and draws nothing, so load must run before it
        // can show.
        if (this.base != null) {
            this.base.draw(graphics, left + this.x - viewX, top + this.y - viewY, 0);
            // Each animation frame holds for four game frames: with 3 frames, frame count 13 gives
            // 13 / 4 = 3, and 3 % 3 = 0, the first.
            this.frames[frame / 4 % this.frames.length].draw(graphics, left + this.x - viewX, top + this.y - viewY, 0);
        }
    }

    public static void register(LevelSprite[] sprites) {
        LevelSprite.all = sprites;
    }

    public static void clearAll() {
        LevelSprite.all = null;
    }
}
