/*
 * Connects a Scenarios model, stored as a .scn file, to a ScenarioPanel shown in a
 * GraphicScrollPane and to the shared properties panel. Widget edits arrive through
 * setStringValue, setComboBoxValue and setRadioValue, each wrapped in a ChangeScenarioCommand.
 * That command runs the matching apply method and joins the undo history only when a reflection
 * snapshot of the scenario's public settings differs afterwards. Any model change drops the cached
 * result sets referenceLocations and secondLocations. updateResultGraph turns those result sets
 * into speed and release matrices, measured from the chosen reference point, for one scenario or
 * their difference, and hands them to the panel. The suppressEvents flag, which updateFields also
 * sets, keeps widget refills from being recorded as edits.
 */
package presenter;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import model.EditReturn;
import model.EditReturn.Editcodes;
import model.IValueChangeListener;
import model.IValueChanger;
import model.LocationsBySpeed;
import model.NationalValuesBL3;
import model.NormalServiceBrakeModel;
import model.PackageMember;
import model.Project.CreationStates;
import model.ReleaseSpeedDataset;
import model.Scenarios;
import model.TrackProfile;
import model.TrainModel;

import org.jdom.Element;

import view.GraphicScrollPane;
import view.ScenarioPanel;

public class ScenarioPresenter extends ProjectMemberPresenter implements IValueChangeListener {

	public static enum ResultReferenceLocations {
		TrackLocation, EoA_LoA, SvL;

		/**
		 * values() is cloned, so a caller may reorder or overwrite the returned array without
		 * affecting later calls.
		 */
		public static ResultReferenceLocations[] getValues() {
			return values().clone();
		}
	}

	public static enum ResultSelections {
		ReferenceScenario, SecondScenario, SecondMinusReference;

		public static ResultSelections[] getValues() {
			return values().clone();
		}
	}

	public static enum SCStringValues {
		/**
		 * Entries ending in 2 belong to the second scenario; the others belong to the reference
		 * scenario. The same holds for SCComboBoxes and for the VINACC/DINACC entries of
		 * SCRadioButtons.
		 */
		BMI, BMI2, A_MEAS, A_MEAS2, P_BP_MEAS, P_BP_MEAS2, V_INACC, V_INACC2, DABS_INACC, DREL_INACC, DABS2_INACC, DREL2_INACC, V_MIN, V_MAX, DELTA_V;

		public static SCStringValues[] getValues() {
			return values().clone();
		}
	}

	public static enum SCComboBoxes {
		TM, TM2, NSBM, NSBM2, TP, TP2, NV, NV2;

		public static SCComboBoxes[] getValues() {
			return values().clone();
		}
	}

	public static enum SCRadioButtons {
		/**
		 * The VINACC and DINACC entries come in pairs that drive one flag each, while REF_* and
		 * the three scenario selections only change how results are shown.
		 */
		VINACC_SUBSET041, VINACC_FIX, DINACC_SUBSET041, DINACC_OTHER, VINACC2_SUBSET041, VINACC2_FIX, DINACC2_SUBSET041, DINACC2_OTHER, REF_TRACK, REF_EOA, REF_SVL, REFSCEN, COMPSCEN, SECONDMINUSREFSCEN;

		public static SCRadioButtons[] getValues() {
			return values().clone();
		}
	}

	private GraphicScrollPane scrollPane = null;
	private ScenarioPanel panel = null;

	public ProgressMonitor progressMonitor;
	/**
	 * Cached results for the reference scenario, set from outside this class; valueChanged clears
	 * it, and a null value means there is nothing to plot or export.
	 */
	public LocationsBySpeed referenceLocations = null;
	/**
	 * Cached results for the second scenario; it may stay null while referenceLocations is set, in
	 * which case the second and difference views plot nothing.
	 */
	public LocationsBySpeed secondLocations = null;

	public ResultReferenceLocations resultReferenceLocations = ResultReferenceLocations.EoA_LoA;
	public ResultSelections resultSelection = ResultSelections.ReferenceScenario;

	/**
	 * Column titles of the matrix built by buildSpeedMatrix; index i names column i, so the order
	 * here must match the column order used there and in subtractSpeedMatrices.
	 */
	private static final String[] fieldNames = new String[] { "v_est",
		"v_ura",
		"v_bec",
		"d_bec",
		"x_EBDvbec",
		"x_EBISFE",
		"x_SBI2SFE",
		"x_SBD1",
		"x_SBI1",
		"x_SBISFE",
		"x_warn",
		"x_perm",
		"x_ind",
		"x_gui",
		"x_guiSFE"
	};

	static void registerPresenter() {
		// Maps the "scn" extension to this class in the shared presenter registry.
		Presenter.presenterClasses.put("scn", ScenarioPresenter.class);
	}

	public ScenarioPresenter(Scenarios scenario, File parentFile) {
		// Create new
		super(new File(parentFile, scenario.getName() + ".scn"), true);
		if (!ready) return;
		// ready is held false while the view is built and set true again only at the end.
		ready = false;
		member = scenario;
		member.addListener(this);
		member.addChangeListener(this);
		panel = new ScenarioPanel(this);
		scrollPane = new GraphicScrollPane(this);
		scrollPane.setViewportView(panel);
		// The panel starts with no results, because none are cached yet.
		panel.setReleaseSpeeds(null);
		panel.setLimitLocations(null);
		ready = true;
	}

	public ScenarioPresenter(File file) {
		// Open existing
		super(file, false);
		if (!ready) return;
		// ready is set true only at the end, so an unreadable file or a scenario that fails to
		// load leaves this presenter not ready.
		ready = false;
		Element projectXML = Presenter.readProjectXml(this.file);
		if (projectXML == null) return;
		model.Package pckg;
		{
			String name;
			// A file in the project directory belongs to the package named after the project; any
			// other file belongs to the package named after its folder.
			if (file.getParentFile().equals(Presenter.getProjectDirectory()))
				name = Presenter.project.name;
			else
				name = file.getParentFile().getName();
			pckg = Presenter.project.getPackage(name);
		}
		{
			String name = file.getName();
			// Strips the extension to get the scenario name, e.g. "braking.scn" gives "braking".
			int lastDot = name.lastIndexOf('.');
			name = name.substring(0, lastDot);
			Scenarios scenario = new Scenarios(pckg, name, projectXML);
			member = scenario;
		}
		// The scenario is added to its package only after it loaded with state OK.
		if (member.getCreationState() != CreationStates.OK) return;
		pckg.addMember(member);
		member.addListener(this);
		member.addChangeListener(this);
		panel = new ScenarioPanel(this);
		scrollPane = new GraphicScrollPane(this);
		scrollPane.setViewportView(panel);
		panel.setReleaseSpeeds(null);
		panel.setLimitLocations(null);
		ready = true;
	}

	@Override
	public final String getFileExtension() {
		return "scn";
	}

	@Override
	public final String getLabel() {
		return "Scenario";
	}

	@Override
	public final Icon getIcon() {
		return new ImageIcon(GaldeRaModelPresenter.class.getResource("/view/resources/scenario16.png"));
	}

	@Override
	public final Component getComponent() {
		return scrollPane;
	}

	@SuppressWarnings("unchecked")
	public final SortedSet getTrainModelNames() {
		// Merges the scenario's own package with the global package; a name found in both appears
		// once because the result is a set.
		SortedSet names = member.getPackage().getTrainModelNames();
		names.addAll(Presenter.project.globalPackage.getTrainModelNames());
		return names;
	}

	@SuppressWarnings("unchecked")
	public final SortedSet getNormalBrakeModelNames() {
		SortedSet names = member.getPackage().getNormalServiceBrakeModelNames();
		names.addAll(Presenter.project.globalPackage.getNormalServiceBrakeModelNames());
		return names;
	}

	@SuppressWarnings("unchecked")
	public final SortedSet getTrackProfileNames() {
		SortedSet names = member.getPackage().getTrackProfileNames();
		names.addAll(Presenter.project.globalPackage.getTrackProfileNames());
		return names;
	}

	@SuppressWarnings("unchecked")
	public final SortedSet getNationalValueNames() {
		SortedSet names = member.getPackage().getNationalValuesBL3Names();
		names.addAll(Presenter.project.globalPackage.getNationalValuesBL3Names());
		return names;
	}

	@Override
	public final void valueChanged(IValueChanger sender) {
		super.valueChanged(sender);
		// A change to any value makes both cached result sets out of date, so they are dropped and
		// the plot is cleared below.
		referenceLocations = null;
		secondLocations = null;
		Scenarios scenario = (Scenarios) member;
		// An SvL reference is not offered for an LoA track profile, so a profile that turned into
		// LoA moves the reference back to EoA_LoA. applyRadioValue refuses SvL under the same
		// condition.
		if (((scenario.trackProfile != null) && scenario.trackProfile.isLoA)
			&& (resultReferenceLocations == ResultReferenceLocations.SvL)) resultReferenceLocations = ResultReferenceLocations.EoA_LoA;
		panel.setReleaseSpeeds(null);
		panel.setLimitLocations(null);
	}

	@Override
	public final void refresh() {}

	@Override
	public final void activate() {}

	@Override
	public final void deactivate() {}

	@Override
	public final void clearSelection() {}

	public final void setStringValue(SCStringValues val, String text) {
		// Set while updateFields refills the widgets, so values written into them there are not
		// turned into edits.
		if (suppressEvents) return;
		addIfChanged(new ChangeScenarioCommand(this, val, text));
	}

	final void applyStringValue(SCStringValues val, String text) {
		Scenarios scenario = (Scenarios) member;
		// Speeds are entered in km/h and stored in m/s, e.g. 36 becomes 10. DREL values are
		// entered in percent and stored as a fraction, e.g. 5 becomes 0.05. Each case clears the
		// results before notifying listeners.
		switch (val) {
		case A_MEAS:
			scenario.aMeas = parseDouble(text, 0);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case A_MEAS2:
			scenario.aMeas2 = parseDouble(text, 0);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case BMI:
			scenario.bmi = parseInt(text, -1);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case BMI2:
			scenario.bmi2 = parseInt(text, -1);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case DABS_INACC:
			scenario.absDinaccuracy = parseDouble(text, 5.0);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case DABS2_INACC:
			scenario.absDinaccuracy2 = parseDouble(text, 5.0);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case DELTA_V:
			scenario.deltaVEst = parseDouble(text, 0) / 3.6;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case DREL_INACC:
			scenario.relDinaccuracy = parseDouble(text, 5.0) / 100.0;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case DREL2_INACC:
			scenario.relDinaccuracy2 = parseDouble(text, 5.0) / 100.0;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case P_BP_MEAS:
			scenario.pBpMeas = parseDouble(text, 500);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case P_BP_MEAS2:
			scenario.pBpMeas2 = parseDouble(text, 500);
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case V_INACC:
			scenario.fixVinaccuracy = parseDouble(text, 0) / 3.6;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case V_INACC2:
			scenario.fixVinaccuracy2 = parseDouble(text, 0) / 3.6;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case V_MAX:
			scenario.vEstMax = parseDouble(text, 0) / 3.6;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		case V_MIN:
			scenario.vEstMin = parseDouble(text, 0) / 3.6;
			scenario.resetResults();
			scenario.fireValueChanged();
			break;
		}
		// These steps run for every entry, whether or not a case matched.
		markModified();
		updateView();
		updateFields();
		updateInfo();
	}

	public final void setComboBoxValue(SCComboBoxes cb, String element) {
		if (suppressEvents) return;
		addIfChanged(new ChangeScenarioCommand(this, cb, element));
	}

	final void applyComboBoxValue(SCComboBoxes cb, String element) {
		Scenarios scenario = (Scenarios) member;
		// The scenario's own package is searched first, so a member there hides a global member of
		// the same name.
		PackageMember pckgMember = scenario.getPackage().findMember(element);
		if (pckgMember == null) pckgMember = Presenter.project.globalPackage.findMember(element);
		switch (cb) {
		case NSBM:
			// A name that is not found, or that names a member of another type, leaves the
			// scenario as it was. execute then sees equal snapshots and the edit stays out of the
			// history.
			if (pckgMember instanceof NormalServiceBrakeModel) {
				scenario.serviceBrakeModel = (NormalServiceBrakeModel) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case NSBM2:
			if (pckgMember instanceof NormalServiceBrakeModel) {
				scenario.serviceBrakeModel2 = (NormalServiceBrakeModel) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case NV:
			if (pckgMember instanceof NationalValuesBL3) {
				scenario.nationalValues = (NationalValuesBL3) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case NV2:
			if (pckgMember instanceof NationalValuesBL3) {
				scenario.nationalValues2 = (NationalValuesBL3) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case TM:
			if (pckgMember instanceof TrainModel) {
				scenario.trainModel = (TrainModel) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case TM2:
			if (pckgMember instanceof TrainModel) {
				scenario.trainModel2 = (TrainModel) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case TP:
			if (pckgMember instanceof TrackProfile) {
				scenario.trackProfile = (TrackProfile) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		case TP2:
			if (pckgMember instanceof TrackProfile) {
				scenario.trackProfile2 = (TrackProfile) pckgMember;
				scenario.resetResults();
				scenario.fireValueChanged();
			}
			break;
		}
		markModified();
		updateView();
		updateFields();
		updateInfo();
	}

	public final void setRadioValue(SCRadioButtons rd, Boolean slalomAdaptation) {
		if (suppressEvents) return;
		addIfChanged(new ChangeScenarioCommand(this, rd, slalomAdaptation));
	}

	final void applyRadioValue(SCRadioButtons rd, Boolean slalomAdaptation) {
		Scenarios scenario = (Scenarios) member;
		// slalomAdaptation is the button's selected state. Each OTHER or FIX button sets its flag
		// to that state, and its SUBSET041 partner sets the same flag to the opposite, so
		// selecting either button of a pair gives a consistent flag.
		switch (rd) {
		case DINACC2_OTHER:
			scenario.setUseOtherDinaccuracy2(slalomAdaptation);
			break;
		case DINACC2_SUBSET041:
			scenario.setUseOtherDinaccuracy2(!slalomAdaptation);
			break;
		case DINACC_OTHER:
			scenario.setUseOtherDinaccuracy(slalomAdaptation);
			break;
		case DINACC_SUBSET041:
			scenario.setUseOtherDinaccuracy(!slalomAdaptation);
			break;
		case VINACC2_FIX:
			scenario.setUseFixVinaccuracy2(slalomAdaptation);
			break;
		case VINACC2_SUBSET041:
			scenario.setUseFixVinaccuracy2(!slalomAdaptation);
			break;
		case VINACC_FIX:
			scenario.setUseFixVinaccuracy(slalomAdaptation);
			break;
		case VINACC_SUBSET041:
			scenario.setUseFixVinaccuracy(!slalomAdaptation);
			break;
		// The reference and selection cases change only fields of this presenter and not the
		// scenario. Their commands therefore report NOT_CHANGED, are not undoable, and redraw
		// straight from the cached results.
		case REF_EOA:
			resultReferenceLocations = ResultReferenceLocations.EoA_LoA;
			updateResultGraph();
			break;
		case REF_SVL:
			scenario = (Scenarios) member;
			// Ignored when there is no track profile or the profile is LoA, matching the fallback
			// in valueChanged.
			if (((scenario.trackProfile != null) && (!scenario.trackProfile.isLoA))) {
				resultReferenceLocations = ResultReferenceLocations.SvL;
				updateResultGraph();
			}
			break;
		case REF_TRACK:
			resultReferenceLocations = ResultReferenceLocations.TrackLocation;
			updateResultGraph();
			break;
		case REFSCEN:
			resultSelection = ResultSelections.ReferenceScenario;
			updateResultGraph();
			break;
		case COMPSCEN:
			resultSelection = ResultSelections.SecondScenario;
			updateResultGraph();
			break;
		case SECONDMINUSREFSCEN:
			resultSelection = ResultSelections.SecondMinusReference;
			updateResultGraph();
			break;
		}
		updateView();
		updateFields();
		updateInfo();
	}

	/**
	 * Only an edit that changed the scenario's settings enters the undo history; result view
	 * choices and repeated values do not.
	 */
	private void addIfChanged(Command cmd) {
		if (cmd.execute().editCode == Editcodes.CHANGED) addCommand(cmd);
	}

	/**
	 * The scenario's settings: the values of the public instance fields Scenarios declares
	 * (members, options and speed range of A and B), less the results flag calculated. Other
	 * entries stay null.
	 */
	private static Object[] getSettings(Scenarios scenario) {
		// Entries are indexed by position in getDeclaredFields, and setSettings reads them back by
		// the same positions. Arrays.equals then compares the two snapshots element by element
		// with equals.
		Field[] fields = Scenarios.class.getDeclaredFields();
		Object[] values = new Object[fields.length];
		try {
			for (int i = 0; i < fields.length; i++) {
				if (isSetting(fields[i])) values[i] = fields[i].get(scenario);
			}
		} catch (IllegalAccessException e) {
			// The filtered fields are public, so this is wrapped unchecked and callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static void setSettings(Scenarios scenario, Object[] values) {
		Field[] fields = Scenarios.class.getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				// Member references are written back as they were, so undo restores the same train
				// model, brake model, track profile and national values objects that were chosen
				// before.
				if (isSetting(fields[i])) fields[i].set(scenario, values[i]);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isSetting(Field field) {
		int modifiers = field.getModifiers();
		// Static fields are shared by all scenarios and final fields cannot be set, so neither
		// kind belongs to a snapshot; calculated is a result flag, not a setting.
		return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
			&& !field.getName().equals("calculated");
	}

	/**
	 * One edit made through setStringValue, setComboBoxValue or setRadioValue. Undo puts back the
	 * scenario's settings from before the edit; redo makes the edit again.
	 */
	static class ChangeScenarioCommand extends Command {

		private final ScenarioPresenter scenarioPresenter;
		/**
		 * One of SCStringValues, SCComboBoxes or SCRadioButtons; value is the matching String, or
		 * Boolean for radio buttons.
		 */
		private final Object attr;
		private final Object value;
		/**
		 * Snapshot taken at the start of each execute, so a redo refreshes it before applying the
		 * edit again.
		 */
		private Object[] oldSettings;

		ChangeScenarioCommand(ScenarioPresenter presenter, Object attr, Object value) {
			this.scenarioPresenter = presenter;
			this.presenter = presenter;
			name = "change value.";
			this.attr = attr;
			this.value = value;
		}

		@Override
		public final EditReturn execute() {
			Scenarios scenario = (Scenarios) scenarioPresenter.member;
			oldSettings = getSettings(scenario);
			// Any attr that is neither a string nor a combo box entry is treated as a radio
			// button.
			if (attr instanceof SCStringValues) scenarioPresenter.applyStringValue((SCStringValues) attr, (String) value);
			else if (attr instanceof SCComboBoxes) scenarioPresenter.applyComboBoxValue((SCComboBoxes) attr, (String) value);
			else scenarioPresenter.applyRadioValue((SCRadioButtons) attr, (Boolean) value);
			if (Arrays.equals(oldSettings, getSettings(scenario))) return new EditReturn(Editcodes.NOT_CHANGED, "", null);
			return new EditReturn(Editcodes.CHANGED, "", null);
		}

		@Override
		public final void undo() {
			Scenarios scenario = (Scenarios) scenarioPresenter.member;
			// After the snapshot is restored, the same reset, notify and refresh steps as the
			// apply methods follow, so cached results are dropped and the widgets show the
			// restored values.
			setSettings(scenario, oldSettings);
			scenario.resetResults();
			scenario.fireValueChanged();
			scenarioPresenter.markModified();
			scenarioPresenter.updateView();
			scenarioPresenter.updateFields();
			scenarioPresenter.updateInfo();
		}
	}

	public static int getFieldCount() {
		return fieldNames.length;
	}

	public static String getFieldName(int i) {
		// An index outside the columns yields an empty title, e.g. getFieldName(15) gives "".
		if ((i >= 0) & (i < fieldNames.length)) return fieldNames[i];
		return "";
	}

	/**
	 * Builds one row per estimated speed with getFieldCount() columns. Speeds go from m/s to km/h
	 * (x 3.6). Each position is shifted by the offset and negated when locationSign is set, so it
	 * reads as distance before the reference. For example, offset 1000 and location 800 give -(800
	 * - 1000) = 200. No results (a scenario that could not be calculated) yield null.
	 */
	private static double[][] buildSpeedMatrix(LocationsBySpeed locations, double distOffsetMeters, boolean locationSign) {
		if (locations == null) return null;
		double[][] result = new double[locations.estimatedSpeed.length][ScenarioPresenter.getFieldCount()];
		double sign = 1.0;
		if (locationSign) sign = -1.0;
		for (int i = 0; i < locations.estimatedSpeed.length; i++) {
			result[i][0] = locations.estimatedSpeed[i] * 3.6;
			result[i][1] = locations.uraSpeed[i] * 3.6;
			result[i][2] = locations.becSpeed[i] * 3.6;
			// Column 3 is a distance rather than a position, so it gets neither the offset nor the
			// sign.
			result[i][3] = locations.becxEbdVestDistance[i];
			result[i][4] = sign * (locations.xEbdVbec[i] - distOffsetMeters);
			result[i][5] = sign * (locations.xEbiSfe[i] - distOffsetMeters);
			result[i][6] = sign * (locations.xSbi2Sfe[i] - distOffsetMeters);
			result[i][7] = sign * (locations.xSbd1[i] - distOffsetMeters);
			result[i][8] = sign * (locations.xSbi1[i] - distOffsetMeters);
			result[i][9] = sign * (locations.xSbiSfe[i] - distOffsetMeters);
			result[i][10] = sign * (locations.xWarn[i] - distOffsetMeters);
			result[i][11] = sign * (locations.xPerm[i] - distOffsetMeters);
			result[i][12] = sign * (locations.xInd[i] - distOffsetMeters);
			result[i][13] = sign * (locations.xGui[i] - distOffsetMeters);
			result[i][14] = sign * (locations.xGuiSfe[i] - distOffsetMeters);
		}
		return result;
	}

	private static double[][] subtractSpeedMatrices(double[][] a, double[][] b) {
		if ((a == null) || (b == null)) return null;
		int fieldCount = ScenarioPresenter.getFieldCount();
		// Rows are paired by index and cut to the shorter matrix, e.g. 50 reference rows and 40
		// second rows give 40 rows.
		double[][] result = new double[Math.min(a.length, b.length)][fieldCount];
		for (int i = 0; i < result.length; i++) {
			// Column 0 keeps the reference speed as the row key; every other column is second
			// minus reference. Because both inputs carry the same offset and sign, the offset
			// cancels, e.g. -(820 - 1000) - (-(800 - 1000)) = -20.
			result[i][0] = a[i][0]; // speedEst
			result[i][1] = b[i][1] - a[i][1]; // ura speed
			result[i][2] = b[i][2] - a[i][2]; // bec speed
			result[i][3] = b[i][3] - a[i][3]; // bec distance
			result[i][4] = b[i][4] - a[i][4]; // vbec position
			result[i][5] = b[i][5] - a[i][5];
			result[i][6] = b[i][6] - a[i][6]; // sb2sfe
			result[i][7] = b[i][7] - a[i][7]; // sbd1
			result[i][8] = b[i][8] - a[i][8]; // sbi1
			result[i][9] = b[i][9] - a[i][9];
			result[i][10] = b[i][10] - a[i][10];
			result[i][11] = b[i][11] - a[i][11];
			result[i][12] = b[i][12] - a[i][12];
			result[i][13] = b[i][13] - a[i][13];
			result[i][14] = b[i][14] - a[i][14];
		}
		return result;
	}

	private static double[][] buildReleaseMatrix(ArrayList<ReleaseSpeedDataset> list, double distOffsetMeters, boolean locationSign) {
		if (list == null) return null;
		// Unlike the speed matrix, this matrix is stored by row with one column per dataset: row 0
		// is the location, row 1 the release speed in km/h, row 2 the target location. For
		// example, offset 1000 with the sign set turns location 900 into 100.
		double[][] result = new double[3][list.size()];
		double sign = 1.0;
		if (locationSign) sign = -1.0;
		int i = 0;
		for (ReleaseSpeedDataset rsd : list) {
			result[0][i] = sign * (rsd.location - distOffsetMeters);
			result[1][i] = rsd.releaseSpeed * 3.6;
			result[2][i] = sign * (rsd.targetLocation - distOffsetMeters);
			i++;
		}
		return result;
	}

	private static double[][] subtractReleaseMatrices(double[][] a, double[][] b) {
		if (a == null) return null;
		if (b == null) return null;
		// Datasets are paired by column index and cut to the shorter list; every row is second
		// minus reference.
		double[][] result = new double[3][Math.min(a[0].length, b[0].length)];
		for (int i = 0; i < result[0].length; i++) {
			result[0][i] = b[0][i] - a[0][i];
			result[1][i] = b[1][i] - a[1][i];
			result[2][i] = b[2][i] - a[2][i];
		}
		return result;
	}

	public final void updateResultGraph() {
		Scenarios scenario = (Scenarios) member;

		// Without reference results nothing is drawn, even when the second scenario or the
		// difference is selected.
		if (referenceLocations == null) {
			panel.setLimitLocations(null);
			panel.setReleaseSpeeds(null);
			return;
		}
		double distOffsetMeters = 0;
		boolean locationSign = false;
		// EoA_LoA and SvL measure positions as distances before that point of the track profile,
		// hence the flipped sign; TrackLocation keeps raw track positions.
		switch (resultReferenceLocations) {
		case EoA_LoA:
			distOffsetMeters = scenario.trackProfile.eoaLoa;
			locationSign = true;
			break;
		case SvL:
			distOffsetMeters = scenario.trackProfile.svl;
			locationSign = true;
			break;
		case TrackLocation:
			distOffsetMeters = 0;
			locationSign = false;
			break;
		}
		double[][] speedResultsArray = null;
		double[][] releaseResultArray = null;
		switch (resultSelection) {
		case ReferenceScenario:
			speedResultsArray = buildSpeedMatrix(referenceLocations, distOffsetMeters, locationSign);
			releaseResultArray = buildReleaseMatrix(referenceLocations.markers, distOffsetMeters, locationSign);
			break;
		case SecondScenario:
			speedResultsArray = buildSpeedMatrix(secondLocations, distOffsetMeters, locationSign);
			// A missing second result gives null matrices, so the panel is cleared for this view;
			// in the difference case either side missing gives null.
			releaseResultArray = buildReleaseMatrix(secondLocations == null ? null : secondLocations.markers, distOffsetMeters, locationSign);
			break;
		case SecondMinusReference:
			speedResultsArray = subtractSpeedMatrices(buildSpeedMatrix(referenceLocations, distOffsetMeters, locationSign),
				buildSpeedMatrix(secondLocations, distOffsetMeters, locationSign));
			releaseResultArray = subtractReleaseMatrices(buildReleaseMatrix(referenceLocations.markers, distOffsetMeters, locationSign),
				buildReleaseMatrix(secondLocations == null ? null : secondLocations.markers, distOffsetMeters, locationSign));
			break;
		}
		panel.setLimitLocations(speedResultsArray);
		panel.setReleaseSpeeds(releaseResultArray);
	}

	/**
	 * Repaints the limits chart frames opened for this scenario. They are kept in expandedNodes,
	 * whose frames closeMemberTab disposes.
	 */
	public final void updateCharts() {
		// Only repaints the frames; it computes no results.
		for (Iterator it = expandedNodes.iterator(); it.hasNext();) {
			((JFrame) it.next()).repaint();
		}
	}

	@Override
	public final void updateInfo() {
		Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true, true, true, true, true);
		Presenter.mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
		Presenter.mainWindow.updateScenarioMenus(true, true);
		// Exporting limits is enabled only while reference results are cached.
		Presenter.mainWindow.setExportLimitsEnabled(referenceLocations != null);
	}

	@Override
	final void updateFields() {
		// Blocks re-entry, and the flag stays set while setPresenter refills the properties panel
		// so that the set methods ignore the values written there.
		if (suppressEvents) return;
		suppressEvents = true;
		propertiesPanel.setPresenter(this);
		Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
		suppressEvents = false;
	}

	@Override
	public final void updateView() {
		// Redraws the panel first and then lets the scroll pane fit its viewport to the redrawn
		// content.
		panel.refreshView();
		scrollPane.updateViewport();
	}

}
