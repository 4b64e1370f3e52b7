package GaldeRa;

import model.IUndo;

/**
 * Saves unavailability before the edit and reapplies it through setUnavailability.
 */
class SetQUndo implements IUndo {

	private BrakeComponentModel model;
	private double previousValue;
	
	SetQUndo(BrakeComponentModel model) {
		this.model 		= model;
		this.previousValue 	= this.model.unavailability;
	}
	
	@Override
	public final void undo() {
		this.model.setUnavailability(previousValue);
	}
}
