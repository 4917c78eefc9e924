/*
 * Pauses the app while the title is switching to the menu. The switch still ends on the menu
 * rather than on the pause screen, and the screen manager stays busy and drops taps until
 * startApp. After that, the right soft key on the hole list loads a hole only while the cursor is
 * on an open one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreenRulesTest {
    @Test
    public void aPauseDuringASwitchLetsItEndWithoutThePauseScreenAndHoldsInputUntilTheRestart() throws Exception {
        GolfGameScreen game = Emulator.title();
        Emulator.hold(320, 200, 40);
        assertTrue(GolfGameScreen.transitionDone);
        MIDletBridge.getMIDletAccess().pauseApp();
        Emulator.settle();
        assertEquals(12, MenuScreen.state);
        // the menu background, not the white pause screen
        assertEquals(0x193C64, Emulator.pixel(5, 5));
        assertTrue(game.screenManager.isBusy());
        Emulator.tap(595, 220);
        // The tap during the pause left the cursor where it was.
        assertEquals(0, OptionList.selected);
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(game.screenManager.isBusy());
        Emulator.tap(595, 220);
        assertEquals(1, OptionList.selected);
        // the right soft key on the hole choice takes the cursor's hole, while it is open
        Emulator.tap(630, 350);
        // The cursor moves to hole 2, which is locked, so the right soft key does nothing; back on
        // hole 1 it loads.
        Emulator.tap(595, 220);
        Emulator.tap(630, 350);
        assertEquals(1, game.screenState);
        Emulator.tap(595, 120);
        Emulator.tap(630, 350);
        assertEquals(2, game.screenState);
        Emulator.settle();
        assertEquals(0, GolfGameScreen.level);
    }
}
