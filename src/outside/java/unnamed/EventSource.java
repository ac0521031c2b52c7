/*
 * Hands out two streams: one of type fh2 and one of type bm2.
 */
package unnamed;

public interface EventSource {

    fh2 getFirstStream();

    bm2 getSecondStream();

}
