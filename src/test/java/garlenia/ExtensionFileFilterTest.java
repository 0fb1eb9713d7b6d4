/*
 * Checks the two Browse buttons of the text generation frame: each opens a file chooser that lists
 * folders and only its own kind of file, and the path chosen fills that button's text field. A
 * click is posted with Gui.mouse, Gui.dialog waits for the modal chooser and returns it, and
 * Gui.answer closes it. Each chooser must be closed before the next button is clicked, because the
 * click handler stays blocked inside the modal dialog until then.
 */
package garlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionFileFilterTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards. Its root serves as a real
     * directory for accept and as the home of the chosen files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each Browse button, its field and the extension its chooser lists. */
    private static final String[][] BUTTONS = {{"Browse", "file_path", "rm5"}, {"BrowseLang", "lang_path", "xml"}};

    /**
     * The click is posted without waiting, since its handler blocks in the modal chooser; dialog
     * then polls up to 400 times, 50 ms apart, so it gives up after about 20 seconds.
     */
    private JFileChooser open(FrameTextGen frame, String button) throws Exception {
        Gui.mouse(Gui.field(frame, button), MouseEvent.MOUSE_CLICKED);
        return Gui.dialog();
    }

    @Test
    public void choosersListFoldersAndTheirOwnKindOfFileInAnyCase() throws Exception {
        FrameTextGen frame = new FrameTextGen();
        for (String[] b : BUTTONS) {
            JFileChooser chooser = open(frame, b[0]);
            FileFilter filter = chooser.getFileFilter();
            assertEquals("Open file", chooser.getDialogTitle());
            // The description is expected to be the extension in upper case, for example RM5 for
            // the review button.
            assertEquals(b[2].toUpperCase(), filter.getDescription());
            assertTrue(filter.accept(new File("review." + b[2])));
            assertTrue(filter.accept(new File("Review." + b[2].toUpperCase())));
            assertFalse(filter.accept(new File("notes.txt")));
            // Here the letters of the extension are there but the dot is missing, so endsWith("."
            // + extension) fails and the file is refused.
            assertFalse(filter.accept(new File("review" + b[2])));
            // The temporary root is a directory, so it passes whatever the extension.
            assertTrue(filter.accept(tmp.getRoot()));
            // Cancelling ends the handler, so the next open finds a new dialog and not this one.
            Gui.answer(chooser::cancelSelection);
        }
    }

    @Test
    public void theChosenFileFillsTheFieldAndCancelLeavesIt() throws Exception {
        FrameTextGen frame = new FrameTextGen();
        for (String[] b : BUTTONS) {
            // The names differ per button, chosen.rm5 and chosen.xml, so newFile never meets a
            // name it has already made.
            File file = tmp.newFile("chosen." + b[2]);
            JFileChooser chooser = open(frame, b[0]);
            Gui.answer(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            JTextField field = Gui.field(frame, b[1]);
            assertEquals(file.toString(), field.getText());
            // A second open that is cancelled must leave the path from the first choice in the
            // field.
            JFileChooser again = open(frame, b[0]);
            Gui.answer(again::cancelSelection);
            assertEquals(file.toString(), field.getText());
        }
    }
}
