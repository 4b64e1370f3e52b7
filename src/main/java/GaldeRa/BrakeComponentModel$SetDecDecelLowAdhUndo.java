package GaldeRa;

import model.IUndo;

/**
 * Saves the low-adhesion value before the edit and reapplies it through the range-checked setter.
 */
class SetDecDecelLowAdhUndo implements IUndo {

	private BrakeComponentModel model;
	private double previousValue;
	
	SetDecDecelLowAdhUndo(BrakeComponentModel model) {
		this.model 		= model;
		this.previousValue 	= this.model.lowAdhesionDecel;
	}
	
	@Override
	public final void undo() {
		this.model.setLowAdhesionDecel(previousValue);
	}
}
