/*
 * Presents one normal service brake model file as an editable panel inside a scroll pane, and
 * turns each edit into an undoable command. One constructor wraps a new model. The other reads the
 * model from the file's XML into the matching package. Both clear ready while building and set it
 * again only at the very end, so any early return leaves the presenter not ready. Edits go through
 * setValueAt, which runs a ChangeNSBMCommand. That command parses and converts the text, calls the
 * model's setter and keeps the undo object it returns.
 */
package presenter;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import model.EditReturn;
import model.IUndo;
import model.NormalServiceBrakeModel;
import model.Project;

import org.jdom.Element;

import view.GraphicScrollPane;
import view.MainWindow;
import view.NormalServiceBrakePanel;

/**
 * An instance holds all data needed to create a view for (edit) a normal service brake model (.nsbm) file.
 * Updates the model and informs the view about changes in the model.
 *
 */
public class NormalServiceBrakeModelPresenter extends ProjectMemberPresenter {
    /**
     * The component returned by getComponent; it stays null if a constructor returns early.
     */
    private GraphicScrollPane scrollPane = null;
    private NormalServiceBrakePanel panel = null;

    /**
     * Registers the presenter in the base class.
     */
    static void register() {
        // The key matches getFileExtension, so "nsbm" files are mapped to this presenter.
        Presenter.presenterClasses.put("nsbm", NormalServiceBrakeModelPresenter.class);
    }

    /**
     * Creates a normal service brake model presenter for a new normal service brake model file.
     *
     * @param nsbm
     *            The new model.
     * @param dir
     *            The directory (should be project or package directory) which should contain the file.
     */
    public NormalServiceBrakeModelPresenter(NormalServiceBrakeModel nsbm, File dir) {
        // The file is named after the model plus the extension; if the base constructor leaves
        // ready false, nothing more is built.
        super(new File(dir, nsbm.getName() + ".nsbm"), true);
        if (!ready) {
            return;
        }
        // Cleared so that a failure in the steps below cannot leave a half-built presenter marked
        // ready.
        ready = false;
        member = nsbm;

        member.addListener(this);

        panel = new NormalServiceBrakePanel(this);
        scrollPane = new GraphicScrollPane(this);
        scrollPane.setViewportView(panel);

        ready = true;
    }

    /**
     * Reads a normal service brake model file from disk and creates a normal service brake model presenter.
     *
     * @param file
     *            The file name of the file to read.
     */
    public NormalServiceBrakeModelPresenter(File file) {
        super(file, false);
        if (!ready) {
            return;
        }
        ready = false;

        Element root;
        // An unreadable file ends construction with ready still false.
        if ((root = Presenter.readProjectXml(this.file)) == null) {
            return;
        }

        String pkgName;
        // A file directly in the project directory belongs to the package named after the project;
        // otherwise the parent directory names the package, e.g. proj/pkgA/brake.nsbm goes to
        // pkgA.
        if (file.getParentFile().equals(Presenter.getProjectDirectory())) {
            pkgName = Presenter.project.name;
        } else {
            pkgName = file.getParentFile().getName();
        }

        model.Package pkg = Presenter.project.getPackage(pkgName);
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');

        // The model name is the file name without its extension, e.g. brake.nsbm gives brake.
        String name = fileName.substring(0, dot);

        member = new NormalServiceBrakeModel(pkg, name, root);
        // A model that did not load as OK is neither added to its package nor shown, and ready
        // stays false.
        if (member.getCreationState() != Project.CreationStates.OK) {
            return;
        }
        pkg.addMember(member);

        member.addListener(this);

        panel = new NormalServiceBrakePanel(this);
        scrollPane = new GraphicScrollPane(this);
        scrollPane.setViewportView(panel);

        ready = true;
    }

    @Override
    public final String getFileExtension() {
        return ("nsbm");
    }

    @Override
    public final String getLabel() {
        return ("Normal service brake model");
    }

    @Override
    public final Icon getIcon() {
        return (new ImageIcon(NormalServiceBrakeModelPresenter.class.getResource("/view/resources/servicebrakemodel16.png")));
    }

    @Override
    public final Component getComponent() {
        return (scrollPane);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void activate() {
    }

    @Override
    public final void deactivate() {
    }

    @Override
    public final void clearSelection() {
    }

    /**
     * Edits of values that have no index go to index 0.
     */
    public final void setValue(NSBMStringValues id, String s) {
        setValueAt(id, s, 0);
    }

    public final void setValueAt(NSBMStringValues id, String s, int index) {
        // The flag is set while updateFields refreshes the properties panel, so values written
        // back during that refresh do not become commands.
        if (suppressEvents) {
            return;
        }
        ChangeNSBMCommand cmd = new ChangeNSBMCommand(this, id, s, index);
        EditReturn ret = cmd.execute();
        // Only an edit that actually changed the model enters the undo history; refused or
        // unchanged edits are dropped.
        if (ret.editCode == EditReturn.Editcodes.CHANGED) {
            addCommand(cmd);
        }
    }

    @Override
    final void updateInfo() {
        Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true, true, true, true, true);
        Presenter.mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
    }

    @Override
    final void updateFields() {
        if (suppressEvents) {
            return;
        }
        // The flag also stops updateFields from running again while the properties panel is being
        // set up.
        suppressEvents = true;
        propertiesPanel.setPresenter(this);
        Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
        suppressEvents = false;
    }

    @Override
    final void updateView() {
        panel.refreshValues();
        scrollPane.updateViewport();
    }

    public enum NSBMStringValues {
        LSL_0, A_0, A_01, LSL_1, A_1, A_12, LSL_2, A_2, LSLP, KNP, LSLN, KNN;
    }

    /**
     * Holds one text edit of one value at one index, and the setter's undo object once execute has
     * run.
     */
    static class ChangeNSBMCommand extends Command {
        private NSBMStringValues valueId;
        private String s;
        private int i;
        private IUndo undoCommand;
        private NormalServiceBrakeModelPresenter handler;

        ChangeNSBMCommand(NormalServiceBrakeModelPresenter handler, NSBMStringValues valueId, String s, int i) {
            this.handler = handler;
            this.presenter = handler;
            name = "change value.";
            this.valueId = valueId;
            this.s = s;
            this.i = i;
        }

        @Override
        public final EditReturn execute() {
            EditReturn ret;
            NormalServiceBrakeModel nsbm = (NormalServiceBrakeModel) handler.member;
            // NaN marks text that is not a number: it is refused and nothing is changed.
            double value = ProjectMemberPresenter.parseDouble(s, Double.NaN);
            if (Double.isNaN(value)) {
                ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Error: Not a double value. Value not changed.", null);
                MainWindow.setStatusMessage(ret.message);
                handler.updateView();
                return ret;
            }
            // The panel shows speeds in km/h and decelerations with their sign flipped; the
            // typed text is converted back to the model's m/s and sign.
            switch (valueId) {
                // Speeds are typed in km/h and stored in m/s, e.g. 72 becomes 20.
                case LSL_0:
                    ret = nsbm.setLowerSpeedLimit0(i, value / 3.6);
                    break;
                case A_0:
                    // A typed deceleration of 0.5 is stored as -0.5.
                    ret = nsbm.setBrakeNormalService0(i, -value);
                    break;
                case A_01:
                    // The two thresholds are single values, so the index is ignored.
                    ret = nsbm.setSpeedThresholdA(-value);
                    break;
                case LSL_1:
                    ret = nsbm.setLowerSpeedLimit1(i, value / 3.6);
                    break;
                case A_1:
                    ret = nsbm.setBrakeNormalService1(i, -value);
                    break;
                case A_12:
                    ret = nsbm.setSpeedThresholdB(-value);
                    break;
                case LSL_2:
                    ret = nsbm.setLowerSpeedLimit2(i, value / 3.6);
                    break;
                case A_2:
                    ret = nsbm.setBrakeNormalService2(i, -value);
                    break;
                case LSLP:
                    ret = nsbm.setLowerSpeedLimitPos(i, value / 3.6);
                    break;
                case KNP:
                    // KN values are stored exactly as typed.
                    ret = nsbm.setKnPos(i, value);
                    break;
                case LSLN:
                    ret = nsbm.setLowerSpeedLimitNeg(i, value / 3.6);
                    break;
                case KNN:
                    ret = nsbm.setKnNeg(i, value);
                    break;
                default:
                    // Reached only if an enum constant has no case here.
                    ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
                    break;
            }
            // Runs after every setter call, whether or not the setter reported a change.
            MainWindow.setStatusMessage(ret.message);
            // Kept for undo; if the setter returns no undo object, undo does nothing.
            undoCommand = ret.undo;
            // The file is marked modified and the view and fields are redrawn, so the panel shows
            // the value the model accepted.
            handler.markModified();
            handler.updateView();
            handler.updateFields();
            return ret;
        }

        @Override
        public final void undo() {
            // With no undo object from execute, there is nothing to restore and nothing is
            // redrawn.
            if (undoCommand == null) {
                return;
            }
            // The model restores its earlier value, and the same refresh steps as in execute
            // follow.
            undoCommand.undo();
            handler.markModified();
            handler.updateView();
            handler.updateFields();
        }
    }
}
