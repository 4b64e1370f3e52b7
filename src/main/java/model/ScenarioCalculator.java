package model;

import java.util.Arrays;

import GaldeRa.GaldeRaModelBL3;

import presenter.ProgressMonitor;

import view.TextOutput;

/**
 * Braking-curve supervision limits of one scenario (SRS chapter 3.13) from its train model,
 * national values, optional normal service brake model and track profile. Units inside: m, s,
 * m/s, m/s²; km/h only in SpeedLimitsByLocationKmH.
 */
public class ScenarioCalculator
{
	private static final double G = 9.81;
	private static final double DX = 0.5;						// integration step of the braking curves [m]
	private static final double MAX_CURVE_LENGTH = 200000.0;	// a curve that needs more is not computed [m]
	private static final double T_WARNING = 2.0;
	private static final double T_DRIVER = 4.0;
	private static final int LIMIT_POINTS = 501;				// 1 m grid over the 500 m the chart shows before the nearer end location
	private static final int LIMIT_SPEED_STEPS = 1000;			// speed rows inverted into the limits
	private static final int EBD = 0, SBD = 1, GUI = 2;

	/**
	 * Min of the train's maximum speed and the track's line speed [m/s].
	 */
	public double maxSpeed;

	private final ProgressMonitor mon;
	private final TrainModel tm;
	private final int bmi;
	private final NationalValuesBL3 nv;
	private final NormalServiceBrakeModel nsbm;
	private final TrackProfile tp;
	private final double aMeas;
	private final boolean useFixVinaccuracy;
	private final double fixVinaccuracy;
	private final boolean useOtherDinaccuracy;
	private final double relDinaccuracy;
	private final double absDinaccuracy;

	private double ebdTarget, vTargetEbd, vTargetEoa, tBe, tBs;
	private Curve ebd, sbd, gui;

	public ScenarioCalculator(ProgressMonitor mon, TrainModel tm, int bmi, NationalValuesBL3 nv,
			NormalServiceBrakeModel nsbm, TrackProfile tp, double aMeas, double pBpMeas,
			boolean useFixVinaccuracy, double fixVinaccuracy, boolean useOtherDinaccuracy,
			double relDinaccuracy, double absDinaccuracy)
	{
		this.mon = mon;
		this.tm = tm;
		this.bmi = bmi;
		this.nv = nv;
		this.nsbm = nsbm;
		this.tp = tp;
		this.aMeas = aMeas;
		this.useFixVinaccuracy = useFixVinaccuracy;
		this.fixVinaccuracy = fixVinaccuracy;
		this.useOtherDinaccuracy = useOtherDinaccuracy;
		this.relDinaccuracy = relDinaccuracy;
		this.absDinaccuracy = absDinaccuracy;
		maxSpeed = Math.min(tm.getVMaxTrain(), tp.vMrsp);
		prepare();
	}

	/**
	 * Sets up the models and the curves. It runs again before every calculation, because the own
	 * and the comparison calculator may share a train model with another brake model index.
	 */
	private boolean prepare()
	{
		if (!tm.init(mon, nv))
			return fail("Error: Train model " + tm.getName() + " could not be initialised. Cannot calculate scenario.");
		if ((tm instanceof GaldeRaModelBL3) && !((GaldeRaModelBL3) tm).selectBrakeModels(bmi))
			return fail("Error: Brake model index " + bmi + " not found in train model " + tm.getName() + ". Cannot calculate scenario.");
		if (nsbm != null)
			nsbm.prepareCurves(tm, bmi & 7);
		ebdTarget = endLocation();
		vTargetEoa = tp.isLoA ? tp.vTarget : 0.0;
		vTargetEbd = vTargetEoa;
		// true: target speed 0 (build-up times for target speed 0), false: target speed above 0
		boolean toStop = vTargetEoa == 0.0;
		tBe = tm.getBoolDeceleration(toStop, perbId(ebdTarget));
		tBs = tm.isSbInterface() ? tm.getBoolDecelerationB(toStop, perbId(tp.eoaLoa)) : 0.0;
		if (!(deceleration(EBD, 0.0, ebdTarget) > 0.0) || !(deceleration(SBD, 0.0, tp.eoaLoa) > 0.0)
				|| Double.isNaN(tBe) || Double.isNaN(tBs))
			return fail("Error: Train model " + tm.getName() + " gives no braking data. Cannot calculate scenario.");
		ebd = new Curve(EBD, ebdTarget, vTargetEbd);
		sbd = new Curve(SBD, tp.eoaLoa, vTargetEoa);
		gui = ((nsbm != null) && nv.qNvGuiPerm) ? new Curve(GUI, tp.eoaLoa, vTargetEoa) : null;
		return true;
	}

	private static boolean fail(String message)
	{
		TextOutput.appendIfAbsent(message, TextOutput.TextCategories.Error);
		return false;
	}

	/**
	 * One row per estimated speed from vMin to vMax in steps of step [m/s]; null after an error
	 * message when it cannot compute.
	 */
	public LocationsBySpeed calculate(double vMin, double vMax, double step)
	{
		if (!(step > 0.0) || (vMax < vMin))
		{
			fail("Error: Invalid speed range. Cannot calculate scenario.");
			return null;
		}
		double[] speeds = new double[(int) Math.floor((vMax - vMin) / step + 1e-9) + 1];
		for (int i = 0; i < speeds.length; i++)
			speeds[i] = vMin + i * step;
		LocationsBySpeed result = compute(speeds);
		if (result == null)
			return null;
		result.targetDistance = ebdTarget;
		result.maxSpeed = maxSpeed;
		double[] bg = tp.bgLocations;
		for (int i = 0; i <= lastBaliseGroup(tp.eoaLoa); i++)
			result.markers.add(new ReleaseSpeedDataset(bg[i], releaseSpeed(i), ebdTarget));
		return result;
	}

	private LocationsBySpeed compute(double[] speeds)
	{
		if (!prepare())
			return null;
		LocationsBySpeed result = new LocationsBySpeed(speeds);
		for (int i = 0; i < speeds.length; i++)
			fillRow(result, i);
		if (ebd.failed || sbd.failed || ((gui != null) && gui.failed))
		{
			fail("Error: A braking curve of train model " + tm.getName() + " does not reach the needed speed within "
					+ MAX_CURVE_LENGTH / 1000.0 + " km. Check the decelerations and gradients.");
			return null;
		}
		return result;
	}

	/**
	 * Where the curves end: the EBD target, that is the SvL, or the LoA.
	 */
	public double endLocation()
	{
		return tp.isLoA ? tp.eoaLoa : tp.svl;
	}

	/**
	 * BL3R2 form: the estimated front end location at which the max safe front end reaches the EBD
	 * target.
	 */
	public double endLocationR2()
	{
		return sfe(endLocation());
	}

	/**
	 * The curves as speeds [km/h] by location, on a 1 m grid from startLocation, capped at
	 * maxSpeed [m/s]. The grid depends on startLocation alone, so the own and the comparison
	 * limits of one chart share it.
	 */
	public SpeedLimitsByLocationKmH calculateLimits(double startLocation, double maxSpeed)
	{
		double[] speeds = new double[LIMIT_SPEED_STEPS + 1];
		for (int i = 0; i <= LIMIT_SPEED_STEPS; i++)
			speeds[i] = maxSpeed * i / LIMIT_SPEED_STEPS;
		LocationsBySpeed r = compute(speeds);
		if (r == null)
			return null;
		int bgCount = lastBaliseGroup(tp.eoaLoa) + 1;
		double[] releaseSpeeds = new double[bgCount + 1];
		for (int b = -1; b < bgCount; b++)
			releaseSpeeds[b + 1] = Math.min(releaseSpeed(b), maxSpeed) * 3.6;
		SpeedLimitsByLocationKmH limits = new SpeedLimitsByLocationKmH(LIMIT_POINTS);
		for (int j = 0; j < LIMIT_POINTS; j++)
		{
			double x = startLocation + j;
			limits.distance[j] = x;
			limits.vEBD[j] = Math.min(ebd.speedAt(x), maxSpeed) * 3.6;
			limits.vEBI[j] = speedAt(r, r.xEbi, x);
			limits.vEBISFE[j] = speedAt(r, r.xEbiSfe, x);
			limits.vSBD1[j] = speedAt(r, r.xSbd1, x);
			limits.vSBI1[j] = speedAt(r, r.xSbi1, x);
			limits.vSBI2[j] = speedAt(r, r.xSbi2, x);
			limits.vSBI2SFE[j] = speedAt(r, r.xSbi2Sfe, x);
			limits.vSBI[j] = speedAt(r, r.xSbi, x);
			limits.vSBISFE[j] = speedAt(r, r.xSbiSfe, x);
			limits.vWarn[j] = speedAt(r, r.xWarn, x);
			limits.vWarnSFE[j] = speedAt(r, r.xWarnSfe, x);
			limits.vPerm[j] = speedAt(r, r.xPerm, x);
			limits.vPermSFE[j] = speedAt(r, r.xPermSfe, x);
			limits.vInd[j] = speedAt(r, r.xInd, x);
			limits.vIndSFE[j] = speedAt(r, r.xIndSfe, x);
			limits.vGUI[j] = speedAt(r, r.xGui, x);
			limits.vGUISFE[j] = speedAt(r, r.xGuiSfe, x);
			limits.vRS[j] = (x <= tp.eoaLoa) ? releaseSpeeds[lastBaliseGroup(x) + 1] : 0.0;
		}
		return limits;
	}

	/**
	 * Inverts a location-by-speed curve: the highest speed of r whose location still lies at or
	 * beyond x, interpolated, in km/h. r's speeds end at the cap.
	 */
	private static double speedAt(LocationsBySpeed r, double[] locations, double x)
	{
		double[] v = r.estimatedSpeed;
		for (int i = v.length - 1; i >= 0; i--)
		{
			if (locations[i] >= x)
			{
				if (i == v.length - 1)
					return v[i] * 3.6;
				return (v[i] + (v[i + 1] - v[i]) * (locations[i] - x) / (locations[i] - locations[i + 1])) * 3.6;
			}
		}
		return 0.0;
	}

	private void fillRow(LocationsBySpeed r, int i)
	{
		double v = r.estimatedSpeed[i];
		// SUBSET-041: 2 km/h up to 30 km/h, rising linearly to 12 km/h at 500 km/h
		double vUra = useFixVinaccuracy ? fixVinaccuracy
				: (2.0 + Math.max(0.0, v * 3.6 - 30.0) * 10.0 / 470.0) / 3.6;
		double vDelta0 = nv.qNvInhSmicPerm ? 0.0 : vUra;
		double aEst1 = Math.max(0.4, aMeas);
		double aEst2 = Math.min(0.4, Math.max(0.0, aMeas));
		double tTraction = tm.getTractionCutOff();
		double tBerem = Math.max(0.0, tBe - tTraction);
		double vDelta1 = aEst1 * tTraction;
		double vDelta2 = aEst2 * tBerem;
		r.uraSpeed[i] = vUra;
		r.becSpeed[i] = Math.max(v + vDelta0 + vDelta1, vTargetEbd) + vDelta2;
		r.becxEbdVestDistance[i] = (v + vDelta0 + vDelta1 / 2.0) * tTraction
				+ (v + vDelta0 + vDelta1 + vDelta2 / 2.0) * tBerem;
		r.xEbdVbec[i] = ebd.locationOf(r.becSpeed[i]);
		r.xEbi[i] = r.xEbdVbec[i] - r.becxEbdVestDistance[i];
		r.xSbd1[i] = sbd.locationOf(v);
		r.xSbi1[i] = r.xSbd1[i] - v * tBs;
		r.xSbi2[i] = r.xEbi[i] - v * tBs;
		r.xSbi[i] = nv.qNvSbtSmPerm ? Math.min(r.xSbi1[i], r.xSbi2[i]) : r.xSbi2[i];
		r.xWarn[i] = r.xSbi[i] - v * T_WARNING;
		r.xPerm[i] = r.xSbi[i] - v * T_DRIVER;
		r.xInd[i] = r.xPerm[i] - v * (Math.max(0.8 * tBs, 5.0) + T_DRIVER);
		r.xGui[i] = (gui == null) ? Double.NaN : gui.locationOf(v);
		r.xEbiSfe[i] = sfe(r.xEbi[i]);
		r.xSbi2Sfe[i] = sfe(r.xSbi2[i]);
		r.xSbiSfe[i] = sfe(r.xSbi[i]);
		r.xWarnSfe[i] = sfe(r.xWarn[i]);
		r.xPermSfe[i] = sfe(r.xPerm[i]);
		r.xIndSfe[i] = sfe(r.xInd[i]);
		r.xGuiSfe[i] = sfe(r.xGui[i]);
	}

	/**
	 * Fixed release speed, or the highest speed whose EBI, on the max safe front end counted from
	 * balise group bg (-1: none), still lies at or beyond the EoA.
	 */
	private double releaseSpeed(int bg)
	{
		if (tp.isFixRs)
			return tp.vRs;
		double low = 0.0, high = maxSpeed;
		if (ebiSfe(high, bg) >= tp.eoaLoa)
			return high;
		if (ebiSfe(low, bg) < tp.eoaLoa)
			return 0.0;
		for (int k = 0; k < 40; k++)
		{
			double mid = (low + high) / 2.0;
			if (ebiSfe(mid, bg) >= tp.eoaLoa)
				low = mid;
			else
				high = mid;
		}
		return low;
	}

	private double ebiSfe(double v, int bg)
	{
		LocationsBySpeed r = new LocationsBySpeed(new double[] {v});
		fillRow(r, 0);
		return r.xEbi[0] - doubtover(r.xEbi[0], bg);
	}

	// a location moved back by the distance inaccuracy from the last balise group passed there
	private double sfe(double x)
	{
		return x - doubtover(x, lastBaliseGroup(x));
	}

	/**
	 * L_doubtover: accuracy of balise group bg plus the odometry error over the distance from it
	 * (-1: no group passed, distance counted from location 0).
	 */
	private double doubtover(double x, int bg)
	{
		double distance = Math.max(0.0, x - ((bg < 0) ? 0.0 : tp.bgLocations[bg]));
		double accuracy = (bg < 0) ? 0.0 : tp.bgAccuracies[bg];
		if (useOtherDinaccuracy)
			return accuracy + absDinaccuracy + relDinaccuracy * distance;
		return accuracy + 5.0 + 0.05 * distance;
	}

	// index of the last balise group at or before x, -1 when none; the list ends at the first
	// negative or not increasing location
	private int lastBaliseGroup(double x)
	{
		double[] loc = tp.bgLocations;
		int last = -1;
		for (int i = 0; (i < loc.length) && (loc[i] >= 0.0) && ((i == 0) || (loc[i] > loc[i - 1])) && (loc[i] <= x); i++)
			last = i;
		return last;
	}

	/**
	 * Special brakes available at x. Bit 0: regenerative brake, bit 1: magnetic track brake,
	 * bit 2: eddy current brake; each is cleared from its inhibition location on.
	 */
	private int perbId(double x)
	{
		int perbId = bmi & 7;
		if (x >= tp.inhRegBrakeLoc)
			perbId &= ~1;
		if (x >= tp.inhMgBrakeLoc)
			perbId &= ~2;
		if (x >= tp.inhEddyCurrentBrakeLoc)
			perbId &= ~4;
		return perbId;
	}

	// most restrictive gradient [per mille] under the train with its front at x
	private double gradient(double x)
	{
		double[] loc = tp.gradientLocations;
		double gradient = Double.POSITIVE_INFINITY;
		for (int i = 0; (i < loc.length) && ((i == 0) || (loc[i] > loc[i - 1])); i++)
		{
			boolean last = (i + 1 == loc.length) || !(loc[i + 1] > loc[i]);
			if (((i == 0) || (loc[i] <= x)) && (last || (loc[i + 1] > x - tm.getTrainLength())))
				gradient = Math.min(gradient, tp.gradients[i]);
		}
		return gradient;
	}

	private boolean inReducedAdhesion(double x)
	{
		for (int i = 0; i < tp.redAdhLocations.length; i++)
		{
			if ((tp.redAdhLengths[i] > 0.0) && (tp.redAdhLocations[i] < x)
					&& (tp.redAdhLocations[i] + tp.redAdhLengths[i] > x - tm.getTrainLength()))
				return true;
		}
		return false;
	}

	/**
	 * Deceleration (positive) of a curve at speed v with the train front at x: A_safe for the EBD,
	 * A_expected for the SBD, the normal service brake for the GUI.
	 */
	private double deceleration(int curve, double v, double x)
	{
		double gradient = gradient(x);
		if (curve == GUI)
			return -nsbm.computeDeceleration(v, gradient);
		int perbId = perbId(x);
		double a;
		if (curve == EBD)
		{
			a = Math.abs(tm.getSpeedDeceleration(v, perbId));
			if (inReducedAdhesion(x))
				a = Math.min(a, tm.getDeceleration(nv, perbId));
		}
		else
			a = Math.abs(tm.getSpeedDecelerationB(v, perbId));
		// rotating mass in per cent; without one, 15 % uphill and 2 % downhill
		double mRotating = (tm.getEffectiveRotMass() < 0.0) ? ((gradient > 0.0) ? 15.0 : 2.0)
				: 100.0 * tm.getEffectiveRotMass() / tm.getTrainMass();
		return a + G * gradient / (1000.0 + 10.0 * mRotating);
	}

	/**
	 * A braking curve integrated backwards (v² grows by 2·a·dx) from its target, extended on demand.
	 */
	private final class Curve
	{
		private final int kind;
		private double[] x = new double[4096];
		private double[] v = new double[4096];		// running maximum of the speed, so the curve is monotone
		private int n = 1;
		private double vLast;						// integrated speed at x[n - 1]
		boolean failed = false;

		Curve(int kind, double xTarget, double vTarget)
		{
			this.kind = kind;
			x[0] = xTarget;
			v[0] = vTarget;
			vLast = vTarget;
		}

		// extends the curve until it reaches speed vWanted and location xWanted
		private void extend(double vWanted, double xWanted)
		{
			while (!failed && ((v[n - 1] < vWanted) || (x[n - 1] > xWanted)))
			{
				if (x[0] - x[n - 1] > MAX_CURVE_LENGTH)
				{
					failed = true;
					return;
				}
				if (n == x.length)
				{
					x = Arrays.copyOf(x, 2 * n);
					v = Arrays.copyOf(v, 2 * n);
				}
				vLast = Math.sqrt(Math.max(0.0, vLast * vLast + 2.0 * deceleration(kind, vLast, x[n - 1] - DX / 2.0) * DX));
				x[n] = x[n - 1] - DX;
				v[n] = Math.max(v[n - 1], vLast);
				n++;
			}
		}

		double locationOf(double speed)
		{
			if (speed <= v[0])
				return x[0];
			extend(speed, Double.POSITIVE_INFINITY);
			if (failed)
				return Double.NaN;
			int lo = 0, hi = n - 1;		// v[lo] < speed <= v[hi]
			while (hi - lo > 1)
			{
				int mid = (lo + hi) >>> 1;
				if (v[mid] >= speed)
					hi = mid;
				else
					lo = mid;
			}
			return x[lo] - DX * (speed - v[lo]) / (v[hi] - v[lo]);
		}

		double speedAt(double location)
		{
			if (location >= x[0])
				return v[0];
			extend(0.0, location);
			if (failed)
				return Double.NaN;
			int k = Math.min((int) ((x[0] - location) / DX), n - 2);
			return v[k] + (v[k + 1] - v[k]) * (x[k] - location) / DX;
		}
	}
}
