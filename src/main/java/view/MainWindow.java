/*
 * Builds the main Swing window and routes every menu item, tool bar button and popup action either
 * to the static Presenter or to activePresenter, the presenter of the member in the selected tab.
 * The menus are reset on each tab switch: disableMenuItems and disableToolBarButtons switch
 * everything off, then the presenter's refreshViews turns back on what applies through the
 * update... and set... methods here. Undo and redo walk the static commandHistory list at
 * ProjectMemberPresenter.commandIndex. The calculate and chart handlers prepare a scenario's own
 * and comparison models and run a ScenarioCalculator for each, storing results on the
 * ScenarioPresenter or in a LimitsChartFrame. The status label is static, so setStatusMessage
 * works without a window reference once a window has been constructed, and multi-line messages go
 * to the output view.
 */
package view;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.EditReturn;
import model.LocationsBySpeed;
import model.NationalValuesBL3;
import model.NormalServiceBrakeModel;
import model.ScenarioCalculator;
import model.Scenarios;
import model.SpeedLimitsByLocationKmH;
import model.TrackProfile;
import model.TrainModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import presenter.Command;
import presenter.GaldeRaModelPresenter;
import presenter.Presenter;
import presenter.ProgressMonitor;
import presenter.ProjectMemberPresenter;
import presenter.ScenarioPresenter;

/**
 * Main window of the ETCS tool.
 * 
 * It contains the main menu bar and the main tool bar at the top, the properties area at the left,
 * the tabbed pane for the project members with the output view below it, and a status message at the bottom.
 */
public final class MainWindow extends javax.swing.JFrame implements IProgressText {

    /**
     * Holds one tab per opened member; every tab content must implement
     * IHasProjectMemberPresenter, which addMemberTab checks and tabbedPaneStateChanged relies on
     * when it casts. It is final and created in the constructor before initComponents, so it
     * exists when graphAndOutputSplitPane is given its top component.
     */
    public final TabbedPane tabbedPane;
    /**
     * Vertical split reused by showSplitComponents: its left side is the top part and holds the
     * passed component, its right side is the bottom part and holds propertiesScrollPane.
     */
    private final JSplitPane componentSplitPane = new JSplitPane();

    /**
     * Text view placed in outputScrollPane; it is created once in the constructor, and the
     * handlers here write to the output only through the static TextOutput methods.
     */
    private TextOutput outputView = null;

    /**
     * Presenter of the member shown in the selected tab. It is set by addMemberTab,
     * selectMemberTab and tabbedPaneStateChanged and stays null until a first tab exists. Delete,
     * cut, copy, paste, remove, rename, move and duplicate call it without a null check, so they
     * need an open tab; the instanceof checks in the other handlers also turn a null value into no
     * action.
     */
    public ProjectMemberPresenter activePresenter = null;

    //The about box
    JDialog aboutBox = null;
    //the Help file viewer
    JFrame helpFrame = null;

    // member the member popup menu acts on
    ProjectMemberPresenter popupMemberPresenter;
    // package the package popup menu acts on
    String popupPackageName;

    /** Creates new form MainWindow */
    public MainWindow() {
        super();
        // The split pane is a field initialised before the constructor body runs, so its
        // orientation can be fixed here, before initComponents builds the rest of the window.
        this.componentSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The tab pane keeps this window for its mouse listeners; it is built before
        // initComponents but only placed into graphAndOutputSplitPane after it.
        this.tabbedPane = new TabbedPane(this);
        // Creates and wires all generated menu, tool bar and pane fields; every statement below
        // uses at least one of them, so this call has to come first.
        initComponents();

        // The add-component item only becomes visible here; whether it is enabled is left to
        // updateEditMenus.
        this.addBrakeComponentItem.setVisible(true);
        // The brake model export item exists only for licensed use: it is shown when
        // Presenter.isLicensed() is true, and setExportMenuEnabled checks the same condition
        // before it enables the item.
        this.exportBrakeModelsItem.setVisible(Presenter.isLicensed());

        // Scroll layout keeps all tabs in a single row with scroll arrows instead of wrapping them
        // into several rows when many members are open.
        this.tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Like the split panes and the tool bar buttons, the tab pane does not take keyboard focus
        // when a tab is clicked.
        this.tabbedPane.setFocusable(false);
        // Lets the divider to the output view shrink the tab area down to 100 by 100 pixels.
        this.tabbedPane.setMinimumSize(new Dimension(100,100));
        // Every change of the selected tab, from a click or from setSelectedIndex, goes through
        // tabbedPaneStateChanged, which switches activePresenter and resets the menus.
        this.tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });
        // The tabs fill the top of the vertical graph-and-output split; initComponents has already
        // put outputScrollPane at its bottom.
        graphAndOutputSplitPane.setLeftComponent(tabbedPane);

        // create output text view
        outputView = new TextOutput();
        // Writes the info text of Presenter.getLicense() as the first Info entry of the output
        // through the static TextOutput.append.
        TextOutput.append(Presenter.getLicense().info, TextOutput.TextCategories.Info);
        // The output view becomes the content of the bottom scroll pane, which is then made
        // visible.
        this.outputScrollPane.setViewportView(outputView);
        outputScrollPane.setVisible(true);

        //set icon for main window
        java.net.URL imgURL = MainWindow.class.getResource("resources/etcstool_icon16.png");        
        // getResource returns null when the icon resource cannot be found; the window then keeps
        // its default icon instead of failing.
        if (imgURL != null) {
            this.setIconImage(new ImageIcon(imgURL) .getImage());
        }

        
        // initComponents sets DO_NOTHING_ON_CLOSE, so the close button does nothing by itself and
        // only this handler reacts, leading to Presenter.exitApplication just like the Exit item.
        this.addWindowListener(new WindowEventHandler(this));

    }


    //****************************
    // user interface specific methods

    public final void showSplitComponents(JComponent leftComponent,JComponent rightComponent)
    {
        // Shows the given component above the properties scroll pane in componentSplitPane, and
        // puts that pair into the left side of dataSplitPane.
        componentSplitPane.setLeftComponent(leftComponent);
        propertiesScrollPane.setViewportView(rightComponent);
        componentSplitPane.setRightComponent(propertiesScrollPane);
        // Resize weight 0 gives all extra height to the bottom part, the properties pane, when the
        // left area grows taller.
        componentSplitPane.setResizeWeight(0.0);
        // The current divider position is read before the left component is replaced, and the
        // Math.max below uses it, so this method can only widen the left area, never narrow it.
        int oldDataSplit = this.dataSplitPane.getDividerLocation();
        this.dataSplitPane.setLeftComponent(componentSplitPane);
        // Extra window width goes to the right side, the tabs and output, rather than to the left
        // data area.
        this.dataSplitPane.setResizeWeight(0.0);
        // Needed width is the wider of the two stacked components plus the divider and a vertical
        // scroll bar. Example: preferred widths 220 and 180, divider 5 and scroll bar 15 give 240,
        // so a divider at 250 stays where it is while one at 200 moves to 240.
        int newSplitPosition = Math.max(leftComponent.getPreferredSize().width, propertiesScrollPane.getPreferredSize().width)
                +this.dataSplitPane.getDividerSize() + propertiesScrollPane.getVerticalScrollBar().getMinimumSize().width ;
        // A left area the user has dragged wider keeps its width; only a too narrow one is
        // widened.
        this.dataSplitPane.setDividerLocation(Math.max(oldDataSplit, newSplitPosition));

    }


    /**
     * Show the passed component in the properties area 
     * @param rightComponent component to show
     */
    public final void showPropertiesComponent(JComponent rightComponent)
    {
        // Shows the properties pane alone on the left, replacing a split set earlier by
        // showSplitComponents; a Swing component has one parent, so the pane leaves
        // componentSplitPane when it is added here.
        this.propertiesScrollPane.setViewportView(rightComponent);
        this.dataSplitPane.setLeftComponent(propertiesScrollPane);
        this.dataSplitPane.setResizeWeight(0.0);
        // Same width rule as showSplitComponents but from the properties pane alone: preferred
        // width plus divider plus one vertical scroll bar, and never less than the current divider
        // position.
        int oldDataSplit = this.dataSplitPane.getDividerLocation();
        int newSplitPosition = propertiesScrollPane.getPreferredSize().width
                +this.dataSplitPane.getDividerSize() + propertiesScrollPane.getVerticalScrollBar().getMinimumSize().width ;
        this.dataSplitPane.setDividerLocation(Math.max(oldDataSplit, newSplitPosition));

    }

    public final void showLeftComponent(JComponent leftComponent)
    {
        // Puts the given component directly on the left with no properties pane; the width rule
        // still adds the scroll bar width of the properties pane as a margin, and the divider
        // again only moves to the right.
        this.dataSplitPane.setLeftComponent(leftComponent);
        int oldDataSplit = this.dataSplitPane.getDividerLocation();
        int newSplitPosition = leftComponent.getPreferredSize().width
                +this.dataSplitPane.getDividerSize() + propertiesScrollPane.getVerticalScrollBar().getMinimumSize().width;
        this.dataSplitPane.setDividerLocation(Math.max(oldDataSplit, newSplitPosition));
    }

    public final void updateRecentProjects(ArrayList<String> recentProjects)
    {
        // Five fixed menu items mirror the first five entries of the list; an item is shown only
        // when the list has an entry for its position, and entries beyond the fifth get no item.
        // Example: a list of two paths shows items 1 and 2 and hides items 3 to 5.
        if (recentProjects.size()>0)
        {
            // The label is the 1-based position, a colon and the entry, while the click handler
            // passes the 0-based list index to Presenter.openRecentProject.
            this.recentProject1Item.setText("1: "+recentProjects.get(0));
            this.recentProject1Item.setVisible(true);
            this.recentProject1Item.setEnabled(true);
        }
        else
        {
            // Hiding rather than only disabling keeps unused positions out of the File menu, so an
            // empty list shows no recent items at all.
            this.recentProject1Item.setVisible(false);
        }

        if (recentProjects.size()>=2)
        {
            this.recentProject2Item.setText("2: "+recentProjects.get(1));
            this.recentProject2Item.setVisible(true);
            this.recentProject2Item.setEnabled(true);
        }
        else
        {
            this.recentProject2Item.setVisible(false);
        }

        if (recentProjects.size()>=3)
        {
            this.recentProject3Item.setText("3: "+recentProjects.get(2));
            this.recentProject3Item.setVisible(true);
            this.recentProject3Item.setEnabled(true);
        }
        else
        {
            this.recentProject3Item.setVisible(false);
        }

        if (recentProjects.size()>=4)
        {
            this.recentProject4Item.setText("4: "+recentProjects.get(3));
            this.recentProject4Item.setVisible(true);
            this.recentProject4Item.setEnabled(true);
        }
        else
        {
            this.recentProject4Item.setVisible(false);
        }

         // The fifth item is the last one; a sixth or later entry of the list is not shown.
         if (recentProjects.size()>=5)
        {
            this.recentProject5Item.setText("5: "+recentProjects.get(4));
            this.recentProject5Item.setVisible(true);
            this.recentProject5Item.setEnabled(true);
        }
        else
        {
            this.recentProject5Item.setVisible(false);
        }
    }

    /**
     * Static so presenters can report without a window reference. It writes the static
     * statusMessage label, which only initComponents assigns, so a MainWindow must be constructed
     * before the first call; a null message throws at the first contains call.
     */
    public static void setStatusMessage(String message)
    {
        // A message with a line break goes to the output view in full, while the status bar only
        // gets a short pointer to it. The category is chosen by searching for Error first and
        // Warning second, so a text containing both is logged as an error. Example: a failed save
        // message starting with Error and holding the exception on a second line becomes an Error
        // entry.
        if (message.contains("\n"))
        {
            // The search is case sensitive, so a lower-case error in the text falls through to the
            // Warning or Info branch.
            if (message.contains("Error"))
            {
                TextOutput.append(message, TextOutput.TextCategories.Error);
                statusMessage.setText("An error occurred. See output window for details.");
            }
            else if (message.contains("Warning"))
            {
                TextOutput.append(message, TextOutput.TextCategories.Warning);
                statusMessage.setText("A warning occurred. See output window for details.");
            }
            else
            {
                TextOutput.append(message, TextOutput.TextCategories.Info);
                statusMessage.setText("See output window for details.");
            }
        }
        else if (message.isEmpty())
        {
            // An empty message becomes a single space instead of empty text, so the label keeps
            // one line of height in the status panel.
            statusMessage.setText(" ");
        }
        else
        {
            statusMessage.setText(message);
        }
    }

    /**
     * An empty text disables undo in both the menu and the tool bar and leaves the old tooltip in
     * place; any other text becomes the tooltip of both, and both are enabled. A null text throws
     * at isEmpty.
     */
    public final void setUndoState(String text){
        if (text.isEmpty())
        {
            this.undoItem.setEnabled(false);
            this.undoButton.setEnabled(false);
        }
        else
        {
            this.undoItem.setToolTipText(text);
            this.undoButton.setToolTipText(text);
            this.undoItem.setEnabled(true);
            this.undoButton.setEnabled(true);
        }
    }

    /**
     * Same rule as setUndoState, applied to the redo item and button.
     */
    public final void setRedoState(String text){
        if (text.isEmpty())
        {
            this.redoItem.setEnabled(false);
            this.redoButton.setEnabled(false);
        }
        else
        {
            this.redoItem.setToolTipText(text);
            this.redoButton.setToolTipText(text);
            this.redoItem.setEnabled(true);
            this.redoButton.setEnabled(true);
        }
    }

    /**
     * Adds a tab for a member view and selects it. A component without IHasProjectMemberPresenter
     * is ignored without a message, because tabbedPaneStateChanged casts every selected tab
     * component to that interface.
     */
    public final void addMemberTab(String tabTitle, Component component, ProjectMemberPresenter memberPresenter)
    {
        if (!(component instanceof IHasProjectMemberPresenter))
            return;

        // activePresenter is set before the tab is added; adding and selecting the tab fires the
        // change listener, which sets activePresenter again from the component's getPresenter.
        activePresenter=memberPresenter;
        // The custom component is installed below as the tab header in place of the plain title
        // text.
        GraphicTabComponent tabComponent = new GraphicTabComponent(this.tabbedPane, activePresenter);

        //add new tab
        this.tabbedPane.addTab(tabTitle + " ", component);
        //set tabComponent as title
        this.tabbedPane.setTabComponentAt(this.tabbedPane.getTabCount() - 1, tabComponent);
        // A new tab is always the last one, at getTabCount() - 1. Selecting it fires
        // tabbedPaneStateChanged unless it is already selected, as happens for the first tab added
        // to an empty pane, which Swing selects automatically on addTab.
        this.tabbedPane.setSelectedIndex(this.tabbedPane.getTabCount() - 1);

    }

    /**
     * Selects a tab by index and makes newPresenter active; the disable-then-refresh steps of
     * tabbedPaneStateChanged are repeated here because setSelectedIndex fires no change event when
     * the index is already selected. newPresenter must not be null.
     */
    public final void selectMemberTab(int index, ProjectMemberPresenter newPresenter) {
        this.activePresenter=newPresenter;
        this.tabbedPane.setSelectedIndex(index);
        // Everything is switched off first so that refreshViews only has to enable and show what
        // the member supports.
        disableMenuItems();
        disableToolBarButtons();

        activePresenter.refreshViews();
    }
    
    /**
     * Updates the title stored in the pane, lays out the custom tab header again so it can follow
     * the new text, and revalidates so the tab row adjusts to the new width.
     */
    public final void setTabTitle(int tabIndex, String newTitle)
    {
        this.tabbedPane.setTitleAt(tabIndex, newTitle);
        // getTabComponentAt returns null for a tab that has no custom header set.
        if (this.tabbedPane.getTabComponentAt(tabIndex)!=null)
        {
            this.tabbedPane.getTabComponentAt(tabIndex).doLayout();
        }
        this.tabbedPane.revalidate();
    }

    /**
     * Resets the menus before a presenter refreshes: every File item is disabled, Edit items are
     * also hidden, Calculate and Export items are disabled, and only Exit is turned back on.
     * updateProjectMenus and the other update methods then enable what applies to the selected
     * member.
     */
    public final void disableMenuItems()
    {
        for (int n=0; n<this.fileMenu.getItemCount(); n++)
        {
            // getItem returns null for separators, which are skipped.
            if (this.fileMenu.getItem(n)!=null)
            {
                this.fileMenu.getItem(n).setEnabled(false);
            }
        }
        for (int n=0; n<this.editMenu.getItemCount(); n++)
        {
            if (this.editMenu.getItem(n)!=null)
            {
                this.editMenu.getItem(n).setEnabled(false);
                // Edit items are hidden as well as disabled, so the Edit menu later shows only
                // what updateEditMenus or setUndoRedoEnabled makes visible again.
                this.editMenu.getItem(n).setVisible(false);
            }
        }
        for (int n=0; n<this.calculateMenu.getItemCount(); n++)
        {
            if (this.calculateMenu.getItem(n)!=null)
            {
                this.calculateMenu.getItem(n).setEnabled(false);
            }
        }
        for (int n=0; n<this.exportMenu.getItemCount(); n++)
        {
            if (this.exportMenu.getItem(n)!=null)
            {
                this.exportMenu.getItem(n).setEnabled(false);
            }
        }
        this.editMenu.setEnabled(false);
        this.calculateMenu.setEnabled(false);
        this.exportMenu.setEnabled(false);
        // Exit was disabled by the File loop above and is enabled again, so the application can be
        // quit in every state.
        this.exitItem.setEnabled(true);
    }

    /**
     * Disables and hides every button and separator of the tool bar so that the presenter's
     * refresh decides which ones reappear; components of other types are left unchanged.
     */
    public final void disableToolBarButtons()
    {
        for (int n=0; n<this.toolBar.getComponentCount(); n++)
        {
            // skip non button and non separator type of components
            if ((! (this.toolBar.getComponentAtIndex(n) instanceof  JButton))&&
                    (!(this.toolBar.getComponentAtIndex(n) instanceof JSeparator)))
                continue;
                // Hidden buttons give up their space, so the remaining visible ones close up in
                // the tool bar.
                this.toolBar.getComponentAtIndex(n).setEnabled(false);
                this.toolBar.getComponentAtIndex(n).setVisible(false);

        }
    }

    /**
     * Sets the project-level File items and tool bar buttons from the flags. New, Open, the recent
     * projects and Exit are always enabled; canRenameMember gates both renaming and moving a
     * member, and canAddMember also gates creating and importing packages.
     */
    public final void updateProjectMenus(boolean canOpen, boolean canNew, boolean canClose, boolean canShowProperties,  boolean canAddMember,
                                         boolean canRemoveMember, boolean canSave, boolean canSaveAll, boolean canRenameMember,
                                         boolean canDuplicateMember, boolean canExport){
        this.fileMenu.setEnabled(true);
        this.newProjectItem.setEnabled(true); // allowed always
        this.openProjectItem.setEnabled(true); // allowed always
        this.openProjectButton.setEnabled(true); // allowed always
        // Buttons are made visible again here because disableToolBarButtons hid them.
        this.openProjectButton.setVisible(true);
        this.closeProjectItem.setEnabled(canClose);
        this.projectPropertiesItem.setEnabled(canShowProperties);
        this.projectPropertiesButton.setEnabled(canShowProperties);
        this.projectPropertiesButton.setVisible(true);
        // Creating and importing a package share the add-member flag with the create and add
        // member items and buttons.
        this.createPackageItem.setEnabled(canAddMember);
        this.importPackageItem.setEnabled(canAddMember);
        this.createMemberItem.setEnabled(canAddMember);
        this.newMemberButton.setEnabled(canAddMember);
        this.newMemberButton.setVisible(true);
        this.addMemberItem.setEnabled(canAddMember);
        this.addMemberButton.setEnabled(canAddMember);
        this.addMemberButton.setVisible(true);
        this.removeMemberItem.setEnabled(canRemoveMember);
        this.renameMemberItem.setEnabled(canRenameMember);
        // Moving a member is gated by the rename flag, not by a flag of its own.
        this.moveMemberItem.setEnabled(canRenameMember);
        this.duplicateMemberItem.setEnabled(canDuplicateMember);
        this.saveMemberItem.setEnabled(canSave);
        this.saveButton.setEnabled(canSave);
        this.saveButton.setVisible(true);
        this.saveAllItem.setEnabled(canSaveAll);
        this.saveAllButton.setEnabled(canSaveAll);
        this.saveAllButton.setVisible(true);
        // Recent items keep the visibility given by updateRecentProjects; only their enabled state
        // is restored, so a hidden item stays hidden.
        this.recentProject1Item.setEnabled(true); // always allowed to open project
        this.recentProject2Item.setEnabled(true); // always allowed to open project
        this.recentProject3Item.setEnabled(true); // always allowed to open project
        this.recentProject4Item.setEnabled(true); // always allowed to open project
        this.recentProject5Item.setEnabled(true); // always allowed to open project
        this.exitItem.setEnabled(true);// allowed always
    }



    /**
     * Shows the Edit menu with only undo and redo, for members that support nothing else; the
     * other Edit items stay hidden after disableMenuItems.
     */
    public final void setUndoRedoEnabled(boolean canUndo,  boolean canRedo) {
        this.editMenu.setEnabled(true);
        this.editButtonsSeparator.setVisible(true);
        this.undoItem.setEnabled(canUndo);
        this.undoItem.setVisible(true);
        this.undoButton.setEnabled(canUndo);
        this.undoButton.setVisible(true);
        this.redoItem.setEnabled(canRedo);
        this.redoItem.setVisible(true);
        this.redoButton.setEnabled(canRedo);
        this.redoButton.setVisible(true);
    }


    /**
     * Shows the full Edit menu and tool bar set. canAddEvent drives both the Add Brake Component
     * item and the add brake failure model button, and canDeleteEvent drives cut as well as
     * delete, so cut is never enabled where delete is not.
     */
    public final void updateEditMenus(boolean canUndo,  boolean canRedo, boolean canAddEvent,  boolean canDeleteEvent,
            boolean canCopyEvent, boolean canPasteEvent)
    {
        this.editMenu.setEnabled(true);
        this.editButtonsSeparator.setVisible(true);
        this.undoItem.setEnabled(canUndo);
        this.undoItem.setVisible(true);
        this.undoButton.setEnabled(canUndo);
        this.undoButton.setVisible(true);
        this.redoItem.setEnabled(canRedo);
        this.redoItem.setVisible(true);
        this.redoButton.setEnabled(canRedo);
        this.redoButton.setVisible(true);
        this.addBrakeComponentItem.setEnabled(canAddEvent);
        this.addBrakeComponentItem.setVisible(true);
        this.addBrakeFailureModelButton.setEnabled(canAddEvent);
        this.addBrakeFailureModelButton.setVisible(true);
        this.deleteItem.setEnabled(canDeleteEvent);
        this.deleteItem.setVisible(true);
        this.deleteButton.setEnabled(canDeleteEvent);
        this.deleteButton.setVisible(true);
        // Cut follows the delete flag in both menu and tool bar.
        this.cutItem.setEnabled(canDeleteEvent);
        this.cutItem.setVisible(true);
        this.cutButton.setEnabled(canDeleteEvent);
        this.cutButton.setVisible(true);
        this.pasteItem.setEnabled(canPasteEvent);
        this.pasteItem.setVisible(true);
        this.pasteButton.setEnabled(canPasteEvent);
        this.pasteButton.setVisible(true);
        this.copyItem.setEnabled(canCopyEvent);
        this.copyItem.setVisible(true);
        this.copyButton.setEnabled(canCopyEvent);
        this.copyButton.setVisible(true);
    }

    /**
     * Enables the Export menu from the flag, but the brake model item only when licensed; without
     * a license the menu can be enabled while its item stays disabled as disableMenuItems left it.
     */
    public final void setExportMenuEnabled(boolean canExportBrakeModels)
    {
        this.exportMenu.setEnabled(canExportBrakeModels);
        if (Presenter.isLicensed())
            this.exportBrakeModelsItem.setEnabled(canExportBrakeModels);
    }

    /**
     * Shares the Export menu with setExportMenuEnabled, so whichever of the two is called last
     * decides whether the menu itself is enabled.
     */
    public final void setExportLimitsEnabled(boolean canExportLimits)
    {
        this.exportMenu.setEnabled(canExportLimits);
        if (Presenter.isLicensed())
            this.exportLimitsItem.setEnabled(canExportLimits);
    }

    /**
     * Configures the shared Calculate item and button for brake model members: calculation is
     * enabled, and the chart item and brake distance button follow canShowED. Texts and tooltip
     * are rewritten on each call because updateScenarioMenus uses the same item and button with
     * scenario texts.
     */
    public final void updateGaldeRaMenus(boolean canCalc, boolean canShowED)
    {
        // brake failure model specific menus
        this.calculateMenu.setEnabled(true);
        this.calculateModelItem.setEnabled(true);
        this.calculateModelItem.setText("Calculate brake models");
        this.calculateButton.setEnabled(true);
        this.calculateButton.setVisible(true);
        this.calculateButton.setToolTipText("Calculate brake models and correction factors");
        this.showChartItem.setEnabled(canShowED);
        this.showChartItem.setText("Show brake distance by EBCL chart");
        this.showBrakeDistanceChartButton.setEnabled(canShowED);
        this.showBrakeDistanceChartButton.setVisible(true);
    }


    /**
     * Scenario counterpart of updateGaldeRaMenus: the same Calculate and chart items get scenario
     * texts, the limits chart button is shown instead of the brake distance button, and every item
     * set in this method is enabled.
     */
    public final void updateScenarioMenus(boolean canCalc, boolean canShowProfile)
    {
        // scenario specific menus
        this.calculateMenu.setEnabled(true);
        this.calculateModelItem.setEnabled(true);
        this.calculateModelItem.setText("Calculate scenario limits");
        this.calculateButton.setEnabled(true);
        this.calculateButton.setVisible(true);
        this.calculateButton.setToolTipText("Calculate scenario limits");
        this.showChartItem.setEnabled(true);
        this.showChartItem.setText("Show limits chart");
        this.showChartButton.setEnabled(true);
        this.showChartButton.setVisible(true);
    }

    /**
     * Places the divider between tabbed pane and output view depending on their preferred heights.
     */
    final void adjustOutputDivider() {
        int tabbedPreferredHeight = this.tabbedPane.getPreferredSize().height;
        int outputViewPreferred = this.outputScrollPane.getPreferredSize().height;
        // Usable height is the split height less the divider and a 20 pixel margin.
        int maxGraphAndOutputHeight = this.graphAndOutputSplitPane.getHeight() - this.graphAndOutputSplitPane.getDividerSize() - 20;
        int newDividerPosition;
        // When both preferred heights fit, the output view gets exactly its preferred height at
        // the bottom. Example: usable 600, tabs 300 and output 150 put the divider at 450.
        if (tabbedPreferredHeight + outputViewPreferred < maxGraphAndOutputHeight) {
            newDividerPosition = maxGraphAndOutputHeight - outputViewPreferred;
        }
        else {
            // When they do not fit, the output keeps its preferred height only if that is under
            // half the usable height; otherwise the divider sits 20 pixels below the middle.
            // Example: usable 600 and output 400 put it at 320.
            if (outputViewPreferred < maxGraphAndOutputHeight / 2) {
                newDividerPosition = maxGraphAndOutputHeight - outputViewPreferred;
            }
            else {
                newDividerPosition = maxGraphAndOutputHeight / 2 + 20;
            }
        }
        // A position under 50, as when the split has not been laid out and its height is still
        // near zero, falls back to the proportional middle.
        if (newDividerPosition < 50) {
            this.graphAndOutputSplitPane.setDividerLocation(0.5);
        }
        else {
            this.graphAndOutputSplitPane.setDividerLocation(newDividerPosition);
        }
    }

    /**
     * Makes the presenter of the selected tab the active one and refreshes menus and tool bar.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        // After the last tab is removed no tab is selected and activePresenter keeps its previous
        // value.
        if (this.tabbedPane.getSelectedComponent() != null) {
            // The cast relies on addMemberTab having admitted only IHasProjectMemberPresenter
            // components.
            this.activePresenter = ((IHasProjectMemberPresenter) this.tabbedPane.getSelectedComponent()).getPresenter();
            disableMenuItems();
            disableToolBarButtons();
            this.activePresenter.refreshViews();
        }
    }

    /*
     * The following methods react on Menu and Toolbar items
     */

    //****************************
    //FILE MENU

    /**
     * Close the active project and open another one.
    */
    private void openProjectItemMouseClicked (java.awt.event.ActionEvent evt) {
        // The output is cleared before the action, so the output view only shows messages produced
        // by it; most handlers below do the same.
        TextOutput.clear();
        Presenter.openProjectDialog();
        // invalidate marks the window layout as outdated after the project switch, so it is laid
        // out again on the next validate.
        this.invalidate();
    }

    private void newProjectItemMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.createProject();
    }

    /**
     * Close project in workspace.
    */
    private void closeProjectItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.closeProject();
    }   

    private void createPackageItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.showCreatePackageDialog();
    }

    private void importPackageItemMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.showImportPackageDialog();
    }


    /**
     * Handles "Create new member" menu item and tool bar button.
     */
    private void createMemberItemMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        // The cast gives null the type String for the parameter; the package popup passes
        // popupPackageName through the same call.
        Presenter.showCreateMemberDialog((String) null);
    }
    
    /**
     * Handles "Add existing member" menu item and tool bar button.
     */
    private void addMemberButtonItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.showAddMemberDialog((String) null);
    }

    /**
     * Handles "Remove active member" menu item.
     */
    private void removeMemberItemMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        // Removes the member of the selected tab, passing false to remove.
        this.activePresenter.remove(false);
    }  

    private void projectPropertiesMenuItemActionPerformed(ActionEvent evt){
        TextOutput.clear();
        Presenter.showProjectProperties();
    }

    private void renameMemberItemActionPerformed(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        this.activePresenter.showRenameDialog();
    }

    private void moveMemberItemActionPerformed(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        this.activePresenter.showMoveDialog();
    }

    private void duplicateMemberItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike the other member actions here, duplicating does not clear the output first.
        this.activePresenter.showDuplicateDialog();
    }


    /**
     * Handles "Save active member" menu item and "Save" tool bar button.
     */
    private void saveActiveMemberItemtMouseClicked(java.awt.event.ActionEvent evt) {
        // Save is the only active-member action in the File menu that checks for a null presenter.
        if (this.activePresenter != null) {
            this.activePresenter.trySave();
        }
    }

    private void saveAllItemMouseClicked(java.awt.event.ActionEvent evt) {
        // Save All saves the whole project through Presenter.saveProject rather than through the
        // active presenter.
        Presenter.saveProject();
    }

    /**
     * Close the whole application.
     */
    private void closeAndExitItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.exitApplication();
    }

    /**
     * Receives the window-closing event from WindowEventHandler and exits like the Exit item.
     */
    void actionPerformed(ActionEvent evt) {
        // The event is ignored; since the frame does nothing on close by itself, the window stays
        // open unless exitApplication ends the application or disposes it.
        Presenter.exitApplication();
    }

    /**
     * Handles click on one of the last open recent projects.
     */
    private void recentProject1ItemMouseClicked(java.awt.event.ActionEvent evt) {
        // Indices 0 to 4 match the list positions that updateRecentProjects showed, one less than
        // the number in the item label.
        Presenter.openRecentProject(0);
    }

    private void recentProject2ItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.openRecentProject(1);
    }

    private void recentProject3ItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.openRecentProject(2);
    }

    private void recentProject4ItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.openRecentProject(3);
    }

    private void recentProject5ItemMouseClicked(java.awt.event.ActionEvent evt) {
        Presenter.openRecentProject(4);
    }

    //****************************
    //EDIT MENU

    private void addBrakeComponentItemMouseClicked(java.awt.event.ActionEvent evt) {
        // Only brake model tabs accept new components; for any other active presenter, including
        // null, the click does nothing.
        if (this.activePresenter instanceof GaldeRaModelPresenter) {
            GaldeRaModelPresenter galdeRaPresenter = (GaldeRaModelPresenter) this.activePresenter;
            // The presenter's model is expected to be a GaldeRaModelBL3, and any other model type
            // fails this cast.
            GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) galdeRaPresenter.member;
            // The new component is built with the model as its argument and then handed to an
            // AddBFMCommand instead of being added directly.
            BrakeComponentModel brakeComponentModel = new BrakeComponentModel(galdeRaModel);
            // AddBFMCommand is an inner class of GaldeRaModelPresenter, so it is created through
            // the presenter instance.
            GaldeRaModelPresenter.AddBFMCommand command = galdeRaPresenter.new AddBFMCommand(galdeRaPresenter, brakeComponentModel);
            // The command runs first and is recorded with addCommand only when it reports CHANGED,
            // so an add that changed nothing leaves no undo entry.
            if (command.execute().editCode == EditReturn.Editcodes.CHANGED) {
                galdeRaPresenter.addCommand(command);
            }
        }
    }

    private void deleteItemMouseClicked(java.awt.event.ActionEvent evt) {
        // Delete, cut, copy and paste all delegate to the active presenter, which must not be null
        // when they run.
        this.activePresenter.delete();
    }

    private void cutItemMouseClicked(java.awt.event.ActionEvent evt) {
        this.activePresenter.cut();
    }

    private void copyItemMouseClicked(java.awt.event.ActionEvent evt) {
        this.activePresenter.copy();
    }

    private void pasteItemMouseClicked(java.awt.event.ActionEvent evt) {
        this.activePresenter.paste();
    }

    /**
     * Handles "Undo" menu item and tool bar button: undoes the command at the current undo position.
     */
    private void undoEditItemMouseClicked(java.awt.event.ActionEvent evt) {
        // commandIndex points at the last executed command in the shared undo list, and -1 means
        // nothing is left to undo. Example: with three commands and commandIndex 2, undo reverts the
        // third command and leaves commandIndex at 1.
        if (ProjectMemberPresenter.commandIndex >= 0 && !ProjectMemberPresenter.commandHistory.isEmpty()) {
            // The command at the current position is the one to revert.
            Command command = (Command) ProjectMemberPresenter.commandHistory.get(ProjectMemberPresenter.commandIndex);
            // The command's member tab is brought up first; only when Presenter.openMemberTab
            // returns true is the change reverted and that member's views refreshed.
            if (Presenter.openMemberTab(command.presenter)) {
                command.undo();
                command.presenter.refreshViews();
            }
            // The position moves down by one whether or not the tab could be opened, so a command
            // whose tab cannot be shown is passed over.
            ProjectMemberPresenter.commandIndex--;
            // The undo and redo enablement is recomputed from the moved index.
            ProjectMemberPresenter.updateUndoRedoState();
        }
    }

    /**
     * Handles "Redo" menu item and tool bar button: executes the command after the current undo position.
     * If its member is not available, all commands after the current position are dropped.
     */
    private void redoEditItemMouseClicked(java.awt.event.ActionEvent evt) {
        // There is something to redo only while commandIndex is below size - 1. Example: size 3 with
        // commandIndex 1 redoes the command at index 2, while commandIndex 2 leaves nothing to redo.
        if (ProjectMemberPresenter.commandIndex < ProjectMemberPresenter.commandHistory.size() - 1) {
            // The command just above the current position is the one to re-apply.
            Command command = (Command) ProjectMemberPresenter.commandHistory.get(ProjectMemberPresenter.commandIndex + 1);
            if (Presenter.openMemberTab(command.presenter)) {
                // The EditReturn of execute is not consulted here, unlike in
                // addBrakeComponentItemMouseClicked.
                command.execute();
                command.presenter.refreshViews();
                // The position advances only after a successful redo, and the method returns
                // before the trimming below.
                ProjectMemberPresenter.commandIndex++;
                ProjectMemberPresenter.updateUndoRedoState();
                return;
            }
            // When the member of the next command cannot be selected, every command above the
            // current position is discarded. Removing from the end keeps the lower indices valid
            // while the list shrinks, and commandIndex itself is unchanged.
            for (int i = ProjectMemberPresenter.commandHistory.size() - 1; i > ProjectMemberPresenter.commandIndex; i--) {
                // Example: five commands with commandIndex 1 remove indices 4, 3 and 2, leaving
                // two commands and nothing to redo.
                ProjectMemberPresenter.commandHistory.remove(i);
            }
            // After trimming, commandIndex equals size - 1, so redo is no longer offered.
            ProjectMemberPresenter.updateUndoRedoState();
        }
    }

    //****************************
    // Calculate Menu

    private void calcModelItemMousePressed(java.awt.event.ActionEvent evt) {
        // Brake model tabs delegate their whole calculation to their presenter; scenario tabs are
        // calculated inline below, and any other tab type returns at once without touching the
        // status bar or the divider.
        TextOutput.clear();
        if (this.activePresenter instanceof GaldeRaModelPresenter) {
            ((GaldeRaModelPresenter) this.activePresenter).calculate();
        } else {
            if (!(this.activePresenter instanceof ScenarioPresenter)) {
                return;
            }
            ScenarioPresenter scenarioPresenter = (ScenarioPresenter) this.activePresenter;
            // The status line is cleared first, so a run that produces no errors, warnings or
            // hints leaves it blank, since none of the checks at the end then sets it.
            setStatusMessage("");
            TextOutput.clear();
            // A fresh progress monitor titled with the member's name is stored on the presenter
            // for each run and passed to both calculators.
            scenarioPresenter.progressMonitor = new ProgressMonitor(Presenter.mainWindow, "Evaluation...",
                    scenarioPresenter.member.getName() + ":");
            // The member is cast to Scenarios; a scenario presenter holding any other type fails
            // here.
            Scenarios scenarios = (Scenarios) scenarioPresenter.member;

            // limits with the scenario's own models
            LocationsBySpeed limits;
            // The three required models are checked in this order and only the first null one is
            // reported; the service brake model is optional.
            if (scenarios.trainModel == null) {
                TextOutput.append("Error: Train model not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limits = null;
            } else if (scenarios.trackProfile == null) {
                TextOutput.append("Error: Track profile not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limits = null;
            } else if (scenarios.nationalValues == null) {
                TextOutput.append("Error: Set of national values not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limits = null;
            } else {
                // Each model gets the scenario through prepare before the calculator is built, the
                // track profile last.
                scenarios.trainModel.prepare(scenarios);
                scenarios.nationalValues.prepare(scenarios);
                // A null service brake model is passed on to the calculator as is.
                if (scenarios.serviceBrakeModel != null) {
                    scenarios.serviceBrakeModel.prepare(scenarios);
                }
                scenarios.trackProfile.prepare(scenarios);
                // The limits cover vEstMin to vEstMax in steps of deltaVEst.
                // scenarios.calculated is only ever set to true here, never reset.
                limits = new ScenarioCalculator(scenarioPresenter.progressMonitor, scenarios.trainModel,
                        scenarios.bmi, scenarios.nationalValues, scenarios.serviceBrakeModel,
                        scenarios.trackProfile, scenarios.aMeas, scenarios.pBpMeas, scenarios.useFixVinaccuracy,
                        scenarios.fixVinaccuracy, scenarios.useOtherDinaccuracy, scenarios.relDinaccuracy, scenarios.absDinaccuracy)
                        .calculate(scenarios.vEstMin, scenarios.vEstMax, scenarios.deltaVEst);
                // A null result leaves calculated as it was.
                if (limits != null) {
                    scenarios.calculated = true;
                }
            }
            // The result is stored even when null, which discards the limits of an earlier run;
            // exportLimitsItemMousePressed then refuses to export.
            scenarioPresenter.referenceLocations = limits;

            // Comparison limits are calculated only when the scenario's own limits exist.
            // Otherwise secondLocations keeps whatever it held before this run.
            if (scenarioPresenter.referenceLocations != null) {
                // limits with the comparison models, each falling back to the scenario's own model
                TrainModel compareTrainModel = scenarios.trainModel2;
                // Each comparison model, suffixed 2, falls back to the scenario's own model when
                // unset, while bmi2, aMeas2 and the other suffixed parameters are always taken
                // from the comparison set. So an unset comparison model repeats the reference
                // model with the second set of parameters.
                if (compareTrainModel == null) {
                    compareTrainModel = scenarios.trainModel;
                }
                LocationsBySpeed compareLimits;
                if (compareTrainModel == null) {
                    TextOutput.append("Error: Train model not found. Cannot calculate scenario.",
                            TextOutput.TextCategories.Error);
                    compareLimits = null;
                } else {
                    TrackProfile compareTrackProfile = scenarios.trackProfile2;
                    if (compareTrackProfile == null) {
                        compareTrackProfile = scenarios.trackProfile;
                    }
                    if (compareTrackProfile == null) {
                        TextOutput.append("Error: Track profile not found. Cannot calculate scenario.",
                                TextOutput.TextCategories.Error);
                        compareLimits = null;
                    } else {
                        NationalValuesBL3 compareNationalValues = scenarios.nationalValues2;
                        if (compareNationalValues == null) {
                            compareNationalValues = scenarios.nationalValues;
                        }
                        if (compareNationalValues == null) {
                            TextOutput.append("Error: Set of national values not found. Cannot calculate scenario.",
                                    TextOutput.TextCategories.Error);
                            compareLimits = null;
                        } else {
                            NormalServiceBrakeModel compareServiceBrakeModel = scenarios.serviceBrakeModel2;
                            if (compareServiceBrakeModel == null) {
                                compareServiceBrakeModel = scenarios.serviceBrakeModel;
                            }
                            // The comparison models are prepared with the same scenario; a model
                            // that fell back to the own one is prepared a second time here.
                            compareTrainModel.prepare(scenarios);
                            compareNationalValues.prepare(scenarios);
                            if (compareServiceBrakeModel != null) {
                                compareServiceBrakeModel.prepare(scenarios);
                            }
                            compareTrackProfile.prepare(scenarios);
                            // The speed range vEstMin to vEstMax with step deltaVEst is shared
                            // with the reference run, so both results cover the same speeds.
                            compareLimits = new ScenarioCalculator(scenarioPresenter.progressMonitor, compareTrainModel,
                                    scenarios.bmi2, compareNationalValues, compareServiceBrakeModel,
                                    compareTrackProfile, scenarios.aMeas2, scenarios.pBpMeas2,
                                    scenarios.useFixVinaccuracy2, scenarios.fixVinaccuracy2, scenarios.useOtherDinaccuracy2,
                                    scenarios.relDinaccuracy2, scenarios.absDinaccuracy2)
                                    .calculate(scenarios.vEstMin, scenarios.vEstMax, scenarios.deltaVEst);
                            // calculated becomes true if either run produced a result.
                            if (compareLimits != null) {
                                scenarios.calculated = true;
                            }
                        }
                    }
                }
                // secondLocations can be null here while referenceLocations is set.
                scenarioPresenter.secondLocations = compareLimits;
            }
            // Result graph, info and charts are updated after every scenario run, including one
            // that produced no limits.
            scenarioPresenter.updateResultGraph();
            scenarioPresenter.updateInfo();
            scenarioPresenter.updateCharts();
        }
        // The status reflects the highest severity TextOutput has counted since the clear at the
        // start: errors first, then warnings, then hints.
        if (TextOutput.errorCount > 0) {
            setStatusMessage("There are errors. See output window for details.");
        } else if (TextOutput.warningCount > 0) {
            setStatusMessage("There are warnings. Please check output window for details.");
        } else if (TextOutput.hintCount > 0) {
            setStatusMessage("There are hints. Please check output window for details.");
        }
        // New messages may have enlarged the output view, so the divider is placed again.
        adjustOutputDivider();
    }

    private void showChartItemMousePressed(java.awt.event.ActionEvent evt) {
        // Brake model tabs open a brake distance chart frame; scenario tabs calculate speed limits
        // by location for the own and comparison models and keep a LimitsChartFrame in the
        // presenter's expandedNodes.
        TextOutput.clear();
        if (this.activePresenter instanceof GaldeRaModelPresenter) {
            JFrame chartFrame = ((GaldeRaModelPresenter) this.activePresenter).createChartFrame();
            chartFrame.setLocationRelativeTo(this);
            // DISPOSE_ON_CLOSE releases the chart frame when it is closed while the main window
            // stays open; each click builds a new frame.
            chartFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            chartFrame.setVisible(true);
        } else {
            if (!(this.activePresenter instanceof ScenarioPresenter)) {
                return;
            }
            ScenarioPresenter scenarioPresenter = (ScenarioPresenter) this.activePresenter;
            setStatusMessage("");
            TextOutput.clear();
            scenarioPresenter.progressMonitor = new ProgressMonitor(Presenter.mainWindow, "Evaluation...",
                    scenarioPresenter.member.getName() + ":");
            Scenarios scenarios = (Scenarios) scenarioPresenter.member;
            // Both calculators below report to this one monitor.
            ProgressMonitor monitor = scenarioPresenter.progressMonitor;

            // limits of the scenario's own models and of the comparison models
            SpeedLimitsByLocationKmH[] limitsPair;
            // The own models are checked in the same order as in calcModelItemMousePressed, and
            // the comparison fallbacks are resolved before anything is prepared.
            if (scenarios.trainModel == null) {
                TextOutput.append("Error: Train model not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limitsPair = null;
            } else if (scenarios.trackProfile == null) {
                TextOutput.append("Error: Track profile not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limitsPair = null;
            } else if (scenarios.nationalValues == null) {
                TextOutput.append("Error: Set of national values not found. Cannot calculate scenario.",
                        TextOutput.TextCategories.Error);
                limitsPair = null;
            } else {
                TrainModel compareTrainModel = scenarios.trainModel2;
                if (compareTrainModel == null) {
                    compareTrainModel = scenarios.trainModel;
                }
                if (compareTrainModel == null) {
                    TextOutput.append("Error: Train model not found. Cannot calculate scenario.",
                            TextOutput.TextCategories.Error);
                    limitsPair = null;
                } else {
                    TrackProfile compareTrackProfile = scenarios.trackProfile2;
                    if (compareTrackProfile == null) {
                        compareTrackProfile = scenarios.trackProfile;
                    }
                    if (compareTrackProfile == null) {
                        TextOutput.append("Error: Track profile not found. Cannot calculate scenario.",
                                TextOutput.TextCategories.Error);
                        limitsPair = null;
                    } else {
                        NationalValuesBL3 compareNationalValues = scenarios.nationalValues2;
                        if (compareNationalValues == null) {
                            compareNationalValues = scenarios.nationalValues;
                        }
                        if (compareNationalValues == null) {
                            TextOutput.append("Error: Set of national values not found. Cannot calculate scenario.",
                                    TextOutput.TextCategories.Error);
                            limitsPair = null;
                        } else {
                            NormalServiceBrakeModel compareServiceBrakeModel = scenarios.serviceBrakeModel2;
                            if (compareServiceBrakeModel == null) {
                                compareServiceBrakeModel = scenarios.serviceBrakeModel;
                            }
                            // Both calculators are built before either computes, because the end
                            // location and maximum speed below combine values from both of them.
                            scenarios.trainModel.prepare(scenarios);
                            scenarios.nationalValues.prepare(scenarios);
                            if (scenarios.serviceBrakeModel != null) {
                                scenarios.serviceBrakeModel.prepare(scenarios);
                            }
                            scenarios.trackProfile.prepare(scenarios);
                            ScenarioCalculator calculator = new ScenarioCalculator(monitor, scenarios.trainModel,
                                    scenarios.bmi, scenarios.nationalValues, scenarios.serviceBrakeModel,
                                    scenarios.trackProfile, scenarios.aMeas, scenarios.pBpMeas,
                                    scenarios.useFixVinaccuracy, scenarios.fixVinaccuracy, scenarios.useOtherDinaccuracy,
                                    scenarios.relDinaccuracy, scenarios.absDinaccuracy);
                            compareTrainModel.prepare(scenarios);
                            compareNationalValues.prepare(scenarios);
                            if (compareServiceBrakeModel != null) {
                                compareServiceBrakeModel.prepare(scenarios);
                            }
                            compareTrackProfile.prepare(scenarios);
                            ScenarioCalculator compareCalculator = new ScenarioCalculator(monitor, compareTrainModel,
                                    scenarios.bmi2, compareNationalValues, compareServiceBrakeModel,
                                    compareTrackProfile, scenarios.aMeas2, scenarios.pBpMeas2,
                                    scenarios.useFixVinaccuracy2, scenarios.fixVinaccuracy2,
                                    scenarios.useOtherDinaccuracy2, scenarios.relDinaccuracy2,
                                    scenarios.absDinaccuracy2);
                            double endLocation;
                            // Each end location uses endLocationR2 when its own track profile has
                            // the BL3R2 type and endLocation otherwise.
                            if (scenarios.trackProfile.maType == TrackProfile.MAtypes.BL3R2) {
                                endLocation = calculator.endLocationR2();
                            } else {
                                endLocation = calculator.endLocation();
                            }
                            double compareEndLocation;
                            if (compareTrackProfile.maType == TrackProfile.MAtypes.BL3R2) {
                                compareEndLocation = compareCalculator.endLocationR2();
                            } else {
                                compareEndLocation = compareCalculator.endLocation();
                            }
                            // The nearer end location is used so both curves share one location
                            // axis. Example: ends at 3200 and 2900 give 2900, and the chart then
                            // starts at 2400.
                            if (compareEndLocation < endLocation) {
                                endLocation = compareEndLocation;
                            }
                            double maxSpeed;
                            // The speed is the calculator's maxSpeed when the track profile asks
                            // for the calculated value, otherwise the larger of the profile's
                            // initial speed and vMrsp. Example: initial 120 and vMrsp 160 give
                            // 160.
                            if (scenarios.trackProfile.useCalculatedMaxSpeed) {
                                maxSpeed = calculator.maxSpeed;
                            } else {
                                maxSpeed = Math.max(scenarios.trackProfile.initialSpeed, scenarios.trackProfile.vMrsp);
                            }
                            double compareMaxSpeed;
                            if (compareTrackProfile.useCalculatedMaxSpeed) {
                                compareMaxSpeed = compareCalculator.maxSpeed;
                            } else {
                                compareMaxSpeed = Math.max(compareTrackProfile.initialSpeed, compareTrackProfile.vMrsp);
                            }
                            // The higher of the two maxima is used so both curves fit under one
                            // speed limit.
                            if (compareMaxSpeed > maxSpeed) {
                                maxSpeed = compareMaxSpeed;
                            }
                            // the chart starts 500 m before the nearer end location
                            double startLocation = endLocation - 500.0;
                            // Both calculations use the same start location and maximum speed; the
                            // comparison is computed only when the reference result exists.
                            SpeedLimitsByLocationKmH limits = calculator.calculateLimits(startLocation, maxSpeed);
                            if (limits == null) {
                                limitsPair = null;
                            } else {
                                SpeedLimitsByLocationKmH compareLimits = compareCalculator.calculateLimits(startLocation, maxSpeed);
                                // A null comparison result still yields a pair, whose second entry
                                // is then null.
                                if (compareLimits != null) {
                                    // Only the comparison result sets calculated in this handler.
                                    scenarios.calculated = true;
                                }
                                limitsPair = new SpeedLimitsByLocationKmH[]{limits, compareLimits};
                            }
                        }
                    }
                }
            }
            // No chart is created when a required model was null or the reference result was null;
            // the reasons are then only in the output view.
            if (limitsPair != null) {
                // Index 0 of the pair is the reference limits and index 1 the comparison limits.
                LimitsChartFrame chartFrame = new LimitsChartFrame((Scenarios) scenarioPresenter.member, limitsPair[0], limitsPair[1]);
                scenarioPresenter.expandedNodes.add(chartFrame);
            }
        }
        // Same severity order for the status line as after a calculation.
        if (TextOutput.errorCount > 0) {
            setStatusMessage("There are errors. See output window for details.");
        } else if (TextOutput.warningCount > 0) {
            setStatusMessage("There are warnings. Please check output window for details.");
        } else if (TextOutput.hintCount > 0) {
            setStatusMessage("There are hints. Please check output window for details.");
        }
        adjustOutputDivider();
    }

    /**
     * Tool bar counterpart of the brake model branch of showChartItemMousePressed; unlike that
     * handler it leaves the output as it is.
     */
    private void showBrakeDistanceChartButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.activePresenter instanceof GaldeRaModelPresenter) {
            JFrame chartFrame = ((GaldeRaModelPresenter) this.activePresenter).createChartFrame();
            chartFrame.setLocationRelativeTo(this);
            chartFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            chartFrame.setVisible(true);
        }
    }

    //****************************
    // Export Menu

    private void exportBrakeModelsItemMousePressed(java.awt.event.ActionEvent evt) {
        // Writes three files named after the member into the export directory of its package: the
        // brake models as XML with extension ebm, the index sections as XML with extension ebi,
        // and a C template with extension c. Existing files of those names are overwritten.
        TextOutput.clear();
        if (this.activePresenter instanceof GaldeRaModelPresenter) {
            GaldeRaModelPresenter galdeRaPresenter = (GaldeRaModelPresenter) this.activePresenter;
            File exportDirectory = Presenter.getExportDirectory(galdeRaPresenter.member.getPackage());
            File brakeModelFile = new File(exportDirectory, galdeRaPresenter.member.getName() + ".ebm");
            File indexFile = new File(exportDirectory, galdeRaPresenter.member.getName() + ".ebi");
            File templateFile = new File(exportDirectory, galdeRaPresenter.member.getName() + ".c");
            TextOutput.append("Exporting brake model file, brake model index file and C template for vehicle/brake control.",
                    TextOutput.TextCategories.Info);
            // The result element is built by toResultElement with the mode from the static
            // GaldeRaModelBL3.getResultMode().
            Element brakeModelElement = ((GaldeRaModelBL3) galdeRaPresenter.member).toResultElement(GaldeRaModelBL3.getResultMode());
            Document brakeModelDocument = new Document(brakeModelElement);
            // try-with-resources closes each stream even when writing fails, and each file has its
            // own try, so a failure on one file does not stop the next ones.
            try (FileOutputStream stream = new FileOutputStream(brakeModelFile)) {
                // Raw format with an indent of two spaces per nesting level.
                Format format = Format.getRawFormat();
                format.setIndent("  ");
                new XMLOutputter(format).output(brakeModelDocument, stream);
                stream.flush();
            } catch (IOException e) {
                // The message holds a line break, so setStatusMessage logs it in the output view
                // as an error and shows the short error text in the status bar.
                setStatusMessage("Error: Could not save brake models.\n" + e.toString());
            }
            Element indexElement = ((GaldeRaModelBL3) galdeRaPresenter.member).toIndexSectionsElement();
            Document indexDocument = new Document(indexElement);
            try (FileOutputStream stream = new FileOutputStream(indexFile)) {
                Format format = Format.getRawFormat();
                format.setIndent("  ");
                new XMLOutputter(format).output(indexDocument, stream);
                stream.flush();
            } catch (IOException e) {
                setStatusMessage("Error: Could not export brake model index sections.\n" + e.toString());
            }
            // The C template text comes from exportBrakeModelIndex.
            String template = ((GaldeRaModelBL3) galdeRaPresenter.member).exportBrakeModelIndex();
            try (FileOutputStream stream = new FileOutputStream(templateFile)) {
                // getBytes encodes with the platform default charset.
                stream.write(template.getBytes());
                stream.flush();
            } catch (IOException e) {
                setStatusMessage("Error: Could not export C template.\n" + e.toString());
            }
        }
    }

    private void exportLimitsItemMousePressed(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        if (this.activePresenter instanceof ScenarioPresenter) {
            ScenarioPresenter scenarioPresenter = (ScenarioPresenter) this.activePresenter;
            // Export needs a prior calculation: referenceLocations is null before the first run
            // and after a run whose reference result was null.
            if (scenarioPresenter.referenceLocations == null) {
                TextOutput.append("No limits available for export. Please calculate first.", TextOutput.TextCategories.Error);
                return;
            }
            File exportDirectory = Presenter.getExportDirectory(scenarioPresenter.member.getPackage());
            // The file gets the member's name with extension csv in the package export directory
            // and replaces an older file of that name.
            File csvFile = new File(exportDirectory, scenarioPresenter.member.getName() + ".csv");
            TextOutput.append("Exporting limits as csv file.", TextOutput.TextCategories.Info);
            // Only the reference limits are written; secondLocations is not part of the export.
            String csv = scenarioPresenter.referenceLocations.toCsv();
            try (FileOutputStream stream = new FileOutputStream(csvFile)) {
                stream.write(csv.getBytes());
                stream.flush();
            } catch (IOException e) {
                setStatusMessage("Error: Could not save limits.\n" + e.toString());
            }
        }
    }

    //****************************
    //HELP MENU

    private void helpItemMousePressed(java.awt.event.ActionEvent evt) {
        // The help frame is created once and reused; after DISPOSE_ON_CLOSE has disposed it, the
        // field still holds it and setVisible(true) shows it again.
        if (this.helpFrame == null) {
            this.helpFrame = new HelpFrame();
            this.helpFrame.setLocationRelativeTo(this);
            this.helpFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        }
        this.helpFrame.setVisible(true);
    }


    private void aboutItemMouseClicked(java.awt.event.ActionEvent evt) {      
        // The about box is built once with this window as owner, centred on it, and reused on
        // later clicks.
        if (this.aboutBox == null) {
            this.aboutBox = new AboutBox(this);
            this.aboutBox.setLocationRelativeTo(this);
            this.aboutBox.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        }
        this.aboutBox.setVisible(true);
    }

    private void setLicFileMouseClicked(java.awt.event.ActionEvent evt) {
        // Selecting a license file is handled entirely by Presenter.
        Presenter.chooseLicenseFile();     
    }


    //****************************
    // Popup menus

    private void packagePopupAddMemberMouseClicked(java.awt.event.ActionEvent evt) {
        // Package popup actions act on popupPackageName, which has to be set before the popup is
        // shown; the project popup passes null instead.
        TextOutput.clear();
        Presenter.showAddMemberDialog(this.popupPackageName);
    }

    private void packagePopupCreateMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.showCreateMemberDialog(this.popupPackageName);
    }

    private void projectPopupAddMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.showAddMemberDialog((String) null);
    }

    private void projectPopupCreateMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.showCreateMemberDialog((String) null);
    }

    private void packagePopupRemovePackageMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.removePackage(this.popupPackageName);
    }

    private void packagePopupRenamePackageMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.showRenamePackageDialog(this.popupPackageName);
    }

    private void memberPopupRemoveMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        // Member popup actions act on popupMemberPresenter, the member the popup was opened for,
        // which may differ from activePresenter.
        Presenter.removeMember(this.popupMemberPresenter);
    }

    private void memberPopupRenameMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.renameMember(this.popupMemberPresenter);
    }

    private void memberPopupMoveMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.moveMember(this.popupMemberPresenter);
    }
    

    private void memberPopupDuplicateMemberMouseClicked(java.awt.event.ActionEvent evt) {
        TextOutput.clear();
        Presenter.duplicateMember(this.popupMemberPresenter);
    }

    

  // <editor-fold defaultstate="collapsed" desc=" Finished Generated Code ">
    private void initComponents() {

        //GEN-BEGIN:initComponents
        packagePopupMenu = new javax.swing.JPopupMenu();
        // All components are created first, then configured and assembled below in menu and tool
        // bar order.
        packagePopupCreateMember = new javax.swing.JMenuItem();
        packagePopupAddMember = new javax.swing.JMenuItem();
        packagePopupRenamePackage = new javax.swing.JMenuItem();
        packagePopupRemovePackage = new javax.swing.JMenuItem();
        memberPopupMenu = new javax.swing.JPopupMenu();
        memberPopupRemoveMember = new javax.swing.JMenuItem();
        memberPopupRenameMember = new javax.swing.JMenuItem();
        memberPopupMoveMember = new javax.swing.JMenuItem();
        memberPopupDuplicateMember = new javax.swing.JMenuItem();
        projectPopupMenu = new javax.swing.JPopupMenu();
        projectPopupProperties = new javax.swing.JMenuItem();
        projectPopupCreatePackage = new javax.swing.JMenuItem();
        projectPopupImportPackage = new javax.swing.JMenuItem();
        projectPopupCreateMember = new javax.swing.JMenuItem();
        projectPopupAddMember = new javax.swing.JMenuItem();
        mainPanel = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        openProjectButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        saveAllButton = new javax.swing.JButton();
        projectPropertiesButton = new javax.swing.JButton();
        newMemberButton = new javax.swing.JButton();
        addMemberButton = new javax.swing.JButton();
        editButtonsSeparator = new javax.swing.JToolBar.Separator();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        addBrakeFailureModelButton = new javax.swing.JButton();
        deleteButton =new javax.swing.JButton();
        cutButton = new javax.swing.JButton();
        copyButton =new javax.swing.JButton();
        pasteButton =new javax.swing.JButton();
        zoomSeparator = new javax.swing.JToolBar.Separator();
        calculateButton = new javax.swing.JButton();
        showChartButton = new javax.swing.JButton();
        showBrakeDistanceChartButton = new javax.swing.JButton();
        dataSplitPane = new javax.swing.JSplitPane();
        propertiesScrollPane = new javax.swing.JScrollPane();
        graphAndOutputSplitPane = new javax.swing.JSplitPane();
        outputScrollPane = new javax.swing.JScrollPane();
        statusPanel = new javax.swing.JPanel();
        statusSeparator = new javax.swing.JSeparator();
        statusMessage = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newProjectItem = new javax.swing.JMenuItem();
        openProjectItem = new javax.swing.JMenuItem();
        closeProjectItem = new javax.swing.JMenuItem();
        separatorAfterCloseProject = new javax.swing.JPopupMenu.Separator();
        projectPropertiesItem = new javax.swing.JMenuItem();
        separatorAfterProjectProperties = new javax.swing.JPopupMenu.Separator();
        createPackageItem = new javax.swing.JMenuItem();
        importPackageItem = new javax.swing.JMenuItem();
        separatorAfterImport = new javax.swing.JPopupMenu.Separator();
        createMemberItem = new javax.swing.JMenuItem();
        addMemberItem = new javax.swing.JMenuItem();
        removeMemberItem = new javax.swing.JMenuItem();
        renameMemberItem = new javax.swing.JMenuItem();
        moveMemberItem = new javax.swing.JMenuItem();
        duplicateMemberItem = new javax.swing.JMenuItem();
        separatorAfterDuplicate = new javax.swing.JPopupMenu.Separator();
        saveMemberItem = new javax.swing.JMenuItem();
        saveAllItem = new javax.swing.JMenuItem();
        separatorBeforeRecentProjects = new javax.swing.JPopupMenu.Separator();
        recentProject1Item = new javax.swing.JMenuItem();
        recentProject2Item = new javax.swing.JMenuItem();
        recentProject3Item = new javax.swing.JMenuItem();
        recentProject4Item = new javax.swing.JMenuItem();
        recentProject5Item = new javax.swing.JMenuItem();
        separatorBeforeExit = new javax.swing.JPopupMenu.Separator();
        exitItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoItem = new javax.swing.JMenuItem();
        redoItem = new javax.swing.JMenuItem();
        separatorAfterRedo = new javax.swing.JPopupMenu.Separator();
        addBrakeComponentItem = new javax.swing.JMenuItem();
        deleteItem = new javax.swing.JMenuItem();
        separatorAfterDelete = new javax.swing.JPopupMenu.Separator();
        cutItem = new javax.swing.JMenuItem();
        copyItem = new javax.swing.JMenuItem();
        pasteItem = new javax.swing.JMenuItem();
        calculateMenu = new javax.swing.JMenu();
        calculateModelItem = new javax.swing.JMenuItem();
        showChartItem = new javax.swing.JMenuItem();
        exportMenu = new javax.swing.JMenu();
        exportBrakeModelsItem = new javax.swing.JMenuItem();
        exportLimitsItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        helpItem = new javax.swing.JMenuItem();
        setLicenseItem = new javax.swing.JMenuItem();
        aboutItem = new javax.swing.JMenuItem();

        // Icons load through getResource with absolute paths under /view/resources; if one could
        // not be found, getResource would return null and the ImageIcon constructor would throw,
        // stopping the window from being built.
        packagePopupCreateMember.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/newMember16.png"))); // NOI18N
        packagePopupCreateMember.setText("Create new member");
        // Each listener forwards to a private handler above; several items and buttons share one
        // handler, such as the Save menu item and the Save button.
        packagePopupCreateMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packagePopupCreateMemberMouseClicked(evt);
            }
        });
        packagePopupMenu.add(packagePopupCreateMember);

        packagePopupAddMember.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addMember16.png"))); // NOI18N
        packagePopupAddMember.setText("Add existing member");
        packagePopupAddMember.setName(""); // NOI18N
        packagePopupAddMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packagePopupAddMemberMouseClicked(evt);
            }
        });
        packagePopupMenu.add(packagePopupAddMember);

        packagePopupRenamePackage.setText("Rename package");
        packagePopupRenamePackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packagePopupRenamePackageMouseClicked(evt);
            }
        });
        packagePopupMenu.add(packagePopupRenamePackage);

        packagePopupRemovePackage.setText("Remove Package");
        packagePopupRemovePackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packagePopupRemovePackageMouseClicked(evt);
            }
        });
        packagePopupMenu.add(packagePopupRemovePackage);

        memberPopupRemoveMember.setText("Remove member");
        memberPopupRemoveMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberPopupRemoveMemberMouseClicked(evt);
            }
        });
        memberPopupMenu.add(memberPopupRemoveMember);

        memberPopupRenameMember.setText("Rename member");
        memberPopupRenameMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberPopupRenameMemberMouseClicked(evt);
            }
        });
        memberPopupMenu.add(memberPopupRenameMember);

        memberPopupMoveMember.setText("Move member");
        memberPopupMoveMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberPopupMoveMemberMouseClicked(evt);
            }
        });
        memberPopupMenu.add(memberPopupMoveMember);

        memberPopupDuplicateMember.setText("Duplicate member");
        memberPopupDuplicateMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberPopupDuplicateMemberMouseClicked(evt);
            }
        });
        memberPopupMenu.add(memberPopupDuplicateMember);

        // The popup Properties item carries the same Ctrl+P shortcut and handler as the File menu
        // Properties item.
        projectPopupProperties.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        projectPopupProperties.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/projectProperties16.png"))); // NOI18N
        projectPopupProperties.setText("Project Properties");
        projectPopupProperties.setName("fileMenuProjectProperties"); // NOI18N
        projectPopupProperties.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectPropertiesMenuItemActionPerformed(evt);
            }
        });
        projectPopupMenu.add(projectPopupProperties);

        projectPopupCreatePackage.setText("Create new Package");
        projectPopupCreatePackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The project popup reuses the File menu handlers for creating and importing
                // packages.
                createPackageItemMouseClicked(evt);
            }
        });
        projectPopupMenu.add(projectPopupCreatePackage);

        projectPopupImportPackage.setText("Import Package");
        projectPopupImportPackage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importPackageItemMouseClicked(evt);
            }
        });
        projectPopupMenu.add(projectPopupImportPackage);

        projectPopupCreateMember.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/newMember16.png"))); // NOI18N
        projectPopupCreateMember.setText("Create new member");
        projectPopupCreateMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectPopupCreateMemberMouseClicked(evt);
            }
        });
        projectPopupMenu.add(projectPopupCreateMember);

        projectPopupAddMember.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addMember16.png"))); // NOI18N
        projectPopupAddMember.setText("Add existing member");
        projectPopupAddMember.setName(""); // NOI18N
        projectPopupAddMember.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectPopupAddMemberMouseClicked(evt);
            }
        });
        projectPopupMenu.add(projectPopupAddMember);

        // Closing is left to the WindowEventHandler that the constructor registers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("ETCS Tool Main Window");
        // The window cannot be made smaller than 800 by 600 pixels.
        setMinimumSize(new java.awt.Dimension(800, 600));
        // Gaps of 2 pixels separate the main panel from the status panel.
        getContentPane().setLayout(new java.awt.BorderLayout(2, 2));

        mainPanel.setLayout(new java.awt.BorderLayout());

        toolBar.setRollover(true);
        toolBar.setName("toolBar"); // NOI18N
        toolBar.setVerifyInputWhenFocusTarget(false);

        // Tool bar buttons show icons with tooltips and never take focus; all but the open button
        // start disabled until a presenter enables them.
        openProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/openProject24.png"))); // NOI18N
        openProjectButton.setToolTipText("close project and open another project");
        openProjectButton.setFocusable(false);
        openProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openProjectButton.setName("openProjectButton"); // NOI18N
        openProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        openProjectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openProjectItemMouseClicked(evt);
            }
        });
        // The order of the add calls is the tool bar order that disableToolBarButtons walks by
        // index.
        toolBar.add(openProjectButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/save24.png"))); // NOI18N
        saveButton.setToolTipText("save active model");
        saveButton.setEnabled(false);
        saveButton.setFocusable(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setName("saveButton"); // NOI18N
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveActiveMemberItemtMouseClicked(evt);
            }
        });
        toolBar.add(saveButton);

        saveAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/saveAll24.png"))); // NOI18N
        saveAllButton.setToolTipText("save all changed files");
        saveAllButton.setEnabled(false);
        saveAllButton.setFocusable(false);
        saveAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveAllButton.setName("saveAllButton"); // NOI18N
        saveAllButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAllItemMouseClicked(evt);
            }
        });
        toolBar.add(saveAllButton);

        projectPropertiesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/projectProperties24.png"))); // NOI18N
        projectPropertiesButton.setToolTipText("edit project properties");
        projectPropertiesButton.setEnabled(false);
        projectPropertiesButton.setFocusable(false);
        projectPropertiesButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        projectPropertiesButton.setName("projectPropertiesButton"); // NOI18N
        projectPropertiesButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        projectPropertiesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectPropertiesMenuItemActionPerformed(evt);
            }
        });
        toolBar.add(projectPropertiesButton);

        newMemberButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/newMember24.png"))); // NOI18N
        newMemberButton.setToolTipText("create new member");
        newMemberButton.setEnabled(false);
        newMemberButton.setFocusable(false);
        newMemberButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newMemberButton.setName("newMemberButton"); // NOI18N
        newMemberButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newMemberButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createMemberItemMouseClicked(evt);
            }
        });
        toolBar.add(newMemberButton);

        addMemberButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addMember24.png"))); // NOI18N
        addMemberButton.setToolTipText("add existing file");
        addMemberButton.setEnabled(false);
        addMemberButton.setFocusable(false);
        addMemberButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addMemberButton.setName("addMemberButton"); // NOI18N
        addMemberButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addMemberButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMemberButtonItemMouseClicked(evt);
            }
        });
        toolBar.add(addMemberButton);

        // Separators are hidden by disableToolBarButtons as well; editButtonsSeparator is shown
        // again by setUndoRedoEnabled and updateEditMenus.
        editButtonsSeparator.setName("editButtonsSeparator"); // NOI18N
        toolBar.add(editButtonsSeparator);

        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/undo24.png"))); // NOI18N
        undoButton.setToolTipText("undo last change");
        undoButton.setEnabled(false);
        undoButton.setFocusable(false);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setName("undoButton"); // NOI18N
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoEditItemMouseClicked(evt);
            }
        });
        toolBar.add(undoButton);

        redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/redo24.png"))); // NOI18N
        redoButton.setToolTipText("redo last change");
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        redoButton.setName("redoButton"); // NOI18N
        redoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        redoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoEditItemMouseClicked(evt);
            }
        });
        toolBar.add(redoButton);

        addBrakeFailureModelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addBFM24.png"))); // NOI18N
        addBrakeFailureModelButton.setToolTipText("add brake failure model");
        addBrakeFailureModelButton.setEnabled(false);
        addBrakeFailureModelButton.setFocusable(false);
        addBrakeFailureModelButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addBrakeFailureModelButton.setName("addBrakeFailureModelButton"); // NOI18N
        addBrakeFailureModelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addBrakeFailureModelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBrakeComponentItemMouseClicked(evt);
            }
        });
        toolBar.add(addBrakeFailureModelButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/deleteEvent24.png"))); // NOI18N
        deleteButton.setToolTipText("delete brake failure model");
        deleteButton.setEnabled(false);
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setName("deleteEventButton"); // NOI18N
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteItemMouseClicked(evt);
            }
        });
        toolBar.add(deleteButton);
        
        //cut button
        cutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/cut24.png"))); // NOI18N
        cutButton.setToolTipText("cut brake failure model");
        cutButton.setEnabled(false);
        cutButton.setFocusable(false);
        cutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cutButton.setName("cutButton"); // NOI18N
        cutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutItemMouseClicked(evt);
            }
        });
        toolBar.add(cutButton);

        //copy button
        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/copy24.png"))); // NOI18N
        copyButton.setToolTipText("copy brake failure model");
        copyButton.setEnabled(false);
        copyButton.setFocusable(false);
        copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        copyButton.setName("copyButton"); // NOI18N
        copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyItemMouseClicked(evt);
            }
        });
        toolBar.add(copyButton);

        //paste button
        pasteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/paste24.png"))); // NOI18N
        pasteButton.setToolTipText("paste brake failure model");
        pasteButton.setEnabled(false);
        pasteButton.setFocusable(false);
        pasteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pasteButton.setName("pasteButton"); // NOI18N
        pasteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pasteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteItemMouseClicked(evt);
            }
        });
        toolBar.add(pasteButton);

        zoomSeparator.setName("zoomSeparator"); // NOI18N
        toolBar.add(zoomSeparator);

        // The tooltip set here is replaced by updateGaldeRaMenus or updateScenarioMenus, depending
        // on the selected member.
        calculateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/calc24.png"))); // NOI18N
        calculateButton.setToolTipText("calculate scenario");
        calculateButton.setEnabled(false);
        calculateButton.setFocusable(false);
        calculateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculateButton.setName("calcModelButton"); // NOI18N
        calculateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        calculateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calcModelItemMousePressed(evt);
            }
        });
        toolBar.add(calculateButton);

        showChartButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/showChart24.png"))); // NOI18N
        showChartButton.setToolTipText("show limits chart");
        showChartButton.setEnabled(false);
        showChartButton.setFocusable(false);
        showChartButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        showChartButton.setName("showChartButton"); // NOI18N
        showChartButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        showChartButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showChartItemMousePressed(evt);
            }
        });
        toolBar.add(showChartButton);

        // This button is made visible only by updateGaldeRaMenus; scenario members get
        // showChartButton instead.
        showBrakeDistanceChartButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/showBDC24.png"))); // NOI18N
        showBrakeDistanceChartButton.setToolTipText("show brake distance by EBCL chart");
        showBrakeDistanceChartButton.setEnabled(false);
        showBrakeDistanceChartButton.setFocusable(false);
        showBrakeDistanceChartButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        showBrakeDistanceChartButton.setName("showBrakeDistanceChartButton"); // NOI18N
        showBrakeDistanceChartButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        showBrakeDistanceChartButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showBrakeDistanceChartButtonActionPerformed(evt);
            }
        });
        toolBar.add(showBrakeDistanceChartButton);

        mainPanel.add(toolBar, java.awt.BorderLayout.NORTH);

        // The left data area starts 250 pixels wide; the show methods only ever widen it.
        dataSplitPane.setDividerLocation(250);
        dataSplitPane.setFocusable(false);
        dataSplitPane.setName("dataPane"); // NOI18N

        propertiesScrollPane.setBorder(null);
        propertiesScrollPane.setName("propertiesScrollPane"); // NOI18N
        // At first the left side holds the properties pane alone; the show methods replace it
        // later.
        dataSplitPane.setLeftComponent(propertiesScrollPane);

        graphAndOutputSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // Resize weight 0.9 gives nine tenths of any extra height to the tabs and one tenth to the
        // output view.
        graphAndOutputSplitPane.setResizeWeight(0.9);
        graphAndOutputSplitPane.setFocusable(false);
        // Keeps the right-hand area at least 600 by 400 pixels when the left divider is dragged.
        graphAndOutputSplitPane.setMinimumSize(new java.awt.Dimension(600, 400));
        graphAndOutputSplitPane.setName("graphAndOutputSplitPane"); // NOI18N

        outputScrollPane.setFocusable(false);
        outputScrollPane.setName("outputScrollPane"); // NOI18N
        // Only the bottom of this split is set here; the constructor puts the tabbed pane on top.
        graphAndOutputSplitPane.setBottomComponent(outputScrollPane);

        dataSplitPane.setRightComponent(graphAndOutputSplitPane);

        mainPanel.add(dataSplitPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        statusPanel.setName("statusPanel"); // NOI18N
        // The status panel stacks a separator line above the message label.
        statusPanel.setLayout(new javax.swing.BoxLayout(statusPanel, javax.swing.BoxLayout.PAGE_AXIS));

        statusPanel.add(statusSeparator);

        // The placeholder text stays until the first setStatusMessage call.
        statusMessage.setText("StatusMessage");
        statusMessage.setName("statusMessage"); // NOI18N
        statusPanel.add(statusMessage);

        getContentPane().add(statusPanel, java.awt.BorderLayout.SOUTH);

        fileMenu.setText("File");

        newProjectItem.setText("New Project");
        newProjectItem.setName("fileMenuNewProject"); // NOI18N
        newProjectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newProjectItemMouseClicked(evt);
            }
        });
        fileMenu.add(newProjectItem);

        openProjectItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/openProject16.png"))); // NOI18N
        openProjectItem.setText("Open Project");
        openProjectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openProjectItemMouseClicked(evt);
            }
        });
        fileMenu.add(openProjectItem);

        closeProjectItem.setText("Close Project");
        // File items that need an open project start disabled until updateProjectMenus enables
        // them.
        closeProjectItem.setEnabled(false);
        closeProjectItem.setName("fileMenuCloseProject"); // NOI18N
        closeProjectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeProjectItemMouseClicked(evt);
            }
        });
        fileMenu.add(closeProjectItem);

        fileMenu.add(separatorAfterCloseProject);

        // Ctrl+P opens the project properties from the File menu.
        projectPropertiesItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        projectPropertiesItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/projectProperties16.png"))); // NOI18N
        projectPropertiesItem.setText("Project Properties");
        projectPropertiesItem.setEnabled(false);
        projectPropertiesItem.setName("fileMenuProjectProperties"); // NOI18N
        projectPropertiesItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectPropertiesMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(projectPropertiesItem);

        fileMenu.add(separatorAfterProjectProperties);

        createPackageItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/package16.png"))); // NOI18N
        createPackageItem.setText("Create new Package");
        createPackageItem.setToolTipText("");
        createPackageItem.setEnabled(false);
        createPackageItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createPackageItemMouseClicked(evt);
            }
        });
        fileMenu.add(createPackageItem);

        importPackageItem.setText("Import Package");
        importPackageItem.setToolTipText("import package from other project");
        importPackageItem.setEnabled(false);
        importPackageItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importPackageItemMouseClicked(evt);
            }
        });
        fileMenu.add(importPackageItem);

        fileMenu.add(separatorAfterImport);

        createMemberItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/newMember16.png"))); // NOI18N
        createMemberItem.setText("Create new member");
        createMemberItem.setEnabled(false);
        createMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createMemberItemMouseClicked(evt);
            }
        });
        fileMenu.add(createMemberItem);

        addMemberItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addMember16.png"))); // NOI18N
        addMemberItem.setText("Add existing member");
        addMemberItem.setEnabled(false);
        addMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMemberButtonItemMouseClicked(evt);
            }
        });
        fileMenu.add(addMemberItem);

        removeMemberItem.setText("Remove active member");
        removeMemberItem.setEnabled(false);
        removeMemberItem.setName("fileMenuRemoveMember"); // NOI18N
        removeMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeMemberItemMouseClicked(evt);
            }
        });
        fileMenu.add(removeMemberItem);

        renameMemberItem.setText("Rename active member");
        renameMemberItem.setEnabled(false);
        renameMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameMemberItemActionPerformed(evt);
            }
        });
        fileMenu.add(renameMemberItem);

        moveMemberItem.setText("Move active member");
        moveMemberItem.setToolTipText("Move active member to other package");
        moveMemberItem.setEnabled(false);
        moveMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveMemberItemActionPerformed(evt);
            }
        });
        fileMenu.add(moveMemberItem);

        duplicateMemberItem.setText("Duplicate active member");
        duplicateMemberItem.setEnabled(false);
        duplicateMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                duplicateMemberItemActionPerformed(evt);
            }
        });
        fileMenu.add(duplicateMemberItem);

        separatorAfterDuplicate.setName("jSeparator8"); // NOI18N
        fileMenu.add(separatorAfterDuplicate);

        saveMemberItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/save16.png"))); // NOI18N
        saveMemberItem.setText("Save active Member");
        saveMemberItem.setEnabled(false);
        saveMemberItem.setName("fileMenuSave"); // NOI18N
        saveMemberItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveActiveMemberItemtMouseClicked(evt);
            }
        });
        fileMenu.add(saveMemberItem);

        // Ctrl+S is bound to Save All, which saves through Presenter.saveProject, not only the
        // active member.
        saveAllItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        saveAllItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/saveAll16.png"))); // NOI18N
        saveAllItem.setText("Save All");
        saveAllItem.setEnabled(false);
        saveAllItem.setName("fileMenuSaveAll"); // NOI18N
        saveAllItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAllItemMouseClicked(evt);
            }
        });
        fileMenu.add(saveAllItem);

        separatorBeforeRecentProjects.setName("jSeparator2"); // NOI18N
        fileMenu.add(separatorBeforeRecentProjects);

        // Placeholder texts are replaced by updateRecentProjects, which also hides the items
        // without an entry.
        recentProject1Item.setText("oldProject1");
        recentProject1Item.setEnabled(false);
        recentProject1Item.setName("oldProject1"); // NOI18N
        recentProject1Item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recentProject1ItemMouseClicked(evt);
            }
        });
        fileMenu.add(recentProject1Item);

        recentProject2Item.setText("oldProject2");
        recentProject2Item.setEnabled(false);
        recentProject2Item.setName("oldProject2"); // NOI18N
        recentProject2Item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recentProject2ItemMouseClicked(evt);
            }
        });
        fileMenu.add(recentProject2Item);

        recentProject3Item.setText("oldProject3");
        recentProject3Item.setEnabled(false);
        recentProject3Item.setName("oldProject3"); // NOI18N
        recentProject3Item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recentProject3ItemMouseClicked(evt);
            }
        });
        fileMenu.add(recentProject3Item);

        recentProject4Item.setText("oldProject4");
        recentProject4Item.setEnabled(false);
        recentProject4Item.setName("oldProject4"); // NOI18N
        recentProject4Item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recentProject4ItemMouseClicked(evt);
            }
        });
        fileMenu.add(recentProject4Item);

        recentProject5Item.setText("oldProject5");
        recentProject5Item.setEnabled(false);
        recentProject5Item.setName("oldProject5"); // NOI18N
        recentProject5Item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recentProject5ItemMouseClicked(evt);
            }
        });
        fileMenu.add(recentProject5Item);

        separatorBeforeExit.setName("jSeparator12"); // NOI18N
        fileMenu.add(separatorBeforeExit);

        // Ctrl+Q exits through Presenter.exitApplication, as the window close does.
        exitItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        exitItem.setText("Exit");
        exitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAndExitItemMouseClicked(evt);
            }
        });
        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        // The Edit menu starts disabled; disableMenuItems and the edit update methods switch it
        // later.
        editMenu.setText("Edit");
        editMenu.setEnabled(false);
        editMenu.setName("editMenu"); // NOI18N

        undoItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        undoItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/undo16.png"))); // NOI18N
        undoItem.setText("Undo");
        undoItem.setEnabled(false);
        undoItem.setName("editMenuUndo"); // NOI18N
        undoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoEditItemMouseClicked(evt);
            }
        });
        editMenu.add(undoItem);

        redoItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
        redoItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/redo16.png"))); // NOI18N
        redoItem.setText("Redo");
        redoItem.setEnabled(false);
        redoItem.setName("editMenuRedo"); // NOI18N
        redoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoEditItemMouseClicked(evt);
            }
        });
        editMenu.add(redoItem);

        separatorAfterRedo.setName("jSeparator5"); // NOI18N
        editMenu.add(separatorAfterRedo);

        addBrakeComponentItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/addBFM16.png"))); // NOI18N
        addBrakeComponentItem.setText("Add Brake Component Model");
        addBrakeComponentItem.setEnabled(false);
        addBrakeComponentItem.setName("editMenuAddBrakeComponentModel"); // NOI18N
        addBrakeComponentItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBrakeComponentItemMouseClicked(evt);
            }
        });
        editMenu.add(addBrakeComponentItem);

        // Delete uses the Delete key without modifiers.
        deleteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        deleteItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/deleteEvent16.png"))); // NOI18N
        deleteItem.setText("Delete");
        deleteItem.setEnabled(false);
        deleteItem.setName("editMenuDeleteEvent"); // NOI18N
        deleteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteItemMouseClicked(evt);
            }
        });
        editMenu.add(deleteItem);

        separatorAfterDelete.setName("jSeparator6"); // NOI18N
        editMenu.add(separatorAfterDelete);

        cutItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        cutItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/cut16.png"))); // NOI18N
        cutItem.setText("Cut");
        cutItem.setEnabled(false);
        cutItem.setName("editMenuCut"); // NOI18N
        cutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutItemMouseClicked(evt);
            }
        });
        editMenu.add(cutItem);

        // Ctrl+C is copy, while the Calculate item below uses Alt+C.
        copyItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        copyItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/copy16.png"))); // NOI18N
        copyItem.setText("Copy");
        copyItem.setEnabled(false);
        copyItem.setName("editMenuCopy"); // NOI18N
        copyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyItemMouseClicked(evt);
            }
        });
        editMenu.add(copyItem);

        pasteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        pasteItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/paste16.png"))); // NOI18N
        pasteItem.setText("Paste");
        pasteItem.setEnabled(false);
        pasteItem.setName("editMenuPaste"); // NOI18N
        pasteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteItemMouseClicked(evt);
            }
        });
        editMenu.add(pasteItem);

        menuBar.add(editMenu);

        calculateMenu.setText("Calculate");
        calculateMenu.setEnabled(false);
        calculateMenu.setName("calcMenu"); // NOI18N

        // Alt+C runs the calculation of the selected member, brake model or scenario.
        calculateModelItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.ALT_MASK));
        calculateModelItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/calc16.png"))); // NOI18N
        calculateModelItem.setText("Calculate Model Values");
        calculateModelItem.setName("calcModel"); // NOI18N
        calculateModelItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calcModelItemMousePressed(evt);
            }
        });
        calculateMenu.add(calculateModelItem);

        showChartItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/view/resources/showChart16.png"))); // NOI18N
        showChartItem.setText("Show Chart");
        showChartItem.setName("showChart"); // NOI18N
        showChartItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showChartItemMousePressed(evt);
            }
        });
        calculateMenu.add(showChartItem);

        menuBar.add(calculateMenu);

        exportMenu.setText("Export");
        exportMenu.setEnabled(false);
        exportMenu.setName("exportMenu"); // NOI18N

        // The Export menu starts disabled and is enabled through setExportMenuEnabled or
        // setExportLimitsEnabled.
        exportBrakeModelsItem.setText("Export Fix Train Brake Models");
        exportBrakeModelsItem.setEnabled(false);
        exportBrakeModelsItem.setName("exportMenuBrakeModels"); // NOI18N
        exportBrakeModelsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportBrakeModelsItemMousePressed(evt);
            }
        });
        exportMenu.add(exportBrakeModelsItem);

        exportLimitsItem.setText("Export Limits");
        exportLimitsItem.setEnabled(false);
        exportLimitsItem.setName("exportMenuBrakeModels"); // NOI18N
        exportLimitsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportLimitsItemMousePressed(evt);
            }
        });
        exportMenu.add(exportLimitsItem);

        menuBar.add(exportMenu);

        helpMenu.setText("Help");
        helpMenu.setName("helpMenu"); // NOI18N

        helpItem.setText("Help");
        helpItem.setName("helpMenuHelp"); // NOI18N
        helpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpItemMousePressed(evt);
            }
        });
        helpMenu.add(helpItem);

        setLicenseItem.setText("Set License File");
        setLicenseItem.setName("helpMenuSetLicFile"); // NOI18N
        setLicenseItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setLicFileMouseClicked(evt);
            }
        });
        helpMenu.add(setLicenseItem);

        aboutItem.setText("About");
        aboutItem.setName("helpMenuAbout"); // NOI18N
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemMouseClicked(evt);
            }
        });
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // pack sizes the frame to the preferred sizes of its contents, within the 800 by 600
        // minimum.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables

    private javax.swing.JButton addBrakeFailureModelButton;

    private javax.swing.JButton addMemberButton;


    private javax.swing.JMenu calculateMenu;


    private javax.swing.JMenuItem calculateModelItem;

    private javax.swing.JButton calculateButton;

    private javax.swing.JButton copyButton;

    private javax.swing.JButton cutButton;

    /**
     * Horizontal split with the component given to the show methods on the left and the
     * tabs-and-output split on the right; the show methods move its divider.
     */
    private javax.swing.JSplitPane dataSplitPane;

    private javax.swing.JButton deleteButton;


    /**
     * Shown again by setUndoRedoEnabled and updateEditMenus after disableToolBarButtons has hidden
     * it.
     */
    private javax.swing.JToolBar.Separator editButtonsSeparator;

    private javax.swing.JMenu editMenu;

    private javax.swing.JMenuItem addBrakeComponentItem;


    private javax.swing.JMenuItem copyItem;

    private javax.swing.JMenuItem cutItem;

    private javax.swing.JMenuItem deleteItem;


    private javax.swing.JMenuItem pasteItem;

    private javax.swing.JMenuItem redoItem;


    private javax.swing.JMenuItem undoItem;

    private javax.swing.JMenu exportMenu;

    private javax.swing.JMenuItem exportBrakeModelsItem;

  
    
    private javax.swing.JMenuItem exportLimitsItem;
    

    
    private javax.swing.JMenu fileMenu;

    private javax.swing.JMenuItem addMemberItem;

    private javax.swing.JMenuItem closeProjectItem;

    private javax.swing.JMenuItem duplicateMemberItem;

    private javax.swing.JMenuItem exitItem;
    private javax.swing.JMenuItem importPackageItem;
    private javax.swing.JMenuItem projectPopupImportPackage;
    private javax.swing.JMenuItem moveMemberItem;

    private javax.swing.JMenuItem createMemberItem;

    private javax.swing.JMenuItem createPackageItem;
    private javax.swing.JMenuItem projectPopupCreatePackage;

    private javax.swing.JMenuItem newProjectItem;

    private javax.swing.JMenuItem openProjectItem;

    private javax.swing.JMenuItem projectPropertiesItem;
    private javax.swing.JMenuItem projectPopupProperties;

    private javax.swing.JMenuItem removeMemberItem;

    private javax.swing.JMenuItem renameMemberItem;

    private javax.swing.JMenuItem saveMemberItem;

    private javax.swing.JMenuItem saveAllItem;

    /**
     * Vertical split with the tabbed pane on top and outputScrollPane below; adjustOutputDivider
     * places its divider.
     */
    private javax.swing.JSplitPane graphAndOutputSplitPane;    
    private javax.swing.JMenu helpMenu;

    private javax.swing.JMenuItem aboutItem;

    private javax.swing.JMenuItem helpItem;

    private javax.swing.JMenuItem setLicenseItem;

    private javax.swing.JSeparator statusSeparator;

    private javax.swing.JPopupMenu.Separator separatorBeforeExit;
    private javax.swing.JPopupMenu.Separator separatorAfterImport;
    private javax.swing.JPopupMenu.Separator separatorAfterCloseProject;
    private javax.swing.JPopupMenu.Separator separatorBeforeRecentProjects;
    private javax.swing.JPopupMenu.Separator separatorAfterProjectProperties;
    private javax.swing.JPopupMenu.Separator separatorAfterRedo;
    private javax.swing.JPopupMenu.Separator separatorAfterDelete;
    private javax.swing.JPopupMenu.Separator separatorAfterDuplicate;
    private javax.swing.JPanel mainPanel;
    /**
     * Package-private, unlike most of these fields; its member actions act on
     * popupMemberPresenter.
     */
    JPopupMenu memberPopupMenu;
    private javax.swing.JMenuItem memberPopupMoveMember;
    private javax.swing.JMenuItem memberPopupRemoveMember;
    private javax.swing.JMenuItem memberPopupRenameMember;
    private javax.swing.JMenuItem memberPopupDuplicateMember;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JButton newMemberButton;


    /**
     * The five recent project items are passed indices 0 to 4 by their handlers.
     */
    private javax.swing.JMenuItem recentProject1Item;


    private javax.swing.JMenuItem recentProject2Item;


    private javax.swing.JMenuItem recentProject3Item;


    private javax.swing.JMenuItem recentProject4Item;


    private javax.swing.JMenuItem recentProject5Item;
    private javax.swing.JButton openProjectButton;

    /**
     * Holds the output view set in the constructor; adjustOutputDivider reads its preferred
     * height.
     */
    private javax.swing.JScrollPane outputScrollPane;

    /**
     * Package-private; its actions act on popupPackageName.
     */
    JPopupMenu packagePopupMenu;
    private javax.swing.JMenuItem packagePopupAddMember;
    private javax.swing.JMenuItem packagePopupRemovePackage;
    private javax.swing.JMenuItem packagePopupCreateMember;
    private javax.swing.JMenuItem packagePopupRenamePackage;

    private javax.swing.JButton pasteButton;
    JPopupMenu projectPopupMenu;
    private javax.swing.JMenuItem projectPopupAddMember;
    private javax.swing.JMenuItem projectPopupCreateMember;
    private javax.swing.JButton projectPropertiesButton;
    /**
     * Shared by showSplitComponents and showPropertiesComponent; a Swing component has one parent,
     * so placing it in one split removes it from the other.
     */
    private javax.swing.JScrollPane propertiesScrollPane;

    private javax.swing.JButton redoButton;

    private javax.swing.JButton saveAllButton;

    private javax.swing.JButton saveButton;

    private javax.swing.JButton showBrakeDistanceChartButton;

    private javax.swing.JMenuItem showChartItem;

    private javax.swing.JButton showChartButton;

    /**
     * Static so the static setStatusMessage can write it; it refers to the label of the most
     * recently constructed window.
     */
    private static javax.swing.JLabel statusMessage;
    
    private javax.swing.JPanel statusPanel;

    private javax.swing.JToolBar toolBar;

    private javax.swing.JButton undoButton;
    private javax.swing.JToolBar.Separator zoomSeparator;
  
    // End of variables declaration//GEN-END:variables

    // Tabbed pane whose tabs can be reordered by dragging; the dragged tab's title follows the mouse.
    public static class TabbedPane extends JTabbedPane {
        /**
         * Index of the tab under the mouse when it was pressed, or -1 when the press missed every
         * tab or after a release; paint draws the dragged title only while it is 0 or more.
         */
        int pressedTab=-1;
        /**
         * Last mouse position in pane coordinates, where paint draws the dragged title.
         */
        int mouseX,mouseY;
        final MainWindow mainWindow;
        TabbedPane(MainWindow window){
            mainWindow = window;
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent mouseEvent) {
                    // The listeners read the outer window's tabbedPane field, which refers to this
                    // same pane once the MainWindow constructor has assigned it, before any mouse
                    // event can arrive.
                    pressedTab = mainWindow.tabbedPane.indexAtLocation(mouseEvent.getX(), mouseEvent.getY());
                    mouseX = mouseEvent.getX();
                    mouseY = mouseEvent.getY();
                }
                @Override
                public void mouseReleased(MouseEvent mouseEvent) {
                    // A release over the pressed tab or outside every tab leaves the order
                    // unchanged.
                    int releasedTab = mainWindow.tabbedPane.indexAtLocation(mouseEvent.getX(), mouseEvent.getY());
                    if (pressedTab >= 0 && releasedTab >= 0 && releasedTab != pressedTab) {
                        if (pressedTab < 0 || releasedTab < 0) {
                            return;
                        }
                        // Content, custom header and title are saved before removal, because
                        // remove drops the tab together with its header.
                        Component componentMoving = mainWindow.tabbedPane.getComponentAt(pressedTab);
                        Component tabComponentMoving = mainWindow.tabbedPane.getTabComponentAt(pressedTab);
                        String tabTitle = mainWindow.tabbedPane.getTitleAt(pressedTab);
                        // Removing first shifts the later tabs down by one, so inserting at
                        // releasedTab puts the tab after a target to its right and before a target
                        // to its left. Example: with five tabs, dragging tab 1 onto tab 3 removes
                        // it, the target moves to 2, and the tab is inserted at 3, just after the
                        // target.
                        mainWindow.tabbedPane.remove(pressedTab);
                        mainWindow.tabbedPane.insertTab(tabTitle, null, componentMoving, null, releasedTab);
                        // Puts the saved custom header back on the tab at its new index.
                        mainWindow.tabbedPane.setTabComponentAt(releasedTab, tabComponentMoving);
                        // Presenter.moveMemberTab gets the old and new index of the moved tab.
                        Presenter.moveMemberTab(pressedTab,releasedTab);
                    }
                    // Resetting to -1 ends the drag preview in paint, and the repaint clears the
                    // drawn title.
                    pressedTab = -1;
                    repaint();
                }
            });
            this.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent mouseEvent) {
                    // A repaint is requested on every drag so the title follows the mouse; it runs
                    // later on the event thread and sees the coordinates stored just after.
                    mainWindow.tabbedPane.repaint();
                    mouseX = mouseEvent.getX();
                    mouseY = mouseEvent.getY();
                }
            });
        }
        @Override
        public void paint(Graphics g){
            super.paint(g);
            if (pressedTab >= 0) {
                // The title is drawn with its baseline at the mouse position, over the normal tab
                // painting.
                g.drawString(this.getTitleAt(pressedTab),mouseX,mouseY);
            }
        }
    }

    /**
     * Turns the window-closing event into an ActionEvent with the same source and id and passes it
     * to MainWindow.actionPerformed, which ignores its content and calls
     * Presenter.exitApplication.
     */
    static class WindowEventHandler extends WindowAdapter {
        private MainWindow window;

        WindowEventHandler(MainWindow window) {
            this.window = window;
        }

        public void windowClosing(WindowEvent ev) {
            window.actionPerformed(new ActionEvent(ev.getSource(), ev.getID(), ev.paramString()));
        }
    }

    enum shiftPos {
        before, after;
    }
}
