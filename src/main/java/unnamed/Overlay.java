/*
 * Draws the end-of-hole panel over the play screen while visible is set. The panel holds a wrapped
 * sentence giving the hole, its strokes and how they stand against par, then a three-row table of
 * hole numbers, pars and the active ball's strokes for the nine holes in view. The cursor's column
 * is highlighted. Everything comes from GolfGameScreen statics, so the hole's strokes must be
 * stored before the panel shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The result of a hole over the play screen: strokes against par, and the score window of nine
 * holes that moveCursor keeps, stepped by the arrows at slots 4 and 5.
 */
public class Overlay {
    public static boolean visible;
    /**
     * Kept across paints and handed back to getTextBox each time.
     */
    private static TextBox box;
    private static Rect area = new Rect();

    public static void paint(Graphics graphics, GolfGameScreen game) {
        Overlay.area.set(60, 40, 480, 250);
        GolfGameScreen.drawPanel(graphics, Overlay.area, 8);
        game.setFont(game.titleFrames);
        int strokes = GolfGameScreen.levelData.strokes;
        int par = GolfGameScreen.holePars[GolfGameScreen.level];
        // text 16: hole % done in % strokes; 13 to 15: under par, level par, over par
        String text = GolfGameScreen.formatText(GolfGameScreen.formatText(game.getText(16), String.valueOf(GolfGameScreen.level + 1)), String.valueOf(strokes));
        // Text 13 or 15 gets the difference from par: 2 strokes on a par 3 gives text 13 with 1.
        String result = strokes < par ? GolfGameScreen.formatText(game.getText(13), String.valueOf(par - strokes)) : strokes == par ? game.getText(14) : GolfGameScreen.formatText(game.getText(15), String.valueOf(strokes - par));
        Overlay.box = game.getTextBox(Overlay.box);
        Overlay.box.addText(text + " " + result, Overlay.area.width - 20);
        Overlay.box.draw(graphics, Overlay.area.x + 10, Overlay.area.y + 10);
        // texts 17 to 19 head the rows of the score window: hole, par, strokes
        PlayerBall ball = GolfGameScreen.ballSprites[GolfGameScreen.activeBall];
        int cursor = GolfGameScreen.viewStart + GolfGameScreen.viewCount - 1;
        for (int row = 0; row < 3; ++row) {
            int y = Overlay.area.y + 110 + row * (GolfGameScreen.titleHeight + 8);
            game.drawText(graphics, game.getText(17 + row), Overlay.area.x + 10, y, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < GolfGameScreen.gridWidth; ++i) {
                int hole = GolfGameScreen.viewStart + i;
                int value = row == 0 ? hole + 1 : row == 1 ? GolfGameScreen.holePars[hole] : ball.strokes[hole];
                // Columns are 38 px apart from 120 px in: place i = 4 sits at area.x + 272.
                int x = Overlay.area.x + 120 + i * 38;
                if (hole == cursor) {
                    graphics.setColor(0x01B9FF);
                    graphics.fillRect(x - 2, y - 2, 34, GolfGameScreen.titleHeight + 4);
                }
                // The hole and par rows always show; a stroke count of 0 is left blank.
                if (row < 2 || value > 0) {
                    game.drawText(graphics, String.valueOf(value), x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        GolfGameScreen.drawShotButtons(graphics);
    }
}
