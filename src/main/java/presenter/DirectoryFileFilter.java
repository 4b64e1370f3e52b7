package presenter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the directories of a project that can hold a package: every directory except the
 * "export" and "graphics" directories the tool writes its output to.
 */
class DirectoryFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && !file.getName().equals("export") && !file.getName().equals("graphics");
    }
}
