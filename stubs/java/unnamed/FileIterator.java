package unnamed;

import java.io.File;
import java.util.Iterator;

/** Stands in for Kotlin's FileTreeWalk iterator: the files of a FileHolder's walk, bottom-up. */
public final class FileIterator {
    private final Iterator<File> files;

    public FileIterator(FileHolder holder) {
        this.files = holder.walk.iterator();
    }

    public boolean hasNext() {
        return files.hasNext();
    }

    public File next() {
        return files.next();
    }
}
