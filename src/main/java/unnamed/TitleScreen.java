/*
 * Slides the title image down one state per painted frame, then shows the start text; action 8
 * then moves the game to screenState 1. state is static so others see when the slide ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The title: its image slides in over states 0 to 6; in state 7 a tap goes on to the menu.
 */
public class TitleScreen
extends Screen {
    public static int state;
    private Image image;

    public TitleScreen(GolfGameScreen game) {
        super(game);
    }

    public boolean prepare(int step) {
        this.image = Resources.getImage(3072);
        TitleScreen.state = 0;
        return true;
    }

    public void paint(Graphics graphics, int frames) {
        // The top sits (state - 7) sevenths of the screen height up: -360 at state 0 and -205 at
        // state 3 on a 360 px screen, 0 at state 7.
        graphics.drawImage(this.image, 0, (TitleScreen.state - 7) * GolfGameScreen.screenHeight / 7, Graphics.TOP | Graphics.LEFT);
        if (TitleScreen.state < 7) {
            ++TitleScreen.state;
            return;
        }
        this.game.setFont(this.game.titleTextFrames);
        // text 1: tap to start
        this.game.drawText(graphics, this.game.getText(1), GolfGameScreen.screenWidth >> 1, GolfGameScreen.screenHeight - 60, Graphics.TOP | Graphics.HCENTER);
    }

    public void handleAction(int action) {
        if (TitleScreen.state == 7 && action == 8) {
            this.game.screenState = 1;
            this.game.updateScreen();
        }
    }
}
