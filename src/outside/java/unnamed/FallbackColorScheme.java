/*
 * Returns the same je1.t value for both the primary and secondary colors.
 */
package unnamed;

public final class FallbackColorScheme implements bs {

    @Override
    public final um1 getPrimaryColors() {
        return je1.t;
    }

    @Override
    public final um1 getSecondaryColors() {
        return je1.t;
    }
}
