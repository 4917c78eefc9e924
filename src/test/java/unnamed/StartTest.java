/*
 * Starts the game on a 640 by 360 canvas. In name order, it watches the loading steps up to the
 * title, a pause and resume, and keys doing what the matching taps do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static GolfGameScreen game;

    @BeforeClass
    public static void start() {
        StartTest.game = Emulator.start(640, 360);
    }

    @Test
    public void a1LoadsStepByStepToTheTitle() {
        int lastStep = -1;
        // bit n set: a frame of the loading bar showed n of its five blocks lit
        int litCounts = 0;
        while (TitleScreen.state != 7) {
            // initStep must never go back during loading.
            assertTrue(GolfGameScreen.initStep >= lastStep);
            lastStep = GolfGameScreen.initStep;
            int lit = 0;
            for (int i = 0; i < 5; ++i) {
                // Samples the five blocks of the loading bar, 50 px apart.
                lit += Emulator.pixel(230 + i * 50, 165) == 0xFFFFFF ? 1 : 0;
            }
            if (lastStep < 10) {
                litCounts |= 1 << lit;
            }
            Emulator.sleep(10);
        }
        assertEquals(10, lastStep);
        // 63 sets bits 0 to 5, so every count from none to all five lit blocks was seen.
        assertEquals(63, litCounts);
        Emulator.sleep(200);
        assertEquals(0x1E6E32, Emulator.pixel(5, 5));
    }

    @Test
    public void a2PauseShowsText35AndATapGoesOn() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        Emulator.sleep(200);
        // The pause screen is white, and it stays after the resume until a tap.
        assertEquals(0xFFFFFF, Emulator.pixel(5, 5));
        MIDletBridge.getMIDletAccess().startApp();
        Emulator.sleep(200);
        assertEquals(0xFFFFFF, Emulator.pixel(5, 5));
        Emulator.tap(320, 200);
        Emulator.sleep(200);
        assertEquals(0x1E6E32, Emulator.pixel(5, 5));
        assertEquals(0, StartTest.game.screenState);
        assertEquals(7, TitleScreen.state);
    }

    @Test
    public void a3KeysActAsTheMatchingTaps() {
        // Each key code is followed by the state change the matching tap gives in MenuTest: -5 the
        // title tap, -2 and -1 the down and up arrows, -7 and -6 the right and left soft keys.
        Emulator.key(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MenuScreen.state == 12 && !GolfGameScreen.transitionDone;
            }
        });
        Emulator.key(-2);
        assertEquals(1, OptionList.selected);
        Emulator.key(-1);
        assertEquals(0, OptionList.selected);
        Emulator.key(-7);
        assertEquals(17, MenuScreen.state);
        Emulator.key(-6);
        assertEquals(12, MenuScreen.state);
    }
}
