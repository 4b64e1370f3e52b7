/*
 * Builds a panel that edits two values of a flexible train model, a brake percentage and an
 * adhesion-independent-brakes flag, with the given train model panel stacked above them. Each edit
 * builds a ChangeTalmeRaModelCommand, executes it, and passes it to the presenter's addCommand
 * only when execution reports CHANGED. No command is made while the presenter is read-only. The
 * refresh method copies the model values back into the controls with the updating flag set, so
 * events raised by those updates make no new commands.
 */
package view;

import TalmeRa.TalmeRaModelBL3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.EditReturn;

import presenter.TalmeRaModelPresenter;
import presenter.TalmeRaModelPresenter.ChangeTalmeRaModelCommand;
import presenter.TalmeRaModelPresenter.TalmeRaModelCheckboxes;
import presenter.TalmeRaModelPresenter.TalmeRaModelStringValues;
import presenter.Presenter;
import presenter.ProjectMemberPresenter;

@SuppressWarnings("serial")
public final class TalmeRaDataPanel extends JPanel implements IHasProjectMemberPresenter {

	/**
	 * Shared panel placed above the data panel; refresh asks it to update from the model as well.
	 */
	private final TrainModelPanel trainPanel;
	final TalmeRaModelPresenter presenter;

	/** recursion guard */
	boolean updating = false;

	private JPanel northPanel = new JPanel();
	private JPanel westPanel = new JPanel();
	private JPanel dataPanel = new JPanel();
	private JLabel brakePercentageLabel = new JLabel();
	JTextField brakePercentageField = new JTextField();
	JCheckBox adhesionIndependentBox = new JCheckBox();

	/** the constructor
	 * @param presenterA the presenter of the flexible train model
	 * @param trainPanelA the panel containing the train model
	 */
	public TalmeRaDataPanel (TalmeRaModelPresenter presenterA, TrainModelPanel trainPanelA) {
		GridBagConstraints constraints;

		presenter = presenterA;
		trainPanel = trainPanelA;

		this.setMinimumSize(new Dimension(300, 284));
		this.setLayout(new BorderLayout());

		northPanel.setLayout(new BorderLayout());
		westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.PAGE_AXIS));
		dataPanel.setBorder(BorderFactory.createTitledBorder("Flexible Train Model Data"));
		dataPanel.setLayout(new GridBagLayout());

		brakePercentageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		brakePercentageLabel.setText("Brake Percentage");
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 4, 0, 4);
		dataPanel.add(brakePercentageLabel, constraints);

		brakePercentageField.setColumns(5);
		brakePercentageField.setHorizontalAlignment(JTextField.RIGHT);
		brakePercentageField.setText("150");
		brakePercentageField.setToolTipText("Press \"Enter\" after changing value");
		// A JTextField action event fires only when Enter is pressed, as the tooltip says, so
		// typing alone changes nothing in the model.
		brakePercentageField.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			if (!updating){
				ChangeTalmeRaModelCommand command;
				if (!presenter.readOnly) {
					command = presenter.new ChangeTalmeRaModelCommand(presenter,
						TalmeRaModelStringValues.BRAKE_PERCENTAGE,
						brakePercentageField.getText());
					// Any edit code other than CHANGED leaves the command out of the presenter's
					// command list.
					if (command.execute().editCode == EditReturn.Editcodes.CHANGED) {
						presenter.addCommand(command);
					}
				}
			}
		  }
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		dataPanel.add(brakePercentageField, constraints);

		adhesionIndependentBox.setText("Adhesion Independent Brakes");
		// An item listener also fires when refresh calls setSelected with a different state, which
		// is why the updating flag is checked first.
		adhesionIndependentBox.addItemListener(new ItemListener()
		{
		  public void itemStateChanged(ItemEvent e)
		  {
			if (!updating){
				ChangeTalmeRaModelCommand command;
				if (!presenter.readOnly) {
					// The checkbox state is read at event time, so the command carries the new
					// selection.
					command = presenter.new ChangeTalmeRaModelCommand(presenter,
						TalmeRaModelCheckboxes.ADH_IND_BRAKES,
						adhesionIndependentBox.isSelected());
					if (command.execute().editCode == EditReturn.Editcodes.CHANGED) {
						presenter.addCommand(command);
					}
				}
			}
		  }
		});
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		dataPanel.add(adhesionIndependentBox, constraints);
		westPanel.add(dataPanel);
		northPanel.add(westPanel, BorderLayout.WEST);
		this.add(northPanel, BorderLayout.NORTH);

		// Index 0 puts the train model panel before the data panel in the vertical box, so it is
		// shown on top.
		westPanel.add(trainPanel, 0);

		// Called last so the controls show the model's values instead of the defaults of 150 and
		// unchecked.
		refresh();
	}

	public final void refresh() {
		TalmeRaModelBL3 member;

		if (updating) {
			// recursion guard
			return;
		}

		// The flag stays set through the train panel update and both control updates, so none of
		// them can start another refresh or create a command.
		updating = true;
		trainPanel.updateFromModel();
		// This assumes the presenter's member is a TalmeRaModelBL3. Any other type throws
		// ClassCastException.
		member = (TalmeRaModelBL3) presenter.member;
		// The brake percentage is shown as text formatted by the presenter's shared integer
		// format.
		brakePercentageField.setText(Presenter.integerFormat.format(
				 member.brakePercentage));
		adhesionIndependentBox.setSelected(member.adhesionIndBrakes);
		updating = false;
	}

	@Override
	public final ProjectMemberPresenter getPresenter() {
		return presenter;
	}

}
