package unnamed;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public class FileInfo extends Exception {
    public final String name;
    public final long size;

    public FileInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
