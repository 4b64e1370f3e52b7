package presenter;

import java.io.File;

import model.EditReturn;
import model.IUndo;
import model.TrainModel;

import view.MainWindow;

/**
 * Base presenter for a train model. Every GUI edit runs as a ChangeTrainModelCommand, and only
 * edits the model reports as CHANGED are recorded as commands.
 */
public abstract  class TrainModelPresenter extends ProjectMemberPresenter {

    /** Ctor
     * @param file The file to open.
     * @param isNew True if the model is created new.
     */
    TrainModelPresenter(File file, boolean isNew) {
        super(file, isNew);
    }

    public TrainModel getTrainModel() {
        // The cast assumes the member opened by this presenter is a TrainModel. Any other type
        // throws ClassCastException.
        return (TrainModel) member;
    }

    /** Changes a double value according to the changed string of the GUI to the model.
     * @param stringValue The value to be changed.
     * @param text New string.
     * @see TrainModel
     */
    public final void editStringValue(TrainModelStringValues stringValue, String text) {
        // While suppressEvents is set, GUI changes are ignored and nothing is executed or
        // recorded.
        if (suppressEvents) return;
        ChangeTrainModelCommand command = new ChangeTrainModelCommand(this, this, stringValue, text);
        // The command is applied immediately. Rejected or unchanged edits are not recorded, so
        // they leave no undo step.
        if (command.execute().editCode == EditReturn.Editcodes.CHANGED)
            addCommand(command);
    }

    /** Sets a boolean value of the model.
     * @param checkbox The value to be changed.
     * @param isSelected True if the value should be set.
     * @see TrainModel
     */
    public final void editCheckbox(TrainModelCheckboxes checkbox, boolean isSelected) {
        if (suppressEvents) return;
        ChangeTrainModelCommand command = new ChangeTrainModelCommand(this, this, checkbox, isSelected);
        if (command.execute().editCode == EditReturn.Editcodes.CHANGED)
            addCommand(command);
    }

    /** Edits the brake position.
     * @param radioButton The button to be checked.
     * @param isSelected Not used.
     * @see TrainModel
     */
    public final void editRadioButton(TrainModelRadioButtons radioButton, boolean isSelected) {
        if (suppressEvents) return;
        // isSelected is ignored, so any call applies the brake position of the given button.
        ChangeTrainModelCommand command = new ChangeTrainModelCommand(this, this, radioButton);
        if (command.execute().editCode == EditReturn.Editcodes.CHANGED)
            addCommand(command);
    }

    /** Command pattern implementation to change an train model property.
     * @see Command
     */
    static class ChangeTrainModelCommand extends Command {
        /**
         * Exactly one of these three is non-null, chosen by the constructor used. execute() checks
         * them in the order string, checkbox, radio button.
         */
        private TrainModelStringValues stringValue = null;
        private TrainModelCheckboxes checkboxValue = null;
        private TrainModelRadioButtons radioValue = null;
        private String  text;
        private boolean isSelected;
        private IUndo undo;
        private TrainModelPresenter trainModelPresenter;

        /** Ctor, creates a command to change a double value.
         * @param stringValue The string value to be changed.
         * @param text The new text input.
         */
        ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelStringValues stringValue, String text) {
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
        ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelCheckboxes checkbox, boolean isSelected) {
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
        ChangeTrainModelCommand(TrainModelPresenter trainModelPresenter, ProjectMemberPresenter presenter, TrainModelRadioButtons radioButton) {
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
                    default:                ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
                }
            } else if (checkboxValue != null) {
                /* Case checkbox value */
                switch (checkboxValue) {
                    case DEF_ROT_MASS:              ret = model.setUseDefaultRotMass(isSelected);           break;
                    case HAS_SB_INTERFACE:          ret = model.setSbInterface(isSelected);                 break;
                    case HAS_SB_FEEDBACK_INTERFACE: ret = model.setSbFeedback(isSelected);                  break;
                    case TCUTOFF_AT_WARNING:        ret = model.setTractionCutOffImplemented(isSelected);   break;
                    default:                        ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
                }
            } else if (radioValue != null){
                /* Case radiobutton value */
                switch (radioValue) {
                    case FG: ret = model.setBrakePosition(TrainModel.BrakePositions.FG); break;
                    case FP: ret = model.setBrakePosition(TrainModel.BrakePositions.FP); break;
                    case PP: ret = model.setBrakePosition(TrainModel.BrakePositions.PP); break;
                    default: ret = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null); break;
                }
            } else {
                // With no value kind set, this returns before the status message, the modified flag
                // and the refresh, so the presenter stays untouched.
                return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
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

    /**
     * Text fields handled by editStringValue, each parsed as a double.
     */
    public enum TrainModelStringValues {
        TRAIN_MASS,
        TRAIN_ROT_MASS,
        T_TCUTOFF,
        TRAIN_LENGTH,
        V_MAX,
        D_ANTENNA;
        public static TrainModelStringValues[] cloneValues() {return values().clone();}
    }

    /**
     * Boolean train model fields handled by editCheckbox.
     */
    public enum TrainModelCheckboxes {
        DEF_ROT_MASS,
        HAS_SB_INTERFACE,
        HAS_SB_FEEDBACK_INTERFACE,
        TCUTOFF_AT_WARNING;
        /**
         * Returns a fresh array, so changing it does not affect the enum.
         */
        public static TrainModelCheckboxes[] cloneValues() {return values().clone();}
    }

    /**
     * Brake positions handled by editRadioButton, one per TrainModel position.
     */
    public enum TrainModelRadioButtons {
        FG,
        FP,
        PP;
        public static TrainModelRadioButtons[] cloneValues() {return values().clone();}
    }
}
