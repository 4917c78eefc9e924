/*
 * Drives the real game inside MicroEmulator's headless device so tests can wait on its static
 * state and feed it input. start launches the device at a given size, hooks the display to keep
 * the last painted frame for pixel, and waits for the game instance; title and quiet build on it.
 * Every wait goes through waitFor, which polls every 20 ms and fails after 30 seconds, and each
 * input helper sleeps a few frames afterwards so the game's own loop has picked the input up
 * before the test reads state.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.InputMethodImpl;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the MIDlet in MicroEmulator's headless device, in the test's JVM (one a test class), and
 * gives it taps and keys the way the emulator does.
 */
public class Emulator {
    public interface Condition {
        boolean holds();
    }

    private static MutableImage shown;

    public static GolfGameScreen start(int width, int height) {
        // The system class loader makes the MIDlet share its classes, and so its statics, with the
        // test.
        Headless.main(new String[]{"--resizableDevice", String.valueOf(width), String.valueOf(height), "--appclassloader", "system", "main.PuttPuttGolfMIDlet"});
        try {
            // The display keeps its context in a private field, so reflection reaches it to add
            // the repaint listener.
            Field field = J2SEDeviceDisplay.class.getDeclaredField("context");
            field.setAccessible(true);
            EmulatorContext context = (EmulatorContext)field.get(DeviceFactory.getDevice().getDeviceDisplay());
            context.getDisplayComponent().addDisplayRepaintListener(new DisplayRepaintListener() {
                public void repaintInvoked(MutableImage image) {
                    // Only the latest frame is kept; pixel reads whatever was painted last.
                    Emulator.shown = image;
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Emulator.waitFor(new Condition() {
            public boolean holds() {
                return GolfGameScreen.getInstance() != null;
            }
        });
        return GolfGameScreen.getInstance();
    }

    /**
     * Started at 640 x 360 and waiting on the title.
     */
    public static GolfGameScreen title() {
        GolfGameScreen game = Emulator.start(640, 360);
        Emulator.waitFor(new Condition() {
            public boolean holds() {
                return TitleScreen.state == 7;
            }
        });
        return game;
    }

    /**
     * On the title with the frame loop ended, so that a test can call the game's methods with
     * nothing running beside it.
     */
    public static GolfGameScreen quiet() {
        GolfGameScreen game = Emulator.title();
        // Setting quitting ends the game's loop; the wait is over once the emulator no longer runs
        // the game's MIDlet.
        GolfGameScreen.quitting = true;
        Emulator.waitFor(new Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof main.PuttPuttGolfMIDlet);
            }
        });
        return game;
    }

    /**
     * The screen that ScreenManager holds under an id.
     */
    public static Screen screen(int id) {
        try {
            Field field = ScreenManager.class.getDeclaredField("screens");
            field.setAccessible(true);
            // Reads ScreenManager's private array, so a test can reach screens without a getter.
            return ((Screen[])field.get(GolfGameScreen.getInstance().screenManager))[id];
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until no switch is under way and the screen for screenState shows.
     */
    public static void settle() {
        Emulator.waitFor(new Condition() {
            public boolean holds() {
                // Both must hold, since state 1 is also reported after showScreen but before the
                // switch begins; the three extra frames let the new screen paint.
                return !GolfGameScreen.transitionDone && GolfGameScreen.getInstance().screenManager.getState() == 1;
            }
        });
        Emulator.sleep(3 * GameCanvas.FRAME_MS);
    }

    public static void waitFor(Condition condition) {
        // The 30 second limit turns a state that never comes into a test failure instead of a
        // hang.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Emulator.sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Presses at (x, y), holds for ms and releases, through the device's input method.
     */
    public static void hold(int x, int y, long ms) {
        InputMethodImpl input = (InputMethodImpl)DeviceFactory.getDevice().getInputMethod();
        // Goes through the device's input method, as real pointer input would, rather than calling
        // the canvas directly.
        input.pointerPressed(x, y);
        Emulator.sleep(ms);
        input.pointerReleased(x, y);
        Emulator.sleep(3 * GameCanvas.FRAME_MS);
    }

    public static void tap(int x, int y) {
        Emulator.hold(x, y, 5 * GameCanvas.FRAME_MS);
    }

    public static void key(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        Emulator.sleep(3 * GameCanvas.FRAME_MS);
        display.keyReleased(keyCode);
        Emulator.sleep(3 * GameCanvas.FRAME_MS);
    }

    /**
     * The colour, 0xRRGGBB, of a pixel of the last frame the device showed.
     */
    public static int pixel(int x, int y) {
        Emulator.waitFor(new Condition() {
            public boolean holds() {
                return Emulator.shown != null;
            }
        });
        return ((BufferedImage)((J2SEMutableImage)Emulator.shown).getImage()).getRGB(x, y) & 0xFFFFFF;
    }
}
