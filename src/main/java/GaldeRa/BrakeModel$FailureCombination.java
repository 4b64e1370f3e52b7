package GaldeRa;

import java.util.ArrayList;

/**
 * A set of failed components, each with a failure count, plus the set's probability and the
 * resulting deceleration and build-up changes.
 */
class BrakeModel$FailureCombination implements Comparable {

	BrakeModel$FailureCombination(final GaldeRaModelBL3 trainModel, final BrakeModel model){
		this.trainModel = trainModel;
		this.model = model;
		this.components = new ArrayList(3);
		this.counts = new ArrayList(3);
	}
	/**
	 * computeProbability must already have run on that; otherwise decelerationChanges is null.
	 */
	BrakeModel$FailureCombination(final BrakeModel$FailureCombination that){
		this.trainModel = that.trainModel;
		this.model = that.model;
		this.components = new ArrayList(that.components);
		this.counts = new ArrayList(that.counts);
		this.probability = that.probability;
		this.decelerationChanges = (double[]) that.decelerationChanges.clone(); 
		this.cumulativeSbEffect = that.cumulativeSbEffect;
	}
	final double computeProbability(){
		//Starts with the maximum failure counts and is lowered by the failures of this combination.
		int[] countsToDeceleration = (int[]) model.maxFailureCounts.clone(); 
		if (this.components.size() != this.counts.size())
			return 1d;
		this.probability = 1.0d;
		for (int i = 0; i < this.components.size(); i++){
			final BrakeComponentModel compo = (BrakeComponentModel) this.components.get(i);
			final int compoFailCount = (Integer) this.counts.get(i);
			final int compoTotalCount = this.trainModel.indexOfComponent(compo);
			countsToDeceleration[compoTotalCount] -= compoFailCount;
			// On an early return of 0, decelerationChanges is left as it was, so callers go by the
			// returned value.
			if (countsToDeceleration[compoTotalCount] < 0)
				return 0d; //more failures than elements
			// Binomial count times unavailability per failure: 4 elements with 2 failed at 0.01
			// each give 6 * 0.0001 = 0.0006.
			this.probability *= combinations(this.model.maxFailureCounts[compoTotalCount], compoFailCount) * Math.pow(compo.effectiveUnavailability, compoFailCount);
			if (this.probability < 1e-9)
				return 0d;
		}
		boolean[] considerCompo;
		considerCompo = new boolean[this.trainModel.getComponentCount()];
		for ( int i = 0; i < considerCompo.length; i++)
			considerCompo[i] = true;
		decelerationChanges = new double[7];
		this.cumulativeSbEffect = 0d;
		
		for (int i = 0; i < considerCompo.length; i++){
			if (! considerCompo[i])
				continue;
			BrakeComponentModel compo = this.trainModel.getComponent(i);
			// Elements per train minus the remaining count. With 4 elements, a maximum of 4 and
			// one failure, 3 remain and one effect is added.
			int runCount = compo.elementsPerTrain - countsToDeceleration[i];
			for (int j = 0; j < 7; j++){
				this.decelerationChanges[j] += runCount * compo.getDecelerationEffect(j);
			}
			this.cumulativeSbEffect += runCount * compo.getBuildUpTime();
			// A single-element component with nothing remaining masks its higher-index inclusions.
			if (compo.elementsPerTrain == 1 && countsToDeceleration[i] == 0){
				for (int j = 0; j < compo.inclusions.size(); j++){
					final BrakeComponentModel included = (BrakeComponentModel) compo.inclusions.get(j);
					final int inclIndex = this.trainModel.indexOfComponent(included);
					considerCompo[inclIndex] = false;
				}
			}
		}
		return this.probability;
	}
	/** Binomial coefficient n over k, infinite for n above 170 */
	private static double combinations(final int n, final int k){
		// This is the factor for i = 1. For n 4 and k 2 the result is 3 * 4/2 = 6. Callers pass k
		// of at least 1.
		double result = n - k + 1;
		if (n > 170)
			return Double.POSITIVE_INFINITY;
		for (int i = 2; i <= k; i++)
			result *= (double) (n - k + i) / i;
		return result;
	}
	@Override
	public int compareTo(Object o) {
		BrakeModel$FailureCombination that = (BrakeModel$FailureCombination) o;
		if (this.probability > that.probability)
			return 1;
		if (this.probability < that.probability)
			return -1;
		return 0;
	}
	double probability = 1.0;
	private final GaldeRaModelBL3 trainModel;
	/** Not null */
	private final BrakeModel model;
	final ArrayList components;
	final ArrayList counts;
	double[] decelerationChanges;
	double cumulativeSbEffect;
	
}
