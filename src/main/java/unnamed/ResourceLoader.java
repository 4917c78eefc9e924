/*
 * Loads the sprite sets in SETS one per loadStep call, by step index, and raises the static done
 * flag after the last index or once stop is called.
 */
package unnamed;

/**
 * Preloads, one a call, the sprite sets that the screens use into the Resources cache.
 */
public class ResourceLoader {
    public static boolean done;
    private static final int[] SETS = new int[]{4096, 7171, 7172, 27648, 27649, 27650, 27651, 27652, 27653};
    private boolean stopped;

    public ResourceLoader() {
        ResourceLoader.done = false;
    }

    public void loadStep(int step) {
        if (!this.stopped && step < SETS.length) {
            Resources.loadSprites(SETS[step]);
        }
        // Done comes on the call for index 8, the last, although that call also loads; later steps
        // load nothing.
        ResourceLoader.done = this.stopped || step >= SETS.length - 1;
    }

    public void stop() {
        this.stopped = true;
        ResourceLoader.done = true;
    }
}
