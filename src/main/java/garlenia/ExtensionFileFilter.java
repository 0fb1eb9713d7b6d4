package garlenia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This filter lets a file chooser list only folders and the files with the
 * given extensions.
 *
 */
public class ExtensionFileFilter extends FileFilter {

    private String description;
    private String[] extensions;

    /**
     * This constructor creates the filter.
     *
     * @param description the name shown in the chooser's filter list
     * @param extensions the extensions accepted, without the dot
     */
    public ExtensionFileFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File f) {
        // Folders are accepted so the user can move through them.
        if (f.isDirectory()) {
            return true;
        }
        // The case is ignored, so 'Review.RM5' is accepted too.
        String name = f.getName().toLowerCase();
        // With an empty extensions array only folders pass.
        for (String extension : extensions) {
            // The dot is matched too, so 'reviewrm5' is refused while 'review.rm5' passes; both
            // sides are lowercased before the match.
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
