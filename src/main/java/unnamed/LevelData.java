/*
 * Counts the strokes of the hole being played; reset sets the count back to 0.
 */
package unnamed;

/**
 * What one hole's play keeps: the strokes taken on it.
 */
public class LevelData {
    public int strokes;

    public void reset() {
        this.strokes = 0;
    }
}
