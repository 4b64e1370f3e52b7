/*
 * A package member holding two parallel sets of inputs, each with references to a train model, a
 * normal service brake model, national values and a track profile plus numeric and boolean
 * settings, and one shared estimated-speed range. References are held as objects and written to
 * XML by name; loading resolves those names in the owning package first, then in the global
 * package. As a value listener it flushes pending changes when a referenced model reports a
 * change, and unsubscribes from any other sender.
 */
package model;

import org.jdom.Element;

public class Scenarios extends PackageMember implements IValueChangeListener {

  public TrainModel trainModel = null;
  /**
   * These initial values equal the fallbacks passed when loading: -1 for bmi but 0 for bmi2, and
   * 500.0 for both pBpMeas fields.
   */
  public int bmi = -1;
  public NormalServiceBrakeModel serviceBrakeModel = null;
  public NationalValuesBL3 nationalValues = null;
  public TrackProfile trackProfile = null;
  public double aMeas = 0.0D;
  public double pBpMeas = 500.0D;
  public boolean useFixVinaccuracy = false;
  public double fixVinaccuracy = 0.0D;
  public boolean useOtherDinaccuracy = false;
  public double relDinaccuracy = 0.0D;
  public double absDinaccuracy = 0.0D;
  /**
   * Second set: the same kinds of fields as the first, saved and loaded under their own element
   * names.
   */
  public TrainModel trainModel2 = null;
  public int bmi2 = 0;
  public NormalServiceBrakeModel serviceBrakeModel2 = null;
  public NationalValuesBL3 nationalValues2 = null;
  public TrackProfile trackProfile2 = null;
  public double aMeas2 = 0.0D;
  public double pBpMeas2 = 500.0D;
  public boolean useFixVinaccuracy2 = false;
  public double fixVinaccuracy2 = 0.0D;
  public boolean useOtherDinaccuracy2 = false;
  public double relDinaccuracy2 = 0.0D;
  public double absDinaccuracy2 = 0.0D;
  public double vEstMin = 2.7777777777777777D; // 10.0D * 0.2777777777777778D = conversion from km/h to m/s
  public double vEstMax = 55.55555555555556D; // 200.0D * 0.2777777777777778D = conversion from km/h to m/s
  public double deltaVEst = 2.7777777777777777D; // 10.0D * 0.2777777777777778D = conversion from km/h to m/s
  /**
   * True once results were calculated; resetResults marks them stale again.
   */
  public boolean calculated = false;

  /**
   * New scenario: every reference is null and every setting keeps its initial value.
   */
  public Scenarios(Package parent, String name) {
    super(parent, name);
  }

  public Scenarios(Package parent, String name, Element scenarioElement) {
    super(parent, name, scenarioElement);
    // The base constructor has already read the description and time. Without a Scenarios child,
    // every field keeps its initial value.
    if(scenarioElement == null) {
      return;
    }

    Element scenarioXml;
    if((scenarioXml = scenarioElement.getChild("Scenarios")) == null) {
      return;
    }

    // Each reference is looked up by name in parent, and in the global package only when parent
    // has no member of that name at all. So a same-named member of the wrong type in parent wins:
    // if parent holds national values X and the global package a train model X, TrainModel X
    // resolves to null. Referenced models must already be members when this runs, or they are not
    // found.
    Package global = parent.project.globalPackage;
    String elementText = scenarioXml.getChildText("TrainModel");
    PackageMember foundMember;
    // An absent child or empty text matches nothing in either package, so the reference becomes
    // null.
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof TrainModel) {
      trainModel = (TrainModel)foundMember;
    } else {
      trainModel = null;
    }
    bmi = Conversions.parseIntOrDefault(scenarioXml.getChildText("bmi"), -1);
    elementText = scenarioXml.getChildText("NormalServiceBrakeModel");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof NormalServiceBrakeModel) {
      serviceBrakeModel = (NormalServiceBrakeModel)foundMember;
    } else {
      serviceBrakeModel = null;
    }
    elementText = scenarioXml.getChildText("NationalValuesBL3");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof NationalValuesBL3) {
      nationalValues = (NationalValuesBL3)foundMember;
    } else {
      nationalValues = null;
    }
    elementText = scenarioXml.getChildText("TrackProfile");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof TrackProfile) {
      trackProfile = (TrackProfile)foundMember;
    } else {
      trackProfile = null;
    }
    aMeas = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("a_meas"), 0.0D);
    pBpMeas = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("p_bp_meas"), 500.0D);
    useFixVinaccuracy = Conversions.parseBooleanOrDefault(scenarioXml.getChildText("useFixVinaccuracy"), false);
    fixVinaccuracy = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("fixVinaccuracy"), 0.0D);
    useOtherDinaccuracy = Conversions.parseBooleanOrDefault(scenarioXml.getChildText("useOtherDinaccuracy"), false);
    relDinaccuracy = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("relDinaccuracy"), 0.0D);
    absDinaccuracy = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("absDinaccuracy"), 0.0D);
    // The second set repeats the same lookups under the _2 element names, except bmi2.
    elementText = scenarioXml.getChildText("TrainModel_2");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof TrainModel) {
      trainModel2 = (TrainModel)foundMember;
    } else {
      trainModel2 = null;
    }
    bmi2 = Conversions.parseIntOrDefault(scenarioXml.getChildText("bmi2"), 0);
    elementText = scenarioXml.getChildText("NormalServiceBrakeModel_2");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof NormalServiceBrakeModel) {
      serviceBrakeModel2 = (NormalServiceBrakeModel)foundMember;
    } else {
      serviceBrakeModel2 = null;
    }
    elementText = scenarioXml.getChildText("NationalValuesBL3_2");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof NationalValuesBL3) {
      nationalValues2 = (NationalValuesBL3)foundMember;
    } else {
      nationalValues2 = null;
    }
    elementText = scenarioXml.getChildText("TrackProfile_2");
    if((foundMember = parent.findMember(elementText)) == null) {
      foundMember = global.findMember(elementText);
    }
    if(foundMember instanceof TrackProfile) {
      trackProfile2 = (TrackProfile)foundMember;
    } else {
      trackProfile2 = null;
    }
    aMeas2 = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("a_meas_2"), 0.0D);
    pBpMeas2 = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("p_bp_meas_2"), 500.0D);
    useFixVinaccuracy2 = Conversions.parseBooleanOrDefault(scenarioXml.getChildText("useFixVinaccuracy_2"), false);
    fixVinaccuracy2 = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("fixVinaccuracy_2"), 0.0D);
    useOtherDinaccuracy2 = Conversions.parseBooleanOrDefault(scenarioXml.getChildText("useOtherDinaccuracy_2"), false);
    relDinaccuracy2 = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("relDinaccuracy_2"), 0.0D);
    absDinaccuracy2 = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("absDinaccuracy_2"), 0.0D);
    vEstMin = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("v_est_min"), 2.7777777777777777D);
    vEstMax = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("v_est_max"), 55.55555555555556D);
    deltaVEst = Conversions.parseDoubleOrDefault(scenarioXml.getChildText("delta_v_est"), 2.7777777777777777D);
  }

  @Override
  public final Element toElement() {
    // The inputs go into a Scenarios child placed after the base desc and data elements. Its
    // element names must stay identical to those the loading constructor reads.
    Element base = super.toElement();
    Element scenarios = new Element("Scenarios");
    Element elTrainModel = new Element("TrainModel");
    // A null reference is written as empty text, which loading turns back into null. A set
    // reference is written under the model's current name, so a rename before saving keeps the
    // link.
    if(trainModel == null) {
      elTrainModel.setText("");
    } else {
      elTrainModel.setText(trainModel.getName());
    }
    scenarios.addContent(elTrainModel);
    Element elBmi = new Element("bmi");
    elBmi.setText(Integer.toString(bmi));
    scenarios.addContent(elBmi);
    Element elnServBrakeMod = new Element("NormalServiceBrakeModel");
    if(serviceBrakeModel == null) {
      elnServBrakeMod.setText("");
    } else {
      elnServBrakeMod.setText(serviceBrakeModel.getName());
    }
    scenarios.addContent(elnServBrakeMod);
    Element elnVal = new Element("NationalValuesBL3");
    if(nationalValues == null) {
      elnVal.setText("");
    } else {
      elnVal.setText(nationalValues.getName());
    }
    scenarios.addContent(elnVal);
    Element elTPro = new Element("TrackProfile");
    if(trackProfile == null) {
      elTPro.setText("");
    } else {
      elTPro.setText(trackProfile.getName());
    }
    scenarios.addContent(elTPro);
    Element elAMeas = new Element("a_meas");
    // Double.toString writes values such as 500.0 or 2.7777777777777777, which parse back to the
    // same double.
    elAMeas.setText(Double.toString(aMeas));
    scenarios.addContent(elAMeas);
    Element elPbpMeas = new Element("p_bp_meas");
    elPbpMeas.setText(Double.toString(pBpMeas));
    scenarios.addContent(elPbpMeas);
    Element elUseFixVinAcc = new Element("useFixVinaccuracy");
    elUseFixVinAcc.setText(Boolean.toString(useFixVinaccuracy));
    scenarios.addContent(elUseFixVinAcc);
    Element elFixVinAcc = new Element("fixVinaccuracy");
    elFixVinAcc.setText(Double.toString(fixVinaccuracy));
    scenarios.addContent(elFixVinAcc);
    Element elUseOtherDinAcc = new Element("useOtherDinaccuracy");
    elUseOtherDinAcc.setText(Boolean.toString(useOtherDinaccuracy));
    scenarios.addContent(elUseOtherDinAcc);
    Element elRelDinAcc = new Element("relDinaccuracy");
    elRelDinAcc.setText(Double.toString(relDinaccuracy));
    scenarios.addContent(elRelDinAcc);
    Element elAbsDinAcc = new Element("absDinaccuracy");
    elAbsDinAcc.setText(Double.toString(absDinaccuracy));
    scenarios.addContent(elAbsDinAcc);
    Element elTrainModel2 = new Element("TrainModel_2");
    if(trainModel2 == null) {
      elTrainModel2.setText("");
    } else {
      elTrainModel2.setText(trainModel2.getName());
    }
    scenarios.addContent(elTrainModel2);
    Element elBmi2 = new Element("bmi2");
    elBmi2.setText(Integer.toString(bmi2));
    scenarios.addContent(elBmi2);
    Element elnServBrakeMod2 = new Element("NormalServiceBrakeModel_2");
    if(serviceBrakeModel2 == null) {
      elnServBrakeMod2.setText("");
    } else {
      elnServBrakeMod2.setText(serviceBrakeModel2.getName());
    }
    scenarios.addContent(elnServBrakeMod2);
    Element elnVal2 = new Element("NationalValuesBL3_2");
    if(nationalValues2 == null) {
      elnVal2.setText("");
    } else {
      elnVal2.setText(nationalValues2.getName());
    }
    scenarios.addContent(elnVal2);
    Element elTPro2 = new Element("TrackProfile_2");
    if(trackProfile2 == null) {
      elTPro2.setText("");
    } else {
      elTPro2.setText(trackProfile2.getName());
    }
    scenarios.addContent(elTPro2);
    Element elAMeas2 = new Element("a_meas_2");
    elAMeas2.setText(Double.toString(aMeas2));
    scenarios.addContent(elAMeas2);
    Element elPbpMeas2 = new Element("p_bp_meas_2");
    elPbpMeas2.setText(Double.toString(pBpMeas2));
    scenarios.addContent(elPbpMeas2);
    Element elUseFixVinAcc2 = new Element("useFixVinaccuracy_2");
    elUseFixVinAcc2.setText(Boolean.toString(useFixVinaccuracy2));
    scenarios.addContent(elUseFixVinAcc2);
    Element elFixVinAcc2 = new Element("fixVinaccuracy_2");
    elFixVinAcc2.setText(Double.toString(fixVinaccuracy2));
    scenarios.addContent(elFixVinAcc2);
    Element elUseOtherDinAcc2 = new Element("useOtherDinaccuracy_2");
    elUseOtherDinAcc2.setText(Boolean.toString(useOtherDinaccuracy2));
    scenarios.addContent(elUseOtherDinAcc2);
    Element elRelDinAcc2 = new Element("relDinaccuracy_2");
    elRelDinAcc2.setText(Double.toString(relDinaccuracy2));
    scenarios.addContent(elRelDinAcc2);
    Element elAbsDinAcc2 = new Element("absDinaccuracy_2");
    elAbsDinAcc2.setText(Double.toString(absDinaccuracy2));
    scenarios.addContent(elAbsDinAcc2);
    Element elVEstMin = new Element("v_est_min");
    elVEstMin.setText(Double.toString(vEstMin));
    scenarios.addContent(elVEstMin);
    Element elVEstMax = new Element("v_est_max");
    elVEstMax.setText(Double.toString(vEstMax));
    scenarios.addContent(elVEstMax);
    Element elVEstDelta = new Element("delta_v_est");
    elVEstDelta.setText(Double.toString(deltaVEst));
    scenarios.addContent(elVEstDelta);
    // base already holds the name attribute, desc and LASTMODTIME data, so Scenarios comes after
    // them.
    base.addContent(scenarios);
    return base;
  }

  /**
   * Only the four use flags have setters. Each one marks the scenario changed and timestamps it
   * through fireStateChanged, then flushes pending changes.
   */
  public final void setUseFixVinaccuracy(boolean useFixVinaccuracy) {
    this.useFixVinaccuracy = useFixVinaccuracy;
    fireStateChanged();
    flushPendingChange();
  }

  public final void setUseOtherDinaccuracy(boolean useOtherDinaccuracy) {
    this.useOtherDinaccuracy = useOtherDinaccuracy;
    fireStateChanged();
    flushPendingChange();
  }

  public final void setUseFixVinaccuracy2(boolean useFixVinaccuracy2) {
    this.useFixVinaccuracy2 = useFixVinaccuracy2;
    fireStateChanged();
    flushPendingChange();
  }

  public final void setUseOtherDinaccuracy2(boolean useOtherDinaccuracy2) {
    this.useOtherDinaccuracy2 = useOtherDinaccuracy2;
    fireStateChanged();
    flushPendingChange();
  }

  /**
   * Clears the flag only; this class holds no computed data.
   */
  public final void resetResults() {
    calculated = false;
  }

  /**
   * For edits made directly on the fields: marks the scenario changed and notifies value listeners.
   */
  public final void fireValueChanged() {
    // The state change runs first, so changed and lastModified are already updated when the value
    // listeners are called.
    fireStateChanged();
    notifyValueListeners();
  }

  /**
   * A change from any model used by either scenario triggers a flush. Any other changer is no
   * longer used, so this object is removed as its listener, and null is ignored.
   */
  @Override
  public final void valueChanged(IValueChanger changer) {
    // Null is rejected before the comparisons, since it would otherwise equal every unset
    // reference.
    if(changer == null) {
      return;
    }

    // Matching is by identity, so another object that merely has a referenced model's name counts
    // as unused. Both sets are checked, so a model used in either one keeps the subscription.
    if(changer == trainModel || changer == serviceBrakeModel || changer == nationalValues || changer == trackProfile) {
      flushPendingChange();
    } else if(changer == trainModel2 || changer == serviceBrakeModel2 || changer == nationalValues2 || changer == trackProfile2) {
      flushPendingChange();
    } else {
      // Unsubscribes during the notification itself, so later changes from that sender no longer
      // reach this scenario.
      changer.removeListener(this);
    }
  }
}
