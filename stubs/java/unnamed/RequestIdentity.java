package unnamed;

/** Placeholder for the speech/keyword-capture job: only the members DispatchRunnable calls. */
public class RequestIdentity {
}
