/*
 * Checks the behaviour of three controls on the text generation frame: the select-all box, the two
 * help icons and the exit button. Clicks and pointer events are posted through Gui and followed by
 * a wait on the event thread. The exit test replaces the security manager for the length of one
 * click, so the program's exit call can be observed without ending the test run.
 */
package garlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.security.Permission;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

public class FrameTextGenTest {

    @Test
    public void selectAllTicksAndClearsTheFourSections() throws Exception {
        FrameTextGen frame = new FrameTextGen();
        JCheckBox all = Gui.field(frame, "cbSelectAll");
        // These are the four section boxes that select all is expected to drive together.
        String[] boxes = {"cbAbstract", "cbResult", "cbEffects", "cbDiscussion"};
        // doClick fires the box's listeners as a user click would, and onEdt runs it on the event
        // thread and waits for it to finish.
        Gui.onEdt(all::doClick);
        for (String box : boxes) {
            assertTrue(box, Gui.<JCheckBox>field(frame, box).isSelected());
        }
        // A second click must clear all four boxes again.
        Gui.onEdt(all::doClick);
        for (String box : boxes) {
            assertFalse(box, Gui.<JCheckBox>field(frame, box).isSelected());
        }
    }

    @Test
    public void helpIconsShowTheirHintOnlyWhileThePointerIsOver() throws Exception {
        FrameTextGen frame = new FrameTextGen();
        // Each help icon is paired with the hint label it is expected to show.
        String[][] pairs = {{"jLabel3", "misteryLabel"}, {"jLabel4", "misteryLabel1"}};
        for (String[] pair : pairs) {
            JLabel icon = Gui.field(frame, pair[0]);
            JLabel hint = Gui.field(frame, pair[1]);
            assertFalse(hint.isVisible());
            // Entering the icon must make the hint visible, and leaving it must hide the hint once
            // more.
            Gui.mouse(icon, MouseEvent.MOUSE_ENTERED);
            Gui.onEdt(() -> { });
            assertTrue(hint.isVisible());
            Gui.mouse(icon, MouseEvent.MOUSE_EXITED);
            Gui.onEdt(() -> { });
            assertFalse(hint.isVisible());
        }
    }

    @Test
    public void exitAsksAndOnlyYesEndsTheProgram() throws Exception {
        FrameTextGen frame = new FrameTextGen();
        Gui.onEdt(() -> frame.setVisible(true));
        Gui.mouse(Gui.field(frame, "btn_exit"), MouseEvent.MOUSE_CLICKED);
        JOptionPane question = Gui.dialog();
        assertEquals("Do you really want to end the program?", question.getMessage());
        // Answering No must close the dialog and leave the frame on screen.
        Gui.answer(() -> question.setValue(JOptionPane.NO_OPTION));
        assertTrue(frame.isShowing());

        // System.exit is caught here, so that the test run goes on.
        int[] status = {-1};
        // This manager permits every action but exit. A call to exit stores its status code and
        // throws, so the JVM keeps running; allowing everything else also lets the finally block
        // remove the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        // The finally block restores the default manager and frees the frame even when the dialog
        // never opens or an assertion fails.
        try {
            Gui.mouse(Gui.field(frame, "btn_exit"), MouseEvent.MOUSE_CLICKED);
            JOptionPane again = Gui.dialog();
            Gui.answer(() -> again.setValue(JOptionPane.YES_OPTION));
        } finally {
            System.setSecurityManager(null);
            frame.dispose();
        }
        // The status stays -1 if exit was never called, and any other value means a status other
        // than zero was passed.
        assertEquals(0, status[0]);
    }
}
