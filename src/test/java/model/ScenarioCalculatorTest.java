/*
 * Loads the three sample members from the calc resource folder before each test and checks the
 * curves a ScenarioCalculator derives from them. calculate(from, to, step) gives one row of
 * braking curve locations per estimated speed; calculateLimits turns them into speeds per metre up
 * to the end location. Tests change fields of the loaded track profile or national values between
 * calls, and each call to at() builds a new calculator that reads the changed fields.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.Test;

import TalmeRa.TalmeRaModelBL3;

/**
 * Rules of the braking-curve calculation, on the sample members (flexible train t1, national
 * values nv1, track profile tp1: EoA 2000 m, SvL 2500 m, one balise group at 1000 m).
 */
public class ScenarioCalculatorTest {
    private NationalValuesBL3 nv;
    private TrackProfile tp;
    private TrainModel tm;

    /**
     * Runs before each test, so fields one test changes on tp or nv never reach the next.
     */
    @Before
    public void load() throws Exception {
        Package pkg = new Project("p").globalPackage;
        nv = new NationalValuesBL3(pkg, "nv1", read("nv1.nv"));
        tp = new TrackProfile(pkg, "tp1", read("tp1.tp"));
        tm = new TalmeRaModelBL3(pkg, "t1", read("t1.flex"));
    }

    private static Element read(String name) throws Exception {
        // No leading slash: the path resolves beside this class, under model/calc/.
        return new SAXBuilder().build(ScenarioCalculatorTest.class.getResourceAsStream("calc/" + name)).getRootElement();
    }

    private ScenarioCalculator calculator(boolean useFixVinaccuracy, double fixVinaccuracy) {
        // Every calculator here is built the same way except for the fixed speed-inaccuracy switch
        // and its value.
        return new ScenarioCalculator(null, tm, 0, nv, null, tp, 0.0, 500.0, useFixVinaccuracy, fixVinaccuracy,
                false, 0.0, 0.0);
    }

    private LocationsBySpeed at(double v) {
        // A single row: start and end speed are both v, with a step of 1.0.
        return calculator(false, 0.0).calculate(v, v, 1.0);
    }

    @Test
    public void curvesKeepTheirOrderAndFallToTheTargetAtTheEnd() {
        ScenarioCalculator calc = calculator(false, 0.0);
        // From 10 to 160 km/h in 10 km/h steps, given in m/s, which makes the 16 rows checked
        // next.
        LocationsBySpeed r = calc.calculate(10 / 3.6, 160 / 3.6, 10 / 3.6);
        assertEquals(16, r.estimatedSpeed.length);
        for (int i = 0; i < r.estimatedSpeed.length; i++) {
            assertTrue(r.xEbi[i] < r.xEbdVbec[i]);
            assertTrue(r.xSbi[i] <= r.xEbi[i]);
            assertTrue(r.xWarn[i] < r.xSbi[i]);
            assertTrue(r.xPerm[i] < r.xWarn[i]);
        }
        // The limits start 500 m before the calculator's end location.
        double start = calc.endLocation() - 500.0;
        SpeedLimitsByLocationKmH l = calc.calculateLimits(start, calc.maxSpeed);
        // The arrays are indexed by whole metres from start, as the EBI lookup below relies on;
        // the last index lies at the end location, 2500 m here.
        int end = l.distance.length - 1;
        assertEquals(2500.0, l.distance[end], 1e-9);
        // the limits invert the rows: at the EBI location of 10 km/h the EBI speed is 10 km/h
        assertEquals(10.0, l.vEBI[(int) Math.round(r.xEbi[0] - start)], 1.0);
        // The EBD speed falls along the distance and is still above zero halfway.
        assertTrue(l.vEBD[0] > l.vEBD[end / 2] && l.vEBD[end / 2] > 0.0);
        for (double[] v : new double[][] {l.vEBD, l.vEBI, l.vEBISFE, l.vSBI, l.vWarn, l.vPerm, l.vInd}) {
            assertEquals(0.0, v[end], 1e-9);
        }
    }

    @Test
    public void speedInaccuracyIsFixedOrFollowsSubset041() {
        // Both calculators are built alike except for the switch: a fixed 5 km/h inaccuracy
        // against the speed-dependent one.
        LocationsBySpeed fix = calculator(true, 5 / 3.6).calculate(10 / 3.6, 200 / 3.6, 190 / 3.6);
        LocationsBySpeed subset041 = calculator(false, 5 / 3.6).calculate(10 / 3.6, 200 / 3.6, 190 / 3.6);
        assertEquals(5 / 3.6, fix.uraSpeed[0], 1e-9);
        assertEquals(5 / 3.6, fix.uraSpeed[1], 1e-9);
        // At 10 km/h the speed-dependent inaccuracy is 2 km/h.
        assertEquals(2 / 3.6, subset041.uraSpeed[0], 1e-9);
        // At 200 km/h the expected value is 2 + 170 * 10 / 470, about 5.62 km/h.
        assertEquals((2 + 170 * 10 / 470.0) / 3.6, subset041.uraSpeed[1], 1e-9);
        // the larger inaccuracy at 10 km/h moves the EBI back
        assertTrue(fix.xEbi[0] < subset041.xEbi[0]);
    }

    @Test
    public void uphillShortensAndDownhillLengthensBraking() {
        double flat = at(100 / 3.6).xEbi[0];
        // gradients[0] is set directly on the loaded profile; the next at() reads it.
        tp.gradients[0] = 20.0;
        double uphill = at(100 / 3.6).xEbi[0];
        tp.gradients[0] = -20.0;
        double downhill = at(100 / 3.6).xEbi[0];
        // Downhill puts the EBI location earlier, uphill later than on the flat.
        assertTrue(downhill < flat && flat < uphill);
    }

    @Test
    public void reducedAdhesionLimitsOnlyTheSafeDeceleration() {
        nv.aNvMaxRedAdh2 = 0.2; // t1: brake position PP without adhesion-independent brakes
        LocationsBySpeed dry = at(100 / 3.6);
        // Reduced adhesion from 0 m over 3000 m covers the whole track up to the SvL at 2500 m.
        tp.redAdhLocations[0] = 0.0;
        tp.redAdhLengths[0] = 3000.0;
        LocationsBySpeed wet = at(100 / 3.6);
        // The safe EBD location moves back by more than 100 m, while the first SBD location stays
        // the same.
        assertTrue(wet.xEbdVbec[0] < dry.xEbdVbec[0] - 100.0);
        assertEquals(dry.xSbd1[0], wet.xSbd1[0], 1e-9);
    }

    @Test
    public void releaseSpeedIsFixedOrTheHighestWhoseEbiOnTheSafeFrontEndReachesTheEoa() {
        // The first marker of the result is the release speed dataset of the balise group; the
        // speed 1.0 only gives a result to read it from.
        ReleaseSpeedDataset rs = (ReleaseSpeedDataset) at(1.0).markers.get(0);
        assertEquals(1000.0, rs.location, 0.0);
        assertEquals(2500.0, rs.targetLocation, 0.0);
        // The computed release speed is the highest that passes: its EBI on the safe front end
        // still reaches the EoA at 2000 m, while 0.1 m/s more falls short.
        assertTrue(at(rs.releaseSpeed).xEbiSfe[0] >= 2000.0 - 1e-6);
        assertTrue(at(rs.releaseSpeed + 0.1).xEbiSfe[0] < 2000.0);
        // With a fixed release speed set on the profile, that value replaces the computed one.
        tp.isFixRs = true;
        tp.vRs = 40 / 3.6;
        rs = (ReleaseSpeedDataset) at(1.0).markers.get(0);
        assertEquals(40 / 3.6, rs.releaseSpeed, 1e-9);
    }
}
