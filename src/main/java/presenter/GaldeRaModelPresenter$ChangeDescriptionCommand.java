package presenter;

import GaldeRa.BrakeComponentModel;

import model.EditReturn;
import model.EditReturn$Editcodes;

class GaldeRaModelPresenter$ChangeDescriptionCommand extends Command {
    String description;
    String oldDescription;
    private BrakeComponentModel component;
    private boolean changed = false;
    private GaldeRaModelPresenter presenter3;

    GaldeRaModelPresenter$ChangeDescriptionCommand(
            GaldeRaModelPresenter presenter3, ProjectMemberPresenter presenter, BrakeComponentModel component,
            String value) {
        this.presenter3 = presenter3;
        this.presenter = presenter;
        this.component = component;
        this.name = "change brake failure description.";
        this.description = value;
    }

    @Override
    public final EditReturn execute() {
        // Captured on every execute, so undo restores the value from before the most recent run.
        this.oldDescription = this.component.description;
        EditReturn editResult;
        if (this.component.setDescription(this.description)) {
            // Reversal comes from this command's own undo, so no IUndo is passed.
            editResult = new EditReturn(EditReturn$Editcodes.CHANGED_NO_UNDO, "", null);
        } else {
            editResult = new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
        }
        Presenter.updateTabTitle(presenter);
        presenter3.updateView();
        // fields are refreshed from the second execution on
        if (changed) {
            presenter3.updateFields();
        }
        changed = true;
        return editResult;
    }

    @Override
    public final void undo() {
        // Without a component there is nothing to restore.
        if (this.component == null) {
            return;
        }
        this.component.setDescription(this.oldDescription);
        Presenter.updateTabTitle(presenter);
        presenter3.updateView();
        presenter3.updateFields();
    }

}
