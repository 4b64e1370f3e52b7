package TalmeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import model.NationalValuesBL3;
import model.Package;
import model.Project;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * A flexible train model derives its braking curves from national values.
 */
public class TalmeRaModelBL3Test {

    @Test
    public void initialisesWithNationalValues() throws Exception {
        Package pkg = new Project("p").globalPackage;
        SAXBuilder builder = new SAXBuilder(false);
        NationalValuesBL3 nv = new NationalValuesBL3(pkg, "nv1", builder.build(getClass().getResource("/model/nv1.nv")).getRootElement());
        TalmeRaModelBL3 train = new TalmeRaModelBL3(pkg, "t1", builder.build(getClass().getResource("/model/t1.flex")).getRootElement());
        assertFalse(train.isValid());
        assertTrue(Double.isNaN(train.getSpeedDeceleration(20.0, 0)));

        assertTrue(train.init(null, nv));
        assertTrue(train.isValid());
        // FP at 20 m/s: Kv_int 0.72 (from 50 km/h) * Kr_int 0.92 (from 200 m) * first step of
        // 120 %: -(0.076 + 120 * 0.0075)
        assertEquals(0.72 * 0.92 * -0.976, train.getSpeedDeceleration(20.0, 0), 1e-9);
        // 400 m: 2.3 + 0.17 * 4 * 4, times Kt_int 1.2
        assertEquals(5.02 * 1.2, train.getBoolDeceleration(true, 0), 1e-9);
    }
}
