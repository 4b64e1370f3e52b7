package presenter;

import GaldeRa.BrakeComponentModel;
import GaldeRa.GaldeRaModelBL3;
import GaldeRa.GaldeRaModelBL3$EntryModes;

import java.util.List;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;

import view.MainWindow;

/**
 * change brake failure command.
 * 
 * 
 */
class GaldeRaModelPresenter$ChangeBFMCommand extends Command {
    private BrakeComponentModel component;
    /**
     * Each constructor sets only one of these three, and execute dispatches on the first one that
     * is not null.
     */
    private GaldeRaModelPresenter$BrakeFailureStringValues stringValues = null;
    private GaldeRaModelPresenter$BrakeFailureBoolValues boolValues = null;
    private GaldeRaModelPresenter$BrakeFailureListValues listValues = null;
    private String value;
    private boolean boolValue;
    /**
     * Stays -1 unless the indexed constructor is used, and D_AD passes it on.
     */
    private int index = -1;
    private List values;
    private IUndo undoAction;
    private GaldeRaModelPresenter presenter2;

    GaldeRaModelPresenter$ChangeBFMCommand(
            GaldeRaModelPresenter presenter2, ProjectMemberPresenter presenter, BrakeComponentModel component,
            GaldeRaModelPresenter$BrakeFailureStringValues stringValues, String value) {
        this.presenter2 = presenter2;
        this.presenter = presenter;
        this.component = component;
        this.name = "change brake failure model.";
        this.stringValues = stringValues;
        this.value = value;
    }

    GaldeRaModelPresenter$ChangeBFMCommand(
            GaldeRaModelPresenter presenter2, ProjectMemberPresenter presenter, BrakeComponentModel component,
            GaldeRaModelPresenter$BrakeFailureBoolValues boolValues, boolean value) {
        this.presenter2 = presenter2;
        this.presenter = presenter;
        this.component = component;
        this.name = "change brake failure model.";
        this.boolValues = boolValues;
        this.boolValue = value;
    }

    GaldeRaModelPresenter$ChangeBFMCommand(
            GaldeRaModelPresenter presenter2, ProjectMemberPresenter presenter, BrakeComponentModel component,
            GaldeRaModelPresenter$BrakeFailureStringValues stringValues, String value, int index) {
        this.presenter2 = presenter2;
        this.presenter = presenter;
        this.component = component;
        this.name = "change brake failure model.";
        this.stringValues = stringValues;
        this.value = value;
        this.index = index;
    }

    GaldeRaModelPresenter$ChangeBFMCommand(
            GaldeRaModelPresenter presenter2, ProjectMemberPresenter presenter, BrakeComponentModel component,
            GaldeRaModelPresenter$BrakeFailureListValues listValues, List values) {
        this.presenter2 = presenter2;
        this.presenter = presenter;
        this.component = component;
        this.name = "change brake failure model.";
        this.listValues = listValues;
        this.values = values;
    }

    @Override
    public final EditReturn execute() {
        EditReturn editResult;
        GaldeRaModelBL3 galdeRaModel = (GaldeRaModelBL3) presenter2.galdeRaModel;

        if (stringValues != null) {
            switch (stringValues) {
            case BFM_NAME:
                // Edits go to presenter2.selectedModel, while component is only used to reselect
                // the model afterwards.
                editResult = presenter2.selectedModel.setName(this.value);
                break;
            case D_T_EB_buildup:
                editResult = presenter2.selectedModel.setBuildUpTime(
                        ProjectMemberPresenter.parseDouble(this.value, 0.0));
                break;
            case N_ELEMENTS:
                int count = ProjectMemberPresenter.parseInt(this.value, 0);
                // An active model accepts only 0 or 1 elements per train; an inactive model takes
                // any count.
                if (presenter2.selectedModel.active) {
                    if (count <= 1) {
                        editResult = presenter2.selectedModel.setElementsPerTrain(count);
                    } else {
                        editResult = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS,
                                "Number of elements of fixed brake failure models can be 0 or 1 only.", null);
                    }
                } else {
                    editResult = presenter2.selectedModel.setElementsPerTrain(count);
                }
                break;
            case D_AD:
                if (galdeRaModel.entryMode == GaldeRaModelBL3$EntryModes.DECELERATION) {
                    editResult = presenter2.selectedModel.setDecelerationEffect(index,
                            ProjectMemberPresenter.parseDouble(this.value, 0.0));
                } else {
                    // In force entry mode the input is multiplied by 1000, so 2.5 becomes 2500.
                    editResult = presenter2.selectedModel.setBrakeForceDifference(index,
                            ProjectMemberPresenter.parseDouble(this.value, 0.0) * 1000);
                }
                break;
            case Q:
                // Unparsable input falls back to 1.0 here, where the other numeric fields fall
                // back to 0.0.
                editResult = presenter2.selectedModel.setUnavailability(
                        ProjectMemberPresenter.parseDouble(this.value, 1.0));
                break;
            case DECDECELLOWADH:
                // The input is a percentage: 5 becomes 0.05.
                editResult = presenter2.selectedModel.setLowAdhesionDecel(
                        ProjectMemberPresenter.parseDouble(this.value, 0.0) / 100);
                break;
            default:
                return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
            }
        } else if (boolValues != null) {
            switch (boolValues) {
            case ADH:
                editResult = presenter2.selectedModel.setAdhesionDependent(this.boolValue);
                break;
            case SB:
                editResult = presenter2.selectedModel.setInfluencesServiceBrake(this.boolValue);
                break;
            default:
                return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
            }
        } else if (listValues != null) {
            // Stays OP_NOT_POSS when nothing is added or removed. Otherwise editResult holds the
            // result of the last add or remove.
            editResult = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "Value cannot be changed.", null);
            switch (listValues) {
            case OPTIONS_LIST:
                for (int i = 0; i < presenter2.selectedModel.getStateCount(); i++) {
                    // Existing states are compared by their toString form with the strings in
                    // values.
                    if (!values.contains(presenter2.selectedModel.getState(i).toString())) {
                        editResult = presenter2.selectedModel
                                .removeState(presenter2.selectedModel.getState(i));
                    }
                }
                for (Object valueObj : values) {
                    String value = (String) valueObj;
                    // Entries must be integer strings; anything else makes Integer.valueOf throw
                    // NumberFormatException.
                    if (!presenter2.selectedModel.hasState(Integer.valueOf(value))) {
                        editResult = presenter2.selectedModel.addState(Integer.valueOf(value));
                    }
                }
                break;
            case INCLUSIONS_LIST:
                for (int i = 0; i < presenter2.selectedModel.getInclusionCount(); i++) {
                    if (!values.contains(presenter2.selectedModel.getInclusion(i).toString())) {
                        editResult = presenter2.selectedModel
                                .removeInclusion(presenter2.selectedModel.getInclusion(i));
                    }
                }
                for (Object valueObj : values) {
                    String name = (String) valueObj;
                    if (!presenter2.selectedModel.hasInclusionNamed(name)) {
                        // A new inclusion is looked up by name in the train model.
                        BrakeComponentModel representedModel = galdeRaModel
                                .findBrakeComponentModel(name);
                        editResult = presenter2.selectedModel.addInclusion(representedModel);
                    }
                }
                break;
            default:
                return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
            }
        } else {
            // Early returns skip the status message, the undo capture, markModified and the
            // reselection.
            return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
        }

        // update status message
        MainWindow.setStatusMessage(editResult.message);
        // Reached for every handled case, whatever code the edit returned.
        this.undoAction = editResult.undo;
        presenter2.markModified();
        presenter2.selectModel(this.component);
        return editResult;
    }

    @Override
    public final void undo() {
        // With no captured undo action, undo does nothing.
        if (this.undoAction == null) {
            return;
        }
        undoAction.undo();
        presenter2.markModified();
        presenter2.selectModel(this.component);
        // Undo also refreshes the master panel, the fields and the view, which execute leaves to
        // selectModel.
        presenter2.masterBrakePanel.update(presenter2);
        presenter2.updateFields();
        presenter2.updateView();
    }
}
