/*
 * Loads and caches the game's art and level bytes from the application's resources. getImage and
 * loadSprites fill two static tables keyed by id, so repeat calls return the same objects;
 * loadSprites reads the frame table from sprites.txt on first use, then cuts frames from the
 * cached image. read is the shared byte loader behind getData and the frame table, and every
 * failure surfaces as a RuntimeException. releaseCache empties images and sprite sets but keeps
 * the frame table, so later loads reread the files yet skip sprites.txt.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images, sprite sets and level files by id. Image id N is /art/N.png; the sprite set N is cut
 * from it left to right at the sizes /art/sprites.txt gives; level N is /levels/N.lvl. Images and
 * sets stay cached until releaseCache.
 */
public class Resources {
    private static Hashtable images = new Hashtable();
    private static Hashtable spriteSets = new Hashtable();
    /**
     * Frame sizes by set id: width, height, width, height, ...
     */
    private static Hashtable frameSizes;

    public static Image getImage(int id) {
        // Keys are Integer objects so lookups match by value; the Integer.valueOf keys of
        // frameSizes match the same way.
        Integer key = new Integer(id);
        Image image = (Image)Resources.images.get(key);
        if (image == null) {
            try {
                image = Image.createImage("/art/" + id + ".png");
            } catch (IOException e) {
                throw new RuntimeException("image " + id + ": " + e);
            }
            Resources.images.put(key, image);
        }
        return image;
    }

    public static Sprite[] loadSprites(int id) {
        Integer key = new Integer(id);
        Sprite[] sprites = (Sprite[])Resources.spriteSets.get(key);
        if (sprites == null) {
            if (Resources.frameSizes == null) {
                Resources.readFrameSizes();
            }
            int[] sizes = (int[])Resources.frameSizes.get(key);
            Image image = Resources.getImage(id);
            sprites = new Sprite[sizes.length / 2];
            int x = 0;
            for (int i = 0; i < sprites.length; ++i) {
                // Frames sit side by side on the top row: for sizes 16,16,16,16,8,24 there are
                // three, starting at x 0, 16 and 32.
                sprites[i] = new Sprite(image, x, 0, sizes[i * 2], sizes[i * 2 + 1]);
                x += sizes[i * 2];
            }
            Resources.spriteSets.put(key, sprites);
        }
        return sprites;
    }

    public static void releaseCache() {
        Resources.images.clear();
        Resources.spriteSets.clear();
    }

    public static byte[] getData(int id) {
        return Resources.read("/levels/" + id + ".lvl");
    }

    /**
     * Each line of sprites.txt is a set id and its frames, WxH each, or WxH*N for N alike;
     * lines starting with # are comments.
     */
    private static void readFrameSizes() {
        Resources.frameSizes = new Hashtable();
        String[] lines = GameCanvas.readLines(new ByteArrayInputStream(Resources.read("/art/sprites.txt")));
        for (int l = 0; l < lines.length; ++l) {
            String line = lines[l].trim();
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            // Everything before the first space is the set id; the rest holds frame groups
            // separated by one or more spaces, which the trims absorb.
            int space = line.indexOf(' ');
            int[] sizes = new int[0];
            String rest = line.substring(space + 1).trim();
            while (rest.length() > 0) {
                int next = rest.indexOf(' ');
                String frame = next == -1 ? rest : rest.substring(0, next);
                rest = next == -1 ? "" : rest.substring(next + 1).trim();
                int cross = frame.indexOf('x');
                int star = frame.indexOf('*');
                // A group without * counts as one frame; for 16x16*2 count is 2, width 16 and
                // height 16, and two width-height pairs are appended.
                int count = star == -1 ? 1 : Integer.parseInt(frame.substring(star + 1));
                int width = Integer.parseInt(frame.substring(0, cross));
                int height = Integer.parseInt(frame.substring(cross + 1, star == -1 ? frame.length() : star));
                // The array grows by copying for each group, keeping the order of the line.
                int[] grown = new int[sizes.length + count * 2];
                System.arraycopy(sizes, 0, grown, 0, sizes.length);
                for (int i = 0; i < count; ++i) {
                    grown[sizes.length + i * 2] = width;
                    grown[sizes.length + i * 2 + 1] = height;
                }
                sizes = grown;
            }
            Resources.frameSizes.put(Integer.valueOf(line.substring(0, space)), sizes);
        }
    }

    private static byte[] read(String path) {
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("missing resource " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until end of stream, since the resource's length is not
            // known beforehand.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e);
        }
    }
}
