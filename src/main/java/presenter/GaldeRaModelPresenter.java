/*
 * Presents one fix train model in a three-tab editor: the first tab holds the train and master
 * brake panels and the panel of the selected brake component model, the second a table of the
 * calculated brake models and the third a table of the brake component models' index sections.
 * Edits from the panels arrive through the set… and apply… methods, which wrap them in Command
 * objects; execute changes the model, refreshes the selection and views, and executeCommand keeps
 * only those returning CHANGED for undo. The shared suppressEvents flag is raised while panels are
 * refilled so that their change events are not turned into new commands. updateView recomputes the
 * column bounds that the brake models table model and its renderer read on every call, and the
 * result tabs follow galdeRaModel.changePending.
 */
package presenter;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;

import model.EditReturn;
import model.IUndo;
import model.Project;
import model.TrainModel;

import org.jdom.Element;

import view.FixTMBrakeComponentPanel;
import view.FixTMBrakeDistanceChartFrame;
import view.FixTMMasterBrakeModelPanel;
import view.IHasProjectMemberPresenter;
import view.MainWindow;
import view.TrainModelPanel;

/**
 * The presenter of a fix train model: train data, master brake data and brake component models on
 * the first tab, the calculated brake models and brake model index sections on the other two.
 */
public class GaldeRaModelPresenter extends TrainModelPresenter {

    /** Background of selected table cells. */
    static final Color blueColor = new Color(51, 102, 204);
    /** Background of active brake component models. */
    static final Color yellowColor = new Color(255, 255, 153);
    /** Text colour of brake component models with no element in the train. */
    static final Color darkGrayColor = Color.DARK_GRAY;

    /**
     * The member cast to its concrete type once in createPanels; every table model, renderer and
     * command reads the model through this field.
     */
    GaldeRaModelBL3 galdeRaModel;
    /** The brake component model shown in the component panel, or null. */
    public BrakeComponentModel selectedModel = null;
    /** Set by copy and cut; paste adds a copy of it. */
    private BrakeComponentModel copiedModel = null;
    /**
     * Panels of the first tab; masterBrakePanel is built with the other two and is refreshed from
     * update(this) after each selection or edit.
     */
    TrainModelPanel trainModelPanel;
    FixTMMasterBrakeModelPanel masterBrakePanel;
    private FixTMBrakeComponentPanel componentPanel;
    /**
     * Title strips drawn above the two result tables; each tab's minimum size is derived from
     * them.
     */
    BrakeModelsTopPanel brakeModelsTopPanel;
    BrakeModelsTopPanel indexTopPanel;
    JScrollPane masterScrollPane;
    JScrollPane brakeModelsScrollPane;
    JScrollPane indexScrollPane;
    private TrainModelTabbedPane tabbedPane;
    /**
     * Model of the brake models table; its columns depend on the section bounds below, so
     * updateView must set them before it fires a structure change.
     */
    private BrakeModelsTableModel brakeModelsTableModel;
    JTable brakeModelsTable;
    /**
     * One model shared by the two index tables: indexNamesTable shows only its name column as row
     * header, indexTable the remaining columns.
     */
    private AbstractTableModel indexTableModel;
    private JTable indexNamesTable;
    private JTable indexTable;
    /**
     * Column bounds of the brake models table, set by updateView: one column per brake component
     * model, 10 EBCL groups of 7 decelerations and a build-up time, 7 wet factors, 7 service brake
     * decelerations and the service brake build-up time.
     */
    int firstSectionStart, firstSectionEnd, secondSectionStart, secondSectionEnd, thirdSectionStart,
            thirdSectionEnd, fourthSectionStart, fourthSectionEnd, fifthSectionStart;

    /**
     * Maps the "fix" extension, the same value getFileExtension returns, to this class in the
     * shared presenter table.
     */
    static void register() {
        Presenter.presenterClasses.put("fix", GaldeRaModelPresenter.class);
    }

    /**
     * Constructor for a new fix train model.
     *
     * @param pmember
     *            The new train model.
     * @param file
     *            The directory in which the file of the new train model is created.
     */
    public GaldeRaModelPresenter(GaldeRaModelBL3 pmember, File file) {
        // The file of the new model is the given directory plus the member's name and ".fix".
        super(new File(file, pmember.getName() + ".fix"), true);
        // When the superclass could not set up, the presenter stays not ready and nothing is
        // built.
        if (!ready) {
            return;
        }
        // ready is cleared while member and panels are set up and is set again only as the last
        // step, so any early return leaves the presenter not ready.
        ready = false;
        member = pmember;
        member.addListener(this);
        createPanels();
        ready = true;
    }

    public GaldeRaModelPresenter(File file) {
        super(file, false);
        if (!ready) {
            return;
        }
        ready = false;
        // A null element means the XML could not be read; the constructor then returns with ready
        // still false.
        Element element = Presenter.readProjectXml(this.file);
        if (element == null) {
            return;
        }
        String pname;
        // A file directly in the project directory belongs to the package named after the project;
        // any other file belongs to the package named after its parent directory.
        if (file.getParentFile().equals(Presenter.getProjectDirectory())) {
            pname = Presenter.project.name;
        } else {
            pname = file.getParentFile().getName();
        }
        model.Package pmember = Presenter.project.getPackage(pname);
        String memberName = file.getName();
        // The member name is the file name up to its last dot, so "brake.v2.fix" gives "brake.v2".
        memberName = memberName.substring(0, memberName.lastIndexOf('.'));
        member = new GaldeRaModelBL3(pmember, memberName, element);
        // A member that was not created OK is neither added to its package nor given panels.
        if (member.getCreationState() != Project.CreationStates.OK) {
            return;
        }
        pmember.addMember(member);
        member.addListener(this);
        createPanels();
        ready = true;
    }

    /**
     * Builds all three tabs; the tabbed pane is created last because its constructor adds the
     * three scroll panes, and updateView then needs the tables and the tabbed pane.
     */
    private void createPanels() {
        galdeRaModel = (GaldeRaModelBL3) member;
        trainModelPanel = new TrainModelPanel(this);
        componentPanel = new FixTMBrakeComponentPanel(this);
        componentPanel.setVisible(false);
        // The master panel gets the train and component panels, so all three must exist first; the
        // component panel starts hidden until a component is selected.
        masterBrakePanel = new FixTMMasterBrakeModelPanel(this, trainModelPanel, componentPanel);
        TabPanel masterTab = new TabPanel(this, this, tabTypes.MasterTab);
        masterTab.add(masterBrakePanel);
        masterScrollPane = new JScrollPane(masterTab);

        brakeModelsTopPanel = new BrakeModelsTopPanel(this);
        brakeModelsTableModel = new BrakeModelsTableModel(this);
        brakeModelsTable = new JTable(brakeModelsTableModel);
        brakeModelsTable.setDefaultRenderer(Object.class, new BrakeModelsTableCellRenderer(this));
        brakeModelsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TabPanel brakeModelsTab = new TabPanel(this, this, tabTypes.BrakeModelsTab);
        brakeModelsTab.add(brakeModelsTopPanel);
        brakeModelsTab.add(new JScrollPane(brakeModelsTable));
        brakeModelsScrollPane = new JScrollPane(brakeModelsTab);

        // One row per brake component model. The name column stays in the row header; the other
        // columns scroll beside it, and TextAreaCellRenderer keeps the row heights of both equal.
        indexTopPanel = new BrakeModelsTopPanel(this);
        indexTableModel = new AbstractTableModel() {
            private final String[] columnNames = {"Brake component model", "Description", "First bit",
                "Bit mask", "Index: state"};

            @Override
            public int getRowCount() {
                // No rows while changePending is false, matching the disabled index tab.
                return galdeRaModel.changePending ? galdeRaModel.brakeComponentModelCount() : 0;
            }

            @Override
            public int getColumnCount() {
                return columnNames.length;
            }

            @Override
            public String getColumnName(int column) {
                return columnNames[column];
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Columns are model indices, so removing columns from either table's view does not
                // change which case runs.
                BrakeComponentModel component = galdeRaModel.getBrakeComponentModel(row);
                switch (column) {
                case 0:
                    return component.getName();
                case 1:
                    return component.description;
                case 2:
                    return String.valueOf(component.indexSection.firstBit);
                case 3:
                    return String.valueOf(component.indexSection.bitMask);
                default:
                    // Joins the index section items as numbered lines, so items a and b give "0:
                    // a" and "1: b" on two lines; TextAreaCellRenderer shows them as multi-line
                    // cells.
                    String map = "";
                    for (int i = 0; i < component.indexSection.items.size(); i++) {
                        map += (i == 0 ? "" : "\n") + i + ": " + component.indexSection.items.get(i);
                    }
                    return map;
                }
            }
        };
        indexNamesTable = new JTable(indexTableModel);
        indexTable = new JTable(indexTableModel);
        // Removing column 1 repeatedly strips every column but the name from the row-header table,
        // while the scrolling table drops only column 0.
        while (indexNamesTable.getColumnCount() > 1) {
            indexNamesTable.removeColumn(indexNamesTable.getColumnModel().getColumn(1));
        }
        indexTable.removeColumn(indexTable.getColumnModel().getColumn(0));
        indexNamesTable.getColumnModel().getColumn(0).setPreferredWidth(160);
        // The row header is only as wide as its 160-pixel name column.
        indexNamesTable.setPreferredScrollableViewportSize(indexNamesTable.getPreferredSize());
        indexNamesTable.setDefaultRenderer(Object.class, new TextAreaCellRenderer(this));
        indexTable.setDefaultRenderer(Object.class, new TextAreaCellRenderer(this));
        JScrollPane indexTableScrollPane = new JScrollPane(indexTable);
        // The names table becomes the row header, so it stays fixed while indexTable scrolls
        // horizontally, and its header fills the upper left corner.
        indexTableScrollPane.setRowHeaderView(indexNamesTable);
        indexTableScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, indexNamesTable.getTableHeader());
        TabPanel indexTab = new TabPanel(this, this, tabTypes.BrakeModelIndexSectionsTab);
        indexTab.add(indexTopPanel);
        indexTab.add(indexTableScrollPane);
        indexScrollPane = new JScrollPane(indexTab);

        tabbedPane = new TrainModelTabbedPane(this);
        updateView();
    }

    @Override
    public final String getFileExtension() {
        return "fix";
    }

    @Override
    public final String getLabel() {
        return "Fix train model";
    }

    @Override
    public final Icon getIcon() {
        // Loads a new icon from the classpath resource on each call.
        return new ImageIcon(GaldeRaModelPresenter.class.getResource("/view/resources/fixtrainmodel16.png"));
    }

    @Override
    public final Component getComponent() {
        return tabbedPane;
    }

    @Override
    public final TrainModel getTrainModel() {
        return (GaldeRaModelBL3) member;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void clearSelection() {
        // Clearing the selection hides the component panel through selectModel.
        selectModel(null);
    }

    @Override
    public final void activate() {
    }

    @Override
    public final void deactivate() {
    }

    /**
     * Update project, edit, calculate and export menus of the main window. Showing the chart and
     * exporting need calculated brake models.
     */
    @Override
    final void updateInfo() {
        // Every project menu entry is enabled for this member type.
        Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true, true, true,
                true, true);
        // The fourth and fifth flags follow whether a component is selected and the last whether a
        // component has been copied, matching delete, cut, copy and paste below.
        Presenter.mainWindow.updateEditMenus(canUndo(), canRedo(), true, selectedModel != null,
                selectedModel != null, copiedModel != null);
        // The fix-model menus and the export entry depend on changePending, the same flag that
        // enables the result tabs.
        Presenter.mainWindow.updateGaldeRaMenus(true, galdeRaModel.changePending);
        Presenter.mainWindow.setExportMenuEnabled(galdeRaModel.changePending);
    }

    @Override
    final void updateFields() {
        // Guards against re-entry; the panels send no edits while they are filled.
        if (suppressEvents) {
            return;
        }
        // Raised before the panels are refilled and lowered only after all of them, so the set…
        // methods ignore the events the refill causes.
        suppressEvents = true;
        trainModelPanel.updateFromModel();
        masterBrakePanel.update(this);
        // The component panel is refilled only while a component is selected; otherwise it stays
        // hidden.
        if (selectedModel != null) {
            componentPanel.showComponent(selectedModel);
        }
        propertiesPanel.setPresenter(this);
        Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
        suppressEvents = false;
    }

    /**
     * Refreshes the result tables from the model; their tabs are enabled while brake models are
     * calculated.
     */
    @Override
    final void updateView() {
        // Column layout: 0 is the brake model index, then one column per component, then 80
        // columns of 10 speed groups of 8, 7 wet factors, 7 service brake decelerations and one
        // build-up time. With 3 components: 1–3, 4–83, 84–90, 91–97 and 98, giving 99 columns.
        firstSectionStart = 1;
        firstSectionEnd = galdeRaModel.brakeComponentModelCount();
        secondSectionStart = firstSectionEnd + 1;
        secondSectionEnd = secondSectionStart + 79;
        thirdSectionStart = secondSectionEnd + 1;
        thirdSectionEnd = thirdSectionStart + 6;
        fourthSectionStart = thirdSectionEnd + 1;
        fourthSectionEnd = fourthSectionStart + 6;
        fifthSectionStart = fourthSectionEnd + 1;
        // The column set changes with the component count, so the structure, not only the data, is
        // refreshed and the widths are set again.
        brakeModelsTableModel.fireTableStructureChanged();
        // Widths are counted in characters and converted with the width of the digit 0; at 7
        // pixels a component column gets 70 pixels.
        int charWidth = brakeModelsTable.getFontMetrics(brakeModelsTable.getFont()).charWidth('0');
        for (int i = 0; i < brakeModelsTable.getColumnCount(); i++) {
            brakeModelsTable.getColumnModel().getColumn(i)
                    .setPreferredWidth(brakeModelsTableModel.getColumnWidth(i) * charWidth);
        }
        indexTableModel.fireTableDataChanged();
        // Tab indices 1 and 2 are the result tabs in the order TrainModelTabbedPane adds them.
        tabbedPane.setEnabledAt(1, galdeRaModel.changePending);
        tabbedPane.setEnabledAt(2, galdeRaModel.changePending);
        // If the tab in view has just been disabled, the first tab is shown instead.
        if (!tabbedPane.isEnabledAt(tabbedPane.getSelectedIndex())) {
            tabbedPane.setSelectedIndex(0);
        }
        brakeModelsTopPanel.repaint();
        indexTopPanel.repaint();
    }

    /**
     * Shows a brake component model in the component panel and selects it in the master panel's
     * list; null hides the component panel.
     */
    public final void selectModel(BrakeComponentModel model) {
        // The previous flag value is restored rather than cleared, so a caller that had raised
        // suppressEvents keeps it raised after this call.
        boolean oldSuppressEvents = suppressEvents;
        suppressEvents = true;
        selectedModel = model;
        if (model != null) {
            componentPanel.showComponent(model);
        }
        // The panel is filled before it is shown, and a null model only hides it, leaving its old
        // content in place.
        componentPanel.setVisible(model != null);
        masterBrakePanel.update(this);
        suppressEvents = oldSuppressEvents;
        // Called after the flag is restored so the edit menus reflect the new selection.
        updateInfo();
    }

    /** The table whose rows are kept level with table, or null. */
    final JTable getPairedTable(JTable table) {
        // Pairs only the two index tables; any other table, such as the brake models table, gets
        // null.
        if (table == indexNamesTable) {
            return indexTable;
        } else if (table == indexTable) {
            return indexNamesTable;
        }
        return null;
    }

    public final entryModes getEntryMode() {
        // Any entry mode other than DECELERATION is shown as brake force entry.
        if (galdeRaModel.entryMode == GaldeRaModelBL3.EntryModes.DECELERATION) {
            return entryModes.DECELERATIONS;
        }
        return entryModes.BRAKE_FORCES;
    }

    /** Names of all brake component models of the train model. */
    public final ArrayList<String> getBrakeModelNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < galdeRaModel.brakeComponentModelCount(); i++) {
            names.add(galdeRaModel.getBrakeComponentModel(i).getName());
        }
        return names;
    }

    /** Brake model indices of the calculated brake models, in their order. */
    public final ArrayList<Integer> getBrakeModelIndices() {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < galdeRaModel.brakeModelCount(); i++) {
            indices.add(galdeRaModel.getBrakeModel(i).brakeModelIndex);
        }
        return indices;
    }

    public final void setBrakeFailureString(BrakeFailureStringValues value, String text) {
        // Ignored while panels are being refilled or when no component is selected, so refilling
        // never creates commands.
        if (!suppressEvents && selectedModel != null) {
            executeCommand(new ChangeBFMCommand(this, selectedModel, value, text));
        }
    }

    public final void setBrakeFailureIndexedString(BrakeFailureStringValues value, String text, int index) {
        if (!suppressEvents && selectedModel != null) {
            executeCommand(new ChangeBFMCommand(this, selectedModel, value, text, index));
        }
    }

    public final void setBrakeFailureBool(BrakeFailureBoolValues value, boolean selected) {
        if (!suppressEvents && selectedModel != null) {
            executeCommand(new ChangeBFMCommand(this, selectedModel, value, selected));
        }
    }

    public final void setBrakeFailureList(BrakeFailureListValues value, List values) {
        if (!suppressEvents && selectedModel != null) {
            executeCommand(new ChangeBFMCommand(this, selectedModel, value, values));
        }
    }

    /** Takes the text of the component panel's description area as the component's description. */
    public final void applyDescriptionChange(BrakeComponentModel component, DocumentEvent event) {
        // The description is the whole current text of the document the event came from.
        String text;
        try {
            text = event.getDocument().getText(0, event.getDocument().getLength());
        } catch (BadLocationException e) {
            // An unreadable document range leaves the description unchanged and records no
            // command.
            return;
        }
        ChangeDescriptionCommand command = new ChangeDescriptionCommand(this, component, text);
        // The description command reports CHANGED_NO_UNDO, which executeCommand would not keep, so
        // it is added to the undo list here directly.
        if (command.execute().editCode == EditReturn.Editcodes.CHANGED_NO_UNDO) {
            addCommand(command);
        }
    }

    /** Executes a command and keeps it for undo when it changed the model. */
    private void executeCommand(Command command) {
        // Results other than CHANGED, such as OP_NOT_POSS or NOT_CHANGED, are not added to the
        // undo list.
        if (command.execute().editCode == EditReturn.Editcodes.CHANGED) {
            addCommand(command);
        }
    }

    /**
     * Calculates the brake models under a progress dialog; the result tabs are refreshed when it
     * has finished.
     */
    public final void calculate() {
        MainWindow.setStatusMessage("");
        final ProgressMonitor monitor = new ProgressMonitor(Presenter.mainWindow, "Calculation...",
                member.getName() + ":");
        // The brake models are computed off the event dispatch thread; done runs on it and closes
        // the dialog, then shows the count returned or an error.
        SwingWorker<Integer, Object> task = new SwingWorker<Integer, Object>() {
            @Override
            protected Integer doInBackground() {
                return galdeRaModel.computeBrakeModels(monitor);
            }

            @Override
            protected void done() {
                monitor.dispose();
                try {
                    // A count of 0 or less counts as failure; get then returns the same stored
                    // result both times.
                    if (get() > 0) {
                        MainWindow.setStatusMessage(get() + " brake models calculated.");
                    } else {
                        MainWindow.setStatusMessage("Error: Brake models could not be calculated.");
                    }
                } catch (Exception e) {
                    // An exception from the computation arrives wrapped, so its cause is shown.
                    MainWindow.setStatusMessage("Error: Brake models could not be calculated.\n" + e.getCause());
                }
                // Views are refreshed after success and failure alike, so the result tabs follow
                // the model's changePending either way.
                refreshViews();
            }
        };
        task.execute();
        // The dialog is shown only if the task has not already finished, since done disposes it.
        if (!task.isDone()) {
            monitor.setVisible(true);
        }
    }

    public final JFrame createChartFrame() {
        return new FixTMBrakeDistanceChartFrame(this);
    }

    /** Removes the selected brake component model. */
    @Override
    public final void delete() {
        if (selectedModel != null) {
            executeCommand(new RemoveBFMCommand(this, selectedModel));
        }
    }

    @Override
    public final void cut() {
        // Copy runs first so the clipboard holds a copy of the component before delete removes it
        // and clears the selection.
        copy();
        delete();
    }

    @Override
    public final void copy() {
        if (selectedModel != null) {
            // A copy is kept, so later edits of the selected component do not reach the clipboard.
            copiedModel = selectedModel.copy();
            updateInfo();
        }
    }

    /** Adds a copy of the copied brake component model; its name is made unique. */
    @Override
    public final void paste() {
        if (copiedModel != null) {
            // Each paste adds a fresh copy, so pasting twice adds two separate components.
            executeCommand(new AddBFMCommand(this, copiedModel.copy()));
        }
    }

    /** Text fields of a brake component model. */
    public enum BrakeFailureStringValues {
        BFM_NAME, Q, D_AD, D_T_EB_buildup, N_ELEMENTS, DECDECELLOWADH
    }

    /** Check boxes of a brake component model. */
    public enum BrakeFailureBoolValues {
        ADH, SB
    }

    /** Lists of a brake component model: distinguished states and inclusions. */
    public enum BrakeFailureListValues {
        OPTIONS_LIST, INCLUSIONS_LIST
    }

    /**
     * add brake failure command.
     */
    public class AddBFMCommand extends Command {
        private BrakeComponentModel component;
        private IUndo undoAction;

        public AddBFMCommand(ProjectMemberPresenter presenter, BrakeComponentModel component) {
            this.presenter = presenter;
            this.name = "add brake failure model.";
            this.component = component;
        }

        @Override
        public final EditReturn execute() {
            // The model's EditReturn carries the status message and the undo action; a null undo
            // action makes undo do nothing.
            EditReturn editReturn = galdeRaModel.addBrakeComponentModel(component);
            MainWindow.setStatusMessage(editReturn.message);
            this.undoAction = editReturn.undo;
            markModified();
            // The added component is selected even when the model did not add it.
            selectModel(this.component);
            return editReturn;
        }

        @Override
        public final void undo() {
            if (this.undoAction == null) {
                return;
            }
            undoAction.undo();
            markModified();
            selectModel(null);
        }
    }

    public enum GaldeRaModelStringValues {
        // Train model parameters
        TRAIN_MODEL_PREFIX, // prefix of the brake model index
        AD, T_EB_buildup, ADS, T_EB_buildup_S, VL; // brake deceleration entries

        /**
         * Returns a copy of the constant array.
         */
        public static GaldeRaModelStringValues[] getValues() {
            return GaldeRaModelStringValues.values().clone();
        }
    }

    /**
     * Enumeration of the data fields of brakeForce types.
     */
    public enum bfmvalues {
        NAME, Q, DAD0, DAD1, DAD2, DAD3, DAD4, DAD5, DAD6, DT_EB, N_EL_TRAIN, STATES, INCLUDES,
        ADH, DECDECELLOWADH, SB;

        public static bfmvalues[] copyValues() {
            return values().clone();
        }
    }

    /**
     * Enumeration of the entry modes: In decelerations or in brake forces.
     */
    public enum entryModes {
        DECELERATIONS, BRAKE_FORCES;
    }

    /**
     * Sort modes
     */
    public enum sortModes {
        NONE(0);

        /**
         * The int argument is not stored.
         */
        sortModes(int value) {
        }
    }

    /** The types of edit tabs. */
    public enum tabTypes {
        MasterTab,
        BrakeModelsTab,
        BrakeModelIndexSectionsTab;

        /**
         * Get a copy of {@link #values}.
         */
        public static tabTypes[] copyValues() {
            return values().clone();
        }
    }

    /**
     * The JTabbedPane object of the train model editor.
     */
    @SuppressWarnings("serial")
    static class TrainModelTabbedPane extends JTabbedPane
        implements IHasProjectMemberPresenter {

        private GaldeRaModelPresenter presenter;

        /** Set up object and add all panes to the pane. */
        TrainModelTabbedPane(GaldeRaModelPresenter presenter) {
            // Tabs are added in the order master, brake models, index sections; updateView and the
            // enabled flags below use these indices.
            super();
            this.presenter = presenter;
            add(presenter.masterScrollPane);
            add(presenter.brakeModelsScrollPane);
            add(presenter.indexScrollPane);
            setAutoscrolls(false);
            setTabPlacement(SwingConstants.BOTTOM);
            setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            setEnabledAt(0, true);
            // The result tabs start disabled; updateView enables them while changePending is true.
            setEnabledAt(1, false);
            setEnabledAt(2, false);
            setTitleAt(0, "Train parameters");
            setTitleAt(1, "Brake models");
            setTitleAt(2, "Brake model index sections");
            // The presenter is notified when the selected tab changes.
            addChangeListener(presenter);
        }

        @Override
        public final ProjectMemberPresenter getPresenter() {
            return presenter;
        }

    }

    /**
     * custom panel for tabs.
     */
    static class TabPanel extends JPanel {
        private GaldeRaModelPresenter owner;
        private tabTypes tabType;
        final GaldeRaModelPresenter presenter;

        TabPanel(GaldeRaModelPresenter presenter,
                GaldeRaModelPresenter owner, tabTypes tabType) {
            this.presenter = presenter;
            this.owner = owner;
            this.tabType = tabType;
            this.setFocusable(true);
            this.setVisible(true);
            this.setEnabled(true);
            this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

            // A click on the tab background clears the selection; the flag is raised around the
            // call so the selection change creates no command.
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!presenter.suppressEvents) {
                        presenter.suppressEvents = true;
                        presenter.selectModel(null);
                        presenter.suppressEvents = false;
                    }
                }
            });
        }

        /**
         * Width is the top panel's minimum width but at least 300; height is that panel's minimum
         * height plus 100. A master panel 250 wide and 400 high gives 300 by 500.
         */
        @Override
        public Dimension getMinimumSize() {
            int width = 0;
            int height = 0;
            switch (tabType) {
            case MasterTab:
                if (presenter.masterBrakePanel.getMinimumSize().width > 300) {
                    width = presenter.masterBrakePanel.getMinimumSize().width;
                } else {
                    width = 300;
                }
                height = presenter.masterBrakePanel.getMinimumSize().height + 100;
                break;
            case BrakeModelsTab:
                if (presenter.brakeModelsTopPanel.getMinimumSize().width > 300) {
                    width = presenter.brakeModelsTopPanel.getMinimumSize().width;
                } else {
                    width = 300;
                }
                height = presenter.brakeModelsTopPanel.getMinimumSize().height + 100;
                break;
            case BrakeModelIndexSectionsTab:
                if (presenter.indexTopPanel.getMinimumSize().width > 300) {
                    width = presenter.indexTopPanel.getMinimumSize().width;
                } else {
                    width = 300;
                }
                height = presenter.indexTopPanel.getMinimumSize().height + 100;
                break;
            default:
                break;
            }
            return new Dimension(width, height);
        }

        @Override
        public Dimension getPreferredSize() {
            // Preferred and minimum size are the same.
            return getMinimumSize();
        }
    }

    /**
     * panel titles
     */
    static class BrakeModelsTopPanel extends JPanel {
        private GaldeRaModelPresenter presenter;

        BrakeModelsTopPanel(GaldeRaModelPresenter presenter) {
            super();
            this.presenter = presenter;
            this.setBackground(Color.white);
            // The strip is 80 pixels high at every size and can only grow in width.
            this.setMinimumSize(new Dimension(100, 80));
            this.setPreferredSize(new Dimension(100, 80));
            this.setMaximumSize(
                    new Dimension(10000, 80));
            this.setFocusable(true);
            this.setVisible(true);
            this.setEnabled(true);
        }

        /**
         * custom panel for result title.
         * 
         * @param g
         *            graphics object for drawing
         */
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Title and subtitle are drawn in 11 point at the left, at heights 8 and 20 of the
            // 80-pixel strip.
            GraphDraw.setGraphics(g);
            GaldeRaModelBL3 galdeRaModel = presenter.galdeRaModel;

            GraphDraw.setFontSize(11);
            GraphDraw.drawText(galdeRaModel.getTitle(), 5, 8,
                    Color.BLACK, GraphDraw.textAlign.LEFT);

            GraphDraw.drawText(galdeRaModel.getSubtitle(), 5,
                    20,
                    Color.BLACK, GraphDraw.textAlign.LEFT);
        }

    }

    static class BrakeModelsTableModel extends AbstractTableModel {
        final GaldeRaModelPresenter presenter;

        BrakeModelsTableModel(GaldeRaModelPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * method of TableModel
         * 
         * @return number of columns in the table
         */
        @Override
        public int getColumnCount() {
            // The last column index is fifthSectionStart, so the count is one more; with 3
            // components that is 99.
            return presenter.fifthSectionStart + 1; // first column is brake model
                                                    // index
        }

        /**
         * method of TableModel
         * 
         * @return number of rows in the table
         */
        @Override
        public int getRowCount() {
            // No rows unless changePending, so the table is empty while the tab is disabled.
            if (presenter.galdeRaModel.changePending) {
                return presenter.galdeRaModel
                        .brakeModelCount();
            } else {
                return 0;
            }
        }

        /**
         * method of TableModel
         * 
         * @param columnIndex
         *            index of column
         * @return class of column cells
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            // The class of each column is taken from row 0's value.
            return this.getValueAt(0, columnIndex).getClass();
        }

        /**
         * returns the column's names.
         * 
         * @param columnIndex
         *            index of column
         * @return name of column
         */
        @Override
        public String getColumnName(int columnIndex) {
            if (columnIndex == 0) {
                return "BMI";
            } else if (columnIndex >= presenter.firstSectionStart
                    && columnIndex <= presenter.firstSectionEnd) {
                // reverse order for elements
                int element = presenter.galdeRaModel
                        .brakeComponentModelCount()
                        - 1 - columnIndex + presenter.firstSectionStart;
                return presenter.galdeRaModel
                        .getBrakeComponentModel(element).getName();
            } else if (columnIndex >= presenter.secondSectionStart
                    && columnIndex <= presenter.secondSectionEnd) {
                // Within the speed section each group of 8 columns is one speed index; offsets 0
                // to 6 are decelerations per index and offset 7 the build-up time. Column 13 with
                // 3 components has offset 9, speed 1, offset 1.
                String speed = Integer
                        .toString((columnIndex - presenter.secondSectionStart)
                                / 8); // speed
                                      // index
                int sectionMod = (columnIndex - presenter.secondSectionStart)
                        % 8;
                // Speed group 0 is always absolute; in relative mode the other groups are named as
                // factors of group 0.
                if (GaldeRaModelBL3.getResultMode() == GaldeRaModelBL3.ResultModes.ABSOLUTE
                        || speed.equals("0")) { // absolute
                    if (sectionMod == 7) {
                        return "T_EB(" + speed + ")";
                    } else {
                        String section = Integer.toString(sectionMod); // wheelset
                                                                       // index
                        return "AD(" + speed + "," + section + ")";
                    }
                } else { // relative to velocity index 0
                    if (sectionMod == 7) {
                        return "KT_EB(" + speed + ")";
                    } else {
                        String section = Integer.toString(sectionMod); // wheelset
                                                                       // index
                        return "Kdry(" + speed + "," + section + ")";
                    }
                }

            } else if (columnIndex >= presenter.thirdSectionStart
                    && columnIndex <= presenter.thirdSectionEnd) {
                String wetElement = Integer.toString(columnIndex
                        - presenter.thirdSectionStart); // wet element index
                // Wet factor columns are numbered from 0 to 6.
                return "Kwet(" + wetElement + ")";
            } else if (columnIndex >= presenter.fourthSectionStart
                    && columnIndex <= presenter.fourthSectionEnd) {
                String sbElement = Integer.toString(columnIndex
                        - presenter.fourthSectionStart); // sb element index
                return "AD_sb(" + sbElement + ")";
            } else if (columnIndex == presenter.fifthSectionStart) {
                return "T_sb";
            } else {
                return "unknown";
            }
        }

        /**
         * called by JTables for each cell.
         * 
         * All data translated to a string for the JTable.
         * 
         * @param rowIndex
         *            row position of cell
         * @param columnIndex
         *            column position of cell
         * @return cell value
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            GaldeRaModelBL3 galdeRaModel = presenter.galdeRaModel;
            if (columnIndex == 0) { // BrakeModelIndex
                return String.valueOf(galdeRaModel.getBrakeModel(rowIndex).brakeModelIndex);
            } else if (columnIndex >= presenter.firstSectionStart
                    && columnIndex <= presenter.firstSectionEnd) {
                // Same reversed component mapping as in getColumnName, so a header always matches
                // its cells.
                int element = presenter.galdeRaModel
                        .brakeComponentModelCount()
                        - 1 - columnIndex + presenter.firstSectionStart;
                // The failure count of the component in this brake model.
                return String.valueOf(galdeRaModel.getBrakeModel(rowIndex)
                        .getFailureCount(element));
            } else if (columnIndex >= presenter.secondSectionStart
                    && columnIndex <= presenter.secondSectionEnd) {
                // Same split into speed index and offset as in getColumnName; here the speed index
                // selects the array entry.
                int speed = (columnIndex - presenter.secondSectionStart)
                        / 8; // speed index
                int sectionMod = (columnIndex - presenter.secondSectionStart)
                        % 8;
                if (GaldeRaModelBL3.getResultMode() == GaldeRaModelBL3.ResultModes.ABSOLUTE
                        || speed == 0) { // absolute
                    if (sectionMod == 7) {
                        // Build-up times get four decimals, decelerations three.
                        return Presenter.fourDecimalFormat.format(galdeRaModel
                                .getBrakeModel(rowIndex).ebBuildUpTimes[speed]);
                    } else {
                        return Presenter.decimal3Format.format(galdeRaModel
                                .getBrakeModel(rowIndex).getDeceleration(sectionMod,
                                        speed));
                    }
                } else { // relative to velocity index 0
                    if (sectionMod == 7) {
                        // In relative mode the build-up time of each speed is divided by that of
                        // speed 0.
                        return Presenter.fourDecimalFormat
                                .format(galdeRaModel.getBrakeModel(rowIndex).ebBuildUpTimes[speed]
                                        / galdeRaModel.getBrakeModel(rowIndex).ebBuildUpTimes[0]);
                    } else {
                        // A deceleration ratio is formed only when speed 0's deceleration is above
                        // 0; otherwise the cell shows 0.
                        return Presenter.decimal3Format
                                .format(galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][0] > 0
                                        ? galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][speed]
                                                / galdeRaModel.getBrakeModel(rowIndex).dryDecelerations[sectionMod][0]
                                        : 0);
                    }

                }
            } else if (columnIndex >= presenter.thirdSectionStart
                    && columnIndex <= presenter.thirdSectionEnd) { // wet
                                                                   // torque/deceleration
                                                                   // factor
                int wetElement = columnIndex - presenter.thirdSectionStart; // wet
                                                                            // element
                                                                            // index
                return Presenter.decimal3Format
                        .format(galdeRaModel.getBrakeModel(rowIndex).wetFactors[wetElement]);
            } else if (columnIndex >= presenter.fourthSectionStart
                    && columnIndex <= presenter.fourthSectionEnd) { // specified
                                                                    // "falling"
                                                                    // deceleration
                int sbElement = columnIndex - presenter.fourthSectionStart; // sb
                                                                            // element
                                                                            // index
                return Presenter.decimal3Format.format(-galdeRaModel.getBrakeModel(rowIndex).sbDecelerations[sbElement]);
            } else if (columnIndex == presenter.fifthSectionStart) {
                return Presenter.fourDecimalFormat
                        .format(galdeRaModel.getBrakeModel(rowIndex).sbBuildUpTime);
            } else {
                // Any column outside the sections shows "0".
                return "0";
            }
        }

        /**
         * Column 0 gets 6, columns 1 to brakeComponentModelCount() get 10, and all later columns get 8.
         */
        final int getColumnWidth(int columnIndex) {
            // Widths in characters; updateView multiplies them by the pixel width of the digit 0.
            if (columnIndex == 0) {
                return 6;
            } else if (columnIndex <= presenter.galdeRaModel
                    .brakeComponentModelCount()) {
                return 10;
            } else {
                return 8;
            }
        }

    }

    static class BrakeModelsTableCellRenderer extends
            DefaultTableCellRenderer {
        private GaldeRaModelPresenter presenter;

        BrakeModelsTableCellRenderer(
                GaldeRaModelPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            // Selected cells are blue in every column; their text colour is the one the default
            // renderer set.
            if (isSelected) {
                c.setBackground(GaldeRaModelPresenter.blueColor);
            } else {
                // all other parts of this table
                // white-gray-white-gray alternating column backgrounds
                if (column == 0) {
                    // Column 0 is black with white text in the brake models table, which has no
                    // paired table, and cyan otherwise.
                    if (presenter.getPairedTable(table) == null) {
                        c.setBackground(Color.BLACK);
                        c.setForeground(Color.WHITE);
                    } else {
                        c.setBackground(Color.CYAN);
                        c.setForeground(Color.BLACK);
                    }
                } else {
                    // Text colour is reset for each cell because the renderer component is reused
                    // for all cells.
                    c.setForeground(Color.BLACK);
                    if (column >= presenter.firstSectionStart
                            && column <= presenter.firstSectionEnd) {
                        c.setBackground(Color.CYAN);
                    } else if (column >= presenter.secondSectionStart
                            && column <= presenter.secondSectionEnd) {
                        // Speed groups alternate white and light gray: offsets 0–7 white, 8–15
                        // gray and so on.
                        if ((column - presenter.secondSectionStart)
                                / 8 % 2 == 0) {
                            c.setBackground(Color.WHITE);
                        } else {
                            c.setBackground(Color.LIGHT_GRAY);
                        }
                    } else if (column >= presenter.thirdSectionStart
                            && column <= presenter.thirdSectionEnd) {
                        c.setBackground(Color.BLUE);
                    } else if (column >= presenter.fourthSectionStart
                            && column <= presenter.fourthSectionEnd) {
                        c.setBackground(Color.YELLOW);
                    } else if (column == presenter.fifthSectionStart) {
                        // The service brake build-up time uses the same yellow as the service
                        // brake decelerations.
                        c.setBackground(Color.YELLOW);
                    }
                }
            }

            return c;
        }
    }

    static class TextAreaCellRenderer extends JTextArea
            implements TableCellRenderer {
        private GaldeRaModelPresenter presenter;

        TextAreaCellRenderer(
                GaldeRaModelPresenter presenter) {
            super();
            this.presenter = presenter;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Each cell value is a String, as the index table model returns only strings.
            this.setText((String) value);
            this.setFont(UIManager.getDefaults().getFont("TextField.font"));
            // grow the row in both tables to fit the text
            int h = this.getPreferredSize().height;
            // Rows only grow: the taller height is applied to both index tables, so the name
            // header row and its data row stay level.
            if (table.getRowHeight(row) < h) {
                table.setRowHeight(row, h);
                // This renderer is set only on the two index tables, which pair with each other,
                // so the paired table is found.
                presenter.getPairedTable(table).setRowHeight(row, h);
            }
            // Rows of the index tables are brake component models in model order.
            BrakeComponentModel model = presenter.galdeRaModel
                    .getBrakeComponentModel(row);
            if (isSelected) {
                this.setBackground(GaldeRaModelPresenter.blueColor);
            } else if (model.active) {
                this.setBackground(GaldeRaModelPresenter.yellowColor);
            } else {
                this.setBackground(Color.WHITE);
            }
            // Components with no element in the train are shown in dark gray; when selected, the
            // contrasting colour of that gray is used.
            if (model.getElementsPerTrain() == 0) {
                if (isSelected) {
                    this.setForeground(
                            GraphDraw.getContrastColor(GaldeRaModelPresenter.darkGrayColor));
                } else {
                    this.setForeground(GaldeRaModelPresenter.darkGrayColor);
                }
            } else {
                if (isSelected) {
                    this.setForeground(Color.WHITE);
                } else {
                    this.setForeground(Color.BLACK);
                }
            }

            return this;
        }

    }

    /**
     * modify train model command.
     * 
     * 
     */
    public class ChangeTrainModelCommand extends Command {
        private GaldeRaModelStringValues valueType = null;
        private String value;
        private int index = -1;
        private IUndo undoAction;
        private GaldeRaModelPresenter galdeRaPresenter;

        public ChangeTrainModelCommand(ProjectMemberPresenter presenter,
                GaldeRaModelStringValues valueType,
                String value) {
            // The outer presenter is used for the model and the refreshes; the presenter argument
            // is stored as the command's presenter.
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.name = "change value.";
            this.valueType = valueType;
            this.value = value;
        }

        public ChangeTrainModelCommand(ProjectMemberPresenter presenter,
                GaldeRaModelStringValues valueType,
                String value, int index) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.name = "change value.";
            this.valueType = valueType;
            this.value = value;
            this.index = index;
        }

        @Override
        public final EditReturn execute() {
            GaldeRaModelBL3 galdeRaModel = galdeRaPresenter.galdeRaModel;
            // Without a value type the command changes nothing and reports OP_NOT_POSS, so it is
            // not kept for undo.
            if (this.valueType != null) {
                EditReturn editResult;
                switch (this.valueType) {
                case TRAIN_MODEL_PREFIX:
                    // This case sets the prefix of the brake model index.
                    editResult = galdeRaModel.setPrefix(
                            ProjectMemberPresenter.parseInt(this.value, 0));
                    break;
                case T_EB_buildup:
                    editResult = galdeRaModel.setTEb(
                            ProjectMemberPresenter.parseDouble(this.value, 10.0));
                    break;
                case T_EB_buildup_S:
                    editResult = galdeRaModel.setTEbs(
                            ProjectMemberPresenter.parseDouble(this.value, 1.0));
                    break;
                case AD:
                    if (galdeRaModel.entryMode == GaldeRaModelBL3.EntryModes.DECELERATION) {
                        editResult = galdeRaModel.setAdMaster(
                                this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0));
                    } else {
                        // In force entry mode the input in kN is multiplied by 1000 before it is stored.
                        editResult = galdeRaModel.setBrakeForce(
                                this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0) * 1000);
                    }
                    break;
                case ADS:
                    if (galdeRaModel.entryMode == GaldeRaModelBL3.EntryModes.DECELERATION) {
                        editResult = galdeRaModel.setAds(
                                this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0));
                    } else {
                        editResult = galdeRaModel.setBrakeForceStdDev(
                                this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0) * 1000);
                    }
                    break;
                case VL:
                    // The speed limit is entered in km/h and stored divided by 3.6, so 90 gives
                    // 25.
                    editResult = galdeRaModel.setSpeedLimit(
                            this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0) / 3.6);
                    break;
                default:
                    editResult = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software fault).", null);
                    break;
                }
                // update status message
                MainWindow.setStatusMessage(editResult.message);
                this.undoAction = editResult.undo;
                galdeRaPresenter.markModified();
                // After the edit the selection is cleared and the train and master panels are
                // refilled from the model.
                galdeRaPresenter.selectModel(null);
                galdeRaPresenter.trainModelPanel.updateFromModel();
                galdeRaPresenter.masterBrakePanel.update(galdeRaPresenter);
                galdeRaPresenter.updateFields();
                return editResult;
            }
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }

        @Override
        public final void undo() {
            if (this.undoAction == null) {
                return;
            }
            // Undo refreshes the same panels as execute so they show the restored values.
            undoAction.undo();
            galdeRaPresenter.markModified();
            galdeRaPresenter.selectModel(null);
            galdeRaPresenter.trainModelPanel.updateFromModel();
            galdeRaPresenter.masterBrakePanel.update(galdeRaPresenter);
            galdeRaPresenter.updateFields();
        }
    }

    /**
     * change brake failure command.
     * 
     * 
     */
    class ChangeBFMCommand extends Command {
        private BrakeComponentModel component;
        private BrakeFailureStringValues stringValues = null;
        private BrakeFailureBoolValues boolValues = null;
        private BrakeFailureListValues listValues = null;
        private String value;
        private boolean boolValue;
        private int index = -1;
        private List values;
        private IUndo undoAction;
        private GaldeRaModelPresenter galdeRaPresenter;

        /**
         * One constructor per kind of value; only the matching kind field is set, and execute
         * switches on the first non-null one.
         */
        ChangeBFMCommand(ProjectMemberPresenter presenter, BrakeComponentModel component,
                BrakeFailureStringValues stringValues, String value) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.component = component;
            this.name = "change brake failure model.";
            this.stringValues = stringValues;
            this.value = value;
        }

        ChangeBFMCommand(ProjectMemberPresenter presenter, BrakeComponentModel component,
                BrakeFailureBoolValues boolValues, boolean value) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.component = component;
            this.name = "change brake failure model.";
            this.boolValues = boolValues;
            this.boolValue = value;
        }

        ChangeBFMCommand(ProjectMemberPresenter presenter, BrakeComponentModel component,
                BrakeFailureStringValues stringValues, String value, int index) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.component = component;
            this.name = "change brake failure model.";
            this.stringValues = stringValues;
            this.value = value;
            this.index = index;
        }

        ChangeBFMCommand(ProjectMemberPresenter presenter, BrakeComponentModel component,
                BrakeFailureListValues listValues, List values) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.component = component;
            this.name = "change brake failure model.";
            this.listValues = listValues;
            this.values = values;
        }

        @Override
        public final EditReturn execute() {
            EditReturn editResult;
            GaldeRaModelBL3 galdeRaModel = galdeRaPresenter.galdeRaModel;

            if (stringValues != null) {
                switch (stringValues) {
                case BFM_NAME:
                    editResult = component.setName(this.value);
                    break;
                case D_T_EB_buildup:
                    editResult = component.setBuildUpTime(
                            ProjectMemberPresenter.parseDouble(this.value, 0.0));
                    break;
                case N_ELEMENTS:
                    // A non-numeric count parses as 0.
                    int count = ProjectMemberPresenter.parseInt(this.value, 0);
                    // An active component takes only 0 or 1 elements; a larger count is refused
                    // without touching the component.
                    if (component.active) {
                        if (count <= 1) {
                            editResult = component.setElementsPerTrain(count);
                        } else {
                            editResult = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
                                    "Number of elements of fixed brake failure models can be 0 or 1 only.", null);
                        }
                    } else {
                        editResult = component.setElementsPerTrain(count);
                    }
                    break;
                case D_AD:
                    if (galdeRaModel.entryMode == GaldeRaModelBL3.EntryModes.DECELERATION) {
                        editResult = component.setDecelerationEffect(index,
                                ProjectMemberPresenter.parseDouble(this.value, 0.0));
                    } else {
                        // In force entry mode the input is in kN, as getBrakeForceDifference gives it.
                        editResult = component.setBrakeForceDifference(index,
                                ProjectMemberPresenter.parseDouble(this.value, 0.0));
                    }
                    break;
                case Q:
                    editResult = component.setUnavailability(
                            ProjectMemberPresenter.parseDouble(this.value, 1.0));
                    break;
                case DECDECELLOWADH:
                    editResult = component.setLowAdhesionDecel(
                            ProjectMemberPresenter.parseDouble(this.value, 0.0) / 100);
                    break;
                default:
                    return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
                }
            } else if (boolValues != null) {
                switch (boolValues) {
                case ADH:
                    editResult = component.setAdhesionDependent(this.boolValue);
                    break;
                case SB:
                    editResult = component.setInfluencesServiceBrake(this.boolValue);
                    break;
                default:
                    return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
                }
            } else if (listValues != null) {
                // Stays OP_NOT_POSS when the list already matches the component, so such an edit
                // is not kept for undo.
                editResult = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Value cannot be changed.", null);
                switch (listValues) {
                case OPTIONS_LIST:
                    // States missing from the new list are removed first, going backwards so a
                    // removal does not shift the indices still to be checked.
                    for (int i = component.stateCount() - 1; i >= 0; i--) {
                        if (!values.contains(component.getState(i).toString())) {
                            editResult = component
                                    .removeState(component.getState(i));
                        }
                    }
                    for (Object valueObj : values) {
                        String value = (String) valueObj;
                        // New entries are parsed as integers; a non-numeric entry throws
                        // NumberFormatException.
                        if (!component.hasState(Integer.valueOf(value))) {
                            editResult = component.addState(Integer.valueOf(value));
                        }
                    }
                    break;
                case INCLUSIONS_LIST:
                    // Inclusions are compared by name: those not named in the list are removed,
                    // walking backwards.
                    for (int i = component.inclusionCount() - 1; i >= 0; i--) {
                        if (!values.contains(component.getInclusion(i).getName())) {
                            editResult = component
                                    .removeInclusion(component.getInclusion(i));
                        }
                    }
                    for (Object valueObj : values) {
                        String name = (String) valueObj;
                        if (!component.hasInclusionNamed(name)) {
                            // Each newly named inclusion is looked up among the model's brake
                            // component models by name.
                            BrakeComponentModel representedModel = galdeRaModel
                                    .findBrakeComponentModel(name);
                            editResult = component.addInclusion(representedModel);
                        }
                    }
                    break;
                default:
                    return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
                }
            } else {
                return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
            }

            // update status message
            MainWindow.setStatusMessage(editResult.message);
            // After a list edit editResult holds the result of the last removal or addition made.
            this.undoAction = editResult.undo;
            galdeRaPresenter.markModified();
            // The edited component stays selected so its panel shows the new values.
            galdeRaPresenter.selectModel(this.component);
            return editResult;
        }

        @Override
        public final void undo() {
            if (this.undoAction == null) {
                return;
            }
            undoAction.undo();
            galdeRaPresenter.markModified();
            galdeRaPresenter.selectModel(this.component);
            // Undo also refreshes the master panel, the fields and the result tables.
            galdeRaPresenter.masterBrakePanel.update(galdeRaPresenter);
            galdeRaPresenter.updateFields();
            galdeRaPresenter.updateView();
        }
    }

    class ChangeDescriptionCommand extends Command {
        String description;
        String oldDescription;
        private BrakeComponentModel component;
        private boolean changed = false;
        private GaldeRaModelPresenter galdeRaPresenter;

        ChangeDescriptionCommand(ProjectMemberPresenter presenter, BrakeComponentModel component,
                String value) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.component = component;
            this.name = "change brake failure description.";
            this.description = value;
        }

        @Override
        public final EditReturn execute() {
            // The old text is read before each execution, so undo restores the text from just
            // before the latest execution.
            this.oldDescription = this.component.description;
            EditReturn editResult;
            // setDescription reports whether the text changed; an unchanged text gives
            // NOT_CHANGED.
            if (this.component.setDescription(this.description)) {
                editResult = new EditReturn(EditReturn.Editcodes.CHANGED_NO_UNDO, "", null);
            } else {
                editResult = new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
            }
            // The tab title and result tables are refreshed on every execution.
            Presenter.updateTabTitle(presenter);
            galdeRaPresenter.updateView();
            // fields are refreshed from the second execution on
            if (changed) {
                galdeRaPresenter.updateFields();
            }
            changed = true;
            return editResult;
        }

        @Override
        public final void undo() {
            if (this.component == null) {
                return;
            }
            // Undo restores the text directly and refills the fields.
            this.component.setDescription(this.oldDescription);
            Presenter.updateTabTitle(presenter);
            galdeRaPresenter.updateView();
            galdeRaPresenter.updateFields();
        }

    }

    /**
     * remove brake failure command.
     * 
     * 
     */
    class RemoveBFMCommand extends Command {
        private BrakeComponentModel component;
        private IUndo undoAction;
        private GaldeRaModelPresenter galdeRaPresenter;

        RemoveBFMCommand(ProjectMemberPresenter presenter,
                BrakeComponentModel component) {
            this.galdeRaPresenter = GaldeRaModelPresenter.this;
            this.presenter = presenter;
            this.name = "remove brake failure model.";
            this.component = component;
        }

        @Override
        public final EditReturn execute() {
            GaldeRaModelBL3 galdeRaModel = galdeRaPresenter.galdeRaModel;
            // The model's EditReturn carries the status message and the undo action; removing
            // clears the selection.
            EditReturn editReturn = galdeRaModel
                    .removeBrakeComponentModel(component);
            // update status message
            MainWindow.setStatusMessage(editReturn.message);
            this.undoAction = editReturn.undo;
            galdeRaPresenter.markModified();
            galdeRaPresenter.selectModel(null);
            return editReturn;
        }

        @Override
        public final void undo() {
            if (this.undoAction == null) {
                return;
            }
            undoAction.undo();
            galdeRaPresenter.markModified();
            // Undo selects the restored component again, so its panel is shown.
            galdeRaPresenter.selectModel(this.component);
        }
    }
}
