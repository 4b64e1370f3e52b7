/*
 * Presenter for a flexible train model stored in a .flex XML file; it ties a TalmeRaModelBL3 to a
 * TrainModelPanel and to the TalmeRaDataPanel that is shown as its component. One constructor
 * wraps a newly created model, and the other rebuilds the model from its file and adds it to its
 * package. Each constructor sets ready to true only after the model, the listener and the panels
 * are in place. Edits go through ChangeTalmeRaModelCommand, which applies one value to the model,
 * keeps its undo object, marks the presenter modified and refreshes the data and properties
 * panels.
 */
package presenter;

import TalmeRa.TalmeRaModelBL3;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import model.EditReturn;
import model.IUndo;
import model.Project;
import model.TrainModel;

import org.jdom.Element;

import view.MainWindow;
import view.TalmeRaDataPanel;
import view.TrainModelPanel;

/**
 * The presenter of a flexible train model.
 */
public class TalmeRaModelPresenter extends TrainModelPresenter {

	/**
	 * Handed to the data panel, which getComponent returns as this presenter's view.
	 */
	private TrainModelPanel panel = null;
	TalmeRaDataPanel dataPanel = null;
	/** While set, the data panel ignores edits. */
	public boolean readOnly = false;
	
	static void registerPresenter() {
		// Registers this class under "flex", the same string that getFileExtension returns.
		Presenter.presenterClasses.put("flex", TalmeRaModelPresenter.class);
	}

	/**
	 * Constructor. Create new, empty TrainModel.
	 * 
	 * @param pmember
	 *            The new train model.
	 * @param file
	 *            The directory in which the file of the new train model is created.
	 */
	public TalmeRaModelPresenter(TalmeRaModelBL3 pmember, File file) {
		// The file name is the model name plus .flex; model ICE in directory D gives D/ICE.flex.
		super(new File(file, pmember.getName() + ".flex"),
			true);
		if (!ready) {
			return;
		}
		// ready stays false until setup finishes, so an early return leaves the presenter marked
		// not ready.
		ready = false;

		member = pmember;
		member.addListener(this);
        panel = new TrainModelPanel(this);
        dataPanel = new TalmeRaDataPanel(this, panel);
		
		ready = true;
	}

	public TalmeRaModelPresenter(File file) {
		super(file, false);
		if (!ready) {
			return;
		}
		ready = false;

		Element element = Presenter.readProjectXml(this.file);
		if (element == null) {
			return;
		}

		String pname;
		// A file directly in the project directory belongs to the package named after the project;
		// any other file belongs to the package named after its parent directory.
		if (file.getParentFile().equals(Presenter.getProjectDirectory())) {
			pname = Presenter.project.name;
		} else {
			pname = file.getParentFile().getName();
		}
		model.Package pmember = Presenter.project.getPackage(pname);
		String memberName = file.getName();
		// Strips the extension: ICE.flex gives ICE.
		int i = memberName.lastIndexOf('.');
		memberName = memberName.substring(0, i);
		member = new TalmeRaModelBL3(pmember, memberName, element);
		// The model joins its package only when it was created without error.
		if (member.getCreationState() != Project.CreationStates.OK) {
			return;
		}
		pmember.addMember(member);
		member.addListener(this);
		panel = new TrainModelPanel(this);
	    dataPanel = new TalmeRaDataPanel(this, panel);

		ready = true;
	}

	@Override
	public final String getFileExtension() {
		return "flex";
	}

	@Override
	public final String getLabel() {
		return "Flexible train model";
	}

	@Override
	public final Icon getIcon() {
		// The leading slash makes the resource path absolute, so the class used for the lookup
		// does not change which resource is found.
		return new ImageIcon(GaldeRaModelPresenter.class
				.getResource("/view/resources/flexibletrainmodel16.png"));
	}

	@Override
	public final Component getComponent() {
		return dataPanel;
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void clearSelection() {
	}

	@Override
	public final void activate() {
	}

	@Override
	public final void deactivate() {
	}

	/**
	 * Update project menus and undo/redo state of main window.
	 */
	@Override
	final void updateInfo() {
		Presenter.mainWindow.updateProjectMenus(true, true, true, true, true, true, true,
				true, true, true, true);
		Presenter.mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
	}
	
	
	@Override
	final void updateFields() {
		if (suppressEvents) {
			return;
		}
		// While the properties panel is rebound to this presenter, nested calls return at once.
		suppressEvents = true;
		propertiesPanel.setPresenter(this);
		Presenter.mainWindow.showSplitComponents(Presenter.projectTreePanel, propertiesPanel);
		suppressEvents = false;
	}

	@Override
	final void updateView() {
		dataPanel.refresh();
	}
	
	@Override
	public final TrainModel getTrainModel() {
		// Both constructors store a TalmeRaModelBL3 in member.
		return (TalmeRaModelBL3)member;
	}

	/** Change a value of a flexible train model. */
	public class ChangeTalmeRaModelCommand extends Command {
	    private TalmeRaModelPresenter trainPresenter;
    
		public ChangeTalmeRaModelCommand(ProjectMemberPresenter presenter,
				TalmeRaModelStringValues stringValue, String text) {
			super();
			// The command edits the model of the enclosing presenter; presenter holds the member
			// passed in.
			this.trainPresenter = TalmeRaModelPresenter.this;
			this.presenter = presenter;
			name = "change value.";
			this.stringValue = stringValue;
			this.text = text;
		}

		private TalmeRaModelStringValues stringValue = null;
		private TalmeRaModelCheckboxes checkboxValue = null;
		private String text;
		private boolean checked;
		private IUndo undoable;

		/**
		 * Create ChangeTalmeRaModelCommand for checkboxes.
		 * 
		 * @param checkboxValue
		 *            The value to set in the element.
		 * @param checked
		 *            If true, the checkbox is set, otherwise not.
		 */
		public ChangeTalmeRaModelCommand(ProjectMemberPresenter presenter,
				TalmeRaModelCheckboxes checkboxValue, boolean checked) {
			super();
			this.trainPresenter = TalmeRaModelPresenter.this;
			this.presenter = presenter;
			name = "change value.";
			this.checkboxValue = checkboxValue;
			this.checked = checked;
		}

		@Override
		public final EditReturn execute() {
			// Each constructor sets only one of stringValue and checkboxValue, and that field
			// selects the branch below.
			TalmeRaModelBL3 trainModel = (TalmeRaModelBL3)trainPresenter.member;
			EditReturn res;
			if (stringValue != null) {
				switch (stringValue) {
				case BRAKE_PERCENTAGE:
					// The text is parsed by parseDouble with 30. passed as its second argument.
					res = trainModel.setBrakePercentage(ProjectMemberPresenter.parseDouble(text, 30.));		
					break;
				default:
					res = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
							           "No method implemented (Software error).",
							           null);
				}

			} else if (checkboxValue != null) {

				switch (checkboxValue) {
				case ADH_IND_BRAKES:
					res = trainModel.setAdhesionIndBrakes(checked);
					break;
				default:
					res = new EditReturn(EditReturn.Editcodes.OP_NOT_POSS,
						"No method implemented (Software error).",
						null);
				}

			} else {

				// Returns without a status message, an undo record or a refresh.
				return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);

			}
			MainWindow.setStatusMessage(res.message);
			// A null undo, as the fallback branches produce, makes undo do nothing.
			undoable = res.undo;
			// Runs after every dispatched edit, including one whose result reports OP_NOT_POSS.
			trainPresenter.markModified();
			trainPresenter.dataPanel.refresh();
			trainPresenter.updateFields();
			return res;
		}

		@Override
		public final void undo() {
			if (undoable == null) {
				return;
			}
			undoable.undo();
			trainPresenter.markModified();
			trainPresenter.dataPanel.refresh();
			trainPresenter.updateFields();
		}

	}

	/** Text fields of the flexible train model data. */
	public enum TalmeRaModelStringValues {
		/**
		 * Each constant needs a case in execute; a constant without one yields the OP_NOT_POSS
		 * result.
		 */
		BRAKE_PERCENTAGE
	}

	/** Check boxes of the flexible train model data. */
	public enum TalmeRaModelCheckboxes {
		ADH_IND_BRAKES
	}
}
