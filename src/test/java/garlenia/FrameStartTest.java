/*
 * Follows a user from the text generation tool back to the start panel and into the tool again.
 * Each step posts a click and then waits on the event thread, before checking which frame is
 * disposed and which one is showing.
 */
package garlenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

import org.junit.Test;

public class FrameStartTest {

    /**
     * Frame.getFrames also returns disposed frames left by earlier tests, so only a frame that is
     * showing counts; this returns the first match.
     */
    private static <T extends Frame> T showing(Class<T> type) {
        for (Frame f : Frame.getFrames()) {
            if (type.isInstance(f) && f.isShowing()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    @Test
    public void backOpensTheStartPanelWhoseButtonOpensTheToolAgain() throws Exception {
        FrameTextGen tool = new FrameTextGen();
        Gui.onEdt(() -> tool.setVisible(true));
        Gui.mouse(Gui.field(tool, "btn_back1"), MouseEvent.MOUSE_CLICKED);
        // An empty task on the event thread runs only after the posted click, so once it returns,
        // the click has been handled.
        Gui.onEdt(() -> { });
        assertFalse(tool.isDisplayable());
        FrameStart start = showing(FrameStart.class);

        Gui.mouse(Gui.field(start, "btn_textgen"), MouseEvent.MOUSE_CLICKED);
        Gui.onEdt(() -> { });
        assertFalse(start.isDisplayable());
        FrameTextGen again = showing(FrameTextGen.class);
        // Select all is clicked on the new tool frame to show that its controls respond.
        JCheckBox all = Gui.field(again, "cbSelectAll");
        Gui.onEdt(all::doClick);
        assertTrue(Gui.<JCheckBox>field(again, "cbDiscussion").isSelected());
        again.dispose();
    }
}
