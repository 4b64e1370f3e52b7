package presenter;

import GaldeRa.GaldeRaModelBL3;
import GaldeRa.GaldeRaModelBL3$EntryModes;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;

import view.MainWindow;

/**
 * modify train model command.
 * 
 * 
 */
class GaldeRaModelPresenter$ChangeTrainModelCommand extends Command {
    /**
     * When valueType is null, execute returns OP_NOT_POSS and changes nothing.
     */
    private GaldeRaModelPresenter$GaldeRaModelStringValues valueType = null;
    private String value;
    private int index = -1;
    private IUndo undoAction;
    private GaldeRaModelPresenter presenter4;

    GaldeRaModelPresenter$ChangeTrainModelCommand(
            GaldeRaModelPresenter presenter4, ProjectMemberPresenter presenter,
            GaldeRaModelPresenter$GaldeRaModelStringValues valueType,
            String value) {
        this.presenter4 = presenter4;
        this.presenter = presenter;
        this.name = "change value.";
        this.valueType = valueType;
        this.value = value;
    }

    GaldeRaModelPresenter$ChangeTrainModelCommand(
            GaldeRaModelPresenter presenter4, ProjectMemberPresenter presenter,
            GaldeRaModelPresenter$GaldeRaModelStringValues valueType,
            String value, int index) {
        this.presenter4 = presenter4;
        this.presenter = presenter;
        this.name = "change value.";
        this.valueType = valueType;
        this.value = value;
        this.index = index;
    }

    @Override
    public final EditReturn execute() {
        GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) presenter4.galdeRaModel;
        if (this.valueType != null) {
            EditReturn editResult;
            switch (this.valueType) {
            case TRAIN_MODEL_PREFIX:
                // This case sets the element count of the train.
                editResult = galdeRaModel.setElementCount(
                        ProjectMemberPresenter.parseInt(this.value, 0));
                break;
            case T_EB_buildup:
                // Unparsable input falls back to 10.0 for the EB build-up time and to 1.0 for the
                // SB build-up time.
                editResult = galdeRaModel.setEbBuildUpTime(
                        ProjectMemberPresenter.parseDouble(this.value, 10.0));
                break;
            case T_EB_buildup_S:
                editResult = galdeRaModel.setSbBuildUpTime(
                        ProjectMemberPresenter.parseDouble(this.value, 1.0));
                break;
            case AD:
                if (galdeRaModel.entryMode == GaldeRaModelBL3$EntryModes.DECELERATION) {
                    editResult = galdeRaModel.setDryDeceleration(
                            this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0));
                } else {
                    // In force entry mode the input is multiplied by 1000 before it is stored.
                    editResult = galdeRaModel.setDryDecelerationAbsolute(
                            this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0) * 1000);
                }
                break;
            case ADS:
                if (galdeRaModel.entryMode == GaldeRaModelBL3$EntryModes.DECELERATION) {
                    editResult = galdeRaModel.setSbDeceleration(
                            this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0));
                } else {
                    editResult = galdeRaModel.setSbDecelerationAbsolute(
                            this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0));
                }
                break;
            case VL:
                editResult = galdeRaModel.setVelocity(
                        this.index, ProjectMemberPresenter.parseDouble(this.value, 0.0) / 3.6);
                break;
            default:
                editResult = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "No method implemented (Software fault).", null);
                break;
            }
            // update status message
            MainWindow.setStatusMessage(editResult.message);
            this.undoAction = editResult.undo;
            presenter4.markModified();
            // Train-level edits clear the brake model selection, and the panels and fields are
            // then rebuilt from the changed model.
            presenter4.selectModel(null);
            presenter4.trainModelPanel.refresh();
            presenter4.masterBrakePanel.update(presenter4);
            presenter4.updateFields();
            return editResult;
        }
        return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
    }

    @Override
    public final void undo() {
        // With no captured undo action, undo does nothing.
        if (this.undoAction == null) {
            return;
        }
        undoAction.undo();
        presenter4.markModified();
        presenter4.selectModel(null);
        presenter4.trainModelPanel.refresh();
        presenter4.masterBrakePanel.update(presenter4);
        presenter4.updateFields();
    }
}
