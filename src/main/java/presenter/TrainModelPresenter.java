package presenter;

import java.io.File;

import model.EditReturn$Editcodes;
import model.TrainModel;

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
    public final void editStringValue(TrainModelPresenter$TrainModelStringValues stringValue, String text) {
        // While suppressEvents is set, GUI changes are ignored and nothing is executed or
        // recorded.
        if (suppressEvents) return;
        TrainModelPresenter$ChangeTrainModelCommand command = new TrainModelPresenter$ChangeTrainModelCommand(this, this, stringValue, text);
        // The command is applied immediately. Rejected or unchanged edits are not recorded, so
        // they leave no undo step.
        if (command.execute().editCode == EditReturn$Editcodes.CHANGED)
            addCommand(command);
    }

    /** Sets a boolean value of the model.
     * @param checkbox The value to be changed.
     * @param isSelected True if the value should be set.
     * @see TrainModel
     */
    public final void editCheckbox(TrainModelPresenter$TrainModelCheckboxes checkbox, boolean isSelected) {
        if (suppressEvents) return;
        TrainModelPresenter$ChangeTrainModelCommand command = new TrainModelPresenter$ChangeTrainModelCommand(this, this, checkbox, isSelected);
        if (command.execute().editCode == EditReturn$Editcodes.CHANGED)
            addCommand(command);
    }

    /** Edits the brake position.
     * @param radioButton The button to be checked.
     * @param isSelected Not used.
     * @see TrainModel
     */
    public final void editRadioButton(TrainModelPresenter$TrainModelRadioButtons radioButton, boolean isSelected) {
        if (suppressEvents) return;
        // isSelected is ignored, so any call applies the brake position of the given button.
        TrainModelPresenter$ChangeTrainModelCommand command = new TrainModelPresenter$ChangeTrainModelCommand(this, this, radioButton);
        if (command.execute().editCode == EditReturn$Editcodes.CHANGED)
            addCommand(command);
    }


}
