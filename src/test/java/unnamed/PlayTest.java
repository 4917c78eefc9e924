/*
 * Plays course 1 from the menus on one shared emulator, in name order. start taps through the
 * title, the course and hole 1. shoot sets the aim and power directly on the PlayScreen and then
 * taps the centre button twice, and waitForMode polls PlayScreen.mode. The assertions show mode 1
 * after a shot comes to rest, 2 after the ball is holed and 3 while looking round the map. The
 * cases cover a strike and a holed ball, the result overlay, the 7 to 8 transfer on hole 5,
 * scrolling a large hole and opening the back nine.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    static GolfGameScreen game;
    static PlayScreen play;

    /**
     * Course 1, hole 1, through the menus.
     */
    @BeforeClass
    public static void start() {
        PlayTest.game = Emulator.title();
        Emulator.tap(320, 200);
        Emulator.settle();
        Emulator.tap(630, 350);
        // The slot at x 75 holds hole 1.
        PlayTest.playHole(75);
        // Screen 2 is the play screen; its ball position, aim and power are set directly by the
        // tests.
        PlayTest.play = (PlayScreen)Emulator.screen(2);
    }

    static void playHole(int slotX) {
        Emulator.tap(slotX, 240);
        Emulator.settle();
        assertEquals(1, PlayScreen.mode);
    }

    static void waitForMode(final int mode) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return PlayScreen.mode == mode;
            }
        });
    }

    /**
     * Aims at (x, y) and strikes with the power given, or with the power that brings the ball
     * there at 2 px a frame when power is 0, by taps on the centre button.
     */
    static void shoot(int x, int y, int power) {
        Point direction = new Point();
        // The vector runs from the ball to the target; its angle becomes the aim and its length
        // the distance.
        direction.setPosition(x - (int)PlayTest.play.x, y - (int)PlayTest.play.y);
        double distance = Math.sqrt(direction.x * direction.x + direction.y * direction.y);
        PlayTest.play.aim = MathUtil.angle(direction);
        // The speed needed, (1 - FRICTION) * distance + 2, is taken as a percentage of MAX_SPEED
        // and rounded up, so the ball does not stop short.
        PlayTest.play.power = power > 0 ? power : (int)Math.ceil(((1 - PlayScreen.FRICTION) * distance + 2) * 100 / PlayScreen.MAX_SPEED);
        // The first centre tap must reach mode 15 before the second is sent.
        Emulator.tap(330, 335);
        PlayTest.waitForMode(15);
        Emulator.tap(330, 335);
    }

    @Test
    public void a1AimPowerStrikeAndTheBallDropsInTheCup() {
        int aim = PlayTest.play.aim;
        Emulator.hold(513, 182, 200);
        // Holding the right-hand point lowers the aim; taken modulo 360, the turn must be less
        // than a quarter turn.
        int turned = (aim - PlayTest.play.aim + 360) % 360;
        assertTrue(turned > 0 && turned < 90);
        double teeX = PlayTest.play.x;
        // A fixed power of 30 leaves the ball short of the cup but more than 100 px past the tee,
        // and the power-0 shot then holes it.
        PlayTest.shoot(PlayTest.game.holeX, PlayTest.game.holeY, 30);
        PlayTest.waitForMode(1);
        assertTrue(PlayTest.play.x > teeX + 100);
        assertEquals(1, GolfGameScreen.levelData.strokes);
        PlayTest.shoot(PlayTest.game.holeX, PlayTest.game.holeY, 0);
        PlayTest.waitForMode(2);
        assertEquals(2, GolfGameScreen.levelData.strokes);
        // Both the level data and ball 0's score card record the two strokes.
        assertEquals(2, GolfGameScreen.ballSprites[0].strokes[0]);
        assertEquals(2, GolfGameScreen.ballSprites[0].score);
    }

    @Test
    public void a2TheResultShowsAndATapGoesOnToTheNextHole() {
        // The result overlay left by the previous test is still showing.
        assertTrue(Overlay.visible);
        // The centre tap moves on to hole index 1 with the stroke count reset.
        Emulator.tap(330, 335);
        Emulator.settle();
        assertFalse(Overlay.visible);
        assertEquals(1, GolfGameScreen.level);
        assertEquals(0, GolfGameScreen.levelData.strokes);
        assertEquals(1, PlayScreen.mode);
    }

    @Test
    public void a3TheBallThatReachesTheSevenComesOutAtTheEight() {
        Emulator.tap(5, 355);
        Emulator.settle();
        // The slot at x 315 holds hole index 4, which has the 7 and 8 pair checked in LevelTest.
        PlayTest.playHole(315);
        assertEquals(4, GolfGameScreen.level);
        LevelObject from = LevelTest.item(7);
        Rect to = LevelObject.all[from.target].bounds;
        // struck to reach the 7 slowly, the ball comes out at the 8 beyond the inner wall and
        // rolls on a little
        PlayTest.shoot(from.bounds.x + from.bounds.width / 2, from.bounds.y + from.bounds.height / 2, 0);
        PlayTest.waitForMode(1);
        double dx = PlayTest.play.x - (to.x + to.width / 2);
        double dy = PlayTest.play.y - (to.y + to.height / 2);
        // The ball must come to rest within 90 px of the 8's centre.
        assertTrue(Math.sqrt(dx * dx + dy * dy) < 90);
    }

    @Test
    public void a4ALargeHoleCanBeLookedRound() {
        // Waits three frames so the overflow arrows are shown.
        Emulator.sleep(3 * GameCanvas.FRAME_MS);
        assertTrue(GolfGameScreen.hasOverflow);
        assertTrue(PlayScreen.arrowsVisible);
        // A tap at (590, 110) enters look-round mode; holding the left side and then the right
        // must move scrollX to the right.
        Emulator.tap(590, 110);
        assertEquals(3, PlayScreen.mode);
        Emulator.hold(127, 182, 600);
        int viewX = PlayTest.game.tileMap.scrollX;
        Emulator.hold(513, 182, 300);
        assertTrue(PlayTest.game.tileMap.scrollX > viewX);
        Emulator.tap(330, 335);
        assertEquals(1, PlayScreen.mode);
    }

    @Test
    public void a5ReachingHoleTenOpensTheBackNine() {
        Emulator.tap(5, 355);
        Emulator.settle();
        assertEquals(8, GolfGameScreen.computeLastHole());
        PlayTest.playHole(545);
        assertEquals(8, GolfGameScreen.level);
        // The ball is set on the cup with a small speed and mode 0, so the following frames finish
        // the hole without a stroke.
        PlayTest.play.x = PlayTest.game.holeX;
        PlayTest.play.y = PlayTest.game.holeY;
        PlayTest.play.vx = 1;
        PlayScreen.mode = 0;
        PlayTest.waitForMode(2);
        Emulator.tap(330, 335);
        Emulator.settle();
        assertEquals(9, GolfGameScreen.ballSprites[0].getHole());
        Emulator.tap(5, 355);
        Emulator.settle();
        // After hole index 8 is finished, all 18 holes are open and the hole list starts its view
        // at 9.
        assertEquals(17, GolfGameScreen.computeLastHole());
        assertEquals(9, GolfGameScreen.viewStart);
        // The second slot of that view holds hole index 10.
        PlayTest.playHole(135);
        assertEquals(10, GolfGameScreen.level);
    }
}
