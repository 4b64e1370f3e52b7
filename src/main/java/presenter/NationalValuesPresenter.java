/*
 * Presents a national values file for editing in a scroll pane. One constructor wraps a newly
 * created model and targets a ".nv" file in the given directory. The other parses an existing
 * file's XML, finds the owning package from the parent directory and adds the new model to it.
 * User edits arrive through the three change methods, each of which builds a ChangeNVCommand that
 * calls the matching model setter; the command is kept for undo only when the model reports a
 * change. After executing or undoing, the command marks the presenter modified and refreshes both
 * the view and the property fields, while the suppressEvents flag keeps those refreshes from
 * starting new edits.
 */
package presenter;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import model.EditReturn;
import model.IUndo;
import model.NationalValuesBL3;
import model.Project;

import org.jdom.Element;

import view.GraphicScrollPane;
import view.MainWindow;
import view.NationalValuesPanel;

/**
 * An instance holds all data needed to create a view for (edit) a national values (.nv) file.
 * Updates the model and informs the view about changes in the model.
 *
 */
public class NationalValuesPresenter extends ProjectMemberPresenter {
    /**
     * Returned by getComponent; it stays null if a constructor returns early.
     */
    private GraphicScrollPane scrollPane = null;
    private NationalValuesPanel panel = null;

    /**
     * Registers the presenter in the base class.
     */
    static void registerPresenter() {
        // Maps the "nv" extension, the same string getFileExtension returns, to this class in the
        // shared presenter registry.
        Presenter.presenterClasses.put("nv", NationalValuesPresenter.class);
    }

    /**
     * Creates a national values presenter for a new national values file.
     *
     * @param nv
     *            The new model.
     * @param dir
     *            The directory (should be project or package directory) which should contain the file.
     */
    public NationalValuesPresenter(NationalValuesBL3 nv, File dir) {
        // The file is the model name plus ".nv" inside dir; for example, a model named "base" in
        // directory "proj" gives "proj/base.nv". The flag is true here and false in the reading
        // constructor.
        super(new File(dir, nv.getName() + ".nv"), true);
        // If the base constructor left ready false, setup stops here and the presenter has no
        // panel or scroll pane.
        if (!ready) {
            return;
        }
        // Ready is cleared during setup and set again only on the last line, so any early return
        // leaves the presenter marked not ready.
        ready = false;
        member = nv;

        member.addListener(this);

        panel = new NationalValuesPanel(this);
        scrollPane = new GraphicScrollPane(this);
        scrollPane.setViewportView(panel);

        ready = true;
    }

    /**
     * Reads a national values file from disk and creates a national values presenter.
     *
     * @param file
     *            The file name of the file to read.
     */
    public NationalValuesPresenter(File file) {
        super(file, false);
        if (!ready) {
            return;
        }
        ready = false;

        Element root;
        // A null result from the XML reader aborts construction with ready still false.
        if ((root = Presenter.readProjectXml(this.file)) == null) {
            return;
        }

        String pkgName;
        // A file directly in the project directory belongs to the package named after the project;
        // any other file belongs to the package named after its parent directory, so
        // "proj/pkgA/x.nv" gives "pkgA".
        if (file.getParentFile().equals(Presenter.getProjectDirectory())) {
            pkgName = Presenter.project.name;
        } else {
            pkgName = file.getParentFile().getName();
        }

        model.Package pkg = Presenter.project.getPackage(pkgName);
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');

        // The member name is the text before the last dot, so "values.old.nv" gives "values.old".
        String name = fileName.substring(0, dot);

        member = new NationalValuesBL3(pkg, name, root);
        // A model that was not built OK is neither added to the package nor shown, and ready stays
        // false.
        if (member.getCreationState() != Project.CreationStates.OK) {
            return;
        }
        pkg.addMember(member);

        member.addListener(this);

        panel = new NationalValuesPanel(this);
        scrollPane = new GraphicScrollPane(this);
        scrollPane.setViewportView(panel);

        ready = true;
    }

    @Override
    public final String getFileExtension() {
        return ("nv");
    }

    @Override
    public final String getLabel() {
        return ("National values");
    }

    @Override
    public final Icon getIcon() {
        // The leading slash makes the resource path absolute on the classpath, and each call
        // creates a new icon.
        return (new ImageIcon(GaldeRaModelPresenter.class.getResource("/view/resources/nationalvalues16.png")));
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
     * Ignored while suppressEvents is set, so fields filled by code do not create edits. The
     * command runs at once and goes onto the undo history only when the model answers CHANGED, so
     * an edit that changes nothing or is rejected leaves no undo entry.
     */
    public final void changeValue(NVStringValues id, String s) {
        if (suppressEvents) {
            return;
        }
        ChangeNVCommand cmd = new ChangeNVCommand(this, this, id, s);
        EditReturn ret = cmd.execute();
        if (ret.editCode == EditReturn.Editcodes.CHANGED) {
            addCommand(cmd);
        }
    }

    /**
     * Like changeValue, but it passes an index that execute uses for the first seven
     * NVStringValues ids; the other ids ignore it.
     */
    public final void changeIndexedValue(NVStringValues id, String s, int index) {
        if (suppressEvents) {
            return;
        }
        ChangeNVCommand cmd = new ChangeNVCommand(this, this, id, s, index);
        EditReturn ret = cmd.execute();
        if (ret.editCode == EditReturn.Editcodes.CHANGED) {
            addCommand(cmd);
        }
    }

    /**
     * Builds a boolean command, so execute dispatches on checkBoxId.
     */
    public final void changeCheckBox(NVCheckBoxes id, boolean b) {
        if (suppressEvents) {
            return;
        }
        ChangeNVCommand cmd = new ChangeNVCommand(this, this, id, b);
        EditReturn ret = cmd.execute();
        if (ret.editCode == EditReturn.Editcodes.CHANGED) {
            addCommand(cmd);
        }
    }

    @Override
    final void updateInfo() {
        // Turns on all eleven project menu flags and makes the undo and redo controls match the
        // command history.
        Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true, true, true, true, true);
        Presenter.mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
    }

    @Override
    final void updateFields() {
        // Setting suppressEvents for the duration means any change event fired while the
        // properties panel is filled returns early from the change methods.
        if (suppressEvents) {
            return;
        }
        suppressEvents = true;
        propertiesPanel.setPresenter(this);
        Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
        suppressEvents = false;
    }

    @Override
    final void updateView() {
        // Copies model values into the panel first, then updates the scroll pane viewport.
        panel.updateFields();
        scrollPane.updateViewport();
    }

    /**
     * Each constant is handled by one boolean setter in ChangeNVCommand.execute.
     */
    public enum NVCheckBoxes {
        Q_NVINHSMICPerm, Q_NVSBTSMPerm, Q_NVSBFBPerm, Q_NVGUIPerm;
    }

    /**
     * In execute, the first seven constants use indexed setters and the rest use scalar setters.
     */
    public enum NVStringValues {
        KV_INT_F_V,
        KV_INT_F,
        KV_INT_P_V,
        KV_INT_PA,
        KV_INT_PB,
        KR_INT_L,
        KR_INT,
        A_P12,
        A_P23,
        KT_INT,
        A_NVMAXREDADH1,
        A_NVMAXREDADH2,
        A_NVMAXREDADH3,
        EBCL,
        M_NVAVADH;
    }

    /**
     * Each constructor sets exactly one of valueId and checkBoxId, and execute dispatches on
     * whichever is non-null.
     */
    static class ChangeNVCommand extends Command {
        private NVStringValues valueId = null;
        private NVCheckBoxes checkBoxId = null;
        private String s;
        private boolean b;
        /**
         * Index for the indexed setters; it stays 0 with the four-argument string constructor, so
         * an indexed id sent through changeValue writes index 0.
         */
        private int i;
        /**
         * Undo handle returned by the last model setter; when it is null, undo does nothing.
         */
        private IUndo undoCommand;
        private NationalValuesPresenter handler;

        /**
         * In every call shown, handler and presenter are the same object.
         */
        ChangeNVCommand(NationalValuesPresenter handler, ProjectMemberPresenter presenter, NVStringValues valueId, String s) {
            this.handler = handler;
            this.presenter = presenter;
            name = "change value.";
            this.valueId = valueId;
            this.s = s;
        }

        ChangeNVCommand(NationalValuesPresenter handler, ProjectMemberPresenter presenter, NVStringValues valueId, String s, int i) {
            this.handler = handler;
            this.presenter = presenter;
            name = "change value.";
            this.valueId = valueId;
            this.s = s;
            this.i = i;
        }

        ChangeNVCommand(NationalValuesPresenter handler, ProjectMemberPresenter presenter, NVCheckBoxes checkBoxId, boolean b) {
            this.handler = handler;
            this.presenter = presenter;
            name = "change value.";
            this.checkBoxId = checkBoxId;
            this.b = b;
        }

        @Override
        public final EditReturn execute() {
            EditReturn ret;
            NationalValuesBL3 nv = (NationalValuesBL3) handler.member;
            if (valueId != null) {
                switch (valueId) {
                    case KV_INT_F_V:
                        // The second argument to the parse helpers differs per id: 0 for most
                        // doubles, 9 for EBCL and 0.5 for M_NVAVADH.
                        ret = nv.setKvIntFv(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KV_INT_F:
                        ret = nv.setKvIntF(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KV_INT_P_V:
                        ret = nv.setKvIntPv(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KV_INT_PA:
                        ret = nv.setKvIntPa(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KV_INT_PB:
                        ret = nv.setKvIntPb(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KR_INT_L:
                        ret = nv.setKrIntL(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KR_INT:
                        ret = nv.setKrInt(i, ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case A_P12:
                        ret = nv.setAP12(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case A_P23:
                        ret = nv.setAP23(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case KT_INT:
                        ret = nv.setKtInt(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case A_NVMAXREDADH1:
                        ret = nv.setANvMaxRedAdh1(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case A_NVMAXREDADH2:
                        ret = nv.setANvMaxRedAdh2(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case A_NVMAXREDADH3:
                        ret = nv.setANvMaxRedAdh3(ProjectMemberPresenter.parseDouble(s, 0));
                        break;
                    case EBCL:
                        // EBCL is the only id parsed as an integer.
                        ret = nv.setMNvEbcl(ProjectMemberPresenter.parseInt(s, 9));
                        break;
                    case M_NVAVADH:
                        ret = nv.setMNvAvAdh(ProjectMemberPresenter.parseDouble(s, 0.5));
                        break;
                    default:
                        // Every constant has a case, but Java needs ret definitely assigned, so
                        // this branch gives an OP_NOT_POSS result.
                        ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
                        break;
                }
            } else if (checkBoxId != null) {
                switch (checkBoxId) {
                    case Q_NVINHSMICPerm:
                        ret = nv.setQNvInhSmicPerm(b);
                        break;
                    case Q_NVSBTSMPerm:
                        ret = nv.setQNvSbtSmPerm(b);
                        break;
                    case Q_NVSBFBPerm:
                        ret = nv.setQNvSbfbPerm(b);
                        break;
                    case Q_NVGUIPerm:
                        ret = nv.setQNvGuiPerm(b);
                        break;
                    default:
                        ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
                        break;
                }
            } else {
                // With neither id set, it returns before the status message, marking or refresh.
                return (new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null));
            }
            // Runs for every setter result, whether changed or not: it shows the status message,
            // keeps the undo handle, marks the file modified, then refreshes the view before the
            // fields.
            MainWindow.setStatusMessage(ret.message);
            undoCommand = ret.undo;
            handler.markModified();
            handler.updateView();
            handler.updateFields();
            return ret;
        }

        @Override
        public final void undo() {
            // If execute has not run, or the model gave no undo handle, nothing happens, not even
            // a refresh.
            if (undoCommand == null) {
                return;
            }
            // After restoring the model, it repeats the marking and refresh order used by execute.
            undoCommand.undo();
            handler.markModified();
            handler.updateView();
            handler.updateFields();
        }
    }
}
