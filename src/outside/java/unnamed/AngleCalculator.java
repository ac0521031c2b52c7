/*
 * Gives the angle, in degrees, of the line from a fixed start point to a given plane point.
 */
package unnamed;

public final class AngleCalculator extends PathSegment {
    public final PlanePoint point;
    public final float startX;
    public final float startY;

    public AngleCalculator(PlanePoint point, float startX, float startY) {
        this.point = point;
        this.startX = startX;
        this.startY = startY;
    }

    public final float angleDegrees() {
        // atan of the slope stays within -90 to 90, so opposite directions match; start (0,0) and
        // point (1,1) give 45.
        return (float) Math.toDegrees(Math.atan((this.point.y - this.startY) / (this.point.x - this.startX)));
    }
}
