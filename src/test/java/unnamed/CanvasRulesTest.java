/*
 * Tests the canvas rules that need no running frame loop: text lookup, text formatting, font
 * metrics and drawing, and key input. The emulator is brought to the title and then quieted, so
 * the test thread alone calls the game's methods; the game object is shared, and the language set
 * here stays for the later tests of the class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CanvasRulesTest {
    static GolfGameScreen game;

    @BeforeClass
    public static void start() {
        CanvasRulesTest.game = Emulator.quiet();
    }

    @Test
    public void lineNOfTheTextFileIsTextN() throws Exception {
        assertEquals("Paused. Tap to go on.", CanvasRulesTest.game.getText(35));
        // CRLF and LF both end a line, UTF-8 is decoded, an empty line is still a text and the
        // last line needs no newline.
        CanvasRulesTest.game.setLanguage(new ByteArrayInputStream("one\r\nd\u00e9j\u00e0\n\nfour".getBytes("UTF-8")));
        assertEquals("one", CanvasRulesTest.game.getText(1));
        assertEquals("d\u00e9j\u00e0", CanvasRulesTest.game.getText(2));
        assertEquals("", CanvasRulesTest.game.getText(3));
        assertEquals("four", CanvasRulesTest.game.getText(4));
    }

    @Test
    public void aPercentSignFollowedByASpaceOrNothingIsNotReplaced() {
        assertEquals("50 % of 7", GolfGameScreen.formatText("50 % of %d", "7"));
        assertEquals("50 % off", GolfGameScreen.formatText("50 % off", "7"));
        assertEquals("100%", GolfGameScreen.formatText("100%", "7"));
    }

    @Test
    public void theFontMeasuresGlyphsAndDrawsAtItsAnchor() {
        GolfGameScreen game = CanvasRulesTest.game;
        game.setFont(game.titleFrames);
        assertEquals(14, game.fontHeight());
        assertEquals(40, game.stringWidth("ab c"));
        // a character outside the font is measured and drawn as '?'
        assertEquals(10, game.stringWidth("\u00e9"));
        Image image = Image.createImage(200, 40);
        Graphics graphics = image.getGraphics();
        graphics.fillRect(0, 0, 200, 40);
        // Each glyph is 10 px and the font 14 high, so a b spans x 85 to 114 and, anchored at the
        // bottom at 30, rows 16 to 29; row 15 stays black above it.
        game.drawText(graphics, "a b", 100, 30, Graphics.BOTTOM | Graphics.HCENTER);
        int[] row = new int[200];
        image.getRGB(row, 0, 200, 0, 20, 200, 1);
        // 30 px wide and centred on 100, with no block for the space
        assertEquals(0, row[84] & 0xFFFFFF);
        assertTrue((row[85] & 0xFFFFFF) != 0);
        assertEquals(0, row[100] & 0xFFFFFF);
        assertTrue((row[110] & 0xFFFFFF) != 0);
        assertEquals(0, row[115] & 0xFFFFFF);
        image.getRGB(row, 0, 200, 0, 15, 200, 1);
        assertEquals(0, row[90] & 0xFFFFFF);
    }

    @Test
    public void aKeyIsATapAtItsSlotAndSurvivesAQuickRelease() {
        GolfGameScreen game = CanvasRulesTest.game;
        // fire, pressed and released between two frames, still reaches the title as action 8
        game.keyPressed(-5);
        game.keyReleased(-5);
        // The press and release both land before updateInput, which still reports the action once;
        // the next update clears it.
        game.updateInput();
        assertEquals(8, GolfGameScreen.pendingAction);
        assertEquals(6, GolfGameScreen.pressedZone);
        game.updateInput();
        assertEquals(0, GolfGameScreen.pendingAction);
        game.keyPressed(-7);
        game.updateInput();
        assertEquals(29, GolfGameScreen.currentAction);
        game.keyPressed(-6);
        // resetInput drops the pending, current and queued actions, while pressedZone reads 7
        // after the next update.
        game.resetInput();
        game.updateInput();
        assertEquals(0, GolfGameScreen.pendingAction);
        assertEquals(0, GolfGameScreen.currentAction);
        assertEquals(0, GolfGameScreen.queuedAction);
        assertEquals(7, GolfGameScreen.pressedZone);
    }
}
