/*
 * Plays one hole. prepare loads it and puts the ball at the tee's centre. Each paint first runs
 * update, which reads this frame's actions for the current mode and moves the ball, then draws the
 * map, decor, ball, aim dots, power bar, buttons, HUD and result panel. A stroke starts the ball
 * rolling, and roll moves it in small steps against walls, items and the cup. A holed ball stores
 * its strokes and shows the result, from which the player goes on to the next hole or back. mode
 * and the button state are static and shared with other classes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A hole in play. Modes: 1 aims (left and right turn the aim, the centre goes on to the power),
 * 15 sets the power (up and down) and strikes (centre), 3 looks round a hole larger than the
 * screen (four arrows scroll, the centre comes back), 2 shows the result, 0 while the ball rolls.
 */
public class PlayScreen
extends Screen {
    public static int mode;
    public static boolean arrowsVisible;
    /**
     * Buttons 0 up, 1 down, 2 left, 3 right and 4 centre stand at slots 4, 5, 0, 1 and 6.
     */
    public static int[] buttonXs = new int[]{GolfGameScreen.slotXs[4], GolfGameScreen.slotXs[5], GolfGameScreen.slotXs[0], GolfGameScreen.slotXs[1], GolfGameScreen.slotXs[6]};
    public static int[] buttonYs = new int[]{GolfGameScreen.slotYs[4], GolfGameScreen.slotYs[5], GolfGameScreen.slotYs[0], GolfGameScreen.slotYs[1], GolfGameScreen.slotYs[6]};
    /**
     * 0 a pressed button, 1 the power bar, 2 the centre button, 3 an arrow button.
     */
    public static Sprite[] buttonSprites;
    /**
     * Index of the button drawn pressed, -1 for none; it shows as pressed only while
     * GolfGameScreen.currentAction is non-zero.
     */
    private static int pressed = -1;
    /**
     * The tileGrid value that blocks the ball.
     */
    public static final int WALL = 1;
    public static final double MAX_SPEED = 20;
    public static final double FRICTION = 0.97;
    /**
     * Faster than this, the ball rolls over the cup.
     */
    public static final double CUP_SPEED = 5;
    private Sprite[] ballFrames;
    public double x;
    public double y;
    public double vx;
    public double vy;
    public int aim;
    /**
     * Percent of MAX_SPEED, 0 to 100, kept from one stroke to the next because prepare does not
     * reset it.
     */
    public int power = 50;
    /**
     * The map point shown at the view's top left; in mode 3 the player scrolls it, otherwise paint
     * centres it on the ball.
     */
    private int viewX;
    private int viewY;

    public PlayScreen(GolfGameScreen game) {
        super(game);
    }

    public static void pressButton(int index) {
        PlayScreen.pressed = index;
    }

    /**
     * Steps 1 to 12 load the hole through setState; the ball then waits on the tee.
     */
    public boolean prepare(int step) {
        if (step == 1) {
            PlayScreen.buttonSprites = Resources.loadSprites(7171);
            this.ballFrames = Resources.loadSprites(7172);
        }
        if (!this.game.setState(GolfGameScreen.level, step)) {
            return false;
        }
        GolfGameScreen.ballSprites[GolfGameScreen.activeBall].reach(GolfGameScreen.level);
        Hud.active = true;
        Overlay.visible = false;
        // The tee's centre, rounded down by integer division.
        this.x = this.game.teeArea.x + this.game.teeArea.width / 2;
        this.y = this.game.teeArea.y + this.game.teeArea.height / 2;
        this.vx = 0;
        this.vy = 0;
        this.aim = this.game.shotAngleUp;
        PlayScreen.mode = 1;
        return true;
    }

    public void paint(Graphics graphics, int frames) {
        this.update();
        if (GolfGameScreen.transitionDone) {
            // the player left the hole: the switch draws from here on
            return;
        }
        if (PlayScreen.mode != 3) {
            this.viewX = (int)this.x - (GolfGameScreen.screenWidth >> 1);
            this.viewY = (int)this.y - (GolfGameScreen.screenHeight >> 1);
        }
        // Clamped so the view never passes the map's right or bottom edge; for a map narrower than
        // the screen the outer max wins and the view stays at 0.
        this.viewX = Math.max(0, Math.min(this.viewX, this.game.mapW - GolfGameScreen.screenWidth));
        this.viewY = Math.max(0, Math.min(this.viewY, this.game.mapH - GolfGameScreen.screenHeight));
        // A map smaller than the screen is centred: a 400 px map on a 640 px screen gets a 120 px
        // margin.
        int left = Math.max(0, GolfGameScreen.screenWidth - this.game.mapW >> 1);
        int top = Math.max(0, GolfGameScreen.screenHeight - this.game.mapH >> 1);
        graphics.setColor(0x205020);
        graphics.fillRect(0, 0, GolfGameScreen.screenWidth, GolfGameScreen.screenHeight);
        this.game.tileMap.scrollTo(this.viewX, this.viewY);
        this.game.tileMap.paint(graphics, left, top);
        if (LevelSprite.all != null) {
            for (int i = 0; i < LevelSprite.all.length; ++i) {
                LevelSprite.all[i].paint(graphics, left, top, this.viewX, this.viewY, frames);
            }
        }
        int ballX = left + (int)this.x - this.viewX;
        int ballY = top + (int)this.y - this.viewY;
        if (PlayScreen.mode == 1 || PlayScreen.mode == 15) {
            double radians = Math.toRadians(this.aim);
            for (int i = 1; i <= 6; ++i) {
                // Dots spread with power: at power 50 they are 12 px apart, so the sixth is 72 px
                // out.
                int d = i * (6 + this.power / 8);
                // The sine is subtracted because screen y grows downward, so aim 90 points up.
                this.ballFrames[1].draw(graphics, ballX + (int)(Math.cos(radians) * d) - 2, ballY - (int)(Math.sin(radians) * d) - 2, 0);
            }
        }
        // In mode 2 the ball is in the cup and is not drawn.
        if (PlayScreen.mode != 2) {
            this.ballFrames[0].draw(graphics, ballX - (this.ballFrames[0].width >> 1), ballY - (this.ballFrames[0].height >> 1), 0);
        }
        if (PlayScreen.mode == 15) {
            Sprite bar = PlayScreen.buttonSprites[1];
            bar.draw(graphics, 20, 60, 0);
            graphics.setColor(0xE03020);
            // The red fill grows up from the bar's bottom: at power 25 on a 100 px bar it covers
            // the lowest 25 px, from y 135.
            graphics.fillRect(20, 60 + bar.height - bar.height * this.power / 100, bar.width, bar.height * this.power / 100);
        }
        // bit i set: button i is live in this mode
        int live = PlayScreen.mode == 1 ? (PlayScreen.arrowsVisible ? 31 : 28) : PlayScreen.mode == 15 || PlayScreen.mode == 3 ? 31 : PlayScreen.mode == 2 ? 16 : 0;
        for (int i = 0; i < 5; ++i) {
            if ((live >> i & 1) != 0) {
                // Button 4 uses the centre sprite and the rest the arrow sprite; while held,
                // either is swapped for the pressed sprite.
                Sprite sprite = PlayScreen.pressed == i && GolfGameScreen.currentAction != 0 ? PlayScreen.buttonSprites[0] : PlayScreen.buttonSprites[i == 4 ? 2 : 3];
                sprite.draw(graphics, PlayScreen.buttonXs[i], PlayScreen.buttonYs[i], 0);
            }
        }
        GolfGameScreen.hud.paint(graphics);
        if (Overlay.visible) {
            Overlay.paint(graphics, this.game);
        }
        // text 8: back
        this.game.drawSoftKeys(graphics, 8, 37);
    }

    /**
     * Takes this frame's input for the mode and moves the ball.
     */
    public void update() {
        // Back (27) is checked first in every mode, even while the ball rolls.
        if (GolfGameScreen.consumeAction(27)) {
            this.leave();
            return;
        }
        PlayScreen.arrowsVisible = PlayScreen.mode == 1 && GolfGameScreen.hasOverflow;
        switch (PlayScreen.mode) {
            case 1:
            case 15: {
                // Action 2 adds 2 degrees a frame and 5 subtracts them, written as +358 so the
                // modulo keeps the aim in 0 to 359.
                if (GolfGameScreen.isActionActive(2) || GolfGameScreen.consumeQueued(2)) {
                    this.aim = (this.aim + 2) % 360;
                } else if (GolfGameScreen.isActionActive(5) || GolfGameScreen.consumeQueued(5)) {
                    this.aim = (this.aim + 358) % 360;
                }
                if (PlayScreen.mode == 1) {
                    if (GolfGameScreen.consumeAction(8)) {
                        PlayScreen.mode = 15;
                    } else if (PlayScreen.arrowsVisible && (GolfGameScreen.consumeAction(1) || GolfGameScreen.consumeAction(6))) {
                        PlayScreen.mode = 3;
                    }
                    break;
                }
                if (GolfGameScreen.isActionActive(1)) {
                    // Power moves by 2 a frame while up or down is held, clamped to 0 to 100.
                    this.power = Math.min(100, this.power + 2);
                } else if (GolfGameScreen.isActionActive(6)) {
                    this.power = Math.max(0, this.power - 2);
                }
                // A centre press at power 0 strikes nothing.
                if (GolfGameScreen.consumeAction(8) && this.power > 0) {
                    this.strike();
                }
                break;
            }
            case 3: {
                // Scrolls 8 px a frame; paint clamps the view to the map afterwards.
                this.viewY += GolfGameScreen.isActionActive(1) ? -8 : GolfGameScreen.isActionActive(6) ? 8 : 0;
                this.viewX += GolfGameScreen.isActionActive(2) ? -8 : GolfGameScreen.isActionActive(5) ? 8 : 0;
                if (GolfGameScreen.consumeAction(8)) {
                    PlayScreen.mode = 1;
                }
                break;
            }
            case 2: {
                if (GolfGameScreen.consumeAction(1)) {
                    GolfGameScreen.moveCursor(1);
                } else if (GolfGameScreen.consumeAction(6)) {
                    GolfGameScreen.moveCursor(2);
                } else if (GolfGameScreen.consumeQueued(8)) {
                    this.nextHole();
                }
                break;
            }
            case 0: {
                this.roll();
            }
        }
    }

    public void strike() {
        // Speed scales linearly with power: power 50 gives 10 px a frame. Aim 0 sends the ball
        // right and aim 90 sends it up, because vy is negated for screen y.
        double speed = MAX_SPEED * this.power / 100;
        this.vx = Math.cos(Math.toRadians(this.aim)) * speed;
        this.vy = -Math.sin(Math.toRadians(this.aim)) * speed;
        ++GolfGameScreen.levelData.strokes;
        // A stroke counts on both the hole's total and the ball's running score.
        ++GolfGameScreen.ballSprites[GolfGameScreen.activeBall].score;
        PlayScreen.mode = 0;
    }

    /**
     * One frame of rolling, in steps of at most 2 px: the ball bounces off walls, the map's edge
     * and items, a linked type 7 item sends it to its type 8, and it drops into the cup when it
     * is inside the cup outline slowly enough. It slows by FRICTION and stops at last.
     */
    public void roll() {
        double speed = Math.sqrt(this.vx * this.vx + this.vy * this.vy);
        // Steps of at most 2 px keep a fast ball from jumping through a wall: speed 9 gives 5
        // steps of 1.8 px.
        int steps = (int)(speed / 2) + 1;
        for (int i = 0; i < steps; ++i) {
            // x and y are tried separately, so hitting a vertical wall flips only vx and the ball
            // keeps moving along the wall; each bounce keeps 80% of that component.
            if (this.blocked(this.x + this.vx / steps, this.y)) {
                this.vx = -this.vx * 0.8;
            } else {
                this.x += this.vx / steps;
            }
            if (this.blocked(this.x, this.y + this.vy / steps)) {
                this.vy = -this.vy * 0.8;
            } else {
                this.y += this.vy / steps;
            }
            LevelObject[] objects = LevelObject.all;
            for (int j = 0; objects != null && j < objects.length; ++j) {
                // target indexes LevelObject.all, and the ball is moved to the centre of that
                // item's bounds.
                if (objects[j].type == 7 && objects[j].target != -1 && objects[j].bounds.contains((int)this.x, (int)this.y)) {
                    Rect to = objects[objects[j].target].bounds;
                    this.x = to.x + to.width / 2;
                    this.y = to.y + to.height / 2;
                }
            }
            // speed is measured once before the steps, so bounces within this frame do not change
            // the cup test.
            if (speed < CUP_SPEED && this.game.cupEdges.contains(this.x, this.y)) {
                this.holed();
                return;
            }
        }
        // Friction acts once a frame, not once a step: speed 10 becomes 9.7 the next frame.
        this.vx *= FRICTION;
        this.vy *= FRICTION;
        // Below 0.3 the ball stops and aiming starts again; this test also uses the speed from the
        // start of the frame.
        if (speed < 0.3) {
            this.vx = 0;
            this.vy = 0;
            PlayScreen.mode = 1;
        }
    }

    /**
     * The ball, 8 px across about (px, py), meets a wall tile, the map's edge or the bounds of an
     * item other than the tee (6), the linked pair (7, 8) and the whole-map item (9).
     */
    public boolean blocked(double px, double py) {
        for (int corner = 0; corner < 4; ++corner) {
            // The four corners of an 8 px box round the point are tested: bit 0 of corner picks
            // left or right, and corners 0 and 1 are the top pair.
            int cx = (int)Math.floor(px + ((corner & 1) == 0 ? -4 : 4));
            int cy = (int)Math.floor(py + (corner < 2 ? -4 : 4));
            // Points off the map block before the grid is read, which keeps the tileGrid indexes
            // in range.
            if (cx < 0 || cy < 0 || cx >= this.game.mapW || cy >= this.game.mapH || this.game.tileGrid[cx / this.game.tileW][cy / this.game.tileH] == WALL) {
                return true;
            }
        }
        LevelObject[] objects = LevelObject.all;
        for (int j = 0; objects != null && j < objects.length; ++j) {
            // Types 6 to 9 are passed through; any other item's bounds block only at the ball's
            // centre point, not at its corners.
            if (objects[j].type < 6 || objects[j].type > 9) {
                if (objects[j].bounds.contains((int)px, (int)py)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void holed() {
        this.vx = 0;
        this.vy = 0;
        this.game.triggerVibration();
        // Stored for this hole as a byte; Overlay's score table reads it back.
        GolfGameScreen.ballSprites[GolfGameScreen.activeBall].strokes[GolfGameScreen.level] = (byte)GolfGameScreen.levelData.strokes;
        Overlay.visible = true;
        PlayScreen.mode = 2;
        GolfGameScreen.moveCursor(0);
    }

    /**
     * On to the next hole; after hole 18 the round ends and the hole choice shows again.
     */
    private void nextHole() {
        // level counts from 0, so 17 is hole 18, the last.
        if (GolfGameScreen.level < 17) {
            // prepare sets mode to 1 once the next hole has loaded.
            PlayScreen.mode = 0;
            Overlay.visible = false;
            ++GolfGameScreen.level;
            this.game.updateScreen();
            return;
        }
        Hud.active = false;
        this.leave();
    }

    private void leave() {
        PlayScreen.mode = 0;
        Overlay.visible = false;
        // The level is torn down before the screen switch.
        this.game.destroyLevel();
        this.game.screenState = 1;
        this.game.updateScreen();
    }
}
