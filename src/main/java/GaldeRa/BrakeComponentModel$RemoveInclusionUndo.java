package GaldeRa;

import model.IUndo;

/**
 * Reverts through addInclusion, which still requires exactly one element per train.
 */
class RemoveInclusionUndo implements IUndo {

	private BrakeComponentModel model;
	private BrakeComponentModel inclusion;
	
	RemoveInclusionUndo(BrakeComponentModel model, BrakeComponentModel inclusion) {
		this.model 		= model;
		this.inclusion 	= inclusion;
	}
	
	@Override
	public final void undo() {
		model.addInclusion(inclusion);
	}

}
