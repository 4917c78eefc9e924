/*
 * Draws a scrolling tiled map from one tile image, plus sprites fixed at map positions. create
 * gives the view size, init sets the grid and tile image and empties the map, setTile fills it,
 * and reserve must make room before drawSprite records stamps. scrollTo moves the view's top left
 * corner in map pixels, and paint draws only the tiles under the view, then the stamps on top in
 * the order stamped, all clipped to the view. dispose drops image, map and stamps, so init is
 * needed again before paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map of tiles cut from one image, with level art stamped over it, drawn through a view of a
 * fixed size that scrollTo moves. Tile id 0 is empty; id N is the image's tile N - 1, counted
 * left to right and then down. The bits 4096 and 8192 of an id mirror the tile and flip it.
 */
public class TileLayer {
    private int viewWidth;
    private int viewHeight;
    private int cols;
    private int rows;
    private int tileW;
    private int tileH;
    private Image image;
    private int[] tiles;
    private Sprite[] stamps = new Sprite[0];
    /**
     * x, y and transform of each stamp.
     */
    private int[] stampPlaces = new int[0];
    private int stampCount;
    public int scrollX;
    public int scrollY;

    public static TileLayer create(int width, int height) {
        TileLayer layer = new TileLayer();
        layer.viewWidth = width;
        layer.viewHeight = height;
        return layer;
    }

    public void init(int cols, int rows, Image image, int tileW, int tileH) {
        this.cols = cols;
        this.rows = rows;
        this.image = image;
        this.tileW = tileW;
        this.tileH = tileH;
        this.tiles = new int[cols * rows];
    }

    public void setTile(int col, int row, int id) {
        this.tiles[row * this.cols + col] = id;
    }

    /**
     * Sets aside room for count stamps; clear drops the stamps already made.
     */
    public void reserve(int count, boolean clear) {
        if (clear) {
            this.stampCount = 0;
        }
        // The arrays never shrink below the stamps kept: asking for 2 with 5 stamped keeps room
        // for 5, while clear first sets the count to 0 so nothing is copied.
        int size = Math.max(count, this.stampCount);
        Sprite[] sprites = new Sprite[size];
        int[] places = new int[size * 3];
        System.arraycopy(this.stamps, 0, sprites, 0, this.stampCount);
        System.arraycopy(this.stampPlaces, 0, places, 0, this.stampCount * 3);
        this.stamps = sprites;
        this.stampPlaces = places;
    }

    /**
     * Stamps a sprite into the map at map position (x, y), while reserved room is left.
     */
    public void drawSprite(Sprite sprite, int x, int y, int transform) {
        // Stamps beyond the reserved room are ignored without error.
        if (this.stampCount < this.stamps.length) {
            this.stamps[this.stampCount] = sprite;
            this.stampPlaces[this.stampCount * 3] = x;
            this.stampPlaces[this.stampCount * 3 + 1] = y;
            this.stampPlaces[this.stampCount * 3 + 2] = transform;
            ++this.stampCount;
        }
    }

    public void scrollTo(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    public void dispose() {
        this.image = null;
        this.tiles = null;
        this.stamps = new Sprite[0];
        this.stampPlaces = new int[0];
        this.stampCount = 0;
    }

    /**
     * Draws the view with its top left corner at screen position (x, y).
     */
    public void paint(Graphics graphics, int x, int y) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();
        // clipRect intersects the caller's clip with the view, and the saved clip is put back at
        // the end so later drawing is not confined.
        graphics.clipRect(x, y, this.viewWidth, this.viewHeight);
        int perRow = this.image.getWidth() / this.tileW;
        // Only visible cells are drawn: with 16 px tiles, scrollX 20 and a 100 px view, columns 1
        // to 7 are drawn, column 1 at x - 4 and cut by the clip.
        int lastCol = Math.min(this.cols - 1, (this.scrollX + this.viewWidth - 1) / this.tileW);
        int lastRow = Math.min(this.rows - 1, (this.scrollY + this.viewHeight - 1) / this.tileH);
        for (int row = this.scrollY / this.tileH; row <= lastRow; ++row) {
            for (int col = this.scrollX / this.tileW; col <= lastCol; ++col) {
                int id = this.tiles[row * this.cols + col];
                // The low twelve bits give the tile; with 4 tiles per image row, id 4101 is tile
                // index 4, taken from the second image row at column 0, mirrored.
                int index = (id & 4095) - 1;
                if (index < 0) {
                    continue;
                }
                // 4096 mirrors (TRANS_MIRROR 2), 8192 flips (TRANS_MIRROR_ROT180 1), both turn half round (3)
                int transform = ((id & 4096) != 0 ? 2 : 0) | ((id & 8192) != 0 ? 1 : 0);
                graphics.drawRegion(this.image, index % perRow * this.tileW, index / perRow * this.tileH, this.tileW, this.tileH, transform, x + col * this.tileW - this.scrollX, y + row * this.tileH - this.scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < this.stampCount; ++i) {
            this.stamps[i].draw(graphics, x + this.stampPlaces[i * 3] - this.scrollX, y + this.stampPlaces[i * 3 + 1] - this.scrollY, this.stampPlaces[i * 3 + 2]);
        }
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
