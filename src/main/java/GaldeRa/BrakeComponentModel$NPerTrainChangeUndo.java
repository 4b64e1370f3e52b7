package GaldeRa;

import java.util.ArrayList;

import model.IUndo;

class NPerTrainChangeUndo implements IUndo {

	private BrakeComponentModel model;
	private int previousCount;
	private ArrayList<Integer> previousStates;
	
	/**
	 * Copies the states list, because setElementsPerTrain may drop or add states in place.
	 */
	NPerTrainChangeUndo(BrakeComponentModel model) {
		
		this.model = model;
		this.previousCount = model.elementsPerTrain;
		this.previousStates = new ArrayList<Integer>(model.states);
	}
	
	@Override
	public final void undo() {
		model.setElementsPerTrain(previousCount);
		model.states = previousStates;
	}

}
