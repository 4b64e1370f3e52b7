package presenter;

import java.io.File;

import model.EditReturn;
import model.IUndo;
import model.PackageMember;

import view.MainWindow;

/**
 * Renames the member and its file together so that the two stay in step.
 */
class ProjectMemberPresenter$RenameCommand extends Command
{
  private PackageMember member;
  private String newName;
  private IUndo undoInfo;
  private ProjectMemberPresenter owner;
  
  ProjectMemberPresenter$RenameCommand(ProjectMemberPresenter owner, ProjectMemberPresenter presenter, PackageMember member, String newName)
  {
    this.owner = owner;this.presenter = presenter;this.member = member;this.newName = newName;this.name = "rename member.";
  }
  
  @Override
  public final EditReturn execute()
  {
    EditReturn result = this.member.rename(this.newName);
    MainWindow.setStatusMessage(result.message);
    if (result.editCode == EditReturn.Editcodes.CHANGED)
    {
      this.undoInfo = result.undo;
      
      File parentDir = this.owner.file.getParentFile();
      // The file stays in its folder and is named after the new member name, e.g. name "Tank" with
      // extension "ext" gives "Tank.ext".
      File newFile = new File(parentDir, this.member.getName() + "." + this.owner.getFileExtension());
      if (!this.owner.file.renameTo(newFile))
      {
        // If the file cannot be renamed, the model rename is reverted and OP_NOT_POSS is returned.
        this.undoInfo.undo();
        return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Could not change file name.", null);
      }
      this.owner.file = newFile;
    }
    // The tree and views are refreshed even when the rename did not report CHANGED.
    Presenter.addMemberToTree(this.presenter);
    Presenter.updateTabTitle(this.presenter);
    this.owner.updateView();
    this.owner.updateFields();
    return result;
  }
  
  @Override
  public final void undo()
  {
    // undoInfo stays null unless the model rename reported CHANGED.
    if (this.undoInfo == null)
    {
      return;
    }
    this.undoInfo.undo();
    File parentDir = this.owner.file.getParentFile();
    File newFile = new File(parentDir, this.member.getName() + "." + this.owner.getFileExtension());
    this.owner.file.renameTo(newFile);
    
    this.owner.file = new File(parentDir, this.member.getName() + "." + this.owner.getFileExtension());
    Presenter.addMemberToTree(this.presenter);
    Presenter.updateTabTitle(this.presenter);
    this.owner.updateView();
    this.owner.updateFields();
  }
}
