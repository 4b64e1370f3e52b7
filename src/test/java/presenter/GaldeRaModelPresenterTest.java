/*
 * Drives the fix train model editor as a user would: every test starts from a new project with
 * package pk and a fix member made by Presenter.createMember, which makes that member's presenter
 * the main window's active one. Menu items are found by component name in the menu bar and clicked
 * on the event thread, followed by an empty job there so work the click queued can finish. The
 * presenter's setters edit the selected brake component model, and the Calculate item computes
 * brake models, whose table, colours and chart the tests then read. The main window and tree panel
 * are built once and shared; project, file and package are new each test.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static presenter.EventThread.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;

import model.Project;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;

import presenter.GaldeRaModelPresenter.BrakeFailureListValues;
import presenter.GaldeRaModelPresenter.BrakeFailureStringValues;
import view.FixTMBrakeDistanceChartFrame;
import view.MainWindow;
import view.ProjectMembersTreePanel;

/**
 * The fix train model jobs through Presenter.createMember, the main window's menu items and the
 * presenter, as the program joins them (run under Xvfb, unlicensed).
 */
public class GaldeRaModelPresenterTest {

    /**
     * A new folder for each test holds the project file and the licence file name.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set in setUp to the main window's active presenter right after createMember.
     */
    private GaldeRaModelPresenter presenter;
    private GaldeRaModelBL3 model;

    /** Clicks the main window's menu item of that name; a disabled item does nothing. */
    private static void click(String name) throws Exception {
        // find returns null for an unknown name, so a wrong name fails with a NullPointerException
        // that onEdt passes on.
        onEdt(() -> find(Presenter.mainWindow.getJMenuBar(), name).doClick());
        onEdt(() -> { }); // lets work queued by the click finish
    }

    /**
     * Calculate menu; waits until the calculation's end has named the brake models in the status
     * line, which the warnings' notice may then replace.
     */
    private static void calculate() throws Exception {
        boolean[] ended = new boolean[1];
        // The text "rake models" matches both "brake models" and "Brake models"; |= keeps the flag
        // set once seen, even if a later text replaces it.
        PropertyChangeListener listener = e -> ended[0] |= String.valueOf(e.getNewValue()).contains("rake models");
        // Listening to the label's text property catches a message that a later status could
        // replace before the polling loop reads it.
        statusLabel().addPropertyChangeListener("text", listener);
        try {
            click("calcModel");
            // Polls at most 400 times 25 ms, about 10 s, each time running an empty event-thread
            // job so queued updates run; if the message never comes, the loop just ends and the
            // test's own assertions fail.
            for (int i = 0; i < 400 && !ended[0]; i++) {
                Thread.sleep(25);
                onEdt(() -> { });
            }
        } finally {
            // Removed in finally so no listener stays on the shared status label after this call.
            statusLabel().removePropertyChangeListener("text", listener);
        }
    }

    private static AbstractButton find(MenuElement element, String name) {
        for (MenuElement child : element.getSubElements()) {
            // Menus themselves are never returned, only items; the search goes depth-first into
            // submenus and popups and returns the first match.
            if (child instanceof AbstractButton && name.equals(((Component) child).getName())
                    && !(child instanceof JMenu)) {
                return (AbstractButton) child;
            }
            AbstractButton found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JLabel statusLabel() throws Exception {
        // statusMessage is a static field of MainWindow read by reflection; get(null) works
        // because it is static.
        Field status = MainWindow.class.getDeclaredField("statusMessage");
        status.setAccessible(true);
        return (JLabel) status.get(null);
    }

    private static String status() throws Exception {
        return statusLabel().getText();
    }

    @Before
    public void setUp() throws Exception {
        onEdt(() -> {
            // The main window outlives each test in the same JVM, so it and the tree panel are
            // built only when no earlier test made them.
            if (Presenter.mainWindow == null) {
                // As Presenter.main does, without a licence file (demo).
                Field license = Presenter.class.getDeclaredField("license");
                license.setAccessible(true);
                // The licence points to a file name in the temporary folder that the test never
                // creates.
                license.set(null, new License(new File(tmp.getRoot(), "none.xml")));
                Presenter.mainWindow = new MainWindow();
                Presenter.projectTreePanel = new ProjectMembersTreePanel(Presenter.mainWindow);
            }
            // A new project, file and package each time, so members of earlier tests do not count.
            Presenter.projectFile = new File(tmp.getRoot(), "p.prj");
            Presenter.project = new Project("p");
            assertTrue(Presenter.createPackage("pk"));
            // Creating the member opens its editor and makes its presenter active, which the next
            // line reads.
            Presenter.createMember(Presenter.project.getPackage("pk"), "fix", CreateMemberDialog.memberTypes.FIXTM);
            presenter = (GaldeRaModelPresenter) Presenter.mainWindow.activePresenter;
            model = presenter.galdeRaModel;
        });
    }

    /** Master deceleration 1 m/s² and one component: 4 elements (states 0 and 4), Q 0.01, -0.2 m/s² each. */
    private BrakeComponentModel addFourElementComponent() throws Exception {
        // Levels 0 to 6, the same seven indices as the D_AD values below and the levels checked in
        // the probability test.
        for (int i = 0; i < 7; i++) {
            model.setAdMaster(i, 1.0);
        }
        click("editMenuAddBrakeComponentModel");
        onEdt(() -> {
            // Element count first, then the states 0 and 4, the unavailability 0.01 and the change
            // of -0.2 m/s² at each of the seven indices.
            presenter.setBrakeFailureString(BrakeFailureStringValues.N_ELEMENTS, "4");
            presenter.setBrakeFailureList(BrakeFailureListValues.OPTIONS_LIST, Arrays.asList("0", "4"));
            presenter.setBrakeFailureString(BrakeFailureStringValues.Q, "0.01");
            for (int i = 0; i < 7; i++) {
                presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, "-0.2", i);
            }
        });
        // The component added by the menu click is the presenter's selection.
        return presenter.selectedModel;
    }

    @Test(timeout = 60000)
    public void componentModelsAreAddedEditedDeletedCutCopiedAndPastedWithUndoRedo() throws Exception {
        click("editMenuAddBrakeComponentModel");
        BrakeComponentModel added = presenter.selectedModel;
        assertEquals(1, model.brakeComponentModelCount());
        onEdt(() -> presenter.setBrakeFailureString(BrakeFailureStringValues.BFM_NAME, "Eddy"));
        // Undo brings back "Name", the name the new component got.
        click("editMenuUndo");
        assertEquals("Name", added.getName());
        click("editMenuRedo");
        assertEquals("Eddy", added.getName());

        onEdt(() -> {
            // The second list replaces the first, so only state 2 remains.
            presenter.setBrakeFailureString(BrakeFailureStringValues.N_ELEMENTS, "2");
            presenter.setBrakeFailureList(BrakeFailureListValues.OPTIONS_LIST, Arrays.asList("0", "1", "2"));
            presenter.setBrakeFailureList(BrakeFailureListValues.OPTIONS_LIST, Arrays.asList("2"));
        });
        assertEquals(1, added.stateCount());
        assertTrue(added.hasState(2));

        click("editMenuCopy");
        click("editMenuPaste");
        // Copy then paste adds a component named with the suffix _1 and selects it.
        assertEquals("Eddy_1", presenter.selectedModel.getName());
        // Cut removes the pasted copy, leaving one.
        click("editMenuCut");
        assertEquals(1, model.brakeComponentModelCount());
        // Paste it back and delete it: one again.
        click("editMenuPaste");
        click("editMenuDeleteEvent");
        assertEquals(1, model.brakeComponentModelCount());
        // Undo of the delete gives 2; undoing the paste gives 1 and the cut 2 again.
        click("editMenuUndo");
        assertEquals(2, model.brakeComponentModelCount());
        click("editMenuUndo");
        click("editMenuUndo");
        assertEquals(2, model.brakeComponentModelCount());
    }

    @Test(timeout = 60000)
    public void calculateFillsTheBrakeModelTabs() throws Exception {
        addFourElementComponent();
        calculate();
        // One component with two states, 0 and 4, gives two brake models.
        assertEquals(2, model.brakeModelCount());
        JTabbedPane tabs = (JTabbedPane) presenter.getComponent();
        // The tabs at index 1 and 2 are enabled after the calculation.
        assertTrue(tabs.isEnabledAt(1) && tabs.isEnabledAt(2));
        assertEquals(2, presenter.brakeModelsTable.getRowCount());
        // row 1 is the model with 4 elements; EBCL 2, speed section 0: one failure counted
        assertEquals("1", presenter.brakeModelsTable.getValueAt(1, 0));
        // Shown as text with three decimals: master 1.0 less one failed element's 0.2.
        assertEquals("0.800", presenter.brakeModelsTable.getValueAt(1, presenter.secondSectionStart + 2 * 8));
    }

    @Test(timeout = 60000)
    public void brakeModelColumnsAreColouredByTheirSection() throws Exception {
        addFourElementComponent();
        calculate();
        onEdt(() -> {
            JTable table = presenter.brakeModelsTable;
            // One column from each section: the first section's end, and the second section's
            // columns at offsets 7 and 8, expected cyan, white and light gray.
            int[] columns = {presenter.firstSectionEnd, presenter.secondSectionStart + 7, presenter.secondSectionStart + 8};
            Color[] expected = {Color.CYAN, Color.WHITE, Color.LIGHT_GRAY};
            for (int i = 0; i < columns.length; i++) {
                // prepareRenderer applies the cell renderer to row 0 as painting would, so the
                // background read is the one shown.
                assertEquals(expected[i], table.prepareRenderer(table.getCellRenderer(0, columns[i]), 0, columns[i]).getBackground());
            }
        });
    }

    @Test(timeout = 60000)
    public void failureCombinationCountsWhenItsProbabilityExceedsTheLevel() throws Exception {
        addFourElementComponent();
        calculate();
        // state 4: k of 4 working elements fail with 4!/(k!(4-k)!) * 0.01^k = 0.04, 6e-4, 4e-6,
        // counted at the levels 0.5, 0.1, 0.01, ... that this probability exceeds
        double[] expected = {1.0, 1.0, 0.8, 0.8, 0.6, 0.6, 0.4};
        // Traced level by level: 0.04 exceeds neither 0.5 nor 0.1 (1.0, 1.0); it exceeds 0.01 and
        // 0.001, where 6e-4 does not (0.8, 0.8); 6e-4 exceeds 1e-4, 4e-6 not 1e-5 (0.6, 0.6); 4e-6
        // exceeds 1e-6 (0.4).
        for (int level = 0; level < expected.length; level++) {
            assertEquals("level " + level, expected[level], model.getBrakeModel(1).getDeceleration(0, level), 1e-9);
            // state 0: no element works, so all four effects count and none can fail
            assertEquals(0.2, model.getBrakeModel(0).getDeceleration(0, level), 1e-9);
        }
    }

    @Test(timeout = 60000)
    public void adhesionIndependentElementsActivateThePpBrake() throws Exception {
        // a new component is adhesion independent
        addFourElementComponent();
        calculate();
        for (int row = 0; row < 2; row++) {
            // Rows are read by position; each row's own brakeModelIndex is what the model calls
            // take.
            int bmi = model.getBrakeModel(row).brakeModelIndex;
            // The brake model is selected by its index before it is asked whether its PP brake is
            // active.
            assertTrue(model.selectBrakeModels(bmi));
            // row 1 holds the four elements, row 0 none
            assertEquals(row == 1, model.isPpBrakeActive(bmi));
        }
    }

    @Test(timeout = 60000)
    public void undoAndRedoAfterSelectionChangeEditTheirOwnComponent() throws Exception {
        click("editMenuAddBrakeComponentModel");
        BrakeComponentModel first = presenter.selectedModel;
        click("editMenuAddBrakeComponentModel");
        BrakeComponentModel second = presenter.selectedModel;
        onEdt(() -> {
            presenter.selectModel(first);
            // The edit is made while first is selected, then the selection moves to second; undo
            // and redo must still act on first.
            presenter.setBrakeFailureString(BrakeFailureStringValues.Q, "0.05");
            presenter.selectModel(second);
        });
        click("editMenuUndo");
        // 0.1 is the unavailability of a new component, so the undo restored first's value.
        assertEquals(0.1, first.getUnavailability(), 0.0);
        // Second is selected again before redo, and redo still changes first only.
        onEdt(() -> presenter.selectModel(second));
        click("editMenuRedo");
        assertEquals(0.05, first.getUnavailability(), 0.0);
        assertEquals(0.1, second.getUnavailability(), 0.0);
    }

    @Test(timeout = 60000)
    public void zeroComponentsGiveOneBrakeModelAndAMessage() throws Exception {
        // No component has been added.
        calculate();
        assertEquals(1, model.brakeModelCount());
        // the calculation's message, or the warnings' notice where that came after it
        assertTrue(status(), status().matches("1 brake models calculated\\.|There are warnings.*"));
    }

    @Test(timeout = 60000)
    public void brakeDistanceChartIsDrawnWithExportsDisabledInTheDemo() throws Exception {
        addFourElementComponent();
        calculate();
        // The click does not return the chart window, so it is looked up among all frames.
        click("showChart");
        onEdt(() -> {
            for (Frame frame : Frame.getFrames()) {
                // isDisplayable skips frames already disposed.
                if (frame instanceof FixTMBrakeDistanceChartFrame && frame.isDisplayable()) {
                    FixTMBrakeDistanceChartFrame chart = (FixTMBrakeDistanceChartFrame) frame;
                    // Without a licence the first two items of the chart's first menu are
                    // disabled.
                    assertFalse(chart.getJMenuBar().getMenu(0).getItem(0).isEnabled());
                    assertFalse(chart.getJMenuBar().getMenu(0).getItem(1).isEnabled());
                    BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
                    // Painting into an off-screen image runs the chart's drawing without showing
                    // the window; an exception there fails the test.
                    chart.getContentPane().paint(image.getGraphics());
                    // Disposed so the frame cannot be found by later lookups.
                    chart.dispose();
                    return;
                }
            }
            // Reached only when no displayable chart frame exists.
            throw new AssertionError("no chart frame");
        });
    }
}
