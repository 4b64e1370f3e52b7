/*
 * Drives a scenario's presenter through the program's static Presenter state and the main window's
 * menu items, on a copy of a sample project made in a temporary folder. setUp runs
 * openSampleProject through onEdt, and so does every later UI action in the tests.
 * openSampleProject builds the main window and the tree panel once, because they live in static
 * fields that outlast a test. It then loads the five global members and after them the scenario,
 * which refers to them (its train model is g1), and opens the scenario's tab. Tests change values
 * through the presenter's setters, start jobs with click, and read the results straight from the
 * presenter and scenario fields.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static presenter.EventThread.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import model.LocationsBySpeed;
import model.Project;
import model.Scenarios;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import presenter.ScenarioPresenter.SCComboBoxes;
import presenter.ScenarioPresenter.SCRadioButtons;
import presenter.ScenarioPresenter.SCStringValues;
import view.MainWindow;
import view.ProjectMembersTreePanel;

/**
 * The scenario jobs through Presenter, MainWindow's menus and ScenarioPresenter, on the sample
 * project in src/test/resources/presenter/scn (run under Xvfb).
 */
public class ScenarioPresenterTest {

    /**
     * A fresh root for each test. Files.copy without a replace option fails on a target that
     * already exists, so the sample files could not be copied twice into one folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The opened s1 presenter; scenario is the same member cast to Scenarios, so that tests can
     * read its fields.
     */
    private ScenarioPresenter presenter;
    private Scenarios scenario;

    @Before
    public void setUp() throws Exception {
        onEdt(this::openSampleProject);
    }

    private void openSampleProject() throws Exception {
        // The window and tree panel are static in Presenter and are reused on later runs. Only the
        // project and its files are replaced on each run.
        if (Presenter.mainWindow == null) {
            // As Presenter.main does, without a licence file (demo).
            Field license = Presenter.class.getDeclaredField("license");
            license.setAccessible(true);
            license.set(null, new License(new File(tmp.getRoot(), "none.xml")));
            Presenter.mainWindow = new MainWindow();
            Presenter.projectTreePanel = new ProjectMembersTreePanel(Presenter.mainWindow);
        }
        // Turning the resource URI into a File works only while the test resources lie on the file
        // system and not inside a jar.
        File source = new File(getClass().getResource("/presenter/scn").toURI());
        for (File f : source.listFiles()) {
            Files.copy(f.toPath(), new File(tmp.getRoot(), f.getName()).toPath());
        }
        // Replaced on every run, so each test starts from an unmodified copy of the project.
        Presenter.projectFile = new File(tmp.getRoot(), "scn.prj");
        Presenter.project = new Project("scn");
        // the global package's members, in the order the project loader takes the extensions
        for (String name : new String[] { "sb1.nsbm", "g1.fix", "t1.flex", "nv1.nv", "tp1.tp" }) {
            // A null result means the member failed to load; the file name is the assertion
            // message.
            assertNotNull(name, Presenter.loadMember(new File(tmp.getRoot(), name)));
        }
        presenter = (ScenarioPresenter) Presenter.loadMember(new File(tmp.getRoot(), "s1.scn"));
        assertTrue(Presenter.openMemberTab(presenter));
        scenario = (Scenarios) presenter.member;
    }

    @Test(timeout = 60000)
    public void setsMembersAndOptionsWithUndoAndRedo() throws Exception {
        assertEquals("g1", scenario.trainModel.getName());
        onEdt(() -> {
            presenter.setComboBoxValue(SCComboBoxes.TM, "t1");
            presenter.setStringValue(SCStringValues.V_MAX, "100");
            presenter.setRadioValue(SCRadioButtons.DINACC_OTHER, Boolean.TRUE);
        });
        assertEquals("t1", scenario.trainModel.getName());
        // The speed is entered in km/h and stored in m/s, so "100" gives 100 / 3.6 ≈ 27.78.
        assertEquals(100 / 3.6, scenario.vEstMax, 1e-9);
        assertTrue(scenario.useOtherDinaccuracy);

        // Three setters make three undo steps, undone newest first. The first two undo the radio
        // option and then the speed, which goes back to the sample's 55.555… (200 / 3.6). The
        // third undo restores g1, and one redo applies t1 again.
        click("editMenuUndo");
        click("editMenuUndo");
        assertFalse(scenario.useOtherDinaccuracy);
        assertEquals(55.55555555555556, scenario.vEstMax, 0.0);
        click("editMenuUndo");
        assertEquals("g1", scenario.trainModel.getName());
        click("editMenuRedo");
        assertEquals("t1", scenario.trainModel.getName());
    }

    @Test(timeout = 60000)
    public void calculatesOneRowPerSpeedAndReportsAMissingTrainModel() throws Exception {
        click("calcModel");
        LocationsBySpeed limits = presenter.referenceLocations;
        assertNotNull(limits);
        // tables collects tables depth-first in component order, and the test reads the second one
        // found.
        JTable table = tables(presenter.getComponent()).get(1);
        assertEquals(limits.estimatedSpeed.length, table.getRowCount());
        // columns read the fields their titles name; EoA reference: distance before the EoA
        assertEquals("x_warn", table.getColumnName(10));
        // Column 10 shows eoaLoa minus xWarn for a row, so row 0 holds the distance from the first
        // warning location to the EoA.
        assertEquals(scenario.trackProfile.eoaLoa - limits.xWarn[0], (Double) table.getValueAt(0, 10), 1e-9);
        assertEquals("x_guiSFE", table.getColumnName(14));

        // B cannot be calculated (no brake model index 7): its view shows no rows, no exception
        onEdt(() -> {
            // Sets up a second scenario B with train model g1 and brake model index 7, and turns
            // on the comparison.
            presenter.setComboBoxValue(SCComboBoxes.TM2, "g1");
            presenter.setStringValue(SCStringValues.BMI2, "7");
            presenter.setRadioValue(SCRadioButtons.COMPSCEN, Boolean.TRUE);
        });
        click("calcModel");
        assertNull(presenter.secondLocations);
        // The same table object as before is reused, and it is now empty.
        assertEquals(0, table.getRowCount());

        // The new scenario s0 becomes the active presenter. It has no members set, so its
        // calculation reports errors instead of giving results.
        onEdt(() -> Presenter.createMember(Presenter.project.globalPackage, "s0", CreateMemberDialog.memberTypes.SCENARIO));
        ScenarioPresenter empty = (ScenarioPresenter) Presenter.mainWindow.activePresenter;
        assertEquals("s0", empty.member.getName());
        click("calcModel");
        assertNull(empty.referenceLocations);
        // statusMessage is a private static label, read by reflection.
        Field status = MainWindow.class.getDeclaredField("statusMessage");
        status.setAccessible(true);
        assertEquals("There are errors. See output window for details.", ((JLabel) status.get(null)).getText());
    }

    @Test(timeout = 60000)
    public void limitsChartDisplayMenuSwitchesCurves() throws Exception {
        click("showChart");
        // The chart window is kept in expandedNodes, and it is its only entry here.
        assertEquals(1, presenter.expandedNodes.size());
        JFrame frame = (JFrame) presenter.expandedNodes.iterator().next();
        try {
            // licensed only: PNG and SVG export stay disabled in the demo
            assertFalse(frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());
            assertFalse(frame.getJMenuBar().getMenu(0).getItem(1).isEnabled());
            Component chart = frame.getContentPane().getComponent(0);
            // lines is a private map on the chart component, with one entry per displayed curve.
            Field linesField = chart.getClass().getDeclaredField("lines");
            linesField.setAccessible(true);
            Map lines = (Map) linesField.get(chart);
            int shown = lines.size();
            assertTrue(shown > 0);
            JMenu display = frame.getJMenuBar().getMenu(1);
            onEdt(display.getItem(0)::doClick); // EBD off
            assertEquals(shown - 1, lines.size());
            // Clicks, by index, every item that is still selected, so at the end no curve is
            // ticked.
            for (int i = 0; i < display.getItemCount(); i++) {
                if (display.getItem(i).isSelected()) onEdt(display.getItem(i)::doClick);
            }
            assertEquals(0, lines.size());
            // the chart still paints with every curve unticked
            onEdt(() -> {
                // A component that has not been laid out may have zero size, and BufferedImage
                // rejects zero width or height.
                chart.setSize(600, 400);
                chart.paint(new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            });
        } finally {
            // Disposed in finally so the chart window does not stay open for later tests, even
            // when an assertion fails.
            onEdt(frame::dispose);
        }
    }

    /**
     * Finds a menu item by its component name, not by its text, and requires it to exist and be
     * enabled. doClick then runs its listeners on the event thread.
     */
    private static void click(String name) throws Exception {
        JMenuItem item = find(Presenter.mainWindow.getJMenuBar().getSubElements(), name);
        assertNotNull(name, item);
        assertTrue(name + " enabled", item.isEnabled());
        onEdt(item::doClick);
    }

    /**
     * Searches depth-first. A JMenu's sub-element is its popup menu, whose sub-elements are the
     * items, so nested menus are searched too. Returns the first match or null.
     */
    private static JMenuItem find(javax.swing.MenuElement[] elements, String name) {
        for (javax.swing.MenuElement e : elements) {
            if (e instanceof JMenuItem && name.equals(((JMenuItem) e).getName())) return (JMenuItem) e;
            JMenuItem found = find(e.getSubElements(), name);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects every table in c's tree, in pre-order, with c itself included.
     */
    private static List<JTable> tables(Component c) {
        List<JTable> result = new ArrayList<>();
        if (c instanceof JTable) result.add((JTable) c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) result.addAll(tables(child));
        }
        return result;
    }
}
