package unnamed;

import java.io.File;

/** A picked document copied into app storage, with the name it had in its provider. */
public final class ImportedFile {
    public final File file;
    public final String fileName;

    public ImportedFile(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }
}
