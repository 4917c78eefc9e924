/*
 * Runs the frame loop that drives GolfGameScreen. A thread started by event 0 calls
 * checkScreenSize, repaints and waits out the rest of a FRAME_MS slot until
 * GolfGameScreen.quitting ends the MIDlet. Key events are stored by the callbacks and turned by
 * updateInput into pointer taps at on-screen button slots, so the game handles a single kind of
 * input. It also holds the text table read from UTF-8 lines, a sprite font for drawing text, the
 * vibration switch, and a bit reader over level data taken from Resources.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas under GolfGameScreen: the frame loop, key input turned into taps, the text table,
 * the bitmap font, vibration and the level reader.
 */
public abstract class GameCanvas
extends Canvas
implements Runnable {
    public static final int FRAME_MS = 40;
    protected MIDlet midlet;
    /**
     * Set once by handleEvent(0); a later event 0 finds it set and starts no second thread.
     */
    private Thread loop;
    /**
     * Line N of the language file sits at index N - 1; getText makes the shift.
     */
    private String[] texts;
    private Sprite[] font;
    private boolean vibration;
    /**
     * Key codes waiting for the next updateInput, 0 when none.
     */
    private int keyDown;
    private int keyUp;
    private byte[] levelBytes;
    /**
     * Bit offset into levelBytes; openLevel resets it to 0 and readBits advances it.
     */
    private int bitPos;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
    }

    public abstract void checkScreenSize();

    public abstract void paintScreen(Graphics graphics);

    /**
     * Event 0 starts the frame loop once; the others need nothing more here.
     */
    public void handleEvent(int event) {
        if (event == 0 && this.loop == null) {
            this.loop = new Thread(this);
            this.loop.start();
        }
    }

    /**
     * One frame every FRAME_MS until GolfGameScreen.quitting is set, then the MIDlet ends.
     */
    public void run() {
        while (!GolfGameScreen.quitting) {
            long start = System.currentTimeMillis();
            this.checkScreenSize();
            this.repaint();
            this.serviceRepaints();
            // The frame's own time is subtracted, so frames start about every 40 ms; a 25 ms frame
            // sleeps 15 ms. A frame that overran still sleeps 1 ms, which gives other threads a
            // turn.
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop just as quitting would, so the MIDlet is destroyed
                // then as well.
                break;
            }
        }
        this.midlet.notifyDestroyed();
    }

    protected void paint(Graphics graphics) {
        this.paintScreen(graphics);
    }

    public int getStatusHeight() {
        // The canvas is full screen, so no status bar takes any of it.
        return 0;
    }

    /**
     * 1 when the canvas width stops matching, 2 when it matches again.
     */
    public void onOrientationChange(int change) {
        // Change 1 is handled as a pause; any other value as a resume followed by event 3.
        if (change == 1) {
            this.handleEvent(1);
        } else {
            this.handleEvent(2);
            this.handleEvent(3);
        }
    }

    protected void keyPressed(int keyCode) {
        // Only the latest code is kept: two presses within one frame leave just the second.
        this.keyDown = keyCode;
    }

    protected void keyReleased(int keyCode) {
        this.keyUp = keyCode;
    }

    /**
     * Turns a key into a tap at the place whose tap gives the same action: the soft keys at the
     * bottom corners, the game actions UP, DOWN, LEFT, RIGHT and FIRE at slots 4, 5, 0, 1 and 6.
     * A press is taken one frame and its release the next, so a short key press is not lost.
     */
    public void updateInput() {
        // Each code is cleared before dispatch, so a key that maps to no place is dropped rather
        // than retried.
        if (this.keyDown != 0) {
            int[] point = this.keyPoint(this.keyDown);
            this.keyDown = 0;
            if (point != null) {
                this.pointerPressed(point[0], point[1]);
            }
        } else if (this.keyUp != 0) {
            int[] point = this.keyPoint(this.keyUp);
            this.keyUp = 0;
            if (point != null) {
                this.pointerReleased(point[0], point[1]);
            }
        }
    }

    private int[] keyPoint(int keyCode) {
        // These two codes tap the last row's corner pixels, left and right.
        if (keyCode == -6) {
            return new int[]{0, GolfGameScreen.screenHeight - 1};
        }
        if (keyCode == -7) {
            return new int[]{GolfGameScreen.screenWidth - 1, GolfGameScreen.screenHeight - 1};
        }
        int slot;
        try {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    slot = 4;
                    break;
                }
                case DOWN: {
                    slot = 5;
                    break;
                }
                case LEFT: {
                    slot = 0;
                    break;
                }
                case RIGHT: {
                    slot = 1;
                    break;
                }
                case FIRE: {
                    slot = 6;
                    break;
                }
                default: {
                    return null;
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        // One pixel in from the slot's top-left corner, so the tap falls inside that slot's
        // button.
        return new int[]{GolfGameScreen.slotXs[slot] + 1, GolfGameScreen.slotYs[slot] + 1};
    }

    public void clearKeys() {
        this.keyDown = 0;
        this.keyUp = 0;
    }

    public void clearPointer() {
        // Resets the action fields GolfGameScreen reads each frame; pressedZone goes back to 7
        // rather than 0.
        GolfGameScreen.pendingAction = 0;
        GolfGameScreen.currentAction = 0;
        GolfGameScreen.queuedAction = 0;
        GolfGameScreen.pressedZone = 7;
    }

    /**
     * Reads the text table: plain UTF-8, line N is text N.
     */
    public void setLanguage(InputStream in) {
        this.texts = GameCanvas.readLines(in);
    }

    /**
     * The lines of a UTF-8 text, without their line ends.
     */
    public static String[] readLines(InputStream in) {
        // Reads one character at a time. A '\n' closes a line and every '\r' is dropped, so both
        // LF and CRLF files read the same. The text after the last '\n' is always added, so a file
        // ending in a line end gives an empty last line: "a\nb\n" yields a, b and "".
        Vector lines = new Vector();
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char)c);
                }
            }
            lines.addElement(line.toString());
            reader.close();
        } catch (IOException e) {
            // A read error becomes an unchecked exception, so callers need no try block, yet the
            // failure still propagates to them.
            throw new RuntimeException(e.toString());
        }
        String[] texts = new String[lines.size()];
        lines.copyInto(texts);
        return texts;
    }

    public String getText(int id) {
        // Ids start at 1: getText(1) is the first line. An id of 0 or one past the table's end
        // throws.
        return this.texts[id - 1];
    }

    /**
     * A font is one Sprite a glyph, for the characters 32 to 126 in order.
     */
    public void setFont(Sprite[] font) {
        this.font = font;
    }

    public int fontHeight() {
        // All glyphs are taken to share the height of the glyph at index 0, the space.
        return this.font[0].height;
    }

    private Sprite glyph(char c) {
        // Characters below 32 or past the font's end draw as '?', so the font needs at least 32
        // glyphs for '?' to sit at index 31.
        if (c < 32 || c - 32 >= this.font.length) {
            c = '?';
        }
        return this.font[c - 32];
    }

    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            width += this.glyph(text.charAt(i)).width;
        }
        return width;
    }

    /**
     * Anchors as Graphics.drawString takes them; a space only advances.
     */
    public void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // Centring shifts left by half the width: a 41 px string anchored at x 100 starts at
            // 80.
            x -= this.stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= this.stringWidth(text);
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            // Only BOTTOM moves the text; any other vertical anchor draws with y as the top.
            y -= this.fontHeight();
        }
        for (int i = 0; i < text.length(); ++i) {
            Sprite sprite = this.glyph(text.charAt(i));
            if (text.charAt(i) != ' ') {
                sprite.draw(graphics, x, y, 0);
            }
            x += sprite.width;
        }
    }

    public void setVibration(boolean on) {
        this.vibration = on;
    }

    public void vibrate(int ms) {
        if (this.vibration) {
            // Does nothing while vibration is off, so callers need not check the setting.
            Display.getDisplay(this.midlet).vibrate(ms);
        }
    }

    public static void fillRoundRect(Graphics graphics, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void openLevel(int id) {
        // Reading of the new level starts again from its first bit.
        this.levelBytes = Resources.getData(id);
        this.bitPos = 0;
    }

    /**
     * Reads the next n bits of the open level, most significant first.
     */
    public int readBits(int n) {
        int value = 0;
        for (int i = 0; i < n; ++i) {
            // The byte is bitPos / 8 and the bit within it is 7 - bitPos % 8, so bits run from the
            // high end: bytes starting 0xA0 give 1, 0, 1 = 5 for readBits(3). Sign extension of a
            // negative byte does no harm, because the shift is at most 7 and only the lowest bit
            // is kept.
            int bit = this.levelBytes[this.bitPos >> 3] >> (7 - (this.bitPos & 7)) & 1;
            value = value << 1 | bit;
            ++this.bitPos;
        }
        return value;
    }
}
