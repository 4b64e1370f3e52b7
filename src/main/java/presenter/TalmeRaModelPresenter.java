package presenter;

import TalmeRa.TalmeRaModelBL3;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import model.Project$CreationStates;
import model.TrainModel;

import org.jdom.Element;

import view.TalmeRaDataPanel;
import view.TrainModelPanel;

/**
 * The presenter of a flexible train model.
 */
public class TalmeRaModelPresenter extends TrainModelPresenter {

	private TrainModelPanel panel = null;
	TalmeRaDataPanel dataPanel = null;
	
	static void registerPresenter() {
		// The key "flex" matches the file extension returned by getFileExtension.
		presenterClasses.put("flex", TalmeRaModelPresenter.class);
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
		// The new file sits in the given directory and is named after the member plus ".flex".
		super(new File(file, pmember.getName() + ".flex"),
			true);
		if (!ready) {
			return;
		}
		// ready stays false until both panels exist. Any early return leaves the presenter marked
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
		// ready is set true only at the end. An unreadable XML file or a failed creation state
		// leaves it false.
		ready = false;

		Element element = readProjectXml(this.file);
		if (element == null) {
			return;
		}

		String pname;
		// A file directly in the project directory belongs to the package named after the project.
		// Otherwise its parent directory names the package.
		if (file.getParentFile().equals(getProjectDirectory())) {
			pname = project.name;
		} else {
			pname = file.getParentFile().getName();
		}
		model.Package pmember = project.getPackage(pname);
		String pname1 = file.getName();
		// Strips the extension to get the member name: "abc.flex" gives "abc".
		int i = pname1.lastIndexOf('.');
		pname1 = pname1.substring(0, i);
		member = new TalmeRaModelBL3(pmember, pname1, element);
		if (member.getCreationState() != Project$CreationStates.OK) {
			return;
		}
		// The member joins its package only after it was created without errors.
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
		return new ImageIcon(GaldeRaModelPresenter.class
				.getResource("/view/resources/flexibletrainmodel16.png"));
	}

	@Override
	public final Component getComponent() {
		return dataPanel;
	}

	@Override
	public final void getName2() {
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
		mainWindow.updateProjectMenus(true, true, true, true, true, true, true,
				true, true, true, true);
		mainWindow.setUndoRedoEnabled(canUndo(), canRedo());
	}
	
	
	@Override
	final void updateFields() {
		// Guards against re-entry while listeners and the split view are set up.
		if (suppressEvents) {
			return;
		}
		suppressEvents = true;
		propertiesPanel.addListener(this);
		mainWindow.showSplitComponents(projectTreePanel, propertiesPanel);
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

}
