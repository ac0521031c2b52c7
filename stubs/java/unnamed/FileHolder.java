package unnamed;

import java.io.File;

import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;

/** Stands in for Kotlin's FileTreeWalk of a directory, bottom-up (walkBottomUp); hands on to it. */
public final class FileHolder {
    public final FileTreeWalk walk;

    public FileHolder(File file) {
        this.walk = FilesKt.walkBottomUp(file);
    }
}
