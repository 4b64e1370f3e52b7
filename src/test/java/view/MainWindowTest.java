/*
 * Starts the real program once per class through Presenter.main, unlicensed, with a test project
 * path and with user.home moved to a temporary directory. The demo disclaimer blocks the starting
 * thread, so a daemon thread started beforehand presses its Yes button. startProgram then polls
 * until the window shows and tp1 appears in the project tree. All tests share that one window, so
 * what a test leaves open stays open for the next. Every UI read or click goes through the class's
 * own onEdt, which runs a Callable with invokeAndWait and rethrows its exception on the test
 * thread.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import presenter.Presenter;

/**
 * Starts the program once, unlicensed, with a project on the command line, and drives the main
 * window as a user would.
 */
public class MainWindowTest {

    /**
     * Set once in startProgram and shared by all tests.
     */
    private static MainWindow window;

    @BeforeClass
    public static void startProgram() throws Exception {
        // The program reads and writes its settings in user.home: keep them out of the real one.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // The demo disclaimer is a modal dialog on the starting thread; press its Yes button as
        // the user would.
        Thread presser = new Thread(MainWindowTest::acceptDisclaimer);
        // A daemon, so the polling thread never keeps the JVM alive. It also gives up after 400 ×
        // 50 ms = 20 s if no dialog appears.
        presser.setDaemon(true);
        presser.start();
        File prj = new File(MainWindowTest.class.getResource("/view/proj/proj.prj").toURI());
        Presenter.main(new String[] {prj.getPath()});
        window = Presenter.mainWindow;
        // Tree rows are filled after the window shows, so the wait checks both conditions.
        waitFor(() -> window.isShowing() && memberRow("tp1") >= 0);
    }

    @Test(timeout = 60000)
    public void startShowsMainWindowWithLicenceLineAndProject() throws Exception {
        assertFalse(Presenter.isLicensed());
        String info = Presenter.getLicense().info;
        assertFalse(info.isEmpty());
        // Looks inside the TextOutput component for its text pane.
        String output = onEdt(() -> find(window, TextOutput.class, JTextPane.class).getText());
        assertTrue(output, output.contains(info));
        assertTrue(window.getTitle(), window.getTitle().startsWith("proj - "));
    }

    @Test(timeout = 60000)
    public void tabsOpenFromTreeReorderAndClose() throws Exception {
        // Returns null only because onEdt takes a Callable.
        onEdt(() -> { clickMember("nv1"); clickMember("tp1"); return null; });
        MainWindow.TabbedPane tabs = window.tabbedPane;
        assertEquals(2, (int) onEdt(tabs::getTabCount));

        // drag the first tab onto the second
        onEdt(() -> {
            // Lays out the window first, so that getBoundsAt gives real tab positions.
            window.validate();
            // A press at the centre of tab 0 and a release at the centre of tab 1 stand for a
            // drag. No MOUSE_DRAGGED events are sent.
            press(tabs, MouseEvent.MOUSE_PRESSED, tabs.getBoundsAt(0));
            press(tabs, MouseEvent.MOUSE_RELEASED, tabs.getBoundsAt(1));
            return null;
        });
        assertEquals("tp1", onEdt(() -> memberAt(0)));
        assertEquals("nv1", onEdt(() -> memberAt(1)));

        // the close button of the moved tab closes that tab, not the one at its old place
        onEdt(() -> {
            // Tab 1 now holds nv1, which moved there, so its close button must close nv1.
            find((Container) tabs.getTabComponentAt(1), GraphicTabComponent.TabButton.class).doClick();
            return null;
        });
        assertEquals(1, (int) onEdt(tabs::getTabCount));
        assertEquals("tp1", onEdt(() -> memberAt(0)));
    }

    @Test(timeout = 60000)
    public void helpShowsHelpPageAndAboutShowsDemo() throws Exception {
        onEdt(() -> { menuItem("Help", "Help").doClick(); return null; });
        assertTrue(onEdt(window.helpFrame::isShowing));
        HelpFrame help = (HelpFrame) window.helpFrame;
        // The help page loads asynchronously, so the test polls until a page is set.
        waitFor(() -> help.editorPane.getPage() != null);
        assertTrue(onEdt(() -> help.editorPane.getPage().toString().endsWith("doc/html/index.html")));

        onEdt(() -> { menuItem("Help", "About").doClick(); return null; });
        assertTrue(onEdt(window.aboutBox::isShowing));
        assertNotNull(onEdt(() -> label(window.aboutBox, "1.0 beta 2 Demo")));
    }

    private static void acceptDisclaimer() {
        // Tries for at most 400 × 50 ms = 20 s.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane;
                if (w instanceof JDialog && w.isShowing() && (pane = find(w, JOptionPane.class)) != null) {
                    // Takes the Yes text from the look and feel for the pane's locale, so the
                    // button is matched in any language.
                    String yes = UIManager.getString("OptionPane.yesButtonText", pane.getLocale());
                    for (JButton b : all(pane, JButton.class)) {
                        if (yes.equals(b.getText())) {
                            // This thread is not the event thread, so the click is queued with
                            // invokeLater. The method returns after the first Yes it finds.
                            EventQueue.invokeLater(b::doClick);
                            return;
                        }
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String memberAt(int tab) {
        // Each tab's component provides the presenter of the member it shows.
        return ((IHasProjectMemberPresenter) window.tabbedPane.getComponentAt(tab)).getPresenter().member.getName();
    }

    private static JTree tree() {
        ProjectMembersTreePanel panel = find(window, ProjectMembersTreePanel.class);
        // The panel may not exist yet while the program starts. A null tree makes memberRow return
        // -1.
        return panel == null ? null : panel.membersTree;
    }

    private static int memberRow(String name) {
        JTree tree = tree();
        for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
            Object o = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
            // Only member leaves are compared, by their label, so package nodes with the same text
            // are skipped.
            if (o instanceof ProjectMembersTreePanel.MyProjectMemberLeafObject
                    && ((ProjectMembersTreePanel.MyProjectMemberLeafObject) o).label.equals(name)) {
                return row;
            }
        }
        return -1;
    }

    private static void clickMember(String name) {
        JTree tree = tree();
        Rectangle r = tree.getRowBounds(memberRow(name));
        // Sends one MOUSE_CLICKED event with a click count of 1 at the centre of the row, straight
        // to the tree, without a press or a release.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    private static void press(Component c, int id, Rectangle r) {
        // The button-down modifier makes the event look like a held left button.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    private static JMenuItem menuItem(String menu, String item) {
        for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
            JMenu jm = window.getJMenuBar().getMenu(m);
            // Items are scanned only in menus whose text matches.
            for (int i = 0; jm.getText().equals(menu) && i < jm.getItemCount(); i++) {
                // JMenu.getItem returns null for entries that are not menu items, such as
                // separators.
                if (jm.getItem(i) != null && item.equals(jm.getItem(i).getText())) {
                    return jm.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + menu + "/" + item);
    }

    private static JLabel label(Container c, String text) {
        for (JLabel l : all(c, JLabel.class)) {
            if (text.equals(l.getText())) {
                return l;
            }
        }
        return null;
    }

    /** First component of the type inside c, or inside the first component of type outer. */
    private static <T> T find(Container c, Class<?> outer, Class<T> type) {
        // Finds the first outer component, then the first component of the given type inside it.
        return find((Container) find(c, outer), type);
    }

    private static <T> T find(Container c, Class<T> type) {
        java.util.List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> java.util.List<T> all(Container c, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // Pre-order, so a matching container comes before any matches inside it.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * invokeAndWait blocks until the task has run. An Exception thrown by the task is stored and
     * rethrown here, so test failures show on the test thread.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition on the event thread, up to 400 times, 50 ms apart, and fails after
        // about 20 s. That is within each test's 60 s timeout.
        for (int i = 0; i < 400; i++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
