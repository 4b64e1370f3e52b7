/*
 * Starts the whole program once through Presenter.main with user.home pointed to a temporary
 * folder, and a watcher thread answers the demo dialog. Each test creates a project through the
 * create-project file chooser, works through dialogs and Presenter methods on the event thread,
 * and often reopens the project from the recent list to check what reached the disk. After each
 * test the project is saved and closed, so the next starts with none open. Modal dialogs are
 * answered by answer(), whose own thread waits for a new JDialog while the event thread is held by
 * the dialog.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import model.NationalValuesBL3;
import model.Package;
import model.TrackProfile;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import TalmeRa.TalmeRaModelBL3;

import view.MainWindow;

/**
 * The project, package, member and editing jobs, driven through Presenter, its dialogs and the
 * main window as the program joins them. Runs unlicensed (demo), with user.home in a temp folder.
 */
public class PresenterJobsTest {

    /**
     * Temporary user.home, also the folder each new project is created in.
     */
    private static File home;

    @BeforeClass
    public static void startProgram() throws Exception {
        home = Files.createTempDirectory("pres").toFile();
        // Set before main starts so the program sees the temporary home from the first read.
        System.setProperty("user.home", home.getPath());
        // Started before main so the watcher's snapshot of windows does not include the dialog
        // main shows.
        answer(d -> find(d, JOptionPane.class).setValue(JOptionPane.YES_OPTION)); // demo disclaimer
        Presenter.main(new String[0]);
        assertFalse(Presenter.isLicensed());
    }

    @After
    public void closeProject() throws Exception {
        // After a test that left no project there is nothing to save or close.
        if (Presenter.project != null) {
            onEdt(() -> {
                // Saving first leaves no unsaved changes for the close to ask about.
                Presenter.saveProject();
                Presenter.closeProject();
            });
        }
    }

    @Test(timeout = 60000)
    public void projectIsCreatedEditedSavedClosedAndReopened() throws Exception {
        newProject("Alpha");
        // The project gets a folder and a .prj file named after it.
        assertTrue(new File(home, "Alpha/Alpha.prj").isFile());
        onEdt(() -> {
            ProjectPropertiesDialog dialog = new ProjectPropertiesDialog(Presenter.mainWindow);
            dialog.nameTextField.setText("Beta");
            dialog.descriptionTextArea.setText("braking");
            ((AbstractButton) byName(dialog, "projectPropertiesOkButton")).doClick();
            dialog.dispose();
        });
        reopen();
        assertTrue(new File(home, "Alpha/Beta.prj").isFile());
        assertEquals("Beta", Presenter.project.name);
        assertEquals("braking", Presenter.project.description);
    }

    @Test(timeout = 60000)
    public void closingWithUnsavedChangesAsksAndCancelKeepsTheProjectOpen() throws Exception {
        newProject("Ask");
        NationalValuesPresenter nvp = (NationalValuesPresenter) createMember("Ask", "Values", d -> d.nationalValuesRadio);
        // The edit leaves the national values member modified.
        onEdt(() -> nvp.changeValue(NationalValuesPresenter.NVStringValues.M_NVAVADH, "0.8"));
        // Cancel is the answer to the question the close will ask.
        answer(d -> find(d, JOptionPane.class).setValue(JOptionPane.CANCEL_OPTION));
        onEdt(Presenter::closeProject);
        // Cancel keeps both the project and its unsaved edit.
        assertNotNull(Presenter.project);
        assertTrue(nvp.isModified());
    }

    @Test(timeout = 60000)
    public void packagesAreCreatedImportedRenamedAndRemovedOnlyWhenEmpty() throws Exception {
        newProject("Pkgs");
        File dir = Presenter.getProjectDirectory();
        File source = new File(home, "source");
        source.mkdir();
        createMember("Pkgs", "Tmp", d -> d.nationalValuesRadio);
        // A saved national values file is copied into a separate folder as Lab.nv, the content of
        // the package to import.
        Files.copy(new File(dir, "Tmp.nv").toPath(), new File(source, "Lab.nv").toPath());
        onEdt(() -> {
            createPackage("Lines");
            createPackage("Empty");
            RenamePackageDialog rename = new RenamePackageDialog(Presenter.mainWindow, Presenter.project.getPackage("Lines"));
            rename.nameField.setText("Routes");
            rename.renameButton.doClick();
            ImportPackageDialog importDialog = new ImportPackageDialog(Presenter.mainWindow, Presenter.project);
            importDialog.fileChooser.setSelectedFile(source);
            importDialog.nameField.setText("Lab");
            // Clearing the name disables Import; setting it again enables it.
            importDialog.nameField.setText("");
            assertFalse(importDialog.importButton.isEnabled());
            importDialog.nameField.setText("Lab");
            importDialog.importButton.doClick();
        });
        // The rename removes the old package name and renames its folder.
        assertNull(Presenter.project.getPackage("Lines"));
        assertTrue(new File(dir, "Routes").isDirectory());
        // The imported package is copied into the project folder together with its file.
        assertTrue(new File(dir, "Lab/Lab.nv").isFile());
        createMember("Routes", "Ramp", d -> d.trackProfileRadio);
        // removePackage refuses a package that holds members and says so in the status line.
        onEdt(() -> Presenter.removePackage("Routes"));
        assertNotNull(Presenter.project.getPackage("Routes"));
        assertEquals("Cannot remove package, because package contains members.", statusText());
        onEdt(() -> Presenter.removePackage("Empty"));
        assertNull(Presenter.project.getPackage("Empty"));
        // Removing an empty package deletes its folder too.
        assertFalse(new File(dir, "Empty").exists());
        reopen();
        assertNotNull(Presenter.project.getPackage("Routes").findMember("Ramp"));
        assertNotNull(Presenter.project.getPackage("Lab").findMember("Lab"));
    }

    @Test(timeout = 60000)
    public void brokenMemberFileDoesNotStopTheProjectFromOpening() throws Exception {
        newProject("Broken");
        createMember("Broken", "Good", d -> d.trackProfileRadio);
        // A .nv file whose content does not form a valid national values member.
        Files.write(new File(Presenter.getProjectDirectory(), "Bad.nv").toPath(), "<Bad><NationalValues/></Bad>".getBytes());
        reopen();
        // The valid member still loads beside the broken one.
        assertNotNull(Presenter.project.globalPackage.findMember("Good"));
    }

    @Test(timeout = 60000)
    public void membersAreCreatedRenamedMovedDuplicatedRemovedAndAdded() throws Exception {
        newProject("Members");
        // One type selector per member type, in the same order as the names and extensions below.
        List<Function<CreateMemberDialog, JRadioButton>> types = Arrays.asList(d -> d.fixTmRadio, d -> d.flexibleTmRadio,
                d -> d.normalServiceBrakeRadio, d -> d.trackProfileRadio, d -> d.nationalValuesRadio, d -> d.scenarioRadio);
        String[] names = {"Fix", "Flex", "Service", "Track", "Values", "Run"};
        String[] extensions = {"fix", "flex", "nsbm", "tp", "nv", "scn"};
        ProjectMemberPresenter[] created = new ProjectMemberPresenter[6];
        for (int i = 0; i < 6; i++) {
            created[i] = createMember("Members", names[i], types.get(i));
            // Each member lands in the global package and writes a non-empty file named after it
            // with its type's extension.
            assertSame(created[i].member, Presenter.project.globalPackage.findMember(names[i]));
            assertTrue(new File(Presenter.getProjectDirectory(), names[i] + "." + extensions[i]).length() > 0);
        }
        File dir = Presenter.getProjectDirectory();
        createMember("Members", "2 Fix", types.get(0)); // no XML name
        assertTrue(new File(dir, "2 Fix.fix").length() > 0);
        ProjectMemberPresenter values = created[4];
        ProjectMemberPresenter[] moved = new ProjectMemberPresenter[1];
        // In one event-thread job: rename Values to Base, move it to Other, duplicate Track as
        // Track2, remove Run and add the file Run.scn.ignore from the project folder to Other as
        // Run2.
        onEdt(() -> {
            createPackage("Other");
            RenameMemberDialog rename = new RenameMemberDialog(Presenter.mainWindow, values);
            rename.nameField.setText("Base");
            rename.renameButton.doClick();
            MoveMemberDialog move = new MoveMemberDialog(Presenter.mainWindow, values);
            move.packageCombo.setSelectedItem("Other");
            move.moveButton.doClick();
            // The active presenter after the move is kept to open a move dialog for it later.
            moved[0] = Presenter.mainWindow.activePresenter;
            DuplicateMemberDialog duplicate = new DuplicateMemberDialog(Presenter.mainWindow, created[3]);
            duplicate.nameField.setText("Track2");
            duplicate.duplicateButton.doClick();
            Presenter.removeMember(created[5]);
            AddMemberDialog add = new AddMemberDialog(Presenter.mainWindow, Presenter.project);
            add.fileChooser.setSelectedFile(new File(dir, "Run.scn.ignore"));
            add.packageBox.setSelectedItem("Other");
            add.nameField.setText("Run2");
            add.addButton.doClick();
        });
        assertFalse(new File(dir, "Values.nv").exists());
        assertTrue(new File(dir, "Other/Base.nv").isFile());
        assertTrue(new File(dir, "Track2.tp").isFile());
        assertTrue(new File(dir, "Other/Run2.scn").isFile());
        // Run is gone from the global package after its removal.
        assertNull(Presenter.project.globalPackage.findMember("Run"));
        // the first package offered for Other/Base, the global one, holds a Base again
        ProjectMemberPresenter clash = createMember("Members", "Base", types.get(4));
        onEdt(() -> {
            assertFalse(new MoveMemberDialog(Presenter.mainWindow, moved[0]).moveButton.isEnabled());
            // The clashing member is removed so only the moved Base remains for the reopen.
            Presenter.removeMember(clash);
        });
        reopen();
        Package other = Presenter.project.getPackage("Other");
        assertNotNull(other.findMember("Base"));
        assertNotNull(other.findMember("Run2"));
        assertNotNull(Presenter.project.globalPackage.findMember("Track2"));
        // After the rename the member is found only as Base in Other.
        assertNull(Presenter.project.globalPackage.findMember("Values"));
        assertNotNull(Presenter.project.globalPackage.findMember("2 Fix"));
    }

    @Test(timeout = 60000)
    public void draggedTabKeepsItsMember() throws Exception {
        newProject("Tabs");
        ProjectMemberPresenter first = createMember("Tabs", "A", d -> d.nationalValuesRadio);
        ProjectMemberPresenter second = createMember("Tabs", "B", d -> d.nationalValuesRadio);
        createMember("Tabs", "C", d -> d.nationalValuesRadio);
        onEdt(() -> {
            // tabs B, C, A while the members load as A, B, C
            Presenter.closeMemberTab(first);
            Presenter.openMemberTab(first);
            MainWindow.TabbedPane tabs = Presenter.mainWindow.tabbedPane;
            Rectangle from = tabs.getBoundsAt(0);
            Rectangle to = tabs.getBoundsAt(2);
            // A press on the first tab and a release on the third, with no drag events between,
            // move tab B to the end.
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0, from.x + 5, from.y + 5, 1, false, MouseEvent.BUTTON1));
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, to.x + 5, to.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        // The moved tab still shows B's presenter, which is active.
        assertSame(second, Presenter.mainWindow.activePresenter);
        onEdt(() -> ((NationalValuesPresenter) second).changeValue(NationalValuesPresenter.NVStringValues.M_NVAVADH, "0.8"));
        // The " *" after an edit to B appears on the tab now at index 2, so the moved tab still
        // belongs to B's member.
        assertEquals("B *", Presenter.mainWindow.tabbedPane.getTitleAt(2));
    }

    @Test(timeout = 60000)
    public void editsAreUndoneAndRedoneAndRefusedValuesChangeNothing() throws Exception {
        newProject("Edit");
        NationalValuesPresenter nvp = (NationalValuesPresenter) createMember("Edit", "Values", d -> d.nationalValuesRadio);
        TrackProfilePresenter tpp = (TrackProfilePresenter) createMember("Edit", "Track", d -> d.trackProfileRadio);
        TalmeRaModelPresenter flex = (TalmeRaModelPresenter) createMember("Edit", "Flex", d -> d.flexibleTmRadio);
        NationalValuesBL3 nv = (NationalValuesBL3) nvp.member;
        TrackProfile tp = (TrackProfile) tpp.member;
        TalmeRaModelBL3 train = (TalmeRaModelBL3) flex.member;

        editUndoRedo(() -> nvp.changeValue(NationalValuesPresenter.NVStringValues.M_NVAVADH, "0.8"), () -> nv.mNvAvAdh, 0.8);
        // 90 km/h is stored as 25 m/s.
        editUndoRedo(() -> tpp.changeStringValue(TrackProfilePresenter.TrackProfileStringValues.V_TGT, "90"), () -> tp.vTarget, 25.0);
        editUndoRedo(() -> flex.editStringValue(TrainModelPresenter.TrainModelStringValues.TRAIN_LENGTH, "400"), train::getTrainLength, 400.0);
        editUndoRedo(() -> {
            // The brake percentage command is built and executed by hand and added to the history
            // only when it reports CHANGED, so the undo button finds it.
            TalmeRaModelPresenter.ChangeTalmeRaModelCommand command = flex.new ChangeTalmeRaModelCommand(flex,
                    TalmeRaModelPresenter.TalmeRaModelStringValues.BRAKE_PERCENTAGE, "80");
            if (command.execute().editCode == model.EditReturn.Editcodes.CHANGED) {
                flex.addCommand(command);
            }
        }, () -> train.brakePercentage, 80.0);

        // Above the allowed maximum: the value and history stay the same and the limit is shown.
        refused(() -> nvp.changeValue(NationalValuesPresenter.NVStringValues.M_NVAVADH, "1.5"), () -> nv.mNvAvAdh,
                "Maximum value of M_NVAVADH is 1.0");
        // Below the 1 m minimum, refused in the same way.
        refused(() -> flex.editStringValue(TrainModelPresenter.TrainModelStringValues.TRAIN_LENGTH, "0.5"), train::getTrainLength,
                "Error: Train length must be at least 1m.");
    }

    // ---- jobs as a user does them ----

    private static void newProject(String name) throws Exception {
        answer(d -> {
            JFileChooser chooser = find(d, JFileChooser.class);
            ((CreateProjectPanel) chooser.getAccessory()).nameField.setText(name);
            chooser.setSelectedFile(home);
            chooser.approveSelection();
        });
        // createProject shows the chooser on the event thread while the watcher's thread fills it
        // in and approves it.
        onEdt(Presenter::createProject);
        assertEquals(name, Presenter.project.name);
    }

    private static void createPackage(String name) {
        CreatePackageDialog dialog = new CreatePackageDialog(Presenter.mainWindow, Presenter.project);
        dialog.nameField.setText(name);
        dialog.createButton.doClick();
    }

    private static ProjectMemberPresenter createMember(String pkg, String name, Function<CreateMemberDialog, JRadioButton> type)
            throws Exception {
        onEdt(() -> {
            CreateMemberDialog dialog = new CreateMemberDialog(Presenter.mainWindow, Presenter.project, pkg);
            dialog.nameField.setText(name);
            type.apply(dialog).setSelected(true);
            dialog.createButton.doClick();
        });
        // Read after the job has finished, when the new member's presenter is the active one.
        ProjectMemberPresenter created = Presenter.mainWindow.activePresenter;
        assertEquals(name, created.member.getName());
        return created;
    }

    /** Closes the project and opens it again from the recent projects. */
    private static void reopen() throws Exception {
        onEdt(() -> {
            Presenter.saveProject();
            Presenter.closeProject();
            // Index 0 opens the most recent project, the one just closed.
            Presenter.openRecentProject(0);
        });
        // Waits while loadProgress is set, then an empty event-thread job lets queued updates
        // finish before the project is checked.
        while (Presenter.loadProgress != null) {
            Thread.sleep(20);
        }
        onEdt(() -> { });
        assertNotNull(Presenter.project);
    }

    private static void editUndoRedo(Runnable edit, DoubleSupplier value, double expected) throws Exception {
        double before = value.getAsDouble();
        onEdt(edit);
        assertEquals(expected, value.getAsDouble(), 1e-9);
        // Undo and redo go through the toolbar buttons found by name, as a user would press them.
        onEdt(() -> ((AbstractButton) byName(Presenter.mainWindow, "undoButton")).doClick());
        assertEquals(before, value.getAsDouble(), 1e-9);
        onEdt(() -> ((AbstractButton) byName(Presenter.mainWindow, "redoButton")).doClick());
        assertEquals(expected, value.getAsDouble(), 1e-9);
    }

    private static void refused(Runnable edit, DoubleSupplier value, String message) throws Exception {
        double before = value.getAsDouble();
        // A refused edit must leave the size of the command history unchanged.
        int commands = ProjectMemberPresenter.commandHistory.size();
        onEdt(edit);
        assertEquals(before, value.getAsDouble(), 0.0);
        assertEquals(commands, ProjectMemberPresenter.commandHistory.size());
        assertEquals(message, statusText());
    }

    // ---- Swing helpers ----

    private static void onEdt(Runnable action) throws Exception {
        // Unlike EventThread.onEdt, an exception thrown in action comes back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(action);
    }

    /** Hands the next dialog that shows up to the handler, on the event thread. */
    private static void answer(Consumer<JDialog> handler) {
        // Windows open at this call are excluded, so only a dialog appearing later is handled.
        List<Window> before = Arrays.asList(Window.getWindows());
        Thread thread = new Thread(() -> {
            try {
                // Polls every 20 ms with no limit; the thread is a daemon, so it cannot keep the
                // JVM alive, and only the test timeout ends a wait for a dialog that never shows.
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing() && !before.contains(window)) {
                            // The handler runs on the event thread, where the shown dialog's own
                            // event loop takes it.
                            SwingUtilities.invokeAndWait(() -> handler.accept((JDialog) window));
                            return;
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (Exception ex) {
                // The exception ends only this thread, not the test.
                throw new IllegalStateException(ex);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String statusText() {
        return ((JLabel) byName(Presenter.mainWindow, "statusMessage")).getText();
    }

    private static Component byName(Container container, String name) {
        for (Component child : container.getComponents()) {
            // Depth-first, returning the first component with that name.
            if (name.equals(child.getName())) {
                return child;
            }
            // A child that holds a match is searched twice, once to test and once to return it.
            if (child instanceof Container && byName((Container) child, name) != null) {
                return byName((Container) child, name);
            }
        }
        return null;
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            // Depth-first, returning the first instance of the type.
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }
}
