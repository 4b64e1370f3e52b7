/*
 * Base presenter for one project member stored in its own file. It ties a model member, its file
 * and a properties panel to the Swing views. Change events from the member or project refresh tab
 * and window titles. Saving writes the member as JDOM XML, and reloading or removing goes through
 * an unsaved-changes check. Edits run as Command objects in one static undo history shared by
 * every presenter, capped at 20 entries, where commandIndex marks the last applied command.
 * Subclasses supply the icon, file extension, label, component and the
 * updateInfo/updateFields/updateView refreshes.
 */
package presenter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import model.EditReturn;
import model.EditReturn.Editcodes;
import model.IUndo;
import model.IValueChangeListener;
import model.IValueChanger;
import model.LoaderInfoString;
import model.PackageMember;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import view.MainWindow;
import view.ProjectMemberPropertiesPanel;
import view.TextOutput;
import view.TextOutput.TextCategories;

public abstract class ProjectMemberPresenter implements ChangeListener, IValueChangeListener
{
    /**
     * False only when the constructor was asked to create the file and createNewFile threw an
     * IOException.
     */
    boolean ready = false;
    File file = null;
    public PackageMember member;
    /**
     * When true, stateChanged ignores every event.
     */
    public boolean suppressEvents = false;

    /**
     * Dirty flag held by the presenter, separate from member.changed; isModified and trySave treat
     * either flag as unsaved work.
     */
    private boolean modified = false;

    /**
     * Static, so one undo/redo history is shared by all member presenters; it holds at most 20
     * commands.
     */
    public static final ArrayList commandHistory = new ArrayList();

    /**
     * Index of the last applied command in commandHistory; -1 means there is nothing to undo.
     */
    public static int commandIndex = -1;

    public HashSet expandedNodes = new HashSet();

    HashSet selectedNodes = new HashSet();

    final ProjectMemberPropertiesPanel propertiesPanel;

    /**
     * If createFile is set, an existing file still counts as ready, because createNewFile then
     * returns false without throwing.
     */
    ProjectMemberPresenter(File file,boolean createFile)
    {
        this.file = file;

        propertiesPanel = new  ProjectMemberPropertiesPanel(this);

        if (createFile){
            try
            {
                file.createNewFile();
                ready = true;
            }
            catch (IOException ex)
            {
                ready = false;
            }


        }else{
            ready = true;
        }

    }

    static
    {
        new Comparator()
        {
            @Override
            public final int compare(Object obj1, Object obj2)
            {
                ProjectMemberPresenter object1 = (ProjectMemberPresenter) obj1;
                ProjectMemberPresenter object2 = (ProjectMemberPresenter) obj2;

                return object1.member.getName().compareTo(object2.member.getName());

            }
        };
    }

    @Override
    public void stateChanged(ChangeEvent ev)
    {
        // Events raised while suppressEvents is set are dropped before any title update.
        if(suppressEvents == true)
        {
            return;
        }

        if(ev.getSource() == member)
        {
            Presenter.updateTabTitle(this);
        }
        else if(ev.getSource() == Presenter.project)
        {
            Presenter.updateTitle();
        }
    }

    @Override
    public void valueChanged(IValueChanger changer)
    {
        // Reacts only when the changer is this presenter's member and this presenter is the active
        // tab, then refreshes info and view but not the fields.
        if(changer == member && Presenter.mainWindow.activePresenter == this)
        {
            updateInfo();
            updateView();
        }
    }

    public abstract String getFileExtension();

    public abstract Icon getIcon();

    abstract String getLabel();

    /**
     * Accepts "i" or "I" as positive infinity. Any other text goes to Double.valueOf, so "abc"
     * with default 2.5 shows a status error and returns 2.5.
     */
    static double parseDouble(String input, double defaultValue)
    {
        double returnValue;

        if(input.equalsIgnoreCase("i") == true)
        {
            return Double.POSITIVE_INFINITY;
        }

        try
        {
            returnValue = Double.valueOf(input).doubleValue();
        }
        catch (NumberFormatException e)
        {
            MainWindow.setStatusMessage("Error: Not a double value. Set to " + Double.toString(defaultValue) + ".");
            returnValue = defaultValue;
        }

        return returnValue;
    }

    /**
     * Integer.valueOf rejects decimals, so "12.0" with default 3 reports an error and yields 3.
     */
    static int parseInt(String input, int defaultValue)
    {
        int returnValue;

        try
        {
            returnValue = Integer.valueOf(input).intValue();
        }
        catch (NumberFormatException e)
        {
            MainWindow.setStatusMessage("Error: Not an integer value. Set to " + defaultValue + ".");
            returnValue = defaultValue;
        }

        return returnValue;
    }

    /**
     * Runs after each edit of the description document and pushes the whole text into the member
     * through a ChangeDescriptionCommand.
     */
    public final void onDocumentChanged(DocumentEvent ev)
    {
        String newText;

        try
        {
            newText = ev.getDocument().getText(0, ev.getDocument().getLength());
        }
        catch (BadLocationException e)
        {
            return;
        }

        // Captured before execute, so a newly recorded command can restore the description from
        // before this edit.
        String oldText = member.getDescription();

        ChangeDescriptionCommand cmd = new ChangeDescriptionCommand(this, this, newText);
        EditReturn result = cmd.execute();

        // CHANGED_NO_UNDO comes back only when setDescription reported a change; NOT_CHANGED edits
        // are not recorded.
        if(result.editCode == Editcodes.CHANGED_NO_UNDO)
        {
            Command currentCommand = getCurrentCommand();
            if(currentCommand instanceof ChangeDescriptionCommand
                    && ((ChangeDescriptionCommand) currentCommand).presenter == this)
            {
                // consecutive description edits of this member share one undo step
                ((ChangeDescriptionCommand) currentCommand).newText = newText;
                return;
            }

            // A merged command keeps the oldText from its first edit, so one undo restores the
            // text from before the whole run of typing.
            cmd.oldText = oldText;
            addCommand(cmd);
        }
    }

    public final void showDuplicateDialog()
    {
        MainWindow.setStatusMessage("");
        TextOutput.clear();

        DuplicateMemberDialog dialog = new DuplicateMemberDialog(Presenter.mainWindow, this);
        dialog.setVisible(true);
    }

    public final void showRenameDialog()
    {
        MainWindow.setStatusMessage("");
        TextOutput.clear();

        RenameMemberDialog dialog = new RenameMemberDialog(Presenter.mainWindow, this);
        dialog.setVisible(true);
    }

    public final void showMoveDialog()
    {
        MainWindow.setStatusMessage("");
        TextOutput.clear();

        MoveMemberDialog dialog = new MoveMemberDialog(Presenter.mainWindow, this);
        dialog.setVisible(true);
    }

    // Removes the member from its package and renames its file to *.ignore
    public final void remove(boolean saveAs)
    {
        // Stops if the user cancels or a requested save fails.
        if(checkUnsaved() == false)
        {
            return;
        }

        EditReturn rs = member.getPackage().removeMember(member);
        TextOutput.append(rs.message, TextCategories.Error);


        if(rs.editCode == Editcodes.CHANGED)
        {
            File newFile = new File(file + ".ignore");
            if(newFile.exists()) newFile.delete();

            if(!file.renameTo(newFile)){
                TextOutput.append("Warning: Could not rename file. Model will be loaded again at next start.", TextCategories.Warning);
            }else{
                // The presenter is unloaded only when the rename succeeded; the project tree is
                // refreshed either way.
                Presenter.unloadMember(this);
            }

        }
        Presenter.refreshProjectTree();
    }

    /**
     * Returns true when the caller may go on: either nothing was unsaved, or changes were saved or
     * discarded by reloading. Any other dialog answer returns false.
     */
    public final boolean checkUnsaved()
    {
        if(isModified() == true)
        {
            ArrayList modifiedMemberNames = new ArrayList(1);
            modifiedMemberNames.add(member.getName());

            int result = Presenter.confirmSave(modifiedMemberNames);
            switch(result)
            {
                // save changes
                case 0:

                    if(trySave() == true)
                    {
                        member.changed = false;
                    }
                    else
                    {
                        return false;
                    }
                    break;

                // discard changes by reloading the file
                case 1:

                    if(file.exists())
                    {
                        load();
                        TextOutput.append(LoaderInfoString.getLog(), TextCategories.Info);
                        LoaderInfoString.clear();
                    }
                    else
                    {
                        // With the file gone there is nothing to reload, so this returns true
                        // without closing the tab.
                        return true;
                    }

                    break;

                default:
                    return false;
            }
        }

        // Every path that reaches this line closes the member's tab.
        Presenter.closeMemberTab(this);
        return true;
    }

    public final boolean trySave()
    {
        // Writes only when one of the dirty flags is set and returns true when there is nothing to
        // save. A failed write keeps both flags set and returns false.
        if(modified == true || member.changed == true)
        {
            if(saveToFile(file) == true)
            {
                member.changed = false;
                modified = false;
                Presenter.updateTabTitle(this);
                return true;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    public final boolean saveToFile(File file)
    {
        // A null target returns false without a status message.
        if(file == null)
        {
            return false;
        }

        Element rootElement = member.toElement();
        Document doc = new Document(rootElement);

        try (FileOutputStream outStream = new FileOutputStream(file))
        {
            // Raw format keeps text whitespace as it is, and the two-space indent lays out nested
            // elements; try-with-resources closes the stream on both paths.
            Format format = Format.getRawFormat();
            format.setIndent("  ");
            new XMLOutputter(format).output(doc, outStream);

            outStream.flush();
            return true;
        }
        catch (IOException e)
        {
            MainWindow.setStatusMessage("Error: Could not save member.\n" + e.toString());
            return false;
        }
    }

    protected boolean load()
    {
        // Clearing the static history drops undo steps for all presenters, because commands from
        // this member would point at replaced state.
        commandHistory.clear();
        commandIndex = -1;

        member.changed = false;
        modified = false;

        // A null root, meaning the file could not be read as XML, returns false with the dirty
        // flags already reset.
        Element rootElement = Presenter.readProjectXml(file);
        if(rootElement == null)
        {
            return false;
        }

        if(member.load(rootElement) == false)
        {
            return false;
        }

        commandHistory.clear();
        commandIndex = -1;
        return true;
    }

    public final void refreshViews()
    {
        updateInfo();
        updateFields();
        updateView();
    }

    abstract void updateInfo();

    abstract void updateFields();

    abstract void updateView();

    abstract Component getComponent();

    final void markModified()
    {
        // The tab title is refreshed only on the false-to-true change, not on every later edit.
        if(modified == false)
        {
            modified = true;
            Presenter.updateTabTitle(this);
        }
    }

    final boolean isModified()
    {
        if(member.changed == true || modified == true)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public abstract void refresh();

    public abstract void activate();

    public abstract void deactivate();

    public abstract void clearSelection();

    /**
     * Edit menu actions. They do nothing for members without selectable parts.
     */
    public void delete()
    {
    }

    public void cut()
    {
    }

    public void copy()
    {
    }

    public void paste()
    {
    }

    /**
     * commandIndex >= 0 means at least one applied command is in the history.
     */
    static boolean canUndo()
    {
        if(commandIndex >= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    static boolean canRedo()
    {
        // Redo is possible while commands remain after commandIndex; with 3 entries and index 1,
        // entry 2 can be redone.
        if(commandIndex < commandHistory.size() - 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void updateUndoRedoState()
    {
        if(canUndo() == true)
        {
            // The labels come from the command at commandIndex for undo and the one after it for
            // redo.
            Presenter.mainWindow.setUndoState("Undo " + ((Command) commandHistory.get(commandIndex)).getName());
        }
        else
        {
            Presenter.mainWindow.setUndoState("");
        }

        if(canRedo() == true)
        {
            Presenter.mainWindow.setRedoState("Redo " + ((Command) commandHistory.get(commandIndex + 1)).getName());
        }
        else
        {
            Presenter.mainWindow.setRedoState("");
        }
    }

    public final void addCommand(Command command)
    {
        // Drops the redo tail: with 5 entries and index 2, entries 4 and 3 are removed before the
        // new command is added.
        for (int i = commandHistory.size() - 1; i > commandIndex; i--)
        {
            commandHistory.remove(i);
        }

        // At the cap of 20 the oldest entry is dropped, so after the add the size stays 20 and the
        // index is 19.
        if(commandHistory.size() == 20)
        {
            commandHistory.remove(0);
        }

        // The new command is bound to this presenter, overriding whatever presenter it was built
        // with.
        command.presenter = this;
        commandHistory.add(command);
        commandIndex = commandHistory.size() - 1;

        updateUndoRedoState();
        Presenter.updateTabTitle(this);
    }

    /**
     * Returns null when nothing has been applied; onDocumentChanged uses the result to merge
     * description edits.
     */
    static Command getCurrentCommand()
    {
        if(commandIndex >= 0)
        {
            return (Command) commandHistory.get(commandIndex);
        }
        else
        {
            return null;
        }
    }

    /**
     * Static nested class: owner is the presenter whose member is edited, and presenter is the one
     * whose tab title is refreshed.
     */
    static class ChangeDescriptionCommand extends Command
    {
      String newText, oldText;
      private boolean executed = false;
      private ProjectMemberPresenter owner;
  
      ChangeDescriptionCommand(ProjectMemberPresenter owner, ProjectMemberPresenter presenter, String newText)
      {
        this.owner = owner;this.presenter = presenter;this.name = "change description.";
        this.newText = newText;
      }
  
      @Override
      public final EditReturn execute()
      {
        // oldText is set again on every execute, so it always holds the description from just
        // before this run.
        this.oldText = this.owner.member.getDescription();
        EditReturn result;
    
        if (this.owner.member.setDescription(this.newText) == true)
        {
          // No model undo object is returned; undo relies on oldText alone.
          result = new EditReturn(EditReturn.Editcodes.CHANGED_NO_UNDO, "", null);
        }
        else
        {
          result = new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
    
        Presenter.updateTabTitle(this.presenter);
    
        this.owner.updateView();
        // The first execute comes from the description document's own listener, and Swing does not
        // allow changing a document during its notification, so fields are refreshed only on later
        // executions.
        if (this.executed == true)
        {
          this.owner.updateFields();
        }
        this.executed = true;
    
        return result;
      }
  
      @Override
      public final void undo()
      {
        this.owner.member.setDescription(this.oldText);
        Presenter.updateTabTitle(this.presenter);
    
        this.owner.updateView();
        this.owner.updateFields();
      }
    }

    /**
     * Inner class: owner is always the enclosing presenter, while presenter is the constructor
     * argument used for the tree and tab title.
     */
    class RenameCommand extends Command
    {
      private PackageMember member;
      private String newName;
      private IUndo undoInfo;
      private ProjectMemberPresenter owner;
  
      RenameCommand(ProjectMemberPresenter presenter, PackageMember member, String newName)
      {
        this.owner = ProjectMemberPresenter.this;this.presenter = presenter;this.member = member;this.newName = newName;this.name = "rename member.";
      }
  
      @Override
      public final EditReturn execute()
      {
        EditReturn result = this.member.rename(this.newName);
        MainWindow.setStatusMessage(result.message);
        if (result.editCode == EditReturn.Editcodes.CHANGED)
        {
          // Undo info is kept only after a successful model rename; otherwise it stays null and
          // undo does nothing.
          this.undoInfo = result.undo;
      
          File parentDir = this.owner.file.getParentFile();
          // The new file sits in the same folder and is named from the member's new name plus the
          // subclass extension: member "B" with extension "ext" gives parent/B.ext.
          File newFile = new File(parentDir, this.member.getName() + "." + this.owner.getFileExtension());
          if (!this.owner.file.renameTo(newFile))
          {
            // If the file cannot be renamed, the model rename is reverted so the name and file
            // stay paired, and OP_NOT_POSS is returned without refreshing the tree or views.
            this.undoInfo.undo();
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Could not change file name.", null);
          }
          this.owner.file = newFile;
        }
        Presenter.addMemberToTree(this.presenter);
        Presenter.updateTabTitle(this.presenter);
        this.owner.updateView();
        this.owner.updateFields();
        return result;
      }
  
      @Override
      public final void undo()
      {
        if (this.undoInfo == null)
        {
          return;
        }
        // The model name is reverted first, and then the file name is derived from the restored
        // name.
        this.undoInfo.undo();
        File parentDir = this.owner.file.getParentFile();
        File newFile = new File(parentDir, this.member.getName() + "." + this.owner.getFileExtension());
        boolean renamed = this.owner.file.renameTo(newFile);
    
        if (renamed)
        {
          // owner.file changes only when the rename on disk worked; otherwise it keeps the current
          // file.
          this.owner.file = newFile;
        }
        Presenter.addMemberToTree(this.presenter);
        Presenter.updateTabTitle(this.presenter);
        this.owner.updateView();
        this.owner.updateFields();
      }
    }
}
