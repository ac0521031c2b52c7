package unnamed;

/** Ends an import whose document exceeds the size limit: its name and size for the answer. */
public final class FileInfo extends Exception {
    public final long size;
    public final String name;

    public FileInfo(long size, String name) {
        this.size = size;
        this.name = name;
    }
}
