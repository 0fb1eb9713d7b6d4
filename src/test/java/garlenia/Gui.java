package garlenia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drives the frames as a user does: mouse events on the event thread, and the dialogs they open.
 */
class Gui {

    /** A component of a frame, by its field name. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object frame, String name) throws Exception {
        // getDeclaredField sees only fields declared by the frame's own class, not inherited ones.
        // setAccessible opens the private ones.
        java.lang.reflect.Field f = frame.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    /** Sends a mouse event, such as MOUSE_CLICKED, without waiting: it may open a modal dialog. */
    static void mouse(Component c, int id) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /** Runs on the event thread and waits for it. */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Closes the open dialog with the given action on the event thread, then waits until the
     * click that opened the dialog has been handled to its end.
     */
    static void answer(Runnable close) throws Exception {
        onEdt(close);
        onEdt(() -> { });
    }

    /** What the dialog now open holds: a JOptionPane or a JFileChooser. */
    @SuppressWarnings("unchecked")
    static <T> T dialog() throws Exception {
        // Polls up to 400 times at 50 ms each, about 20 seconds, since the dialog opens
        // asynchronously.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The first showing dialog found is used. Its first content component is the
                    // option pane or chooser that the dialog wraps.
                    return (T) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }
}
