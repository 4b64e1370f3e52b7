package GaldeRa;

import model.IUndo;

/**
 * Reverts by adding the value back. addState keeps the list sorted.
 */
class RemoveStateUndo implements IUndo {

	private BrakeComponentModel model;
	private int state;
	
	RemoveStateUndo(BrakeComponentModel model, int state) {
		this.model 	= model;
		this.state 	= state;
	}
	
	@Override
	public final void undo() {
		model.addState(state);
	}

}
