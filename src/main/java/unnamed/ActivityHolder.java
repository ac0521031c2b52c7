package unnamed;

/** The dubbed-video state as the compose task sees it: the activity and the running exports by key. */
public class ActivityHolder {
    public Object activity;
    public Object sessions;
}
