/*
 * Lays out the train model form, with sections for masses, brake type, interfaces and other
 * values, and keeps it in step with a presenter in both directions. User edits flow from each
 * control's listener to the presenter as a keyed string, checkbox or radio value. Model data flows
 * back through updateFromModel, which converts units and formats numbers. The updating flag is
 * shared by both paths: while the form is filled from the model, the item listeners fired by
 * setSelected stay silent, so a refresh never echoes values back to the presenter.
 */
package view;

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
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.TrainModel;

import presenter.Presenter;
import presenter.ProjectMemberPresenter;
import presenter.TrainModelPresenter;
import presenter.TrainModelPresenter.TrainModelCheckboxes;
import presenter.TrainModelPresenter.TrainModelRadioButtons;
import presenter.TrainModelPresenter.TrainModelStringValues;

public final class TrainModelPanel extends JPanel implements IHasProjectMemberPresenter {

    /** Presenter for this panel. */
    final TrainModelPresenter presenter;

    /**
     * True only while updateFromModel writes into the controls; every listener checks it first, so
     * programmatic changes are not reported as user edits.
     */
    boolean updating = false;

    JTextField antennaDistanceField;
    JCheckBox defaultRotMassCheckBox;
    JRadioButton freightGRadio;
    JRadioButton freightPRadio;
    private JPanel interfacesPanel;
    private JLabel tractionCutoffLabel;
    private JLabel trainLengthLabel;
    private JLabel antennaDistanceLabel;
    private JLabel maxSpeedLabel;
    private JPanel topPanel;
    private JPanel generalPanel;
    JTextField maxSpeedField;
    private JPanel otherValuesPanel;
    JRadioButton passengerRadio;
    JTextField rotMassField;
    private JLabel equivRotMassLabel;
    JCheckBox sbCommandCheckBox;
    JCheckBox sbFeedbackCheckBox;
    JTextField tractionCutoffField;
    JCheckBox tractionCutoffCheckBox;
    private JPanel brakesPanel;
    JTextField trainLengthField;
    JTextField trainMassField;
    private JLabel trainMassLabel;
    private JPanel massesPanel;
    private ButtonGroup brakeGroup;

    /**
     * Builds every control, wires each one to the presenter and ends by loading the model;
     * owningPanel is the presenter this form both reports to and reads from.
     */
    public TrainModelPanel(final TrainModelPresenter owningPanel) {
        this.presenter = owningPanel;
        TrainModelPanel panel = this;

        brakeGroup = new ButtonGroup();
        topPanel = new JPanel();
        generalPanel = new JPanel();
        massesPanel = new JPanel();
        trainMassLabel = new JLabel();
        equivRotMassLabel = new JLabel();
        rotMassField = new JTextField();
        defaultRotMassCheckBox = new JCheckBox();
        trainMassField = new JTextField();
        brakesPanel = new JPanel();
        freightGRadio = new JRadioButton();
        freightPRadio = new JRadioButton();
        passengerRadio = new JRadioButton();
        interfacesPanel = new JPanel();
        sbCommandCheckBox = new JCheckBox();
        tractionCutoffCheckBox = new JCheckBox();
        sbFeedbackCheckBox = new JCheckBox();
        otherValuesPanel = new JPanel();
        maxSpeedLabel = new JLabel();
        maxSpeedField = new JTextField();
        trainLengthLabel = new JLabel();
        trainLengthField = new JTextField();
        tractionCutoffLabel = new JLabel();
        tractionCutoffField = new JTextField();
        antennaDistanceLabel = new JLabel();
        antennaDistanceField = new JTextField();

        panel.setMinimumSize(new Dimension(300, 284));
        panel.setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        // generalPanel keeps JPanel's default flow layout, so the four titled sections are placed
        // side by side and wrap when the width runs out.
        generalPanel.setBorder(BorderFactory.createTitledBorder("General Train Model Data"));

        massesPanel.setBorder(BorderFactory.createTitledBorder("Masses"));
        // Masses grid: row 0 holds the train mass, row 1 the default-mass checkbox and row 2 the
        // rotating mass, with labels in column 0 and fields in column 1.
        massesPanel.setLayout(new GridBagLayout());

        trainMassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        trainMassLabel.setText("Train Mass [t]");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        massesPanel.add(trainMassLabel, gridBagConstraints);

        equivRotMassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        equivRotMassLabel.setText("Equiv. Train Rot. Mass [t]");
        GridBagConstraints gridBagConstraints_1;
        gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 2;
        gridBagConstraints_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints_1.insets = new Insets(0, 4, 0, 4);
        massesPanel.add(equivRotMassLabel, gridBagConstraints_1);

        rotMassField.setColumns(5);
        rotMassField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only; updateFromModel replaces it at the end of the constructor.
        rotMassField.setText("100");
        rotMassField.setToolTipText("Press \"Enter\" after changing value");
        // A JTextField fires its action on Enter, so the value reaches the presenter only then, as
        // raw text; parsing it is left to the presenter.
        rotMassField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.TRAIN_ROT_MASS, rotMassField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_2;
        gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 1;
        gridBagConstraints_2.gridy = 2;
        gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
        massesPanel.add(rotMassField, gridBagConstraints_2);

        defaultRotMassCheckBox.setText("Default Rotating Mass");
        defaultRotMassCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating)
                    presenter.editCheckbox(TrainModelCheckboxes.DEF_ROT_MASS, defaultRotMassCheckBox.isSelected());
            }
        });
        GridBagConstraints gridBagConstraints_3;
        gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 1;
        // Spans both columns so the checkbox sits across the full width beneath the train mass
        // label and field.
        gridBagConstraints_3.gridwidth = 2;
        gridBagConstraints_3.anchor = GridBagConstraints.WEST;
        massesPanel.add(defaultRotMassCheckBox, gridBagConstraints_3);

        trainMassField.setColumns(5);
        trainMassField.setHorizontalAlignment(SwingConstants.RIGHT);
        trainMassField.setText("1000");
        trainMassField.setToolTipText("Press \"Enter\" after changing value");
        trainMassField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.TRAIN_MASS, trainMassField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_4;
        gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 1;
        gridBagConstraints_4.gridy = 0;
        gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
        massesPanel.add(trainMassField, gridBagConstraints_4);
        generalPanel.add(massesPanel);

        brakesPanel.setBorder(BorderFactory.createTitledBorder("Train Brakes Type"));
        // Brake radios are stacked vertically, and brakeGroup makes them mutually exclusive.
        brakesPanel.setLayout(new BoxLayout(brakesPanel, BoxLayout.PAGE_AXIS));

        brakeGroup.add(freightGRadio);
        // Selected before its listener is attached, so this initial choice is not reported to the
        // presenter.
        freightGRadio.setSelected(true);
        freightGRadio.setText("Freight Train in G");
        // Item listeners fire on both selection and deselection; within the group, picking FP
        // deselects FG, so the isSelected test lets only the newly chosen button report, and
        // always with true.
        freightGRadio.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating && freightGRadio.isSelected())
                    presenter.editRadioButton(TrainModelRadioButtons.FG, true);
            }
        });
        brakesPanel.add(freightGRadio);

        brakeGroup.add(freightPRadio);
        freightPRadio.setText("Freight Train in P");
        freightPRadio.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating && freightPRadio.isSelected())
                    presenter.editRadioButton(TrainModelRadioButtons.FP, true);
            }
        });
        brakesPanel.add(freightPRadio);

        brakeGroup.add(passengerRadio);
        passengerRadio.setText("Passenger Train in P");
        passengerRadio.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating && passengerRadio.isSelected())
                    presenter.editRadioButton(TrainModelRadioButtons.PP, true);
            }
        });
        brakesPanel.add(passengerRadio);
        generalPanel.add(brakesPanel);

        interfacesPanel.setBorder(BorderFactory.createTitledBorder("Interfaces"));
        interfacesPanel.setLayout(new BoxLayout(interfacesPanel, BoxLayout.PAGE_AXIS));

        sbCommandCheckBox.setText("SB command interface");
        // Checkbox listeners send the new selected state, true or false, under their own key.
        sbCommandCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating)
                    presenter.editCheckbox(TrainModelCheckboxes.HAS_SB_INTERFACE, sbCommandCheckBox.isSelected());
            }
        });
        interfacesPanel.add(sbCommandCheckBox);

        tractionCutoffCheckBox.setText("Traction cut-off interface");
        tractionCutoffCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating)
                    presenter.editCheckbox(TrainModelCheckboxes.TCUTOFF_AT_WARNING, tractionCutoffCheckBox.isSelected());
            }
        });
        interfacesPanel.add(tractionCutoffCheckBox);

        sbFeedbackCheckBox.setText("SB feedback interface");
        sbFeedbackCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (!updating)
                    presenter.editCheckbox(TrainModelCheckboxes.HAS_SB_FEEDBACK_INTERFACE, sbFeedbackCheckBox.isSelected());
            }
        });
        interfacesPanel.add(sbFeedbackCheckBox);
        generalPanel.add(interfacesPanel);

        otherValuesPanel.setBorder(BorderFactory.createTitledBorder("Other Values"));
        // Other values grid: rows follow gridy, not the order in which controls are added, so
        // antenna distance (row 2) appears above traction cut-off (row 3).
        otherValuesPanel.setLayout(new GridBagLayout());

        maxSpeedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        maxSpeedLabel.setText("Max. Train Speed [km/h]");
        GridBagConstraints gridBagConstraints_5;
        gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 0;
        gridBagConstraints_5.gridy = 0;
        gridBagConstraints_5.anchor = GridBagConstraints.WEST;
        gridBagConstraints_5.insets = new Insets(0, 4, 0, 4);
        otherValuesPanel.add(maxSpeedLabel, gridBagConstraints_5);

        maxSpeedField.setColumns(5);
        maxSpeedField.setHorizontalAlignment(SwingConstants.RIGHT);
        maxSpeedField.setText("160");
        maxSpeedField.setToolTipText("Press \"Enter\" after changing value");
        maxSpeedField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.V_MAX, maxSpeedField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_6;
        gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 1;
        gridBagConstraints_6.gridy = 0;
        gridBagConstraints_6.anchor = GridBagConstraints.WEST;
        otherValuesPanel.add(maxSpeedField, gridBagConstraints_6);

        trainLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        trainLengthLabel.setText("Train Length [m]");
        GridBagConstraints gridBagConstraints_7;
        gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridx = 0;
        gridBagConstraints_7.gridy = 1;
        gridBagConstraints_7.anchor = GridBagConstraints.WEST;
        gridBagConstraints_7.insets = new Insets(0, 4, 0, 4);
        otherValuesPanel.add(trainLengthLabel, gridBagConstraints_7);

        trainLengthField.setColumns(5);
        trainLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
        trainLengthField.setText("400");
        trainLengthField.setToolTipText("Press \"Enter\" after changing value");
        trainLengthField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.TRAIN_LENGTH, trainLengthField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_8;
        gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridx = 1;
        gridBagConstraints_8.gridy = 1;
        gridBagConstraints_8.anchor = GridBagConstraints.WEST;
        otherValuesPanel.add(trainLengthField, gridBagConstraints_8);

        tractionCutoffLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tractionCutoffLabel.setText("Traction Cut-off time [s]");
        GridBagConstraints gridBagConstraints_9;
        gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.gridx = 0;
        gridBagConstraints_9.gridy = 3;
        gridBagConstraints_9.anchor = GridBagConstraints.WEST;
        gridBagConstraints_9.insets = new Insets(0, 4, 0, 4);
        otherValuesPanel.add(tractionCutoffLabel, gridBagConstraints_9);

        tractionCutoffField.setColumns(5);
        tractionCutoffField.setHorizontalAlignment(SwingConstants.RIGHT);
        tractionCutoffField.setText("1.0");
        tractionCutoffField.setToolTipText("Press \"Enter\" after changing value");
        tractionCutoffField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.T_TCUTOFF, tractionCutoffField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_10;
        gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.gridx = 1;
        gridBagConstraints_10.gridy = 3;
        gridBagConstraints_10.anchor = GridBagConstraints.WEST;
        otherValuesPanel.add(tractionCutoffField, gridBagConstraints_10);

        antennaDistanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        antennaDistanceLabel.setText("Distance Front-Antenna [m]");
        GridBagConstraints gridBagConstraints_11;
        gridBagConstraints_11 = new GridBagConstraints();
        gridBagConstraints_11.gridx = 0;
        gridBagConstraints_11.gridy = 2;
        gridBagConstraints_11.anchor = GridBagConstraints.WEST;
        gridBagConstraints_11.insets = new Insets(0, 4, 0, 4);
        otherValuesPanel.add(antennaDistanceLabel, gridBagConstraints_11);

        antennaDistanceField.setColumns(5);
        antennaDistanceField.setHorizontalAlignment(SwingConstants.RIGHT);
        antennaDistanceField.setText("10.0");
        antennaDistanceField.setToolTipText("Press \"Enter\" after changing value");
        antennaDistanceField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!updating)
                    presenter.editStringValue(TrainModelStringValues.D_ANTENNA, antennaDistanceField.getText());
            }
        });
        GridBagConstraints gridBagConstraints_12;
        gridBagConstraints_12 = new GridBagConstraints();
        gridBagConstraints_12.gridx = 1;
        gridBagConstraints_12.gridy = 2;
        gridBagConstraints_12.anchor = GridBagConstraints.WEST;
        otherValuesPanel.add(antennaDistanceField, gridBagConstraints_12);
        generalPanel.add(otherValuesPanel);

        // WEST inside topPanel and NORTH in this panel keep the form at its preferred size in the
        // top-left corner instead of stretching it.
        topPanel.add(generalPanel, BorderLayout.WEST);

        add(topPanel, BorderLayout.NORTH);

        // Replaces the placeholder texts and the initial G selection with the model's values; the
        // listeners are already attached but are muted by the updating flag.
        updateFromModel();
    }

    /**
     * Update the UI from model.
     */
    public final void updateFromModel() {
        // Re-entry guard: a call made while an update is running returns at once.
        if (updating)
            return;
        updating = true;

        // The model is fetched from the presenter on each refresh rather than cached in the panel.
        TrainModel model = presenter.getTrainModel();

        // The model value is divided by 1000 to show tonnes, matching the [t] label; for example,
        // 450000 becomes 450 before the presenter's integer format is applied.
        trainMassField.setText(Presenter.integerFormat.format(model.getTrainMass() / 1000.0));
        if (model.isUseDefaultRotMass()) {
            defaultRotMassCheckBox.setSelected(true);
            // While the default is in use, the field shows the word default and is locked, so no
            // number is offered for editing.
            rotMassField.setText("default");
            rotMassField.setEnabled(false);
        } else {
            defaultRotMassCheckBox.setSelected(false);
            // Effective rotating mass in tonnes, using the same divide-by-1000 conversion as the
            // train mass.
            rotMassField.setText(Presenter.integerFormat.format(model.getEffectiveRotMass() / 1000.0));
            rotMassField.setEnabled(true);
        }

        // The enabled state follows the checkbox just set, so the field is editable only when the
        // default rotating mass is off.
        if (defaultRotMassCheckBox.isSelected())
            rotMassField.setEnabled(false);
        else
            rotMassField.setEnabled(true);

        // Selecting a radio deselects the others in brakeGroup; any position other than FG, FP or
        // PP leaves the current choice unchanged.
        switch (model.getBrakePosition()) {
        case FG:
            freightGRadio.setSelected(true);
            break;
        case FP:
            freightPRadio.setSelected(true);
            break;
        case PP:
            passengerRadio.setSelected(true);
            break;
        default:
            break;
        }

        // These setSelected calls fire item listeners, which the updating flag keeps from calling
        // the presenter.
        tractionCutoffCheckBox.setSelected(model.isTractionCutOffImplemented());
        sbCommandCheckBox.setSelected(model.isSbInterface());
        sbFeedbackCheckBox.setSelected(model.isSbFeedback());

        // The model speed is multiplied by 3.6 for the km/h label, so 44.44 becomes about 160.
        maxSpeedField.setText(Presenter.integerFormat.format(model.getVMaxTrain() * 3.6));
        trainLengthField.setText(Presenter.integerFormat.format(model.getTrainLength()));
        // Antenna distance and cut-off time are shown with two decimals; the other fields use
        // whole numbers.
        antennaDistanceField.setText(Presenter.twoDecimalFormat.format(model.getAntennaFront()));
        tractionCutoffField.setText(Presenter.twoDecimalFormat.format(model.getTractionCutOff()));

        // Cleared last, so later user changes are forwarded again.
        updating = false;
    }

    /**
     * Exposes the presenter through IHasProjectMemberPresenter, typed as the more general
     * ProjectMemberPresenter.
     */
    @Override
    public final ProjectMemberPresenter getPresenter() {
        return presenter;
    }
}
