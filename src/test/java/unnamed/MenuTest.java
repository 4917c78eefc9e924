/*
 * Walks the menus on one shared emulator that starts at the title, each test taking over the state
 * the one before it left. The path goes from the title tap to the course list, through course
 * selection and the hole choice with its locked slots, then back out with the left soft key until
 * the game quits. The assertions pair MenuScreen.state 12 with the course list and 17 with the
 * hole list, and screenState 1 with the menus and 2 with play.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The tests run in name order, so renaming one can break the tests after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    static GolfGameScreen game;

    @BeforeClass
    public static void start() {
        MenuTest.game = Emulator.title();
    }

    @Test
    public void a1TitleTapBringsTheCourseListThroughTheLoadingBar() {
        Emulator.hold(320, 200, 40);
        assertTrue(GolfGameScreen.transitionDone);
        // The title tap only starts a transition; settle lets it finish before the list is read.
        Emulator.settle();
        assertEquals(1, MenuTest.game.screenState);
        assertEquals(12, MenuScreen.state);
        assertEquals(3, OptionList.items.length);
    }

    @Test
    public void a2ArrowsStepThroughTheCoursesAndTheRightSoftKeyTakesOne() {
        // Two taps on the down arrow move the cursor from 0 to 2, and one tap on the up arrow
        // brings it back to 1.
        Emulator.tap(595, 220);
        Emulator.tap(595, 220);
        assertEquals(2, OptionList.selected);
        Emulator.tap(595, 120);
        assertEquals(1, OptionList.selected);
        // The right soft key takes course 1 and opens its hole list, loading the pars of its 18
        // holes.
        Emulator.tap(630, 350);
        assertEquals(17, MenuScreen.state);
        assertEquals(1, GolfGameScreen.course);
        assertEquals(0, GolfGameScreen.activeBall);
        assertArrayEquals(new byte[]{3, 5, 4, 4, 4, 5, 5, 5, 5, 3, 4, 3, 4, 4, 3, 3, 4, 5}, GolfGameScreen.holePars);
    }

    @Test
    public void a3LockedHolesStayShutAndAFreeOneLoads() {
        // before any hole is played only the first is open
        Emulator.tap(135, 240);
        assertEquals(1, MenuTest.game.screenState);
        Emulator.tap(595, 220);
        // The arrows move viewCount up and back; at 1 the left arrow is hidden.
        assertEquals(2, GolfGameScreen.viewCount);
        Emulator.tap(595, 120);
        assertEquals(1, GolfGameScreen.viewCount);
        assertFalse(GolfGameScreen.showLeftArrow);
        // The slot at x 75 holds hole 1, which is open and starts play.
        Emulator.tap(75, 240);
        assertEquals(2, MenuTest.game.screenState);
        // a tap on the left soft key while the hole loads is dropped
        Emulator.tap(5, 355);
        Emulator.settle();
        assertEquals(2, MenuTest.game.screenState);
        assertEquals(1, PlayScreen.mode);
        assertEquals(0, GolfGameScreen.level);
        assertEquals(16384, MenuTest.game.baseLevelId);
    }

    @Test
    public void a4TheLeftSoftKeyGoesBackAndFromTheCoursesQuits() {
        // From play, the left soft key returns to the hole list.
        Emulator.tap(5, 355);
        Emulator.settle();
        assertEquals(1, MenuTest.game.screenState);
        assertEquals(17, MenuScreen.state);
        // hole 1 played, so the front nine are open now
        assertEquals(8, GolfGameScreen.computeLastHole());
        // From the hole list it goes back to the course list, and from there it sets quitting.
        Emulator.tap(5, 355);
        assertEquals(12, MenuScreen.state);
        Emulator.tap(5, 355);
        assertTrue(GolfGameScreen.quitting);
        // Waits until the emulator's current MIDlet is no longer the game's, which shows that the
        // quit went through.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof main.PuttPuttGolfMIDlet);
            }
        });
    }
}
