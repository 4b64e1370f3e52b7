package GaldeRa;

import model.IUndo;

class BooleanChangeUndo implements IUndo {

	private BrakeComponentModel model;
	private Booleans 			flag;
	private boolean previousValue;
	
	/**
	 * Reads the current flag value, so it must be built before the setter changes that flag.
	 */
	BooleanChangeUndo(BrakeComponentModel model, Booleans flag) {
		
		this.model = model;
		switch(flag) {
		case HAS_INFL_SB:
			previousValue = model.influencesServiceBrake;
			break;
		case IS_ADH_IND:
			previousValue = model.adhesionDependent;
			break;
		}
		this.flag 	 = flag;
	}
	
	@Override
	public final void undo() {
		// Restores through the public setter, which rebuilds the train model.
		switch(flag) {
		case HAS_INFL_SB:
			this.model.setInfluencesServiceBrake(this.previousValue);
			break;
		case IS_ADH_IND:
			this.model.setAdhesionDependent(this.previousValue);
			break;
		}
	}
}
