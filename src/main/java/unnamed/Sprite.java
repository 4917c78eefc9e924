/*
 * Draws one rectangular region of a shared image with a MIDP transform applied at draw time, and
 * can build a faded copy backed by its own new image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame cut out of an image. The transforms are those of MIDP's game Sprite.
 */
public class Sprite {
    public int width;
    public int height;
    private Image image;
    private int x;
    private int y;

    public Sprite(Image image, int x, int y, int width, int height) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The width drawn under a transform: the quarter turns, 4 to 7, swap the sides.
     */
    public int getFrameWidth(int transform) {
        return transform >= 4 ? this.height : this.width;
    }

    public int getFrameHeight(int transform) {
        return transform >= 4 ? this.width : this.height;
    }

    public void draw(Graphics graphics, int x, int y, int transform) {
        // TOP|LEFT anchors the transformed frame, so (x, y) is its top left corner whatever the
        // turn.
        graphics.drawRegion(this.image, this.x, this.y, this.width, this.height, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A copy of the same size whose opaque pixels get the given alpha.
     */
    public Sprite derive(int alpha) {
        int[] pixels = new int[this.width * this.height];
        this.image.getRGB(pixels, 0, this.width, this.x, this.y, this.width, this.height);
        for (int i = 0; i < pixels.length; ++i) {
            // Scales each pixel's alpha rather than replacing it: with alpha 128, alpha 255
            // becomes 128, 100 becomes 50 and 0 stays 0; the colour bits are kept.
            pixels[i] = ((pixels[i] >>> 24) * alpha / 255) << 24 | pixels[i] & 0xFFFFFF;
        }
        return new Sprite(Image.createRGBImage(pixels, this.width, this.height, true), 0, 0, this.width, this.height);
    }
}
