/*
 * Checks Resources and ResourceLoader on a quiet emulator: sprite sets loaded by id have the frame
 * sizes given in their data, transforms 4 to 7 swap width and height, derive keeps the size but
 * fades the alpha, and loads come from a cache until releaseCache. ResourceLoader preloads one
 * step per call until done, and stop ends it early. Only the cache in Resources ties the tests
 * together.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {
    @BeforeClass
    public static void start() {
        Emulator.quiet();
    }

    @Test
    public void framesComeOutAtTheSizesOfTheData() {
        Sprite[] buttons = Resources.loadSprites(7169);
        // Widths and heights of the seven frames of set 7169, in pairs.
        int[] sizes = new int[]{40, 40, 40, 40, 40, 40, 40, 8, 48, 12, 50, 40, 60, 48};
        assertEquals(7, buttons.length);
        for (int i = 0; i < buttons.length; ++i) {
            assertEquals(sizes[i * 2], buttons[i].width);
            assertEquals(sizes[i * 2 + 1], buttons[i].height);
        }
        Sprite[] font = Resources.loadSprites(1025);
        assertEquals(95, font.length);
        // The last of the 95 glyphs is 10 by 14.
        assertEquals(10, font[94].width);
        assertEquals(14, font[94].height);
    }

    @Test
    public void onlyQuarterTurnsSwapTheSides() {
        Sprite arrow = Resources.loadSprites(7169)[5];
        for (int transform = 0; transform < 8; ++transform) {
            // Frame 5 is 50 by 40; the first four transforms keep that size and the last four swap
            // it.
            assertEquals(transform >= 4 ? 40 : 50, arrow.getFrameWidth(transform));
            assertEquals(transform >= 4 ? 50 : 40, arrow.getFrameHeight(transform));
        }
    }

    @Test
    public void deriveKeepsTheSizeAndFadesTheAlpha() {
        Sprite arrow = Resources.loadSprites(7169)[5];
        Sprite faded = arrow.derive(175);
        assertEquals(50, faded.width);
        assertEquals(40, faded.height);
        Image image = Image.createImage(50, 40);
        // The default colour of a new Graphics is black, so this fills the mutable image with
        // black before the faded sprite is drawn.
        image.getGraphics().fillRect(0, 0, 50, 40);
        faded.draw(image.getGraphics(), 0, 0, 0);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        // 200 red over black at alpha 175
        assertEquals(137, pixel[0] >> 16 & 255, 2);
    }

    @Test
    public void aSecondLoadComesFromTheCacheUntilItIsReleased() {
        Sprite[] first = Resources.loadSprites(7172);
        Image image = Resources.getImage(7178);
        // The second load must return the very same array and image objects.
        assertSame(first, Resources.loadSprites(7172));
        assertSame(image, Resources.getImage(7178));
        Resources.releaseCache();
        // After the release, new objects are built.
        assertNotSame(first, Resources.loadSprites(7172));
        assertNotSame(image, Resources.getImage(7178));
    }

    @Test
    public void theLoaderPreloadsOneSetACallUntilDoneAndStops() {
        ResourceLoader loader = new ResourceLoader();
        int steps = 0;
        // The call count is passed as the step, and the loop runs until done is set.
        while (!ResourceLoader.done) {
            loader.loadStep(steps++);
        }
        assertTrue(steps > 1);
        loader = new ResourceLoader();
        loader.loadStep(0);
        assertFalse(ResourceLoader.done);
        // After a single step, stop sets done by itself.
        loader.stop();
        assertTrue(ResourceLoader.done);
    }
}
