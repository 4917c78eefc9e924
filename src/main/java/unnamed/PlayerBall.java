/*
 * Keeps one ball's round: reach only ever raises the furthest hole, with 100 marking none yet, and
 * reset clears both holes and strokes for a new round.
 */
package unnamed;

/**
 * One player's ball: the strokes of the round, per hole and in all, and the furthest hole
 * reached (100 before any).
 */
public class PlayerBall {
    public byte index;
    public int score;
    public byte[] strokes = new byte[18];
    private byte hole = 100;

    public PlayerBall(byte index) {
        this.index = index;
    }

    public byte getHole() {
        return this.hole;
    }

    public void reach(byte level) {
        // 100 must be tested first, since as the no-hole mark it would otherwise beat any smaller
        // level.
        if (this.hole == 100 || level > this.hole) {
            this.hole = level;
        }
    }

    public void reset() {
        this.hole = 100;
        this.strokes = new byte[18];
    }

    public void release() {
        this.strokes = null;
    }
}
