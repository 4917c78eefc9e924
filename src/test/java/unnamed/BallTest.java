/*
 * Tests PlayScreen's ball physics on one prepared hole inside a running emulator. The game is
 * started on its title once per class; before each test a fresh PlayScreen is readied for the same
 * hole, and place sets any position and speed. Tests then drive roll or strike by hand and check
 * position, speed, mode and stroke counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BallTest {
    static GolfGameScreen game;
    PlayScreen play;

    @BeforeClass
    public static void start() {
        // the title goes on running: a ball that drops vibrates through the live MIDlet
        BallTest.game = Emulator.title();
        GolfGameScreen.activeBall = 0;
    }

    /**
     * Course 1, hole 5: walls, a post and a linked pair.
     */
    @Before
    public void loadHole() {
        GolfGameScreen.course = 0;
        GolfGameScreen.level = 4;
        this.play = new PlayScreen(BallTest.game);
        // Steps from 1 until prepare reports the screen ready, as ScreenManager would.
        for (int step = 1; !this.play.prepare(step); ++step) {
        }
    }

    void place(double x, double y, double vx, double vy) {
        this.play.x = x;
        this.play.y = y;
        this.play.vx = vx;
        this.play.vy = vy;
        // Mode 0 lets roll move the ball; the tests expect 1 once it has stopped and 2 once it
        // drops in the cup.
        PlayScreen.mode = 0;
    }

    @Test
    public void theBallSlowsAndStopsAndTheAimComesBack() {
        this.place(this.play.x, this.play.y, 6, 0);
        int frames = 0;
        // The 1000-frame cap ends the loop if the ball never stops.
        while (PlayScreen.mode == 0 && frames < 1000) {
            this.play.roll();
            ++frames;
        }
        assertEquals(1, PlayScreen.mode);
        assertEquals(0, this.play.vx, 0);
        assertTrue(frames > 50);
    }

    @Test
    public void wallsAndItemsSendTheBallBack() {
        // the left border wall is the first 32 px
        this.place(40, 100, -4, 0);
        this.play.roll();
        this.play.roll();
        assertTrue(this.play.vx > 0);
        assertTrue(this.play.x >= 36);
        // the post of entry 42, a type 36 item, padded to 10 by 10 about its place
        LevelObject post = LevelTest.item(36);
        int right = post.bounds.x + post.bounds.width;
        this.place(right + 4, post.bounds.y + 5, -3, 0);
        this.play.roll();
        this.play.roll();
        assertTrue(this.play.vx > 0);
        assertTrue(this.play.x >= right);
    }

    @Test
    public void theBallDropsInTheCupOnlySlowly() {
        int strokes = GolfGameScreen.levelData.strokes;
        // Too fast for the cup, the ball stays in mode 0; at speed 3 it drops within two rolls and
        // the hole's count lands in strokes[4], hole 5 counted from 0.
        this.place(BallTest.game.holeX - 10, BallTest.game.holeY, PlayScreen.CUP_SPEED + 6, 0);
        this.play.roll();
        assertEquals(0, PlayScreen.mode);
        this.place(BallTest.game.holeX - 10, BallTest.game.holeY, 3, 0);
        this.play.roll();
        this.play.roll();
        assertEquals(2, PlayScreen.mode);
        assertTrue(Overlay.visible);
        assertEquals(strokes, GolfGameScreen.ballSprites[0].strokes[4]);
    }

    @Test
    public void aLinkedSevenSendsTheBallToItsEight() {
        LevelObject from = LevelTest.item(7);
        Rect to = LevelObject.all[from.target].bounds;
        this.place(from.bounds.x + 2, from.bounds.y + from.bounds.height / 2, 1, 0);
        this.play.roll();
        // The ball lands on the centre of the target within 1.5 px across and 0.5 px down.
        assertEquals(to.x + to.width / 2, this.play.x, 1.5);
        assertEquals(to.y + to.height / 2, this.play.y, 0.5);
    }

    @Test
    public void eachStrikeCountsAStrokeOfTheHoleAndTheRound() {
        int score = GolfGameScreen.ballSprites[0].score;
        this.play.aim = 0;
        this.play.power = 50;
        this.play.strike();
        this.play.strike();
        assertEquals(2, GolfGameScreen.levelData.strokes);
        assertEquals(score + 2, GolfGameScreen.ballSprites[0].score);
        // Power 50 at aim 0 sets vx to half of MAX_SPEED, and after two strikes it is still half,
        // so a strike sets the speed rather than adding to it.
        assertEquals(PlayScreen.MAX_SPEED / 2, this.play.vx, 0.001);
        assertEquals(0, PlayScreen.mode);
    }
}
