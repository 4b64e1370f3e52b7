package GaldeRa;

import model.IUndo;

/**
 * Reverts addInclusion by removing the same component again through removeInclusion.
 */
class AddInclusionUndo implements IUndo {

	private BrakeComponentModel model;
	private BrakeComponentModel inclusion;
	
	AddInclusionUndo(BrakeComponentModel model, BrakeComponentModel inclusion) {
		this.model 		= model;
		this.inclusion 	= inclusion;
	}
	
	@Override
	public final void undo() {
		model.removeInclusion(inclusion);
	}

}
