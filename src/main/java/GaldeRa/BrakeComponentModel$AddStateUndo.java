package GaldeRa;

import model.IUndo;

/**
 * Reverts addState through removeState, which recalculates the train model again.
 */
class AddStateUndo implements IUndo {

	private BrakeComponentModel model;
	private int state;
	
	AddStateUndo(BrakeComponentModel model, int state) {
		this.model 	= model;
		this.state 	= state;
	}
	
	@Override
	public final void undo() {
		model.removeState(state);
	}

}
