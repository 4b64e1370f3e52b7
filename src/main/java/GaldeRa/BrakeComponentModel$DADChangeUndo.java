package GaldeRa;

import model.IUndo;

/**
 * Saves one deceleration entry by index. Undo goes through setDecelerationEffect and its range
 * checks.
 */
class DADChangeUndo implements IUndo {

	private BrakeComponentModel model;
	private int index;
	private double previousValue;
	
	DADChangeUndo(BrakeComponentModel model, int index) {
		this.model = model;
		this.index = index;
		this.previousValue = model.decelerationEffects[this.index];
	}
	
	@Override
	public final void undo() {
		model.setDecelerationEffect(index, previousValue);
	}
}
