/*
 * Runs the two menu pages: the course list (state 12) and the hole choice for the chosen course
 * (state 17). prepare loads the art over two steps, paint draws the page for the current state,
 * and handleAction turns actions into selection moves, page changes or the start of play. Starting
 * play sets the screen state to 2 and asks GolfGameScreen to switch. state is static, so it
 * survives a hole and decides which page shows on return.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State 12 lists the courses; state 17 shows the holes of the chosen course in the window of
 * nine that moveCursor keeps.
 */
public class MenuScreen
extends Screen {
    /**
     * prepare keeps 17 and turns any other value into 12.
     */
    public static int state;
    private Image background;
    private Rect frame = new Rect();

    public MenuScreen(GolfGameScreen game) {
        super(game);
    }

    /**
     * Step 1 loads the art and names the courses (texts 3 to 5); step 2 opens the course list, or
     * the hole choice again when the player comes back from a hole.
     */
    public boolean prepare(int step) {
        if (step == 1) {
            this.background = Resources.getImage(3073);
            GolfGameScreen.loadMenuFrames();
            OptionList.items = new String[]{this.game.getText(3), this.game.getText(4), this.game.getText(5)};
            // Step 1 returns false and any later step returns true, so loading takes two steps.
            return false;
        }
        if (MenuScreen.state == 17) {
            // moveCursor(0) runs on return, just as when the course is first chosen, so the hole
            // window is set up the same way both times.
            GolfGameScreen.moveCursor(0);
        } else {
            MenuScreen.state = 12;
        }
        return true;
    }

    public void paint(Graphics graphics, int frames) {
        graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.game.setFont(this.game.titleTextFrames);
        if (MenuScreen.state == 12) {
            // text 2: choose a course
            this.game.drawText(graphics, this.game.getText(2), GolfGameScreen.screenWidth >> 1, 30, Graphics.TOP | Graphics.HCENTER);
            Sprite row = this.game.menuSprites[0];
            for (int i = 0; i < OptionList.items.length; ++i) {
                // Rows sit 16 px apart from y 100 down: with 40 px rows the options land at 100,
                // 156 and 212.
                int y = 100 + i * (row.height + 16);
                // This parses as (screenWidth - row.width) >> 1, since minus binds tighter than
                // shift: a 200 px row on a 640 px screen starts at 220.
                int x = GolfGameScreen.screenWidth - row.width >> 1;
                if (i == OptionList.selected) {
                    this.frame.set(x, y, row.width, row.height);
                    GolfGameScreen.drawPanel(graphics, this.frame, 8);
                }
                row.draw(graphics, x, y, 0);
                // The text y is the row's y plus half the difference between the row height and
                // the text height, which centres the label in the row.
                this.game.drawText(graphics, OptionList.items[i], GolfGameScreen.screenWidth >> 1, y + (row.height - GolfGameScreen.titleTextHeight >> 1), Graphics.TOP | Graphics.HCENTER);
            }
            GolfGameScreen.drawTitleButtons(graphics);
            // texts 6 and 7: quit and select
            this.game.drawSoftKeys(graphics, 6, 7);
            return;
        }
        this.game.drawText(graphics, OptionList.items[GolfGameScreen.course], GolfGameScreen.screenWidth >> 1, 30, Graphics.TOP | Graphics.HCENTER);
        GolfGameScreen.drawScrollArrows(graphics, 150, 40);
        // Holes past this index are locked and get neither logo nor number.
        int limit = GolfGameScreen.computeLastHole();
        // the cursor stands at place viewCount - 1 of the window
        this.frame.set(GolfGameScreen.slotXs[8 + GolfGameScreen.viewCount - 1], GolfGameScreen.slotYs[8], this.game.logoWidth, this.game.logoHeight);
        GolfGameScreen.drawPanel(graphics, this.frame, 8);
        this.game.drawLogo(graphics);
        this.game.setFont(this.game.titleFrames);
        for (int i = 0; i < GolfGameScreen.gridWidth; ++i) {
            int hole = GolfGameScreen.viewStart + i;
            int x = GolfGameScreen.slotXs[8 + i];
            // Place 0 never gets the logo image, even when unlocked, while its number still shows.
            if (i > 0 && hole <= limit) {
                graphics.drawImage(this.game.logoImage, x, GolfGameScreen.slotYs[8 + i], Graphics.TOP | Graphics.LEFT);
            }
            if (hole <= limit) {
                this.game.drawText(graphics, String.valueOf(hole + 1), x + (this.game.logoWidth >> 1), GolfGameScreen.slotYs[8 + i] + this.game.logoHeight + 4, Graphics.TOP | Graphics.HCENTER);
            }
        }
        GolfGameScreen.drawShotButtons(graphics);
        // texts 8 and 9: back and play
        this.game.drawSoftKeys(graphics, 8, 9);
    }

    public void handleAction(int action) {
        if (MenuScreen.state == 12) {
            int count = OptionList.items.length;
            if (action == 1) {
                // Adding count - 1 before the modulo steps back without going negative: from 0
                // with 3 courses it wraps to 2.
                OptionList.selected = (OptionList.selected + count - 1) % count;
            } else if (action == 6) {
                OptionList.selected = (OptionList.selected + 1) % count;
            } else if (action == 29) {
                GolfGameScreen.course = (byte)OptionList.selected;
                this.game.setHoleLayout((byte)0, GolfGameScreen.course);
                // Ball 0 is taken only while activeBall is still -1; any earlier choice is kept
                // across courses.
                if (GolfGameScreen.activeBall == -1) {
                    GolfGameScreen.activeBall = 0;
                }
                MenuScreen.state = 17;
                GolfGameScreen.moveCursor(0);
            } else if (action == 27) {
                GolfGameScreen.quitting = true;
            }
            return;
        }
        if (action == 1) {
            GolfGameScreen.moveCursor(1);
        } else if (action == 6) {
            GolfGameScreen.moveCursor(2);
        } else if (action == 27) {
            MenuScreen.state = 12;
        } else if (action == 29) {
            // The play action starts the hole under the cursor, viewStart + viewCount - 1, which
            // is where paint draws the cursor frame.
            this.play(GolfGameScreen.viewStart + GolfGameScreen.viewCount - 1);
        } else if (action >= 17 && action <= 25) {
            // Actions 17 to 25 pick a place in the window of nine: action 19 with viewStart 9
            // plays index 11, shown as hole 12.
            this.play(GolfGameScreen.viewStart + action - 17);
        }
    }

    /**
     * Holes past computeLastHole are locked.
     */
    private void play(int hole) {
        if (hole <= GolfGameScreen.computeLastHole()) {
            // level is set before updateScreen, so PlayScreen.prepare loads this hole.
            GolfGameScreen.level = (byte)hole;
            this.game.screenState = 2;
            this.game.updateScreen();
        }
    }
}
