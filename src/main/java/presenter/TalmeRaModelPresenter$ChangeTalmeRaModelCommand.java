package presenter;

import TalmeRa.TalmeRaModelBL3;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;

import view.MainWindow;

/** Change a value of a flexible train model. */
public class TalmeRaModelPresenter$ChangeTalmeRaModelCommand extends Command {
    /**
     * Each constructor sets either stringValue or checkboxValue and leaves the other null. execute
     * uses whichever is set.
     */
    private TalmeRaModelPresenter trainPresenter;
    
	public TalmeRaModelPresenter$ChangeTalmeRaModelCommand(TalmeRaModelPresenter trainPresenter, ProjectMemberPresenter presenter,
			TalmeRaModelPresenter$TalmeRaModelStringValues stringValue, String text) {
		super();
		this.trainPresenter = trainPresenter;
		this.presenter = presenter;
		name = "change value.";
		this.stringValue = stringValue;
		this.text = text;
	}

	private TalmeRaModelPresenter$TalmeRaModelStringValues stringValue = null;
	private TalmeRaModelPresenter$TalmeRaModelCheckboxes checkboxValue = null;
	private String text;
	private boolean checked;
	private IUndo undoable;

	/**
	 * Create ChangeTalmeRaModelCommand for checkboxes.
	 * 
	 * @param checkboxValue
	 *            The value to set in the element.
	 * @param checked
	 *            If true, the checkbox is set, otherwise not.
	 */
	public TalmeRaModelPresenter$ChangeTalmeRaModelCommand(TalmeRaModelPresenter trainPresenter, ProjectMemberPresenter presenter,
			TalmeRaModelPresenter$TalmeRaModelCheckboxes checkboxValue, boolean checked) {
		super();
		this.trainPresenter = trainPresenter;
		this.presenter = presenter;
		name = "change value.";
		this.checkboxValue = checkboxValue;
		this.checked = checked;
	}

	@Override
	public final EditReturn execute() {
		TalmeRaModelBL3 trainModel = (TalmeRaModelBL3)trainPresenter.member;
		EditReturn res;
		if (stringValue != null) {
			switch (stringValue) {
			case BRAKE_PERCENTAGE:
				res = trainModel.setBrakePercentage(ProjectMemberPresenter.parseDouble(text, 30.));		
				break;
			default:
				res = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS,
						           "No method implemented (Software error).",
						           null);
			}

		} else if (checkboxValue != null) {

			switch (checkboxValue) {
			case ADH_IND_BRAKES:
				res = trainModel.setAdhesionIndBrakes(checked);
				break;
			default:
				res = new EditReturn(EditReturn$Editcodes.OP_NOT_POSS,
					"No method implemented (Software error).",
					null);
			}

		} else {

			// With neither value set, nothing is changed: no status message, no modified mark and
			// no undo entry.
			return new EditReturn(EditReturn$Editcodes.OP_NOT_POSS, "", null);

		}
		MainWindow.setStatusMessage(res.message);
		// Kept for undo. If the edit returned no undo object, undo does nothing.
		undoable = res.undo;
		// Every edit marks the model modified, then redraws the data panel and the fields. undo
		// repeats these same steps.
		trainPresenter.markModified();
		trainPresenter.dataPanel.refresh();
		trainPresenter.updateFields();
		return res;
	}

	@Override
	public final void undo() {
		// Undo before execute, or after an edit that returned no undo object, is a no-op.
		if (undoable == null) {
			return;
		}
		undoable.undo();
		trainPresenter.markModified();
		trainPresenter.dataPanel.refresh();
		trainPresenter.updateFields();
	}

}
