/*
 * Steps forward with next and reports position and size; DEFAULT_CONFIG is one shared ym0.
 */
package unnamed;

public interface Cursor2 {

    ym0 DEFAULT_CONFIG = new ym0(18);

    long getPosition();

    long getSize();

    boolean next();
}
