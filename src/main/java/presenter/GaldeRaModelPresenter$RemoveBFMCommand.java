package presenter;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;

import model.EditReturn;
import model.IUndo;

import view.MainWindow;

/**
 * remove brake failure command.
 * 
 * 
 */
class GaldeRaModelPresenter$RemoveBFMCommand extends Command {
    private BrakeComponentModel component;
    private IUndo undoAction;
    private GaldeRaModelPresenter presenter5;

    GaldeRaModelPresenter$RemoveBFMCommand(
            GaldeRaModelPresenter presenter5, ProjectMemberPresenter presenter,
            BrakeComponentModel component) {
        this.presenter5 = presenter5;
        this.presenter = presenter;
        this.name = "remove brake failure model.";
        this.component = component;
    }

    @Override
    public final EditReturn execute() {
        GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) presenter5.galdeRaModel;
        // The train model does the removal, and its undo action is kept for undo.
        EditReturn editReturn = galdeRaModel
                .removeBrakeFailureModel(component);
        // update status message
        MainWindow.setStatusMessage(editReturn.message);
        this.undoAction = editReturn.undo;
        presenter5.markModified();
        // The removed model can no longer stay selected.
        presenter5.selectModel(null);
        return editReturn;
    }

    @Override
    public final void undo() {
        if (this.undoAction == null) {
            return;
        }
        undoAction.undo();
        presenter5.markModified();
        // After the undo the restored component is selected again.
        presenter5.selectModel(this.component);
    }
}
