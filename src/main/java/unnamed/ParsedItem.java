package unnamed;

/** One RSS item as parsed: its title and its date (epoch ms, null when no date parsed). */
public final class ParsedItem {
    public final String title;
    public final Long date;

    public ParsedItem(String title, Long date) {
        this.title = title;
        this.date = date;
    }
}
