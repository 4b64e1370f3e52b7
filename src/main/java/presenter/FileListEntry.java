package presenter;

import java.io.File;

/**
 * A directory of the project tree with the name it is shown and sorted by.
 */
class FileListEntry implements Comparable<FileListEntry> {

    final File directory;
    final String name;

    FileListEntry(File directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    @Override
    public int compareTo(FileListEntry other) {
        return name.compareTo(other.name);
    }
}
