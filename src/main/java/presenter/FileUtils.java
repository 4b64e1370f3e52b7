package presenter;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import view.TextOutput;
import view.TextOutput.TextCategories;

/**
 * File helpers of the presenter.
 */
final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the content of a directory with all its subdirectories into the target directory,
     * which is created if missing. Errors are written to the output view.
     *
     * @param source the directory to copy
     * @param target the directory to copy into
     * @param copyAttributes true to copy the file attributes (such as the modification time) too
     */
    static void copyDirectory(Path source, Path target, boolean copyAttributes) {
        CopyOption[] options = copyAttributes ? new CopyOption[] { StandardCopyOption.COPY_ATTRIBUTES } : new CopyOption[0];
        try (Stream<Path> paths = Files.walk(source)) {
            // walk lists every directory before its content, so the parents exist when needed.
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                Path path = it.next();
                Path targetPath = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(targetPath);
                } else {
                    Files.copy(path, targetPath, options);
                }
            }
        } catch (IOException ex) {
            TextOutput.append("Error copying directory '".concat(source.toString()).concat("': ").concat(ex.toString()), TextCategories.Error);
        }
    }
}
