/*
 * Creates a new normal service brake model member before each test through Presenter.createMember
 * and edits it through its presenter on the event thread. The first test checks unit and sign
 * conversion on entry, undo through the shared command history, Save All and reading the saved
 * file into a new project; the second checks that text that is not a number changes nothing and
 * leaves an error in the status line. The main window and tree panel are made once per JVM and
 * shared; project, file and package are new each time.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static presenter.EventThread.onEdt;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JLabel;

import model.NormalServiceBrakeModel;
import model.Package;
import model.Project;

import org.jdom.output.XMLOutputter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import presenter.NormalServiceBrakeModelPresenter.NSBMStringValues;
import view.MainWindow;
import view.ProjectMembersTreePanel;

/**
 * The normal service brake model job through Presenter.createMember, the presenter's edits, undo,
 * Save All and Presenter.loadMember, as the program joins them (run under Xvfb).
 */
public class NormalServiceBrakeModelPresenterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NormalServiceBrakeModelPresenter presenter;
    private NormalServiceBrakeModel model;

    @Before
    public void setUp() throws Exception {
        // Runs on the event thread because it builds Swing components and opens the member's
        // editor.
        onEdt(this::createBrakeModel);
    }

    private void createBrakeModel() throws Exception {
        // Static and shared by all tests, so built only if no earlier test made it.
        if (Presenter.mainWindow == null) {
            // As Presenter.main does, without a licence file (demo).
            Field license = Presenter.class.getDeclaredField("license");
            license.setAccessible(true);
            license.set(null, new License(new File(tmp.getRoot(), "none.xml")));
            Presenter.mainWindow = new MainWindow();
            Presenter.projectTreePanel = new ProjectMembersTreePanel(Presenter.mainWindow);
        }
        Presenter.projectFile = new File(tmp.getRoot(), "p.prj");
        Presenter.project = new Project("p");
        // assertTrue stops setUp if createPackage returns false.
        assertTrue(Presenter.createPackage("pk"));
        Presenter.createMember(Presenter.project.getPackage("pk"), "brake", CreateMemberDialog.memberTypes.NORMALSERVICEBRAKEMODEL);
        presenter = (NormalServiceBrakeModelPresenter) Presenter.mainWindow.activePresenter;
        // The model fields are read directly in the tests, so the member is cast to its type.
        model = (NormalServiceBrakeModel) presenter.member;
    }

    @Test(timeout = 60000)
    public void editsInDisplayUnitsUndoSaveAndLoadBack() throws Exception {
        onEdt(() -> {
            // The last argument is the array index; 90 km/h is stored as 25 m/s (90 / 3.6).
            presenter.setValueAt(NSBMStringValues.LSL_0, "90", 1);
            // Entered as 0.75, stored as -0.75.
            presenter.setValueAt(NSBMStringValues.A_1, "0.75", 2);
            presenter.setValue(NSBMStringValues.A_01, "0.5");
            presenter.setValueAt(NSBMStringValues.KNN, "1.5", 3);
        });
        // km/h back to m/s, shown decelerations back to their stored sign
        assertEquals(25.0, model.lowerSpeedLimits0[1], 1e-9);
        assertEquals(-0.75, model.brakeNormalService1[2], 0.0);
        assertEquals(-0.5, model.speedThresholdA, 0.0);
        assertEquals(1.5, model.knNeg[3], 0.0);

        // The current command is the last one made, the KNN edit, so undo sets knNeg[3] back to
        // 0.0.
        onEdt(() -> ProjectMemberPresenter.getCurrentCommand().undo());
        assertEquals(0.0, model.knNeg[3], 0.0);
        // saveProject writes the member to presenter.file, which loadMember reads below.
        onEdt(() -> assertTrue(Presenter.saveProject()));

        // reopen: a fresh project with the same package reads the saved file
        Presenter.project = new Project("p");
        // The new project gets a package pk like the saved one before the file is read.
        Presenter.project.addPackage(new Package(Presenter.project, "pk"));
        NormalServiceBrakeModel loaded = (NormalServiceBrakeModel) Presenter.loadMember(presenter.file).member;
        assertEquals(25.0, loaded.lowerSpeedLimits0[1], 1e-9);
        XMLOutputter out = new XMLOutputter();
        // Comparing the XML of both members checks every saved field, not only the one asserted
        // above.
        assertEquals(out.outputString(model.toElement()), out.outputString(loaded.toElement()));
    }

    @Test(timeout = 60000)
    public void refusesTextThatIsNotANumber() throws Exception {
        // Value and command index are kept to show the refused edit leaves both unchanged.
        double before = model.lowerSpeedLimits1[2];
        int commands = ProjectMemberPresenter.commandIndex;

        onEdt(() -> presenter.setValueAt(NSBMStringValues.LSL_1, "fast", 2));

        assertEquals(before, model.lowerSpeedLimits1[2], 0.0);
        assertEquals(commands, ProjectMemberPresenter.commandIndex);
        // Nothing was marked as modified.
        assertFalse(presenter.isModified());
        // The status label is MainWindow's static statusMessage field, read by reflection.
        Field status = MainWindow.class.getDeclaredField("statusMessage");
        status.setAccessible(true);
        assertEquals("Error: Not a double value. Value not changed.", ((JLabel) status.get(null)).getText());
    }
}
