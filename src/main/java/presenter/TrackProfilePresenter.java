/*
 * Presents a TrackProfile model member for editing and sends every edit from its panel through
 * undoable commands. One constructor wraps a newly created profile that is saved as "<name>.tp" in
 * a given directory. The other loads a profile from an XML file and finds its package from the
 * parent directory. Panel callbacks build a ChangeTrackProfileCommand, execute it, and add it to
 * the history only when the model reports CHANGED. The command converts the input, calls the
 * matching TrackProfile setter, keeps the returned undo action, then marks the presenter modified
 * and refreshes the views.
 */
package presenter;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import model.EditReturn;
import model.EditReturn.Editcodes;
import model.IUndo;
import model.Project.CreationStates;
import model.TrackProfile;
import model.TrackProfile.Levels;
import model.TrackProfile.MAtypes;

import org.jdom.Element;

import view.MainWindow;
import view.TrackProfilePanel;

public class TrackProfilePresenter extends ProjectMemberPresenter {

	TrackProfilePanel panel = null;

	/**
	 * Registers this class under the key "tp", the same string getFileExtension returns.
	 */
	static void registerType() {
		Presenter.presenterClasses.put("tp", TrackProfilePresenter.class);
	}

	/**
	 * ready is cleared during setup and set again only once the member, listener and panel exist,
	 * so a presenter whose superclass setup failed stays not ready.
	 */
	public TrackProfilePresenter(final TrackProfile member, final File directory) {
		super(new File(directory, member.getName() + ".tp"), true);
		if (!ready)
			return;
		ready = false;
		this.member = member;
		member.addListener(this);
		panel = new TrackProfilePanel(this);
		ready = true;
	}

	public TrackProfilePresenter(final File file) {
		super(file, false);
		if (!ready)
			return;
		ready = false;
		// When the XML cannot be read, the constructor returns with ready still false and no
		// member.
		final Element xmlProjectFile = Presenter.readProjectXml(this.file);
		if (xmlProjectFile == null)
			return;
		String name;
		// A file lying directly in the project directory belongs to the package named after the
		// project; otherwise the parent directory's name is the package name.
		if (file.getParentFile().equals(Presenter.getProjectDirectory()))
			name = Presenter.project.name;
		else
			name = file.getParentFile().getName();
		final model.Package pkg = Presenter.project.getPackage(name);
		final String filename = file.getName();
		// The member name is the file name up to its last dot, so "Profile1.tp" gives "Profile1".
		final int index = filename.lastIndexOf('.');
		final String memberName = filename.substring(0, index);
		member = new TrackProfile(pkg, memberName, xmlProjectFile);
		// The profile is added to its package, listened to and given a panel only if it was built
		// without error; otherwise ready stays false.
		if (member.getCreationState() != CreationStates.OK)
			return;
		pkg.addMember(member);
		member.addListener(this);
		panel = new TrackProfilePanel(this);
		ready = true;
	}

	@Override
	public final String getFileExtension() {
		return "tp";
	}

	@Override
	public final String getLabel() {
		return "Track profile";
	}

	@Override
	public final Icon getIcon() {
		return new ImageIcon(GaldeRaModelPresenter.class.getResource("/view/resources/trackprofile16.png"));
	}

	@Override
	public final Component getComponent() {
		return panel;
	}

	@Override
	public final void activate() {
	}

	@Override
	public final void clearSelection() {
	}

	@Override
	public final void deactivate() {
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Ignored while updateFields is filling the properties panel. An edit that leaves the value
	 * unchanged is executed but not added, so it never appears in the undo history.
	 */
	public final void changeStringValue(final TrackProfileStringValues attr, final String text) {
		if (suppressEvents)
			return;
		final Command comm = new TrackProfilePresenter.ChangeTrackProfileCommand(this, this, attr,
				text);
		final EditReturn code = comm.execute();
		if (code.editCode == Editcodes.CHANGED)
			addCommand(comm);
	}

	/**
	 * k selects which entry of an indexed list (gradients, reduced adhesion areas, balises) the
	 * text applies to.
	 */
	public final void changeIndexedStringValue(final TrackProfileStringValues attr, final String text, final int k) {
		if (suppressEvents)
			return;
		final Command comm = new TrackProfilePresenter.ChangeTrackProfileCommand(this, this, attr,
				text, k);
		final EditReturn code = comm.execute();
		if (code.editCode == Editcodes.CHANGED)
			addCommand(comm);
	}

	public final void changeRadioButton(final TrackProfileRadioButtons attr, final boolean selected) {
		if (suppressEvents)
			return;
		final Command comm = new TrackProfilePresenter.ChangeTrackProfileCommand(this, this, attr);
		final EditReturn code = comm.execute();
		if (code.editCode == Editcodes.CHANGED)
			addCommand(comm);
	}

	public final void changeCheckbox(final TrackProfileCheckboxes attr, final boolean checked) {
		if (suppressEvents)
			return;
		final Command comm = new TrackProfilePresenter.ChangeTrackProfileCommand(this, this, attr,
				checked);
		final EditReturn code = comm.execute();
		if (code.editCode == Editcodes.CHANGED)
			addCommand(comm);
	}

	@Override
	final void updateInfo() {
		// Enables all eleven project menu flags, and sets undo/redo from the current command
		// history.
		Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true, true, true, true, true);
		Presenter.mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
	}

	@Override
	final void updateFields() {
		// The flag makes change callbacks fired by setPresenter return early, and makes a nested
		// updateFields call do nothing.
		if (suppressEvents)
			return;
		suppressEvents = true;
		propertiesPanel.setPresenter(this);
		Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
		suppressEvents = false;
	}

	@Override
	final void updateView() {
		panel.refresh();
	}

	/**
	 * Each constructor sets exactly one of stringValue, radioValue or checkboxValue, and execute
	 * dispatches on whichever is non-null.
	 */
	static class ChangeTrackProfileCommand extends Command {

		private TrackProfileStringValues stringValue = null;
		private TrackProfileRadioButtons radioValue = null;
		private TrackProfileCheckboxes checkboxValue = null;
		private String valueText;
		private boolean checkedFlag;
		private int index;
		private IUndo undoAction;
		/**
		 * The presenter typed as TrackProfilePresenter, needed for member and panel access;
		 * callers pass the same object as the base-class presenter.
		 */
		private TrackProfilePresenter presenter;

		ChangeTrackProfileCommand(final TrackProfilePresenter presenter, final ProjectMemberPresenter member,
				final TrackProfileStringValues attr, final String text) {
			super();
			this.presenter = presenter;
			super.presenter = member;
			name = "change value.";
			stringValue = attr;
			valueText = text;
		}

		ChangeTrackProfileCommand(final TrackProfilePresenter presenter, final ProjectMemberPresenter member,
				final TrackProfileStringValues attr, final String text, final int k) {
			super();
			this.presenter = presenter;
			super.presenter = member;
			name = "change value.";
			stringValue = attr;
			valueText = text;
			// Only this constructor sets index; in the others it stays 0 and is not read.
			index = k;
		}

		ChangeTrackProfileCommand(final TrackProfilePresenter presenter, final ProjectMemberPresenter member,
				final TrackProfileRadioButtons attr) {
			super();
			this.presenter = presenter;
			super.presenter = member;
			name = "change value.";
			radioValue = attr;
		}

		ChangeTrackProfileCommand(final TrackProfilePresenter presenter, final ProjectMemberPresenter member,
				final TrackProfileCheckboxes attr, final boolean checked) {
			super();
			this.presenter = presenter;
			super.presenter = member;
			name = "change value.";
			checkboxValue = attr;
			checkedFlag = checked;
		}

		@Override
		public final EditReturn execute() {
			final TrackProfile profile = (TrackProfile) presenter.member;
			EditReturn result;
			if (stringValue != null)
				switch (stringValue) {
				case EOA_LOA_LOC:
					result = profile.setEoaLoa(parseDouble(valueText, 0));
					break;
				case SVL:
					result = profile.setSvl(parseDouble(valueText, 0));
					break;
				// speeds are entered in km/h and stored in m/s
				case V_TGT:
					// For example, 72 entered becomes 72 / 3.6 = 20 stored.
					result = profile.setVTarget(parseDouble(valueText, 0) / 3.6d);
					break;
				case V_MRSP:
					result = profile.setVMrsp(parseDouble(valueText, 0) / 3.6d);
					break;
				case V_RS:
					result = profile.setVRs(parseDouble(valueText, 0) / 3.6d);
					break;
				case GRAD_LOC:
					// The indexed setters use the index given to the five-argument constructor.
					result = profile.setGradientLocation(index, parseDouble(valueText, 0));
					break;
				case GRADIENT:
					result = profile.setGradient(index, parseDouble(valueText, 0));
					break;
				case REDADH_LOC:
					result = profile.setRedAdhLocation(index, parseDouble(valueText, 0));
					break;
				case REDADH_LENGTH:
					result = profile.setRedAdhLength(index, parseDouble(valueText, 0));
					break;
				case BG_LOC:
					result = profile.setBgLocation(index, parseDouble(valueText, 0));
					break;
				case BG_ACC:
					result = profile.setBgAccuracy(index, parseDouble(valueText, 0));
					break;
				case INH_REGBRAKELOC:
					result = profile.setInhRegBrakeLoc(parseDouble(valueText, 0));
					break;
				case INH_MGBRAKELOC:
					result = profile.setInhMgBrakeLoc(parseDouble(valueText, 0));
					break;
				case INH_EDDYCURRENTBRAKELOC:
					result = profile.setInhEddyCurrentBrakeLoc(parseDouble(valueText, 0));
					break;
				// Every current constant has a case, so this branch is reached only by a constant
				// added to the enum without a matching case.
				default:
					result = new EditReturn(Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
				}
			else if (radioValue != null)
				switch (radioValue) {
				case BL2MA:
					result = profile.setMaType(MAtypes.BL2);
					break;
				case BL3MR1MA:
					result = profile.setMaType(MAtypes.BL3MR1);
					break;
				case BL3R2MA:
					result = profile.setMaType(MAtypes.BL3R2);
					break;
				case EoA:
					// EoA and LoA are two settings of one flag, as are FIX_RS and ONBOARD_RS.
					result = profile.disableIsLoA();
					break;
				case LoA:
					result = profile.enableIsLoA();
					break;
				case FIX_RS:
					result = profile.enableIsFixRs();
					break;
				case ONBOARD_RS:
					result = profile.disableIsFixRs();
					break;
				case L1:
					result = profile.setLevel(Levels.L1);
					break;
				case L23:
					result = profile.setLevel(Levels.L23);
					break;
				default:
					result = new EditReturn(Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
				}
			else if (checkboxValue != null)
				switch (checkboxValue) {
				case INH_REGBRAKE:
					// Checking stores location 0 and unchecking stores NaN. These are the same
					// setters the INH_*LOC text fields use, so each checkbox and its text field
					// edit one value.
					if (checkedFlag)
						result = profile.setInhRegBrakeLoc(0);
					else
						result = profile.setInhRegBrakeLoc(Double.NaN);
					break;
				case INH_MGBRAKE:
					if (checkedFlag)
						result = profile.setInhMgBrakeLoc(0);
					else
						result = profile.setInhMgBrakeLoc(Double.NaN);
					break;
				case INH_EDDYCURRENTBRAKE:
					if (checkedFlag)
						result = profile.setInhEddyCurrentBrakeLoc(0);
					else
						result = profile.setInhEddyCurrentBrakeLoc(Double.NaN);
					break;
				default:
					result = new EditReturn(Editcodes.OP_NOT_POSS, "No method implemented (Software error).", null);
				}
			else
				return new EditReturn(Editcodes.OP_NOT_POSS, "", null);
			// These steps run for every result, including the default branches. undoAction may be
			// null, and undo then does nothing.
			MainWindow.setStatusMessage(result.message);
			undoAction = result.undo;
			presenter.markModified();
			presenter.panel.refresh();
			presenter.updateFields();
			return result;
		}

		@Override
		public final void undo() {
			// Skips refresh and modification marking when execute stored no undo action.
			if (undoAction == null)
				return;
			undoAction.undo();
			presenter.markModified();
			presenter.panel.refresh();
			presenter.updateFields();
		}

	}

	/**
	 * Text-field attributes. GRAD_LOC, GRADIENT, REDADH_LOC, REDADH_LENGTH, BG_LOC and BG_ACC
	 * address one entry of a list through the command's index. The speed values are converted from
	 * km/h.
	 */
	public enum TrackProfileStringValues {
		EOA_LOA_LOC, SVL, V_TGT, V_MRSP, GRAD_LOC, GRADIENT, REDADH_LOC, REDADH_LENGTH, BG_LOC, BG_ACC, V_RS, INH_REGBRAKELOC, INH_MGBRAKELOC, INH_EDDYCURRENTBRAKELOC;

		/**
		 * Returns a separate array, so a caller can change it without affecting other callers.
		 */
		public static TrackProfileStringValues[] copyValues() {
			return TrackProfileStringValues.values().clone();
		}
	}

	/**
	 * Each constant selects one fixed model value or flag state in execute, so the button's
	 * selected state is not needed.
	 */
	public enum TrackProfileRadioButtons {
		BL2MA, BL3MR1MA, BL3R2MA, EoA, LoA, FIX_RS, ONBOARD_RS, L1, L23;

		public static TrackProfileRadioButtons[] copyValues() {
			return TrackProfileRadioButtons.values().clone();
		}
	}

	/**
	 * Each checkbox switches one brake inhibition on (location 0) or off (NaN).
	 */
	public enum TrackProfileCheckboxes {
		INH_REGBRAKE, INH_MGBRAKE, INH_EDDYCURRENTBRAKE;

		public static TrackProfileCheckboxes[] copyValues() {
			return TrackProfileCheckboxes.values().clone();
		}
	}
}
