package GaldeRa;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;

/**
 * Captures the flag at construction. Undo restores it and first builds the inverse undo from the
 * current value.
 */
class BrakeModel$BooleanChangeUndo implements IUndo { 

	BrakeModel$BooleanChangeUndo(BrakeModel model, BrakeModel$Booleans field){
		this.model = model;
		switch(field){
		case HAS_ADH_IND_BRAKES:
			this.oldValue = model.hasAdhesionIndependentBrakes; break;
		}
		this.field = field;
	}

	@Override
	public final void undo(){
		switch(field){
		case HAS_ADH_IND_BRAKES:
			// Equal values report NOT_CHANGED without invalidating the train model.
			if (this.model.hasAdhesionIndependentBrakes == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			BrakeModel$BooleanChangeUndo undo = new BrakeModel$BooleanChangeUndo(this.model, BrakeModel$Booleans.HAS_ADH_IND_BRAKES);
			this.model.hasAdhesionIndependentBrakes = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		}
	}
	
	private BrakeModel model;
	private boolean oldValue;
	private BrakeModel$Booleans field;
	
}
