/*
 * Checks level loading on one shared quiet emulator. load drives GolfGameScreen.setState through
 * its twelve steps for a chosen course and hole; count and item then scan the static
 * LevelObject.all array that the load fills. The cases cover the map size, the tee and cup
 * positions, tile grid contents, the cup outline and shot angles, linked object pairs, map
 * overflow and teardown. All tests share one screen and the statics it writes (course, level,
 * LevelObject.all, LevelSprite.all), and the run order is not fixed, so each test sets up its own
 * state first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
    /**
     * Built once in start and reused by every test, so each load overwrites what the previous test
     * left in its fields.
     */
    static GolfGameScreen game;

    @BeforeClass
    public static void start() {
        LevelTest.game = Emulator.quiet();
    }

    /**
     * Loads hole index level of a course as the play screen does, through setState 1 to 12.
     */
    static void load(int course, int level) {
        // The course goes into the static field first, since setState receives only the hole index
        // and the step.
        GolfGameScreen.course = (byte)course;
        for (int step = 1; step <= 12; ++step) {
            // setState must return true only on the twelfth step, so the load fails if an earlier
            // step reports done or the last one does not.
            assertEquals(step == 12, LevelTest.game.setState((byte)level, step));
        }
    }

    static int count(int type) {
        int count = 0;
        // The null check makes the count 0 after destroyLevel instead of throwing.
        for (int i = 0; LevelObject.all != null && i < LevelObject.all.length; ++i) {
            count += LevelObject.all[i].type == type ? 1 : 0;
        }
        return count;
    }

    /**
     * The last item of a type in the loaded level.
     */
    static LevelObject item(int type) {
        LevelObject found = null;
        // Unlike count, this assumes a level is loaded; it returns null when no object has the
        // type.
        for (int i = 0; i < LevelObject.all.length; ++i) {
            if (LevelObject.all[i].type == type) {
                found = LevelObject.all[i];
            }
        }
        return found;
    }

    @Test
    public void aLevelFileGivesTheTeeTheCupAndTheItems() {
        LevelTest.load(0, 0);
        GolfGameScreen game = LevelTest.game;
        assertEquals(640, game.mapW);
        assertEquals(256, game.mapH);
        // the tee, entry 70, at column 2 and row 2
        assertEquals(68, game.ballX);
        assertEquals(32, game.ballY);
        assertEquals(24, game.teeArea.width);
        assertEquals(1, LevelTest.count(6));
        // the cup tile, typed 11, at column 17, row 2
        assertEquals(17 * 32 - 1 + 16, game.holeX);
        assertEquals(2 * 16 - 1 + 9, game.holeY);
        assertEquals(2, LevelSprite.all.length);
        assertEquals(1, LevelTest.count(27));
        assertFalse(GolfGameScreen.hasOverflow);
    }

    @Test
    public void everyHoleOfEveryCourseHasATeeACupAndAWayBetween() {
        GolfGameScreen game = LevelTest.game;
        // Three courses of 18 holes make 54 loads, each checked for one type 6 object, a cup tile
        // typed 9 to 15 and an open path.
        for (int course = 0; course < 3; ++course) {
            for (int level = 0; level < 18; ++level) {
                LevelTest.load(course, level);
                assertEquals(1, LevelTest.count(6));
                int cupCol = game.holeX / game.tileW;
                int cupRow = game.holeY / game.tileH;
                assertTrue(game.tileGrid[cupCol][cupRow] >= 9 && game.tileGrid[cupCol][cupRow] <= 15);
                // flood the open tiles from the tee until the cup's tile is reached
                boolean[][] seen = new boolean[game.gridCols][game.gridRows];
                int[] queue = new int[game.gridCols * game.gridRows];
                int head = 0;
                int tail = 0;
                // Cells are queued flat as row * gridCols + col, and the queue holds one slot per
                // cell because a cell is marked seen before it is queued.
                queue[tail++] = (game.ballY / game.tileH) * game.gridCols + game.ballX / game.tileW;
                // Stops as soon as the cup's tile is reached, or when no queued cell is left.
                while (head < tail && !seen[cupCol][cupRow]) {
                    int col = queue[head] % game.gridCols;
                    int row = queue[head++] / game.gridCols;
                    for (int d = 0; d < 4; ++d) {
                        int c = col + (d == 0 ? 1 : d == 1 ? -1 : 0);
                        int r = row + (d == 2 ? 1 : d == 3 ? -1 : 0);
                        // Neighbours are indexed without bounds checks, so this relies on every
                        // tile on the grid's edge being WALL.
                        if (game.tileGrid[c][r] != PlayScreen.WALL && !seen[c][r]) {
                            seen[c][r] = true;
                            queue[tail++] = r * game.gridCols + c;
                        }
                    }
                }
                assertTrue("course " + course + " hole " + level, seen[cupCol][cupRow]);
            }
        }
    }

    @Test
    public void anEntryOfType83SkipsThe32ValuesAfterIt() {
        GolfGameScreen game = LevelTest.game;
        // 999.lvl holds 32 values of 32 bits, then 256 as the 16 bit x of the next entry
        game.openLevel(999);
        // The only way to see how many bits addItem consumed is where the next 16 bit read lands:
        // 32 values of 32 bits are 1024 bits.
        game.addItem(83, 0, 0);
        assertEquals(256, game.readBits(16));
    }

    @Test
    public void flippedTilesKeepTheirTypeAndTheBorderIsWall() {
        LevelTest.load(0, 0);
        int[][] grid = LevelTest.game.tileGrid;
        // column 1 of row 0 carries 4096, row 15 carries 8192 and at column 0 4096 too
        assertEquals(PlayScreen.WALL, grid[1][0]);
        assertEquals(PlayScreen.WALL, grid[0][15]);
        assertEquals(PlayScreen.WALL, grid[19][15]);
        // An open tile reads 0, while the cup tile keeps the type 11 it was given.
        assertEquals(0, grid[5][5]);
        assertEquals(11, grid[17][2]);
    }

    @Test
    public void theCupOutlineHoldsItsCentreAndGivesTheShotAngles() {
        LevelTest.load(0, 0);
        GolfGameScreen game = LevelTest.game;
        assertTrue(game.cupEdges.contains(game.holeX, game.holeY));
        // Points 13 px left or 7 px up are outside, so the outline is narrower than 13 px and
        // shorter than 7 px on each side of its centre.
        assertFalse(game.cupEdges.contains(game.holeX - 13, game.holeY));
        assertFalse(game.cupEdges.contains(game.holeX, game.holeY - 7));
        // probes (17, -9) and (13, 9), angles counted from +x towards the top
        assertEquals(28, game.shotAngleUp);
        assertEquals(325, game.shotAngleDown);
        Point up = new Point();
        up.setPosition(0, -5);
        // Screen y grows downwards, so (0, -5) points to the top and gives 90.
        assertEquals(90, MathUtil.angle(up));
    }

    @Test
    public void oneLinkedPairIsLinkedAndTwoOnlyOnCourseThreeHoleFourteen() {
        LevelTest.load(0, 4);
        assertEquals(1, LevelTest.count(7));
        for (int i = 0; i < LevelObject.all.length; ++i) {
            if (LevelObject.all[i].type == 7) {
                // target is an index into LevelObject.all.
                assertEquals(8, LevelObject.all[LevelObject.all[i].target].type);
            }
        }
        LevelTest.load(2, 13);
        assertEquals(2, LevelTest.count(7));
        int linked = 0;
        for (int i = 0; i < LevelObject.all.length; ++i) {
            if (LevelObject.all[i].type == 7 && LevelObject.all[LevelObject.all[i].target].type == 8) {
                ++linked;
            }
        }
        assertEquals(2, linked);
        // the same two pairs staged on another hole stay unlinked
        GolfGameScreen game = LevelTest.game;
        // Step 1 starts a fresh load on hole 5, and loadTileFrames is called before each addItem
        // of the alternating types 71 and 72.
        game.setState((byte)5, 1);
        for (int i = 0; i < 4; ++i) {
            game.loadTileFrames(71 + i % 2, 0);
            game.addItem(71 + i % 2, 100 + i * 50, 100);
        }
        // level is set to 5 before step 11, so the pairs are judged as hole 5 of course 2 and
        // every target stays -1.
        GolfGameScreen.level = 5;
        game.setState((byte)5, 11);
        for (int i = 0; i < 4; ++i) {
            assertEquals(-1, LevelObject.all[i].target);
        }
    }

    @Test
    public void aMapMoreThanATileLargerThanTheScreenOverflows() {
        GolfGameScreen game = LevelTest.game;
        // With tileW 16 and mapH held at 320, the cut lies between mapW 650 and 660.
        game.tileW = 16;
        game.mapH = 320;
        game.mapW = 660;
        game.checkOverflow();
        assertTrue(GolfGameScreen.hasOverflow);
        game.mapW = 650;
        game.checkOverflow();
        assertFalse(GolfGameScreen.hasOverflow);
        // A real load sets the flag as well: hole 4 of course 0 overflows.
        LevelTest.load(0, 4);
        assertTrue(GolfGameScreen.hasOverflow);
    }

    @Test
    public void destroyLevelAndTheNextLoadLeaveNothingOfTheLastHole() {
        LevelTest.load(2, 13);
        LevelTest.game.destroyLevel();
        assertNull(LevelTest.game.tileMap);
        assertNull(LevelObject.all);
        assertNull(LevelSprite.all);
        // Hole 4 holds a 7 and 8 pair; loading hole 0 after it must show neither type, and
        // LevelSprite.all back at the two sprites of hole 0.
        LevelTest.load(0, 4);
        LevelTest.load(0, 0);
        assertEquals(0, LevelTest.count(7));
        assertEquals(0, LevelTest.count(8));
        assertEquals(2, LevelSprite.all.length);
    }
}
