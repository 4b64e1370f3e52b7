package presenter;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;
import model.TrainModel;
import model.TrainModel$BrakePositions;

import view.MainWindow;

/** Command pattern implementation to change an train model property.
 * @see Command
 */
class TrainModelPresenter$ChangeTrainModelCommand extends Command {
    /**
     * Exactly one of these three is non-null, chosen by the constructor used. execute() checks
     * them in the order string, checkbox, radio button.
     */
    private TrainModelPresenter$TrainModelStringValues stringValue = null;
    private TrainModelPresenter$TrainModelCheckboxes checkboxValue = null;
    private TrainModelPresenter$TrainModelRadioButtons radioValue = null;
    private String  text;
    private boolean isSelected;
    private IUndo undo;
    private TrainModelPresenter trainModelPresenter;

    /** Ctor, creates a command to change a double value.
     * @param stringValue The string value to be changed.
     * @param text The new text input.
     */
    TrainModelPresenter$ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelPresenter$TrainModelStringValues stringValue, String text) {
        super();
        this.trainModelPresenter = trainModelPresenter;
        this.presenter = presenter;
        this.name = "change value."; //$NON-NLS-1$
        this.stringValue = stringValue;
        this.text = text;
    }

    /** Ctor, creates a command to set a checkbox value.
     * @param checkbox The box to be set.
     * @param isSelected True if the box is selected.
     */
    TrainModelPresenter$ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelPresenter$TrainModelCheckboxes checkbox, boolean isSelected) {
        super();
        this.trainModelPresenter = trainModelPresenter;
        this.presenter = presenter;
        this.name = "change value."; //$NON-NLS-1$
        this.checkboxValue = checkbox;
        this.isSelected = isSelected;
    }

    /** Ctor, creates a command to change a radiobutton value.
     * @param radioButton The button to be checked.
     */
    TrainModelPresenter$ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelPresenter$TrainModelRadioButtons radioButton) {
        super();
        this.trainModelPresenter = trainModelPresenter;
        this.presenter = presenter;
        this.name = "change value."; //$NON-NLS-1$
        this.radioValue = radioButton;
    }

    /**
     * Applies the change to the train model.
     *
     * @see Command#execute()
     * @return A structure with status information.
     */
    @Override
    public final EditReturn execute() {
        EditReturn ret;
        TrainModel model = (TrainModel) trainModelPresenter.member;
        if (stringValue != null) {
            /* Case string value */
            switch (stringValue) {
                // The parsed number is multiplied by 1000 before it reaches the model, e.g. "12.5"
                // is stored as 12500.
                case TRAIN_MASS:        ret = model.setTrainMass((ProjectMemberPresenter.parseDouble(text, 1000.0) * 1000));                   break;
                case TRAIN_ROT_MASS:    ret = model.setRotMass((ProjectMemberPresenter.parseDouble(text, 100.0) * 1000));                      break;
                case T_TCUTOFF:         ret = model.setTractionCutOff(ProjectMemberPresenter.parseDouble(text, 10.0));                         break;
                case TRAIN_LENGTH:      ret = model.setTrainLength(ProjectMemberPresenter.parseDouble(text, 2000.0));                    break;
                // Dividing by 3.6 converts km/h to m/s, e.g. 100 becomes about 27.78.
                case V_MAX:             ret = model.setVMaxTrain((ProjectMemberPresenter.parseDouble(text, 100.0) / 3.6));                     break;
                case D_ANTENNA:         ret = model.setAntennaFront(ProjectMemberPresenter.parseDouble(text, 15.0));                           break;
                default:                ret = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
            }
        } else if (checkboxValue != null) {
            /* Case checkbox value */
            switch (checkboxValue) {
                case DEF_ROT_MASS:              ret = model.setUseDefaultRotMass(isSelected);           break;
                case HAS_SB_INTERFACE:          ret = model.setSbInterface(isSelected);                 break;
                case HAS_SB_FEEDBACK_INTERFACE: ret = model.setSbFeedback(isSelected);                  break;
                case TCUTOFF_AT_WARNING:        ret = model.setTractionCutOffImplemented(isSelected);   break;
                default:                        ret = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
            }
        } else if (radioValue != null){
            /* Case radiobutton value */
            switch (radioValue) {
                case FG: ret = model.setBrakePosition(TrainModel$BrakePositions.FG); break;
                case FP: ret = model.setBrakePosition(TrainModel$BrakePositions.FP); break;
                case PP: ret = model.setBrakePosition(TrainModel$BrakePositions.PP); break;
                default: ret = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
            }
        } else {
            // With no value kind set, this returns before the status message, the modified flag
            // and the refresh, so the presenter stays untouched.
            return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);
        }
        // The status message, modified flag and refresh happen for every result, including
        // rejected or unchanged edits. The presenter decides afterwards whether to record the
        // command.
        MainWindow.setStatusMessage(ret.message); // Display the return message
        // The undo from this execution is kept. If it is null, undo() does nothing.
        undo = ret.undo;
        trainModelPresenter.markModified();
        trainModelPresenter.updateView();
        trainModelPresenter.updateFields();
        return ret;
    }


    /**
     * Undoes the changed value and reflects the result to both model and gui.
     */
    @Override
    public final void undo() {
        // Nothing was recorded to revert, so neither the model nor the view is touched.
        if (undo == null) return;
        undo.undo();
        trainModelPresenter.markModified();
        trainModelPresenter.updateView();
        trainModelPresenter.updateFields();
    }

}
