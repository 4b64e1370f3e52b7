package view;

import GaldeRa.GaldeRaModelBL3;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import model.EditReturn;

import presenter.GaldeRaModelPresenter;
import presenter.GaldeRaModelPresenter.ChangeTrainModelCommand;
import presenter.GaldeRaModelPresenter.GaldeRaModelStringValues;
import presenter.Presenter;
import presenter.ProjectMemberPresenter;

/**
 * The first tab of a fix train model: the train model panel, the master brake data (prefix, speed
 * levels VL, decelerations AD and their standard deviations ADS, EB build-up time and its standard
 * deviation), the list of brake component models and, below it, the panel of the selected one.
 * Every edit is sent as a ChangeTrainModelCommand; update fills the fields from the model.
 */
public final class FixTMMasterBrakeModelPanel extends JPanel implements IHasProjectMemberPresenter {

	final GaldeRaModelPresenter presenter;

	/** recursion guard; no edit or selection is sent while set */
	boolean updating = false;

	private JPanel northPanel = new JPanel();
	private JPanel westPanel = new JPanel();
	private JPanel masterPanel = new JPanel();
	private JPanel componentsPanel = new JPanel();
	private JLabel prefixLabel = new JLabel();
	JTextField prefixField = new JTextField(5);
	private JLabel vlLabel = new JLabel();
	private JLabel adLabel = new JLabel();
	private JLabel adsLabel = new JLabel();
	JTextField[] vlFields = new JTextField[7];
	JTextField[] adFields = new JTextField[7];
	JTextField[] adsFields = new JTextField[7];
	private JLabel tEbLabel = new JLabel();
	JTextField tEbField = new JTextField(5);
	private JLabel tEbsLabel = new JLabel();
	JTextField tEbsField = new JTextField(5);
	private DefaultListModel componentsListModel = new DefaultListModel();
	JList componentsList = new JList(componentsListModel);

	/** the constructor
	 * @param presenterA the presenter of the fix train model
	 * @param trainPanel the panel of the train model data, shown on top
	 * @param componentPanel the panel of the selected brake component model, shown below the list
	 */
	public FixTMMasterBrakeModelPanel(GaldeRaModelPresenter presenterA, TrainModelPanel trainPanel,
			FixTMBrakeComponentPanel componentPanel) {
		GridBagConstraints constraints;
		ResourceBundle bundle = ResourceBundle.getBundle("view/Bundle");

		presenter = presenterA;
		this.setLayout(new BorderLayout());
		northPanel.setLayout(new BorderLayout());
		westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.PAGE_AXIS));

		masterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("FixTMMasterBrakeModelPanel.masterPanel.border.title")));
		masterPanel.setLayout(new GridBagLayout());
		prefixLabel.setText(bundle.getString("FixTMMasterBrakeModelPanel.prefixLabel.text"));
		addField(prefixLabel, prefixField, 0, 0, GaldeRaModelStringValues.TRAIN_MODEL_PREFIX, -1);
		tEbLabel.setText(bundle.getString("FixTMMasterBrakeModelPanel.tEbLabel.text"));
		addField(tEbLabel, tEbField, 0, 1, GaldeRaModelStringValues.T_EB_buildup, -1);
		tEbsLabel.setText(bundle.getString("FixTMMasterBrakeModelPanel.tEbsLabel.text"));
		addField(tEbsLabel, tEbsField, 0, 2, GaldeRaModelStringValues.T_EB_buildup_S, -1);

		// One column per speed section: VL(i) is its lower limit, the last one ends at infinity.
		vlLabel.setText(bundle.getString("FixTMMasterBrakeModelPanel.vlLabel.text"));
		for (int i = 0; i < 7; i++) {
			vlFields[i] = new JTextField(5);
			adFields[i] = new JTextField(5);
			adsFields[i] = new JTextField(5);
			addField(i == 0 ? vlLabel : null, vlFields[i], i, 3, GaldeRaModelStringValues.VL, i);
			addField(i == 0 ? adLabel : null, adFields[i], i, 4, GaldeRaModelStringValues.AD, i);
			addField(i == 0 ? adsLabel : null, adsFields[i], i, 5, GaldeRaModelStringValues.ADS, i);
		}
		// VL(0) is always 0 and cannot be set.
		vlFields[0].setEditable(false);
		JLabel vInfinityLabel = new JLabel(bundle.getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
		constraints = new GridBagConstraints();
		constraints.gridx = 8;
		constraints.gridy = 3;
		masterPanel.add(vInfinityLabel, constraints);
		westPanel.add(masterPanel);

		componentsPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("FixTMMasterBrakeModelPanel.componentsPanel.border.title")));
		componentsPanel.setLayout(new BorderLayout());
		componentsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		componentsList.setVisibleRowCount(6);
		componentsList.setToolTipText(bundle.getString("FixTMMasterBrakeModelPanel.componentsList.toolTipText"));
		componentsList.addListSelectionListener(new ListSelectionListener()
		{
		  public void valueChanged(ListSelectionEvent e)
		  {
			// update() selects the presenter's model itself; only a user's choice is sent.
			if (!updating && !e.getValueIsAdjusting()) {
				GaldeRaModelBL3 model = (GaldeRaModelBL3) presenter.member;
				presenter.selectModel(model.getBrakeComponentModel(componentsList.getSelectedIndex()));
			}
		  }
		});
		componentsPanel.add(new JScrollPane(componentsList), BorderLayout.CENTER);
		westPanel.add(componentsPanel);
		westPanel.add(componentPanel);

		// Index 0 puts the train model panel above the brake data.
		westPanel.add(trainPanel, 0);
		northPanel.add(westPanel, BorderLayout.WEST);
		this.add(northPanel, BorderLayout.NORTH);

		update(presenter);
	}

	/**
	 * Adds a label (if not null) at column 0 and a text field at column column+1 of row row. Enter
	 * in the field sends its text as value (at index, if not -1) through a ChangeTrainModelCommand.
	 */
	private void addField(JLabel label, final JTextField field, int column, int row,
			final GaldeRaModelStringValues value, final int index) {
		GridBagConstraints constraints;
		if (label != null) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = row;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new Insets(0, 4, 0, 4);
			masterPanel.add(label, constraints);
		}
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setToolTipText("Press \"Enter\" after changing value");
		field.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			if (!updating) {
				ChangeTrainModelCommand command;
				if (index < 0) {
					command = presenter.new ChangeTrainModelCommand(presenter, value, field.getText());
				} else {
					command = presenter.new ChangeTrainModelCommand(presenter, value, field.getText(), index);
				}
				// Only a command that actually changed the model is handed to addCommand.
				if (command.execute().editCode == EditReturn.Editcodes.CHANGED) {
					presenter.addCommand(command);
				}
			}
		  }
		});
		constraints = new GridBagConstraints();
		constraints.gridx = column + 1;
		constraints.gridy = row;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		masterPanel.add(field, constraints);
	}

	/**
	 * Fills the fields and the list from the model and selects the presenter's selected brake
	 * component model in the list.
	 * @param presenterA the presenter of the fix train model
	 */
	public final void update(GaldeRaModelPresenter presenterA) {
		GaldeRaModelBL3 model;

		if (updating) {
			// recursion guard
			return;
		}
		updating = true;
		model = (GaldeRaModelBL3) presenterA.member;
		prefixField.setText(Integer.toString(model.prefix));
		tEbField.setText(Presenter.fourDecimalFormat.format(model.tEb));
		tEbsField.setText(Presenter.fourDecimalFormat.format(model.tEbs));
		// Decelerations are entered in m/s² or, in brake force entry mode, as forces in kN.
		boolean forces = presenterA.getEntryMode() == GaldeRaModelPresenter.entryModes.BRAKE_FORCES;
		adLabel.setText(forces ? "Brake force AD [kN]" : "Deceleration AD [m/s\u00b2]");
		adsLabel.setText(forces ? "Brake force std. dev. ADS [kN]" : "Std. deviation ADS [m/s\u00b2]");
		for (int i = 0; i < 7; i++) {
			vlFields[i].setText(Presenter.integerFormat.format(model.speedLimits[i] * 3.6));
			adFields[i].setText(forces ? Presenter.oneDecimalFormat.format(model.getBrakeForce(i) / 1000)
					: Presenter.decimal3Format.format(model.adMaster[i]));
			adsFields[i].setText(forces ? Presenter.oneDecimalFormat.format(model.getBrakeForceStdDev(i) / 1000)
					: Presenter.decimal3Format.format(model.ads[i]));
		}
		componentsListModel.clear();
		for (String name : presenterA.getBrakeModelNames()) {
			componentsListModel.addElement(name);
		}
		componentsList.setSelectedIndex(model.indexOfBrakeComponentModel(presenterA.selectedModel));
		updating = false;
	}

	@Override
	public final ProjectMemberPresenter getPresenter() {
		return presenter;
	}

}
