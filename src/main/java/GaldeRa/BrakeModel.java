/*
 * Derives and stores one brake model of a train: emergency decelerations per speed section at ten
 * exceedance levels, emergency build-up times, wet factors, service decelerations and a service
 * build-up time. The computing constructor takes failure counts from the owning GaldeRaModelBL3
 * and enumerates failure combinations depth-first, pruning branches at or below probability 1e-9.
 * It sorts them by descending probability and, for each level, folds every combination more
 * probable than that level into worst-case deceleration and build-up offsets. calculateWetFactors
 * and calculateSbDeceleration then build on the level-0 results. The other constructor reads the
 * same values from XML, toElement writes them back, and the nested undo classes restore single
 * fields while handing back a redo object.
 */
package GaldeRa;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import model.Conversions;
import model.EditReturn;
import model.IUndo;
import model.LoaderInfoString;

import org.jdom.Attribute;
import org.jdom.Element;

import view.TextOutput;

public class BrakeModel {	
	/**
	 * Levels indexed 0 to 9; level i pairs with normalQuantiles[i] and fills column i of
	 * dryDecelerations and entry i of ebBuildUpTimes. Thresholds fall with i, so higher levels
	 * admit more failure combinations.
	 */
	private static final double[] exceedanceProbabilities = new double[]{0.5,      0.1,      0.01,     0.001,    0.0001,   0.00001,  0.000001, 0.0000001,0.00000001,   0.000000001};
	/**
	 * Spread multiplier for each level, matched to exceedanceProbabilities by index; index 0
	 * (probability 0.5) is 0, so level 0 gets no spread term.
	 */
	private static final double[] normalQuantiles = new double[]{0, 1.282, 2.326, 3.09, 3.719, 4.265, 4.753, 5.199, 5.612, 5.998, };

	/**
	 * Indexed [speed section 0..6][level 0..9]; computed values are clamped to be non-negative.
	 */
	public final double[][] dryDecelerations;
	public final double[] ebBuildUpTimes;
	public final double[] wetFactors;
	/**
	 * Per speed section; the computing path stores a negated sum clamped so every entry is zero or
	 * below.
	 */
	public final double[] sbDecelerations;
	/**
	 * NaN until calculateSbDeceleration or loadFromElement sets it.
	 */
	public double sbBuildUpTime;
	/**
	 * Set by calculateWetFactors as soon as an adhesion-independent component contributes; also
	 * read from and written to XML.
	 */
	boolean hasAdhesionIndependentBrakes = false;
	private static final DecimalFormat decimalFormat;
	static {
		// Three decimals with '.' as separator whatever the default locale, e.g. 1.5 formats as
		// 1.500.
		decimalFormat = new DecimalFormat(); 
		decimalFormat.applyPattern("###0.000"); 
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(); 
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
	}

	final GaldeRaModelBL3 trainModel;
	public final int brakeModelIndex;
	/**
	 * FailureCombination objects from enumerateCombinations, later sorted by descending
	 * probability; never set on the loading path.
	 */
	private ArrayList failureCombinations;
	/**
	 * Per component index, the failures allowed in this brake model; every FailureCombination
	 * starts from a clone of it. Never set on the loading path.
	 */
	int[] maxFailureCounts;
	
	BrakeModel(final GaldeRaModelBL3 trainModel, final int brakeModelIndex, boolean calculate){
		this.trainModel = trainModel;
		this.brakeModelIndex = brakeModelIndex;
		
		this.dryDecelerations = new double[7][10];
		this.ebBuildUpTimes = new double[10];
		this.wetFactors = new double[7];
		this.sbDecelerations = new double[7];
		this.sbBuildUpTime = Double.NaN;
		
		// Must precede enumeration because computeProbability clones maxFailureCounts. If
		// enumeration reports failure, the constructor returns with all results still zero and
		// sbBuildUpTime NaN.
		maxFailureCounts = this.computeMaxFailures(null);
		
		//build failure combinations tree
		if (!this.enumerateCombinations(null))
			return;
		// Descending order lets the level loop below stop at the first combination that is not
		// above the level threshold.
		Collections.sort(failureCombinations, Collections.reverseOrder());
		for (int i = 0; i <= 9; i++){
			//base combination without failed components
			final BrakeModel.FailureCombination bestCombi = new BrakeModel.FailureCombination(this.trainModel, this);
			bestCombi.computeProbability();
			double[] combinedDecel = bestCombi.decelerationChanges;
			double combinedSBufb = bestCombi.cumulativeSbEffect;
			final Iterator it = this.failureCombinations.iterator();
			while (it.hasNext()){
				final BrakeModel.FailureCombination curCombi = (BrakeModel.FailureCombination) it.next(); 
				// Strictly greater only: level 0 (0.5) admits just very likely failure sets, while
				// level 9 (1e-9) admits almost every enumerated one.
				if (curCombi.probability > BrakeModel.exceedanceProbabilities[i]){
					// Per section the most negative change is kept, and below the largest build-up
					// effect; the two may come from different combinations, forming a worst-case
					// envelope rather than one real combination.
					for (int j = 0; j < 7; j++){
						if (curCombi.decelerationChanges[j] < combinedDecel[j])
							combinedDecel[j] = curCombi.decelerationChanges[j]; 
					}
					if (curCombi.cumulativeSbEffect > combinedSBufb)
						combinedSBufb = curCombi.cumulativeSbEffect; 
				}
				else
					break;
			}
			for (int j = 0; j < 7; j++){
				// Spread is scaled by the reduced-to-master ratio; e.g. adMaster 1.0, change -0.2,
				// ads 0.05 at level 1 gives 1.0 - 0.2 - 0.05 * 1.282 * 0.8 = 0.74872.
				this.dryDecelerations[j][i] = this.trainModel.adMaster[j] + combinedDecel[j] - this.trainModel.ads[j] * BrakeModel.normalQuantiles[i] * (1 + combinedDecel[j] / this.trainModel.adMaster[j]);
				if (this.dryDecelerations[j][i] < 0)
					this.dryDecelerations[j][i] = 0;
			}
			// E.g. tEb 2, combined effect 0.5, tEbs 0.3 at level 1 gives 2 + 0.5 + 0.3 * 1.282 =
			// 2.8846.
			this.ebBuildUpTimes[i] = this.trainModel.tEb + combinedSBufb + this.trainModel.tEbs * BrakeModel.normalQuantiles[i];
		}
		// Both helpers read level-0 columns filled by the loop above, so they must run after it;
		// calculateSbDeceleration also reads ebBuildUpTimes[0].
		this.calculateWetFactors();
		this.calculateSbDeceleration();
	}
	/**
	 * Sums failCount-weighted component effects, kept apart by adhesion dependence, to check them
	 * against level-0 dry deceleration; only independent effects weighted by getLowAdhesionDecel
	 * enter the wet factor itself.
	 */
	private void calculateWetFactors(){
		boolean[] considerCompo;
		// Components marked false are skipped; a mark only matters for components later in index
		// order, since the loop has passed earlier ones.
		considerCompo = new boolean[this.trainModel.brakeComponentModelCount()];
		for ( int i = 0; i < considerCompo.length; i++)
			considerCompo[i] = true;
		double
		nonAdhesionFailDece[] = new double[7]
		, adhesionFailDece[] = new double[7]
		,lowAdhesionFailDece[] = new double[7]
		;
		for (int i = 0; i < considerCompo.length; i++){
			if (! considerCompo[i])
				continue;
			BrakeComponentModel compo = this.trainModel.getBrakeComponentModel(i);
			if (compo.elementsPerTrain == 0)
				continue;
			final int failCount;
			// A component with no allowed failures removes its inclusions from the sums so their
			// effects are not counted on their own.
			if ((failCount = this.getFailureCount(i)) == 0){
				for (int j = 0; j < compo.inclusions.size(); j++){
					final BrakeComponentModel included = compo.inclusions.get(j);
					final int inclIndex = this.trainModel.indexOfBrakeComponentModel(included);
					considerCompo[inclIndex] = false;
				}
			}
			else if (failCount == 1 && ! compo.inclusions.isEmpty()){
				//a single failure of a component with inclusions adds no effect
			}
			else{
				/* Add up deceleration effects of failing components
				 * 
				 */
				if (compo.adhesionDependent)
					for (int j = 0; j < 7; j++)
						adhesionFailDece[j] += failCount * compo.getDecelerationEffect(j);
				else
					for (int j = 0; j < 7; j++){
						// Independent effects go into the check sum and, weighted, into the
						// low-adhesion sum; e.g. failCount 2, effect -0.1, factor 0.5 adds -0.2
						// and -0.1.
						double effect = compo.getDecelerationEffect(j); 
						nonAdhesionFailDece[j] += failCount * effect;
						lowAdhesionFailDece[j] += failCount * effect * compo.getLowAdhesionDecel();
						this.hasAdhesionIndependentBrakes = true;
					}
			}
		}
		for (int j = 0; j < 7; j++){
			// Sections without level-0 deceleration get factor 0, which also keeps the division
			// below away from zero.
			if (this.dryDecelerations[j][0] > 0){
				// A component sum above 0.02 appends a warning, below -0.02 a hint, each through
				// appendIfAbsent; the factor is computed in either case.
				if (this.dryDecelerations[j][0] + nonAdhesionFailDece[j] + adhesionFailDece[j] > 0.02){
					TextOutput.appendIfAbsent("Warning: Sum of deceleration changes of components is less than overall deceleration in speed section " + j + ". Either some brake component is missing or the effects are not correctly stated.", TextOutput.TextCategories.Warning);
				}
				else if (this.dryDecelerations[j][0] + nonAdhesionFailDece[j] + adhesionFailDece[j] < -0.02){
					TextOutput.appendIfAbsent("Hint: Sum of deceleration changes of components is greater than overall deceleration in speed section " + j + ". Kwet is estimated based on given values.", TextOutput.TextCategories.Hint);
				}
				// E.g. dry 0.8 and low-adhesion sum -0.2 gives (0.8 - 0.2) / 0.8 = 0.75; a sum
				// below -0.8 would turn negative and is clamped to 0.
				this.wetFactors[j] = (this.dryDecelerations[j][0] + lowAdhesionFailDece[j]) / this.dryDecelerations[j][0];
				if (this.wetFactors[j] < 0) this.wetFactors[j] = 0;
			}
			else
				this.wetFactors[j] = 0d;
		}		
	}

	/**
	 * Weights the effect and build-up time of each component whose influencesServiceBrake is false
	 * by its maxFailureCounts entry, then combines the sums with level-0 emergency results.
	 */
	private void calculateSbDeceleration(){
		boolean[] considerCompo;
		considerCompo = new boolean[this.trainModel.brakeComponentModelCount()];
		for ( int i = 0; i < considerCompo.length; i++)
			considerCompo[i] = true;
		double[] compoFailDece = new double[7];
		double cumulativeBuildUpTime = 0d;
		for (int i = 0; i < considerCompo.length; i++){
			if (! considerCompo[i])
				continue;
			BrakeComponentModel compo = this.trainModel.getBrakeComponentModel(i);
			if (! compo.influencesServiceBrake){
				/* Add up deceleration effects of failing components
				 * 
				 */
				for (int j = 0; j < 7; j++)
					compoFailDece[j] += this.maxFailureCounts[i] * compo.getDecelerationEffect(j);
				cumulativeBuildUpTime += this.maxFailureCounts[i] * (compo.getBuildUpTime());
				// A single-element component excludes its inclusions from later iterations, as
				// FailureCombination.computeProbability does.
				if (compo.elementsPerTrain == 1)
					for (int j = 0; j < compo.inclusions.size(); j++){
						final BrakeComponentModel included = compo.inclusions.get(j);
						final int inclIndex = this.trainModel.indexOfBrakeComponentModel(included);
						considerCompo[inclIndex] = false;
					}
			}
		}
		for (int j = 0; j < 7; j++){
			// E.g. dry 0.8 and summed effect -0.3 gives -(0.5) = -0.5; summed effect -0.9 gives
			// +0.1, which is clamped to 0.
			this.sbDecelerations[j] = -(this.dryDecelerations[j][0] + compoFailDece[j]);
			if (this.sbDecelerations[j] > 0){
				this.sbDecelerations[j] = 0;
			}
		}
		// Adds the summed component build-up times to the level-0 emergency build-up time.
		this.sbBuildUpTime = this.ebBuildUpTimes[0] + cumulativeBuildUpTime;
	}
	
	/**
	 * Loads stored results instead of computing them. The result of loadFromElement is not
	 * checked, so after malformed input the fields read so far keep their values and the rest stay
	 * zero or NaN.
	 */
	BrakeModel(final GaldeRaModelBL3 trainModel, final int brakeModelIndex, final Element element){
		this.trainModel = trainModel;
		this.brakeModelIndex = brakeModelIndex;
		this.dryDecelerations = new double[7][10];
		this.ebBuildUpTimes = new double[10];
		this.wetFactors = new double[7];
		this.sbDecelerations = new double[7];
		this.sbBuildUpTime = Double.NaN;
		this.loadFromElement(element);
	}
	
	/**
	 * Returns false at the first missing or malformed item, after earlier fields were already
	 * written. Requires exactly ten EBCL_SECTION children whose ebcl attribute equals their
	 * position 0..9, then KWET_RST, A_SB, T_SB_BUILD_UP and ADHES_IND_BRAKES.
	 */
	private boolean loadFromElement(final Element element){
		final List ebSecElements;
		if ((ebSecElements = element.getChildren("EBCL_SECTION")) == null)
			return false;
		if (ebSecElements.size() != 10)
			return false;
		for (int i = 0; i < 10; i++){
			final Element ebSecElement = (Element) ebSecElements.get(i); 
			final Attribute ebClAttribute = ebSecElement.getAttribute("ebcl");
			//Check index
			if (ebClAttribute == null)
				return false;
			if (! ebClAttribute.getValue().equals(Integer.toString(i)))
				return false;
			final String adryRstsStr, tEBSecStr;
			// Only absolute ADRY_RST is read; the relative KDRY_RST form that toElement writes
			// outside ABSOLUTE mode is rejected here with a logged error.
			if ((adryRstsStr = ebSecElement.getChildText("ADRY_RST")) == null){
				LoaderInfoString.append("Error in brake model with index " + Integer.toString(this.brakeModelIndex) + ": Deceleration data must be given as absolute values.");
				return false;
			}
			final double[] dec;
			// Section i holds the seven speed-section values for level i, stored into column i.
			dec = Conversions.parseDoubleArray(adryRstsStr, 7, 0);
			//should have enough content
			if (dec.length != 7)
				return false;
			for (int j = 0; j < 7; j++)
				this.dryDecelerations[j][i] = dec[j];
			
			//time to build up eb brakes in the section
			if ((tEBSecStr = ebSecElement.getChildText("T_EB_BUILD_UP")) == null)
				return false;
			// Text that does not parse falls back to 0.
			this.ebBuildUpTimes[i] = Conversions.parseDoubleOrDefault(tEBSecStr, 0d);
			
		}		
		final String wetFactorsStr, sbDecelerationStr, tSbStr, adhesionIndependentBrakesStr;
		//wetFactorsStr
		if ((wetFactorsStr = element.getChildText("KWET_RST")) == null)
			return false;
		double[] read;
		// read.length sets how many values are copied into wetFactors; sbDecelerations is loaded
		// the same way.
		System.arraycopy(read = Conversions.parseDoubleArray(wetFactorsStr, 7, 0), 0, this.wetFactors, 0, read.length);
		if ((sbDecelerationStr = element.getChildText("A_SB")) == null)
			return false;
		System.arraycopy(read = Conversions.parseDoubleArray(sbDecelerationStr, 7, 0), 0, this.sbDecelerations, 0, read.length);
		if ((tSbStr = element.getChildText("T_SB_BUILD_UP")) == null)
			return false;
		this.sbBuildUpTime = Conversions.parseDoubleOrDefault(tSbStr, 0d);
		if ((adhesionIndependentBrakesStr = element.getChildText("ADHES_IND_BRAKES")) == null)
			return false;
		this.hasAdhesionIndependentBrakes = Conversions.parseBooleanOrDefault(adhesionIndependentBrakesStr, false);
		return true;
	}
	
	/**
	 * Writes ten EBCL_SECTION elements, then wet factors, service values and the flag, in the
	 * order loadFromElement reads them.
	 */
	final Element toElement(GaldeRaModelBL3.ResultModes resultMode){
		final Element thisElement = new Element("BRAKE_MODEL");
		//eb
		for (int i = 0; i < 10; i++){
			final Element ebSecElement = new Element("EBCL_SECTION");
			ebSecElement.setAttribute("ebcl", Integer.toString(i));
			// Outside ABSOLUTE mode, levels 1..9 are written as ratios to level 0, e.g. 0.6 / 0.8
			// = 0.75, while level 0 stays absolute as the reference; a zero level-0 value makes
			// the ratio NaN or infinite.
			if (resultMode != GaldeRaModelBL3.ResultModes.ABSOLUTE && i != 0){
				double reductionFactors[] = new double[7];
				for (int j = 0; j < 7; j++)
					reductionFactors[j] = this.dryDecelerations[j][i] / this.dryDecelerations[j][0];
				final Element kDryRstElement;
				//kDryRst
				kDryRstElement = new Element("KDRY_RST");
				kDryRstElement.setText(Conversions.formatDoubleArray(reductionFactors));
				ebSecElement.addContent(kDryRstElement);
			}
			else{
				double absoluteValues[] = new double[7];
				for (int j = 0; j < 7; j++)
					absoluteValues[j] = this.dryDecelerations[j][i];
				final Element aDryRstElement;
				//aDryRst
				aDryRstElement = new Element("ADRY_RST");
				aDryRstElement.setText(Conversions.formatDoubleArray(absoluteValues));
				ebSecElement.addContent(aDryRstElement);
			}
			final Element tEBSecElement;
			//tEBSec
			tEBSecElement = new Element("T_EB_BUILD_UP");
			tEBSecElement.setText(Double.toString(this.ebBuildUpTimes[i]));
			ebSecElement.addContent(tEBSecElement);

			thisElement.addContent(ebSecElement);
		}
		final Element kWetRstElement;
		kWetRstElement = new Element("KWET_RST");
		kWetRstElement.setText(Conversions.formatDoubleArray(this.wetFactors));
		thisElement.addContent(kWetRstElement);
		final Element aSbElement;
		aSbElement = new Element("A_SB");
		aSbElement.setText(Conversions.formatDoubleArray(this.sbDecelerations));
		thisElement.addContent(aSbElement);
		final Element tSBSecElement;
		tSBSecElement = new Element("T_SB_BUILD_UP");
		tSBSecElement.setText(Double.toString(this.sbBuildUpTime));
		thisElement.addContent(tSBSecElement);
		final Element hasAdhesionIndependentBrakesElement;
		hasAdhesionIndependentBrakesElement = new Element("ADHES_IND_BRAKES");
		hasAdhesionIndependentBrakesElement.setText(Boolean.toString(this.hasAdhesionIndependentBrakes));
		thisElement.addContent(hasAdhesionIndependentBrakesElement);
		return thisElement;
	}

	/**
	 * First argument selects the row 0..6, second the level 0..9; values outside throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final double getDeceleration(final int sb, final int eb){
		return this.dryDecelerations[sb][eb];
	}
	
	/** Returns -1 with an invalid index */
	public final int getFailureCount(final int index){
		// Negative indices are not caught and throw. maxFailureCounts exists only on models built
		// by the computing constructor.
		if (index < this.maxFailureCounts.length)
			return this.maxFailureCounts[index];
		else
			return -1;
	}

	/** 
	 * @return The array index is the component index in the train model
	 */
	private int[] computeMaxFailures(final BrakeModel.FailureCombination curCombination){
		// Starts from each component's section entry for this brake model index.
		final int[] compoFailCount = new int[this.trainModel.brakeComponentModelCount()];
		for (int i = 0; i < this.trainModel.brakeComponentModelCount(); i++){
			final BrakeComponentModel cur = this.trainModel.getBrakeComponentModel(i);
			compoFailCount[i] = cur.getSectionEntry(this.brakeModelIndex);
		}
		//Components without entry in this brake model block all their inclusions.
		for (int i = 0; i < this.trainModel.brakeComponentModelCount(); i++){
			final BrakeComponentModel cur = this.trainModel.getBrakeComponentModel(i); 
			// Zeroing runs as a second pass so a later component's entry cannot overwrite a count
			// zeroed by an earlier one.
			if (cur.getSectionEntry(this.brakeModelIndex) == 0)
				for (int j = 0; j < cur.inclusionCount(); j++){
					final BrakeComponentModel inc = cur.inclusions.get(j);
					final int jTrain = inc.trainModel.indexOfBrakeComponentModel(inc);
					compoFailCount[jTrain] = 0;
				}
		}
		return compoFailCount;
	}
	
	/**
	 * Depth-first: null resets the list and starts one branch per component, otherwise the given
	 * combination is extended. A node and its subtree are kept only while computeProbability stays
	 * above 1e-9; components with effectiveUnavailability below 1e-9 never enter.
	 */
	private boolean enumerateCombinations(final BrakeModel.FailureCombination curCombination){
		if (curCombination == null){
			this.failureCombinations = new ArrayList();
			for (int i = 0; i < this.trainModel.brakeComponentModelCount(); i++){
				if (this.trainModel.getBrakeComponentModel(i).effectiveUnavailability < 1e-9)
					continue;
				final BrakeModel.FailureCombination temp = new BrakeModel.FailureCombination(this.trainModel, this);
				temp.components.add(this.trainModel.getBrakeComponentModel(i));
				temp.counts.add(1);
				if (temp.computeProbability() > 1e-9){
					this.failureCombinations.add(temp);
					if (!this.enumerateCombinations(temp))
						return false;
				}
			}
		}
		else{
			// Components are listed in ascending index with their fail counts, and only the last
			// entry is grown.
			BrakeComponentModel lastCompo = (BrakeComponentModel) curCombination.components.get(curCombination.components.size() - 1);
			int lastCount = (Integer) curCombination.counts.get(curCombination.counts.size() - 1);
			//Add one more failure of the last component.
			if (lastCompo.getSectionEntry(this.brakeModelIndex) - lastCount > 0){
				final BrakeModel.FailureCombination addSmallest = new BrakeModel.FailureCombination(curCombination);
				addSmallest.counts.set(curCombination.counts.size() - 1, lastCount + 1);
				// A count above the allowed failures in maxFailureCounts makes computeProbability
				// return 0, which prunes the branch.
				if (addSmallest.computeProbability() > 1e-9){
					this.failureCombinations.add(addSmallest);
					if (!this.enumerateCombinations(addSmallest))
						return false;
				}
			}
			final int i = this.trainModel.indexOfBrakeComponentModel(lastCompo);
			//To avoid counting components twice, a combination must end with the greatest index component.
			for (int j = i + 1; j < this.trainModel.brakeComponentModelCount(); j++){
				if (this.trainModel.getBrakeComponentModel(j).effectiveUnavailability < 1e-9)
					continue;
				final BrakeModel.FailureCombination temp = new BrakeModel.FailureCombination(curCombination);
				temp.components.add(this.trainModel.getBrakeComponentModel(j));
				temp.counts.add(1);
				if (temp.computeProbability() > 1e-9){
					this.failureCombinations.add(temp);
					if (!this.enumerateCombinations(temp))
						return false;
				}
			}		
		}
		return true;
	}

	/**
	 * Captures a flag's value at construction; undo restores it and reports a redo object holding
	 * the value it replaced.
	 */
	static class BooleanChangeUndo implements IUndo { 

		BooleanChangeUndo(BrakeModel model, BrakeModel.Booleans field){
			this.model = model;
			switch(field){
			case HAS_ADH_IND_BRAKES:
				this.oldValue = model.hasAdhesionIndependentBrakes; break;
			}
			this.field = field;
		}

		@Override
		public final void undo(){
			switch(field){
			case HAS_ADH_IND_BRAKES:
				// When the saved value is already present nothing is restored and no redo is
				// offered.
				if (this.model.hasAdhesionIndependentBrakes == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				// Built before the assignment so it captures the present value, letting the
				// restore itself be undone.
				BrakeModel.BooleanChangeUndo undo = new BrakeModel.BooleanChangeUndo(this.model, BrakeModel.Booleans.HAS_ADH_IND_BRAKES);
				this.model.hasAdhesionIndependentBrakes = this.oldValue;
				// Both notifications run only after the field holds the restored value.
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			}
		}

		private BrakeModel model;
		private boolean oldValue;
		private BrakeModel.Booleans field;

	}

	/**
	 * Each constructor handles only the fields in its switch; any other field leaves oldValue at 0
	 * and the indices unset, so each field must go with its matching constructor.
	 */
	static class DoubleChangeUndo implements IUndo{ 

		DoubleChangeUndo(BrakeModel model, BrakeModel.Doubles field, int firstIndex, int secondIndex){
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
		DoubleChangeUndo(BrakeModel model, BrakeModel.Doubles field, int index){
			this.model = model;
			switch(field){
			case T_EB:
				// T_EB keeps its level in secondIndex, matching the level dimension of
				// dryDecelerations; K_WET and A_SB use firstIndex.
				this.oldValue = model.ebBuildUpTimes[index]; this.secondIndex = index; break;
			case K_WET:
				this.oldValue = model.wetFactors[index]; this.firstIndex = index; break;
			case A_SB:
				this.oldValue = model.sbDecelerations[index]; this.firstIndex = index; break;
			}
			this.field = field;
		}
		DoubleChangeUndo(BrakeModel model, BrakeModel.Doubles field){
			this.model = model;
			switch(field){
			case T_SB:
				this.oldValue = model.sbBuildUpTime; break;
			}
			this.field = field;
		}

		@Override
		public final void undo(){
			// Every case follows BooleanChangeUndo.undo: compare, build the redo from the current
			// value, restore, notify, report.
			switch(field){
			case T_SB:
				if (this.model.sbBuildUpTime == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				BrakeModel.DoubleChangeUndo undo = new BrakeModel.DoubleChangeUndo(this.model, BrakeModel.Doubles.T_SB);
				this.model.sbBuildUpTime = this.oldValue;
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			case T_EB:
				if (this.model.ebBuildUpTimes[secondIndex] == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				undo = new BrakeModel.DoubleChangeUndo(this.model, BrakeModel.Doubles.T_EB, this.secondIndex);
				this.model.ebBuildUpTimes[this.secondIndex] = this.oldValue;
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			case K_WET:
				if (this.model.wetFactors[this.firstIndex] == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				undo = new BrakeModel.DoubleChangeUndo(this.model, BrakeModel.Doubles.K_WET, this.firstIndex);
				this.model.wetFactors[this.firstIndex] = this.oldValue;
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			case A_SB:
				if (this.model.sbDecelerations[this.firstIndex] == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				undo = new BrakeModel.DoubleChangeUndo(this.model, BrakeModel.Doubles.A_SB, this.firstIndex);
				this.model.sbDecelerations[this.firstIndex] = this.oldValue;
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			case AD_DRY:
				if (this.model.dryDecelerations[this.firstIndex][this.secondIndex] == this.oldValue){
					new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
					return;
				}
				undo = new BrakeModel.DoubleChangeUndo(this.model, BrakeModel.Doubles.AD_DRY, this.firstIndex, this.secondIndex);
				this.model.dryDecelerations[this.firstIndex][this.secondIndex] = this.oldValue;
				this.model.trainModel.flushPendingChange();
				this.model.trainModel.fireStateChanged();
				new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
				break;
			}
		}

		private BrakeModel model;
		private double oldValue;
		private BrakeModel.Doubles field;
		private int firstIndex;
		private int secondIndex;

	}

	/**
	 * One constant per BrakeModel flag that BooleanChangeUndo can restore.
	 */
	enum Booleans {
		HAS_ADH_IND_BRAKES;
	}

	/**
	 * Selects the target of DoubleChangeUndo: AD_DRY dryDecelerations, T_EB ebBuildUpTimes, K_WET
	 * wetFactors, A_SB sbDecelerations, T_SB sbBuildUpTime.
	 */
	enum Doubles {
		AD_DRY,
		T_EB,
		K_WET,
		A_SB,
		T_SB;
	}

	/**
	 * Failed components with their counts, plus the resulting probability and deceleration and
	 * build-up changes; natural order is ascending probability.
	 */
	static class FailureCombination implements Comparable {

		FailureCombination(final GaldeRaModelBL3 trainModel, final BrakeModel model){
			this.trainModel = trainModel;
			this.model = model;
			this.components = new ArrayList(3);
			this.counts = new ArrayList(3);
		}
		/**
		 * Clones decelerationChanges, so the source must have finished computeProbability;
		 * enumerateCombinations copies only such combinations.
		 */
		FailureCombination(final BrakeModel.FailureCombination that){
			this.trainModel = that.trainModel;
			this.model = that.model;
			this.components = new ArrayList(that.components);
			this.counts = new ArrayList(that.counts);
			this.probability = that.probability;
			this.decelerationChanges = that.decelerationChanges.clone(); 
			this.cumulativeSbEffect = that.cumulativeSbEffect;
		}
		/**
		 * Multiplies, per listed component, the binomial count of its failures among
		 * maxFailureCounts by unavailability to that power; e.g. max 4, 2 failures, unavailability
		 * 0.01 gives 6 * 0.0001 = 0.0006. Early 0 returns leave decelerationChanges untouched.
		 */
		final double computeProbability(){
			//Starts with the maximum failure counts and is lowered by the failures of this combination.
			int[] countsToDeceleration = model.maxFailureCounts.clone(); 
			// Mismatched list sizes return 1 without updating any field.
			if (this.components.size() != this.counts.size())
				return 1d;
			this.probability = 1.0d;
			for (int i = 0; i < this.components.size(); i++){
				final BrakeComponentModel compo = (BrakeComponentModel) this.components.get(i);
				final int compoFailCount = (Integer) this.counts.get(i);
				final int compoTotalCount = this.trainModel.indexOfBrakeComponentModel(compo);
				countsToDeceleration[compoTotalCount] -= compoFailCount;
				if (countsToDeceleration[compoTotalCount] < 0)
					return 0d; //more failures than elements
				this.probability *= combinations(this.model.maxFailureCounts[compoTotalCount], compoFailCount) * Math.pow(compo.effectiveUnavailability, compoFailCount);
				if (this.probability < 1e-9)
					return 0d;
			}
			boolean[] considerCompo;
			considerCompo = new boolean[this.trainModel.brakeComponentModelCount()];
			for ( int i = 0; i < considerCompo.length; i++)
				considerCompo[i] = true;
			decelerationChanges = new double[7];
			this.cumulativeSbEffect = 0d;

			for (int i = 0; i < considerCompo.length; i++){
				if (! considerCompo[i])
					continue;
				BrakeComponentModel compo = this.trainModel.getBrakeComponentModel(i);
				// runCount is elementsPerTrain minus the failures still allowed, so the empty base
				// combination uses maxFailureCounts unchanged.
				int runCount = compo.elementsPerTrain - countsToDeceleration[i];
				for (int j = 0; j < 7; j++){
					this.decelerationChanges[j] += runCount * compo.getDecelerationEffect(j);
				}
				this.cumulativeSbEffect += runCount * compo.getBuildUpTime();
				// A single-element component with no failures left excludes its inclusions,
				// affecting only components later in index order.
				if (compo.elementsPerTrain == 1 && countsToDeceleration[i] == 0){
					for (int j = 0; j < compo.inclusions.size(); j++){
						final BrakeComponentModel included = compo.inclusions.get(j);
						final int inclIndex = this.trainModel.indexOfBrakeComponentModel(included);
						considerCompo[inclIndex] = false;
					}
				}
			}
			return this.probability;
		}
		/** Binomial coefficient n over k, infinite for n above 170 */
		private static double combinations(final int n, final int k){
			// Running product; e.g. n 4, k 2 starts at 3, then 3 * 4 / 2 = 6. Counts in
			// combinations start at 1, so k is at least 1 here.
			double result = n - k + 1;
			if (n > 170)
				return Double.POSITIVE_INFINITY;
			for (int i = 2; i <= k; i++)
				result *= (double) (n - k + i) / i;
			return result;
		}
		/**
		 * Ascending by probability; the constructor sorts with Collections.reverseOrder to get
		 * descending order.
		 */
		@Override
		public int compareTo(Object o) {
			BrakeModel.FailureCombination that = (BrakeModel.FailureCombination) o;
			if (this.probability > that.probability)
				return 1;
			if (this.probability < that.probability)
				return -1;
			return 0;
		}
		/**
		 * Rewritten by every computeProbability call that gets past the size check.
		 */
		double probability = 1.0;
		private final GaldeRaModelBL3 trainModel;
		/** Not null */
		private final BrakeModel model;
		final ArrayList components;
		final ArrayList counts;
		/**
		 * Per speed section; null until a computeProbability call runs to the end.
		 */
		double[] decelerationChanges;
		double cumulativeSbEffect;

	}
}
