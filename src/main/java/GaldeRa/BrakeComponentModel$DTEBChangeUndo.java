package GaldeRa;

import model.IUndo;

/**
 * Saves build-up time before the edit and reapplies it through setBuildUpTime.
 */
class DTEBChangeUndo implements IUndo {

	private BrakeComponentModel model;
	private double previousBuildUpTime;
	
	DTEBChangeUndo(BrakeComponentModel model) {
		this.model 				= model;
		this.previousBuildUpTime 	= this.model.buildUpTime;
	}
	
	@Override
	public final void undo() {
		this.model.setBuildUpTime(previousBuildUpTime);
	}
}
