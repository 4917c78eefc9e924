/*
 * Boots the game and relays the MIDlet's lifecycle to one GolfGameScreen. On the first start it
 * reads the locale list, builds the screen, shows it full screen and sends event 0, which starts
 * the frame loop. Later starts and pauses only forward events 2 and 1 to that same screen.
 * destroyApp only raises GolfGameScreen.quitting, so the MIDlet really ends when the frame loop
 * sees the flag and calls notifyDestroyed.
 */
package main;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GolfGameScreen;

/**
 * Shows GolfGameScreen full screen and hands it the MIDlet's events: 0 on the first start, 1 on
 * pause, 2 on a later start. The screen's frame loop ends the MIDlet once GolfGameScreen.quitting
 * is set.
 */
public class PuttPuttGolfMIDlet
extends MIDlet {
    /**
     * The chosen locale, null until one is chosen.
     */
    public static String locale;
    /**
     * The shipped locales from /lang/locales.txt, one a line; the first is the default.
     */
    public static Vector locales;
    /**
     * Null until the first startApp, so a non-null value is what tells a resume from a first
     * start.
     */
    private GolfGameScreen screen;

    protected void startApp() {
        if (this.screen != null) {
            this.screen.handleEvent(2);
            return;
        }
        PuttPuttGolfMIDlet.locales = new Vector();
        String[] names = GameCanvas.readLines(PuttPuttGolfMIDlet.class.getResourceAsStream("/lang/locales.txt"));
        for (int i = 0; i < names.length; ++i) {
            // Blank lines are skipped, such as the empty last line readLines yields when the file
            // ends with a line end, so the list holds only names.
            if (names[i].trim().length() > 0) {
                PuttPuttGolfMIDlet.locales.addElement(names[i].trim());
            }
        }
        this.screen = new GolfGameScreen(this);
        this.screen.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(this.screen);
        this.screen.handleEvent(0);
    }

    protected void pauseApp() {
        if (this.screen != null) {
            this.screen.handleEvent(1);
        }
    }

    protected void destroyApp(boolean unconditional) {
        GolfGameScreen.quitting = true;
    }

    /**
     * The text file of a locale: plain UTF-8, line N is text N.
     */
    public static InputStream openLocale(String name) {
        return PuttPuttGolfMIDlet.class.getResourceAsStream("/lang/" + name + ".txt");
    }
}
