/*
 * Draws the in-play header: a panel at the top left, half the screen wide less margins, that holds
 * the hole number, its par and the strokes, filled into texts 10 to 12. setup sizes the panel from
 * the screen size, and refresh re-runs it when that size changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The strip over a hole in play: hole number, its par and the strokes taken.
 */
public class Hud {
    /**
     * Set while a round is in play.
     */
    public static boolean active;
    private GolfGameScreen game;
    private Rect area = new Rect();

    public Hud(GolfGameScreen game) {
        this.game = game;
    }

    public void setup() {
        this.area.set(10, 10, GolfGameScreen.screenWidth / 2 - 20, GolfGameScreen.titleHeight + 4);
    }

    public void refresh() {
        this.setup();
    }

    public void paint(Graphics graphics) {
        GolfGameScreen.drawPanel(graphics, this.area, 8);
        this.game.setFont(this.game.titleFrames);
        // texts 10, 11 and 12: hole %, par % and strokes %
        String text = GolfGameScreen.formatText(this.game.getText(10), String.valueOf(GolfGameScreen.level + 1)) + "  " + GolfGameScreen.formatText(this.game.getText(11), String.valueOf(GolfGameScreen.holePars[GolfGameScreen.level])) + "  " + GolfGameScreen.formatText(this.game.getText(12), String.valueOf(GolfGameScreen.levelData.strokes));
        this.game.drawText(graphics, text, this.area.x + 4, this.area.y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
