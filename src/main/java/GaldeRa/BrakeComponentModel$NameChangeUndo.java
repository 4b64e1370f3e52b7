package GaldeRa;

import model.IUndo;

/**
 * Saves the previous name. Undo goes through setName, which builds a fresh undo.
 */
class NameChangeUndo implements IUndo {

	private BrakeComponentModel model;
	private String previousName; 
	
	NameChangeUndo(BrakeComponentModel model) {
		
		this.model 	     = model;
		this.previousName = this.model.name;
	}
	
	@Override
	public final void undo() {
		model.setName(this.previousName);
	}
}
