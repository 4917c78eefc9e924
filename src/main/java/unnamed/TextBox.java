/*
 * Word-wraps text into a growing list of lines measured with the game's current font, then draws
 * them one font height apart. addText appends, so reset must come first to replace the text, and
 * separators must be set before addText for any break to happen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text broken into lines that fit a width in the current font, at the separators.
 */
public class TextBox {
    private GolfGameScreen game;
    private char[] separators = new char[0];
    private Vector lines = new Vector();

    public TextBox(GolfGameScreen game) {
        this.game = game;
    }

    public void setSeparators(char[] separators) {
        this.separators = separators;
    }

    public void reset() {
        this.lines.removeAllElements();
    }

    private boolean isSeparator(char c) {
        for (int i = 0; i < this.separators.length; ++i) {
            if (this.separators[i] == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the text as lines no wider than width; a word wider than that stands alone on a line.
     */
    public void addText(String text, int width) {
        int start = 0;
        int lastBreak = -1;
        for (int i = 0; i < text.length(); ++i) {
            if (this.isSeparator(text.charAt(i))) {
                lastBreak = i;
            }
            // Breaks at the latest separator once the text so far is too wide, dropping that
            // separator: with 10 px per character, width 50 and separator space, ab cd ef becomes
            // ab cd and ef.
            if (lastBreak > start && this.game.stringWidth(text.substring(start, i + 1)) > width) {
                this.lines.addElement(text.substring(start, lastBreak));
                start = lastBreak + 1;
            }
        }
        this.lines.addElement(text.substring(start));
    }

    public void draw(Graphics graphics, int x, int y) {
        for (int i = 0; i < this.lines.size(); ++i) {
            this.game.drawText(graphics, (String)this.lines.elementAt(i), x, y + i * this.game.fontHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
