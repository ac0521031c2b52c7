package unnamed;

/** What the document provider tells of a picked document: its display name and size, if known. */
public final class ImportedFileMeta {
    public final String displayName;
    public final Long size;

    public ImportedFileMeta(String displayName, Long size) {
        this.displayName = displayName;
        this.size = size;
    }
}
