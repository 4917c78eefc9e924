/*
 * Offers a single angle helper that makes 360 sine and cosine calls each time it is used, so it
 * suits occasional calls rather than per-step physics.
 */
package unnamed;

public class MathUtil {
    /**
     * The angle of a direction in whole degrees, 0 to 359, counted from +x towards the top of the
     * screen: (0, -1) gives 90. CLDC has no atan2, so it is the degree whose unit vector lies
     * closest to the direction.
     */
    public static int angle(Point direction) {
        int best = 0;
        double bestDot = -Double.MAX_VALUE;
        for (int degrees = 0; degrees < 360; ++degrees) {
            double radians = Math.toRadians(degrees);
            // The sine is subtracted because screen y grows downward: for (0, -1) the dot is sin,
            // which is largest at 90. Ties keep the lower degree, so a zero direction gives 0.
            double dot = Math.cos(radians) * direction.x - Math.sin(radians) * direction.y;
            if (dot > bestDot) {
                bestDot = dot;
                best = degrees;
            }
        }
        return best;
    }
}
