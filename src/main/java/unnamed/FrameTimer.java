/*
 * Call tick once a frame; getElapsed then gives the gap since the previous tick, and getFrames the
 * count of ticks.
 */
package unnamed;

/**
 * Counts frames and the milliseconds between the last two ticks.
 */
public class FrameTimer {
    private int frames;
    private long last;
    private int elapsed;

    public void tick() {
        long now = System.currentTimeMillis();
        // The first tick has no earlier time, so it reports 0.
        this.elapsed = this.last == 0L ? 0 : (int)(now - this.last);
        this.last = now;
        ++this.frames;
    }

    public int getFrames() {
        return this.frames;
    }

    public int getElapsed() {
        return this.elapsed;
    }
}
