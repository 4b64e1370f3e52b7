package GaldeRa;

import static org.junit.Assert.assertEquals;

import model.Package;
import model.Project;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import presenter.ProgressMonitor;

/**
 * Brake models of a fix train model (the progress dialog needs a display: run under Xvfb).
 */
public class GaldeRaModelBL3Test {

    private static BrakeModel byIndex(GaldeRaModelBL3 model, int bmi) {
        for (int i = 0; i < model.brakeModelCount(); i++) {
            if (model.getBrakeModel(i).brakeModelIndex == bmi) {
                return model.getBrakeModel(i);
            }
        }
        return null;
    }

    @Test
    public void brakeModelsAreComputedFromTheComponents() throws Exception {
        Package pkg = new Project("p").globalPackage;
        Element root = new SAXBuilder(false).build(getClass().getResource("/model/g1.fix")).getRootElement();
        GaldeRaModelBL3 model = new GaldeRaModelBL3(pkg, "g1", root);
        ProgressMonitor monitor = new ProgressMonitor(null, "test", "brake models");
        // Bogie, only inclusion of Valve, keeps states 1 and 2 (one bit), Valve 0 and 1 (one bit);
        // prefix 1 lies above them
        assertEquals(4, model.computeBrakeModels(monitor));
        assertEquals(4, model.brakeModelCount());
        assertEquals(1.0, byIndex(model, 7).getDeceleration(0, 0), 1e-9);
        // one of the two bogies failed
        assertEquals(0.8, byIndex(model, 6).getDeceleration(0, 0), 1e-9);
        // the failed valve adds its build up time
        assertEquals(3.5, byIndex(model, 4).ebBuildUpTimes[0], 1e-9);

        // a new model has no components: one brake model, no exception
        assertEquals(1, new GaldeRaModelBL3(pkg, "empty").computeBrakeModels(monitor));
        monitor.dispose();
    }
}
