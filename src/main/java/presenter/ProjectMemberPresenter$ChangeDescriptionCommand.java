package presenter;

import model.EditReturn;

/**
 * Undoable change of a member's description. execute re-reads oldText on every run, so a redo
 * starts from the current text.
 */
class ProjectMemberPresenter$ChangeDescriptionCommand extends Command
{
  String newText, oldText;
  private boolean executed = false;
  private ProjectMemberPresenter owner;
  
  ProjectMemberPresenter$ChangeDescriptionCommand(ProjectMemberPresenter owner, ProjectMemberPresenter presenter, String newText)
  {
    this.owner = owner;this.presenter = presenter;this.name = "change description.";
    this.newText = newText;
  }
  
  @Override
  public final EditReturn execute()
  {
    this.oldText = this.owner.member.getDescription();
    EditReturn result;
    
    if (this.owner.member.setDescription(this.newText) == true)
    {
      result = new EditReturn(EditReturn.Editcodes.CHANGED_NO_UNDO, "", null);
    }
    else
    {
      result = new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
    }
    
    Presenter.updateTabTitle(this.presenter);
    
    this.owner.updateView();
    // The first run comes from text already typed into the field. Only later runs, such as redo,
    // push the text back into the fields.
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
