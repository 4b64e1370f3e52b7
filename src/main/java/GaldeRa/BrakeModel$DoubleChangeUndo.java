package GaldeRa;

import model.EditReturn;
import model.EditReturn$Editcodes;
import model.IUndo;

/**
 * Holds one old double of a BrakeModel. Each constructor reads only the field kinds it handles,
 * and any other kind leaves oldValue at 0.
 */
class BrakeModel$DoubleChangeUndo implements IUndo{ 

	BrakeModel$DoubleChangeUndo(BrakeModel model, BrakeModel$Doubles field, int firstIndex, int secondIndex){
		this.model = model;
		switch(field){
		case AD_DRY:
			this.oldValue = model.dryDecelerations[firstIndex][secondIndex]; 
			this.firstIndex = firstIndex;
			this.secondIndex = secondIndex;
			break;
		}
		this.field = field;
	}
	BrakeModel$DoubleChangeUndo(BrakeModel model, BrakeModel$Doubles field, int index){
		this.model = model;
		switch(field){
		case T_EB:
			// Level indexes go in secondIndex, matching the second index of dryDecelerations.
			// Section indexes go in firstIndex.
			this.oldValue = model.ebBuildUpTimes[index]; this.secondIndex = index; break;
		case K_WET:
			this.oldValue = model.wetFactors[index]; this.firstIndex = index; break;
		case A_SB:
			this.oldValue = model.sbDecelerations[index]; this.firstIndex = index; break;
		}
		this.field = field;
	}
	BrakeModel$DoubleChangeUndo(BrakeModel model, BrakeModel$Doubles field){
		this.model = model;
		switch(field){
		case T_SB:
			this.oldValue = model.sbBuildUpTime; break;
		}
		this.field = field;
	}

	@Override
	public final void undo(){
		switch(field){
		case T_SB:
			// The comparison is exact, so a NaN old value, which sbBuildUpTime holds before
			// calculation, always counts as changed.
			if (this.model.sbBuildUpTime == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			// Created before the overwrite so that it captures the current value for redo.
			BrakeModel$DoubleChangeUndo undo = new BrakeModel$DoubleChangeUndo(this.model, BrakeModel$Doubles.T_SB);
			this.model.sbBuildUpTime = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		case T_EB:
			if (this.model.ebBuildUpTimes[secondIndex] == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			undo = new BrakeModel$DoubleChangeUndo(this.model, BrakeModel$Doubles.T_EB, this.secondIndex);
			this.model.ebBuildUpTimes[this.secondIndex] = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		case K_WET:
			if (this.model.wetFactors[this.firstIndex] == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			undo = new BrakeModel$DoubleChangeUndo(this.model, BrakeModel$Doubles.K_WET, this.firstIndex);
			this.model.wetFactors[this.firstIndex] = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		case A_SB:
			if (this.model.sbDecelerations[this.firstIndex] == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			undo = new BrakeModel$DoubleChangeUndo(this.model, BrakeModel$Doubles.A_SB, this.firstIndex);
			this.model.sbDecelerations[this.firstIndex] = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		case AD_DRY:
			if (this.model.dryDecelerations[this.firstIndex][this.secondIndex] == this.oldValue){
				new EditReturn(EditReturn$Editcodes.NOT_CHANGED, "", null);
				return;
			}
			undo = new BrakeModel$DoubleChangeUndo(this.model, BrakeModel$Doubles.AD_DRY, this.firstIndex, this.secondIndex);
			this.model.dryDecelerations[this.firstIndex][this.secondIndex] = this.oldValue;
			this.model.trainModel.invalidate();
			this.model.trainModel.fireChanged();
			new EditReturn(EditReturn$Editcodes.CHANGED, "", undo);
			break;
		}
	}
	
	private BrakeModel model;
	private double oldValue;
	private BrakeModel$Doubles field;
	private int firstIndex;
	private int secondIndex;
	
}
