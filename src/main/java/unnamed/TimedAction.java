/*
 * Abstract task holding two long values next to its run method.
 */
package unnamed;

public abstract class TimedAction {

    public long round1;

    public long round2;

    public abstract void run();

}
