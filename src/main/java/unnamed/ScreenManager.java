/*
 * Switches between numbered screens, readying a screen over several frames before it becomes
 * current. prepare must run first to size the per-screen tables, and addScreen fills them. The
 * switch state lives in next, step and switching, and the static GolfGameScreen.transitionDone
 * mirrors it: true from showScreen until finishSwitch completes or beginSwitch finds nothing
 * pending. While a switch runs, the old screen keeps painting and actions are dropped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the screens by id and switches between them: showScreen names the next one and sets
 * GolfGameScreen.transitionDone; paintGame then calls beginSwitch, and finishSwitch once a frame,
 * each call one step of readying the next screen, until it is ready and becomes the current one.
 */
public class ScreenManager {
    private Screen[] screens;
    private int[] firstSteps;
    private boolean[] keepReady;
    private boolean[] ready;
    private int current = -1;
    private int next = -1;
    private int step;
    private boolean switching;
    private boolean paused;

    public void prepare(int count, Screen[] screens) {
        // With no array given, count empty slots are made; the three tables always match the
        // screens array's length.
        this.screens = screens != null ? screens : new Screen[count];
        this.firstSteps = new int[this.screens.length];
        this.keepReady = new boolean[this.screens.length];
        this.ready = new boolean[this.screens.length];
    }

    public boolean hasScreen(int id) {
        return this.screens[id] != null;
    }

    /**
     * Readying starts after firstStep; a screen added with keepReady is readied once only.
     */
    public void addScreen(int id, Screen screen, int firstStep, boolean keepReady) {
        this.screens[id] = screen;
        this.firstSteps[id] = firstStep;
        this.keepReady[id] = keepReady;
        this.ready[id] = false;
    }

    /**
     * Without transition, or when the screen is still ready, it is shown at once; otherwise a
     * switch readies it first.
     */
    public void showScreen(int id, boolean transition) {
        if (!transition || this.ready[id]) {
            this.current = id;
            return;
        }
        this.next = id;
        this.step = this.firstSteps[id];
        GolfGameScreen.transitionDone = true;
    }

    public boolean isSwitching() {
        return this.switching;
    }

    public void beginSwitch() {
        this.switching = this.next != -1;
        if (!this.switching) {
            GolfGameScreen.transitionDone = false;
        }
    }

    public void finishSwitch() {
        // Pre-increment: with firstStep 0 the screen sees prepare(1), prepare(2) and so on, one
        // per call; next must hold a pending screen here.
        if (this.screens[this.next].prepare(++this.step)) {
            this.current = this.next;
            this.next = -1;
            // A keepReady screen stays marked ready, so its next transitioned showScreen makes it
            // current at once; any other is readied again every time.
            this.ready[this.current] = this.keepReady[this.current];
            this.switching = false;
            GolfGameScreen.transitionDone = false;
        }
    }

    public void paint(Graphics graphics, int frames) {
        if (this.current != -1) {
            this.screens[this.current].paint(graphics, frames);
        }
    }

    public void handleAction(int action) {
        // Actions during a switch are dropped rather than queued.
        if (this.current != -1 && !this.switching) {
            this.screens[this.current].handleAction(action);
        }
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    /**
     * 0 before any screen shows, 1 while one shows, 2 during a switch.
     */
    public int getState() {
        if (this.switching) {
            return 2;
        }
        return this.current == -1 ? 0 : 1;
    }

    /**
     * True from pause until resume: input is not taken meanwhile.
     */
    public boolean isBusy() {
        return this.paused;
    }
}
