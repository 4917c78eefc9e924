/*
 * Base of every screen: keeps the game it belongs to, readies itself in numbered steps under
 * ScreenManager, paints each frame and ignores actions unless a subclass overrides handleAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What ScreenManager holds: a screen that readies itself step by step, paints, and takes the
 * actions of taps and keys.
 */
public abstract class Screen {
    protected GolfGameScreen game;

    public Screen(GolfGameScreen game) {
        this.game = game;
    }

    /**
     * One step of readying, from 1 on; true once the screen is ready.
     */
    public abstract boolean prepare(int step);

    public abstract void paint(Graphics graphics, int frames);

    public void handleAction(int action) {
    }
}
