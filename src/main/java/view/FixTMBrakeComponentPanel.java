/*
 * Shows one brake component model in a Swing form and sends the user's edits back to a
 * GaldeRaModelPresenter. The constructor builds six titled sub panels inside componentPanel and
 * wires the listeners. Each JTextField sends its raw text to the presenter when Enter is pressed.
 * The check boxes, the two lists and the description document send changes only while the updating
 * flag is false. showComponent fills every widget from a BrakeComponentModel with updating held
 * true, so that refill is not echoed back to the presenter. The two size overrides stack the sub
 * panels' sizes by hand instead of asking the layout.
 */
package view;

import GaldeRa.BrakeComponentModel;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import presenter.GaldeRaModelPresenter;
import presenter.GaldeRaModelPresenter.BrakeFailureBoolValues;
import presenter.GaldeRaModelPresenter.BrakeFailureListValues;
import presenter.GaldeRaModelPresenter.BrakeFailureStringValues;
import presenter.GaldeRaModelPresenter.entryModes;
import presenter.Presenter;

/**
 * Final Swing panel that holds no brake data of its own: values are read from the model in
 * showComponent, and edits go only through the presenter calls inside the listeners.
 */
public final class FixTMBrakeComponentPanel extends JPanel {

    /**
     * Receives every edit made in this panel and also supplies the entry mode and the list of
     * brake model names used by showComponent.
     */
    final GaldeRaModelPresenter presenter;
    /**
     * Both formats are static objects read from Presenter, so this panel uses the same instances
     * as any other code that uses them. decelFormat formats the seven effect fields in
     * deceleration mode and the low adhesion field. forceFormat formats the effect fields in the
     * other entry mode.
     */
    private final DecimalFormat decelFormat = Presenter.decimal3Format,
            forceFormat = Presenter.oneDecimalFormat;
    /**
     * The component on screen, set only by showComponent; until that first runs it stays null. The
     * description listener passes this field to the presenter.
     */
    BrakeComponentModel model;
    // suppresses listener callbacks while the fields are filled from a model
    boolean updating = true;

    /**
     * Creates all widgets, places them with GridBagLayout constraints, and attaches the listeners.
     * updating starts true and is cleared only on the last line, so the default texts and
     * selections set here reach no guarded listener.
     */
    public FixTMBrakeComponentPanel(final GaldeRaModelPresenter presenter) {
        this.presenter = presenter;
        // The anonymous listener classes below refer to the panel through this alias, because
        // inside them this means the listener object itself.
        final FixTMBrakeComponentPanel f = this;

        // Every widget field is created before any is configured, since later steps add labels and
        // fields to panels and refer to other widgets.
        componentPanel = new javax.swing.JPanel();
        generalPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        descriptionLabel = new javax.swing.JLabel();
        descriptionArea = new javax.swing.JTextArea();
        unavailabilityPanel = new javax.swing.JPanel();
        qLabel = new javax.swing.JLabel();
        unavailabilityField = new javax.swing.JTextField();
        effectPanel = new javax.swing.JPanel();
        ad0Label = new javax.swing.JLabel();
        ad0Field = new javax.swing.JTextField();
        ad1Label = new javax.swing.JLabel();
        ad1Field = new javax.swing.JTextField();
        ad2Label = new javax.swing.JLabel();
        ad2Field = new javax.swing.JTextField();
        ad3Label = new javax.swing.JLabel();
        ad3Field = new javax.swing.JTextField();
        ad4Label = new javax.swing.JLabel();
        ad4Field = new javax.swing.JTextField();
        ad5Label = new javax.swing.JLabel();
        ad5Field = new javax.swing.JTextField();
        ad6Label = new javax.swing.JLabel();
        ad6Field = new javax.swing.JTextField();
        buildUpLabel = new javax.swing.JLabel();
        buildUpField = new javax.swing.JTextField();
        combinationsPanel = new javax.swing.JPanel();
        nElementsLabel = new javax.swing.JLabel();
        nElementsField = new javax.swing.JTextField();
        statesLabel = new javax.swing.JLabel();
        statesScrollPane = new javax.swing.JScrollPane();
        distinguishedStatesList = new javax.swing.JList();
        inclusionsLabel = new javax.swing.JLabel();
        inclusionsScrollPane = new javax.swing.JScrollPane();
        inclusionsList = new javax.swing.JList();
        adhesionPanel = new javax.swing.JPanel();
        adhesionIndependentBox = new javax.swing.JCheckBox();
        lowAdhLabel = new javax.swing.JLabel();
        lowAdhField = new javax.swing.JTextField();
        lowAdhUnitLabel = new javax.swing.JLabel();
        serviceBrakePanel = new javax.swing.JPanel();
        serviceBrakeBox = new javax.swing.JCheckBox();
        spacerPanel = new javax.swing.JPanel();

        setName("Form");
        setOpaque(false);
        setRequestFocusEnabled(false);
        // A vertical BoxLayout stacks componentPanel above the spacer panel added at the end of
        // the constructor.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        // getBundle throws MissingResourceException if view/Bundle cannot be found, and each later
        // getString throws the same exception for a missing key, so a missing resource stops
        // construction.
        ResourceBundle bundle = ResourceBundle.getBundle("view/Bundle");
        componentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("FixTMBrakeComponentPanel.brakeComponentPanel.border.title"))); // NOI18N
        componentPanel.setName("brakeComponentPanel"); // NOI18N
        componentPanel.setLayout(new javax.swing.BoxLayout(componentPanel, javax.swing.BoxLayout.PAGE_AXIS));

        generalPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("General Properties"));
        generalPanel.setName("generalBFMPanel"); // NOI18N
        generalPanel.setLayout(new java.awt.GridBagLayout());

        nameLabel.setText("Name");
        nameLabel.setName("bfmNameLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        generalPanel.add(nameLabel, gridBagConstraints);

        nameField.setColumns(20);
        // Placeholder text that stays visible only until showComponent writes the model's name.
        nameField.setText("Eddy Current Brakes");
        nameField.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.bfmNameTextField.toolTipText")); // NOI18N
        nameField.setName("bfmNameTextField"); // NOI18N
        // A JTextField fires ActionEvent only when Enter is pressed, so typed text that is never
        // confirmed is not sent. setText does not fire this event, which is why these text-field
        // listeners need no check of updating.
        nameField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The text goes to the presenter unparsed; turning it into a value and rejecting
                // bad input is left to the presenter.
                f.presenter.setBrakeFailureString(BrakeFailureStringValues.BFM_NAME, f.nameField.getText());
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        generalPanel.add(nameField, gridBagConstraints);

        descriptionLabel.setText("Description");
        descriptionLabel.setName("descriptionLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 0, 4);
        generalPanel.add(descriptionLabel, gridBagConstraints);

        descriptionArea.setColumns(20);
        descriptionArea.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        descriptionArea.setLineWrap(true);
        descriptionArea.setRows(5);
        descriptionArea.setText("Description");
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setAutoscrolls(false);
        descriptionArea.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Keeps the five-row area at least 170 by 80 pixels when GridBagLayout shrinks the general
        // panel.
        descriptionArea.setMinimumSize(new java.awt.Dimension(170, 80));
        descriptionArea.setName("descriptionTextArea"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        generalPanel.add(descriptionArea, gridBagConstraints);

        componentPanel.add(generalPanel);

        unavailabilityPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("FixTMBrakeComponentPanel.unavailabilityPanel.border.title"))); // NOI18N
        unavailabilityPanel.setName("unavailabilityPanel"); // NOI18N
        unavailabilityPanel.setLayout(new java.awt.GridBagLayout());

        qLabel.setText(bundle.getString("FixTMBrakeComponentPanel.qLabel.text")); // NOI18N
        qLabel.setName("qLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        unavailabilityPanel.add(qLabel, gridBagConstraints);

        unavailabilityField.setColumns(8);
        // The starting text comes from the bundle; showComponent replaces it with the model's
        // unavailability in exponential form.
        unavailabilityField.setText(bundle.getString("FixTMBrakeComponentPanel.bfmUnavailabilityTextField.text")); // NOI18N
        unavailabilityField.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.bfmUnavailabilityTextField.toolTipText")); // NOI18N
        unavailabilityField.setName("bfmUnavailabilityTextField"); // NOI18N
        unavailabilityField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Sent under the Q key as raw text, the same way as the name field.
                f.presenter.setBrakeFailureString(BrakeFailureStringValues.Q, f.unavailabilityField.getText());
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        unavailabilityPanel.add(unavailabilityField, gridBagConstraints);

        componentPanel.add(unavailabilityPanel);

        effectPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Effect")); // NOI18N
        effectPanel.setName("effectPanel"); // NOI18N
        effectPanel.setLayout(new java.awt.GridBagLayout());

        ad0Label.setText("Change of AD_0"); // NOI18N
        ad0Label.setName("D_AD_0_Label"); // NOI18N
        // gridx and gridy keep their RELATIVE defaults here and for ad0Field, so GridBagLayout
        // puts this label at column 0, row 0 and the field beside it. This depends on these two
        // being the first components added to effectPanel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad0Label, gridBagConstraints);

        ad0Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad0Field.setText("-0.1"); // NOI18N
        ad0Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_0_Textfield.toolTipText")); // NOI18N
        ad0Field.setName("D_AD_0_Textfield"); // NOI18N
        // A fixed preferred size of 50 by 20 pixels keeps all seven effect fields the same width
        // whatever text they hold.
        ad0Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad0Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // All seven effect fields use the same D_AD key; the last argument, 0 to 6, tells
                // the presenter which entry of that indexed value the text replaces.
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad0Field.getText(), 0);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad0Field, gridBagConstraints);

        ad1Label.setText("Change of AD_1"); // NOI18N
        ad1Label.setName("D_AD_1_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad1Label, gridBagConstraints);

        ad1Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad1Field.setText("-0.1"); // NOI18N
        ad1Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_1_Textfield.toolTipText")); // NOI18N
        ad1Field.setName("D_AD_1_Textfield"); // NOI18N
        ad1Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad1Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad1Field.getText(), 1);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad1Field, gridBagConstraints);

        ad2Label.setText("Change of AD_2"); // NOI18N
        ad2Label.setName("D_AD_2_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad2Label, gridBagConstraints);

        ad2Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad2Field.setText("-0.1"); // NOI18N
        ad2Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_2_Textfield.toolTipText")); // NOI18N
        ad2Field.setName("D_AD_2_Textfield"); // NOI18N
        ad2Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad2Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad2Field.getText(), 2);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad2Field, gridBagConstraints);

        ad3Label.setText("Change of AD_3"); // NOI18N
        ad3Label.setName("D_AD_3_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad3Label, gridBagConstraints);

        ad3Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad3Field.setText("-0.1"); // NOI18N
        ad3Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_3_Textfield.toolTipText")); // NOI18N
        ad3Field.setName("D_AD_3_Textfield"); // NOI18N
        ad3Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad3Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad3Field.getText(), 3);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad3Field, gridBagConstraints);

        ad4Label.setText("Change of AD_4"); // NOI18N
        ad4Label.setName("D_AD_4_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad4Label, gridBagConstraints);

        ad4Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad4Field.setText("-0.1"); // NOI18N
        ad4Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_4_Textfield.toolTipText")); // NOI18N
        ad4Field.setName("D_AD_4_Textfield"); // NOI18N
        ad4Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad4Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad4Field.getText(), 4);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad4Field, gridBagConstraints);

        ad5Label.setText("Change of AD_5"); // NOI18N
        ad5Label.setName("D_AD_5_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad5Label, gridBagConstraints);

        ad5Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad5Field.setText("-0.1"); // NOI18N
        ad5Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_5_Textfield.toolTipText")); // NOI18N
        ad5Field.setName("D_AD_5_Textfield"); // NOI18N
        ad5Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad5Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad5Field.getText(), 5);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad5Field, gridBagConstraints);

        ad6Label.setText("Change of AD_6"); // NOI18N
        ad6Label.setName("D_AD_6_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(ad6Label, gridBagConstraints);

        ad6Field.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ad6Field.setText("-0.1"); // NOI18N
        ad6Field.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_AD_6_Textfield.toolTipText")); // NOI18N
        ad6Field.setName("D_AD_6_Textfield"); // NOI18N
        ad6Field.setPreferredSize(new java.awt.Dimension(50, 20));
        ad6Field.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                f.presenter.setBrakeFailureIndexedString(BrakeFailureStringValues.D_AD, f.ad6Field.getText(), 6);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(ad6Field, gridBagConstraints);

        // No anchor is set, so this longer label is centred in column 0, while the AD labels above
        // are right aligned.
        buildUpLabel.setText("Change of build up time"); // NOI18N
        buildUpLabel.setName("D_T_EB_buildup_Label"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        effectPanel.add(buildUpLabel, gridBagConstraints);

        buildUpField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        buildUpField.setText("2.0"); // NOI18N
        buildUpField.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.D_T_EB_buildup_Textfield.toolTipText")); // NOI18N
        buildUpField.setName("D_T_EB_buildup_Textfield"); // NOI18N
        buildUpField.setPreferredSize(new java.awt.Dimension(50, 20));
        buildUpField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The build-up time is a single value, so it uses the non-indexed setter, unlike
                // the seven D_AD fields.
                f.presenter.setBrakeFailureString(BrakeFailureStringValues.D_T_EB_buildup, f.buildUpField.getText());
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        effectPanel.add(buildUpField, gridBagConstraints);

        componentPanel.add(effectPanel);

        combinationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Combinations")); // NOI18N
        combinationsPanel.setName("combinationsPanel"); // NOI18N
        combinationsPanel.setLayout(new java.awt.GridBagLayout());

        nElementsLabel.setText("Number of elements"); // NOI18N
        nElementsLabel.setName("nElementsLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The label spans columns 0 and 1, so the count field lands in column 2, the same column
        // as the states list below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        combinationsPanel.add(nElementsLabel, gridBagConstraints);

        nElementsField.setColumns(4);
        nElementsField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        nElementsField.setText("2"); // NOI18N
        nElementsField.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.nElementsTextField.toolTipText")); // NOI18N
        nElementsField.setName("nElementsTextField"); // NOI18N
        nElementsField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Only the presenter learns the new count. The states list is rebuilt only when
                // showComponent runs again, since setModel on that list is called nowhere else in
                // this panel.
                f.presenter.setBrakeFailureString(BrakeFailureStringValues.N_ELEMENTS, f.nElementsField.getText());
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        combinationsPanel.add(nElementsField, gridBagConstraints);

        statesLabel.setText("Distinguished states"); // NOI18N
        statesLabel.setName("statesLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        combinationsPanel.add(statesLabel, gridBagConstraints);

        statesScrollPane.setName("statesListScrollPane"); // NOI18N

        // Holds the strings "0" up to the element count; showComponent replaces its model every
        // time.
        distinguishedStatesList.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.distinguishedStatesList.toolTipText")); // NOI18N
        distinguishedStatesList.setName("distinguishedStatesList"); // NOI18N
        // stateListChanged checks updating, so the setModel and addSelectionInterval calls in
        // showComponent send nothing to the presenter.
        distinguishedStatesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                f.stateListChanged(e);
            }
        });
        statesScrollPane.setViewportView(distinguishedStatesList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // Placed in column 2 under the count field; the label to its left spans columns 0 and 1.
        combinationsPanel.add(statesScrollPane, gridBagConstraints);

        inclusionsLabel.setText("Inclusions"); // NOI18N
        inclusionsLabel.setName("inclusionsLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        combinationsPanel.add(inclusionsLabel, gridBagConstraints);

        inclusionsScrollPane.setName("inclusionsListScrollPane"); // NOI18N

        // Lists the names of the other brake models; selected entries are the ones this component
        // includes.
        inclusionsList.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.inclusionsList.toolTipText")); // NOI18N
        inclusionsList.setName("inclusionsList"); // NOI18N
        // inclusionListChanged checks updating as well, so selections restored in showComponent
        // send nothing to the presenter.
        inclusionsList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                f.inclusionListChanged(e);
            }
        });
        inclusionsScrollPane.setViewportView(inclusionsList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // Starts at column 1 and spans three columns, so the list is wider than the states list
        // above it, which sits only in column 2.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        combinationsPanel.add(inclusionsScrollPane, gridBagConstraints);

        componentPanel.add(combinationsPanel);

        adhesionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("FixTMBrakeComponentPanel.adhesionPanel.border.title"))); // NOI18N
        adhesionPanel.setName("adhesionPanel"); // NOI18N
        adhesionPanel.setLayout(new java.awt.GridBagLayout());

        adhesionIndependentBox.setText(bundle.getString("FixTMBrakeComponentPanel.adhesionIndependentCheckBox.text")); // NOI18N
        adhesionIndependentBox.setName("adhesionIndependentCheckBox"); // NOI18N
        // setSelected in showComponent fires an ItemEvent whenever the state flips, so the
        // updating check keeps that refill from being sent as a user edit.
        adhesionIndependentBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(final java.awt.event.ItemEvent e) {
                if (!f.updating) {
                    // Sends the box's new state under ADH. showComponent sets this box from
                    // isAdhesionDependent, so the selected state mirrors that getter.
                    f.presenter.setBrakeFailureBool(BrakeFailureBoolValues.ADH, f.adhesionIndependentBox.isSelected());
                }
            }
        });
        adhesionPanel.add(adhesionIndependentBox, new java.awt.GridBagConstraints());

        lowAdhLabel.setText(bundle.getString("FixTMBrakeComponentPanel.decDecelLowAdhLabel.text")); // NOI18N
        lowAdhLabel.setName("decDecelLowAdhLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        adhesionPanel.add(lowAdhLabel, gridBagConstraints);

        lowAdhField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The starting text comes from the bundle; showComponent later writes the model value
        // scaled by 100.
        lowAdhField.setText(bundle.getString("FixTMBrakeComponentPanel.decDecelLowAdhTextField.text")); // NOI18N
        lowAdhField.setToolTipText(bundle.getString("FixTMBrakeComponentPanel.decDecelLowAdhTextField.toolTipText")); // NOI18N
        lowAdhField.setName("decDecelLowAdhTextField"); // NOI18N
        lowAdhField.setPreferredSize(new java.awt.Dimension(50, 20));
        lowAdhField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The raw text is sent as typed. The number shown is the model value times 100, so
                // any rescaling on the way back is the presenter's job.
                f.presenter.setBrakeFailureString(BrakeFailureStringValues.DECDECELLOWADH, f.lowAdhField.getText());
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        adhesionPanel.add(lowAdhField, gridBagConstraints);

        // Static unit text from the bundle, placed in column 2 to the right of the low adhesion
        // field.
        lowAdhUnitLabel.setText(bundle.getString("FixTMBrakeComponentPanel.jLabel1.text")); // NOI18N
        lowAdhUnitLabel.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        adhesionPanel.add(lowAdhUnitLabel, gridBagConstraints);

        componentPanel.add(adhesionPanel);

        serviceBrakePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("FixTMBrakeComponentPanel.serviceBrakePanel.border.title"))); // NOI18N
        serviceBrakePanel.setName("serviceBrakePanel"); // NOI18N

        // Selected by default, before any model is shown; showComponent overwrites it from
        // isInfluencesServiceBrake.
        serviceBrakeBox.setSelected(true);
        serviceBrakeBox.setText(bundle.getString("FixTMBrakeComponentPanel.usedByServiceBrakeCheckBox.text")); // NOI18N
        serviceBrakeBox.setName("usedByServiceBrakeCheckBox"); // NOI18N
        serviceBrakeBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Guarded the same way as the adhesion box, because showComponent calls
                // setSelected on this box too.
                if (!f.updating) {
                    f.presenter.setBrakeFailureBool(BrakeFailureBoolValues.SB, f.serviceBrakeBox.isSelected());
                }
            }
        });
        serviceBrakePanel.add(serviceBrakeBox);

        componentPanel.add(serviceBrakePanel);

        add(componentPanel);

        spacerPanel.setName("jPanel1"); // NOI18N

        // Spacer with no children: width 0 up to Short.MAX_VALUE with a preferred width of 379,
        // height 0 up to Short.MAX_VALUE, so the outer BoxLayout can hand it leftover space below
        // componentPanel.
        GroupLayout jPanel1Layout = new GroupLayout(spacerPanel);
        spacerPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 379, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );

        add(spacerPanel);

        // Attached after descriptionArea already holds its placeholder text, so that text was
        // never reported. Later setText calls in showComponent fire a remove and an insert event,
        // and both are dropped because updating is true then.
        descriptionArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(final DocumentEvent e) {
                if (!updating) {
                    // Passes the current model and the raw event; the presenter reads the offset,
                    // length and document from the event to find what changed.
                    presenter.applyDescriptionChange(model, e);
                }
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                if (!updating) {
                    presenter.applyDescriptionChange(model, e);
                }
            }

            // Attribute changes are ignored; only inserted or removed text is forwarded.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Caps the effect panel's height at its preferred height so the vertical BoxLayout does
        // not stretch it; the width may grow up to 32000.
        effectPanel.setMaximumSize(new Dimension(32000, effectPanel.getPreferredSize().height));
        // From here on, user changes to the check boxes, lists and description reach the
        // presenter.
        updating = false;
    }

    /**
     * Fires on every selection change in the states list. getValueIsAdjusting is true for the
     * intermediate events of a mouse drag, so only the final selection is sent. It is sent whole:
     * the selected strings in index order, for example ["0", "2"].
     */
    private void stateListChanged(final javax.swing.event.ListSelectionEvent evt) {
        if(!updating && !evt.getValueIsAdjusting()) {
            presenter.setBrakeFailureList(BrakeFailureListValues.OPTIONS_LIST,
                    distinguishedStatesList.getSelectedValuesList());
        }
    }

    /**
     * Same filtering as stateListChanged. The full list of selected model names is sent, not only
     * the entry that changed.
     */
    private void inclusionListChanged(final javax.swing.event.ListSelectionEvent evt) {
        if (!updating && !evt.getValueIsAdjusting()) {
            presenter.setBrakeFailureList(BrakeFailureListValues.INCLUSIONS_LIST,
                    inclusionsList.getSelectedValuesList());
        }
    }

    /**
     * The DefaultListModel locals and the JList fields are raw types, and the warning is
     * suppressed for this whole method.
     */
    @SuppressWarnings("unchecked")
    public final void showComponent(final BrakeComponentModel component) {
        updating = true;
        // Stored first, so the description listener and any later edits refer to this component.
        model = component;
        nameField.setText(component.getName());
        // The name of an active component cannot be edited; any other component gets an editable
        // name field.
        if (model.active) {
            nameField.setEditable(false);
        } else {
            nameField.setEditable(true);
        }
        descriptionArea.setText(component.description);
        // Unavailability is shown in the two-digit exponential format, not in the bundle default
        // used at construction.
        unavailabilityField.setText(Presenter.expFormatTwoDigit.format(
                component.getUnavailability()));
        // The entry mode decides what the seven effect rows mean. Deceleration mode shows
        // getDecelerationEffect(i) with decelFormat and m/s² labels. Any other mode shows
        // getBrakeForceDifference(i) with forceFormat and kN labels. The field listeners send D_AD
        // in both modes.
        if (presenter.getEntryMode() == entryModes.DECELERATIONS) {
            ad0Label.setText("AD_0 difference [m/s\u00b2]");
            ad1Label.setText("AD_1 difference [m/s\u00b2]");
            ad2Label.setText("AD_2 difference [m/s\u00b2]");
            ad3Label.setText("AD_3 difference [m/s\u00b2]");
            ad4Label.setText("AD_4 difference [m/s\u00b2]");
            ad5Label.setText("AD_5 difference [m/s\u00b2]");
            ad6Label.setText("AD_6 difference [m/s\u00b2]");
            ad0Field.setText(decelFormat.format(component.getDecelerationEffect(0)));
            ad1Field.setText(decelFormat.format(component.getDecelerationEffect(1)));
            ad2Field.setText(decelFormat.format(component.getDecelerationEffect(2)));
            ad3Field.setText(decelFormat.format(component.getDecelerationEffect(3)));
            ad4Field.setText(decelFormat.format(component.getDecelerationEffect(4)));
            ad5Field.setText(decelFormat.format(component.getDecelerationEffect(5)));
            ad6Field.setText(decelFormat.format(component.getDecelerationEffect(6)));
        } else {
            ad0Label.setText("Brake force diff. 0 [kN]");
            ad1Label.setText("Brake force diff. 1 [kN]");
            ad2Label.setText("Brake force diff. 2 [kN]");
            ad3Label.setText("Brake force diff. 3 [kN]");
            ad4Label.setText("Brake force diff. 4 [kN]");
            ad5Label.setText("Brake force diff. 5 [kN]");
            ad6Label.setText("Brake force diff. 6 [kN]");
            ad0Field.setText(forceFormat.format(component.getBrakeForceDifference(0)));
            ad1Field.setText(forceFormat.format(component.getBrakeForceDifference(1)));
            ad2Field.setText(forceFormat.format(component.getBrakeForceDifference(2)));
            ad3Field.setText(forceFormat.format(component.getBrakeForceDifference(3)));
            ad4Field.setText(forceFormat.format(component.getBrakeForceDifference(4)));
            ad5Field.setText(forceFormat.format(component.getBrakeForceDifference(5)));
            ad6Field.setText(forceFormat.format(component.getBrakeForceDifference(6)));
        }
        // Build-up time uses a four-decimal format of its own, not decelFormat.
        buildUpField.setText(Presenter.fourDecimalFormat.format(component.getBuildUpTime()));
        effectPanel.setEnabled(true);

        // The count shown here also sets the size of the states list built next.
        nElementsField.setText(String.valueOf(component.getElementsPerTrain()));
        // This local shadows the model field, so below this line inside the method model means the
        // list model, not the BrakeComponentModel. The list gets one entry per state from 0 up to
        // the element count inclusive: a count of 2 gives "0", "1", "2".
        final DefaultListModel model = new DefaultListModel();
        for (int i = 0; i <= component.getElementsPerTrain(); i++) {
            model.addElement(String.valueOf(i));
        }
        // JList.setModel clears the current selection, so the states are selected again below on a
        // blank slate.
        distinguishedStatesList.setModel(model);

        final ListSelectionModel selModel = distinguishedStatesList.getSelectionModel();
        // Entry i holds the string for i, so selecting index i marks state i. Each state that
        // hasState reports true is added as a one-row interval.
        for (int i = 0; i <= component.getElementsPerTrain(); i++) {
            if (component.hasState(Integer.valueOf(i))) {
                selModel.addSelectionInterval(i, i);
            }
        }
        // With one element or fewer the list is shown but cannot be changed. A count of 1 gives
        // "0" and "1", disabled.
        distinguishedStatesList.setEnabled(component.getElementsPerTrain()>1);
        // At most three rows are visible at once. Count 2 shows three rows, which is all entries.
        // Count 5 shows three of six and scrolls. Count 1 shows two rows.
        if (component.getElementsPerTrain() > 2) {
            distinguishedStatesList.setVisibleRowCount(3);
        } else {
            distinguishedStatesList.setVisibleRowCount(component.getElementsPerTrain()+1);
        }
        // The viewport is set to the size JList asks for after the row count change.
        statesScrollPane.getViewport().setViewSize(distinguishedStatesList.getPreferredScrollableViewportSize());

        final DefaultListModel inclusionsListModel = new DefaultListModel();
        // The component's own name is left out by exact string equality, so a component cannot
        // include itself. A name that getBrakeModelNames returns twice appears twice here.
        for (final String s : presenter.getBrakeModelNames()) {
            if (!component.getName().equals(s)) {
                inclusionsListModel.addElement(s);
            }
        }
        inclusionsList.setModel(inclusionsListModel);

        final ListSelectionModel inclusionsSelModel = inclusionsList.getSelectionModel();
        for (int i = 0; i < inclusionsListModel.size(); i++) {
            // Entries are selected by name through hasInclusionNamed, not by position, since the
            // list order comes from the presenter.
            if (component.hasInclusionNamed((String) inclusionsListModel.get(i))) {
                inclusionsSelModel.addSelectionInterval(i, i);
            }
        }
        // Like the states list, at most three rows are visible. With no other models the list has
        // zero entries and zero visible rows.
        if (inclusionsListModel.size() > 3) {
            inclusionsList.setVisibleRowCount(3);
        } else {
            inclusionsList.setVisibleRowCount(inclusionsListModel.size());
        }
        inclusionsScrollPane.getViewport().setViewSize(inclusionsList.getPreferredScrollableViewportSize());

        // The box is set from isAdhesionDependent, and the low adhesion field is enabled only when
        // that getter returns false.
        adhesionIndependentBox.setSelected(component.isAdhesionDependent());
        // The stored value is multiplied by 100 before formatting, so a model value of 0.05 is
        // shown from 5.0.
        lowAdhField.setText(decelFormat.format(component.getLowAdhesionDecel() * 100.0));
        lowAdhField.setEnabled(!component.isAdhesionDependent());
        
        serviceBrakeBox.setSelected(component.isInfluencesServiceBrake());
        // Refill done; user edits on the guarded widgets reach the presenter again.
        updating = false;
    }

    /**
     * Widget fields created in the constructor. Those without private are visible to other classes
     * in the view package, which can read or drive them directly.
     */
    JCheckBox adhesionIndependentBox;
    private JLabel ad0Label;
    JTextField ad0Field;
    private JLabel ad1Label;
    JTextField ad1Field;
    private JLabel ad2Label;
    JTextField ad2Field;
    private JLabel ad3Label;
    JTextField ad3Field;
    private JLabel ad4Label;
    JTextField ad4Field;
    private JLabel ad5Label;
    JTextField ad5Field;
    private JLabel ad6Label;
    JTextField ad6Field;
    private JLabel buildUpLabel;
    JTextField buildUpField;
    private JPanel adhesionPanel;
    private JLabel nameLabel;
    JTextField nameField;
    JTextField unavailabilityField;
    private JPanel componentPanel;
    private JPanel combinationsPanel;
    private JLabel lowAdhLabel;
    JTextField lowAdhField;
    private JLabel descriptionLabel;
    private JTextArea descriptionArea;
    JList distinguishedStatesList;
    private JPanel effectPanel;
    private JPanel generalPanel;
    private JLabel inclusionsLabel;
    JList inclusionsList;
    private JScrollPane inclusionsScrollPane;
    private JLabel lowAdhUnitLabel;
    private JPanel spacerPanel;
    private JLabel nElementsLabel;
    JTextField nElementsField;
    private JLabel qLabel;
    private JPanel serviceBrakePanel;
    private JLabel statesLabel;
    private JScrollPane statesScrollPane;
    private JPanel unavailabilityPanel;
    JCheckBox serviceBrakeBox;

    /**
     * Widest of the sub panels plus the summed heights of the sub panels and the border insets.
     */
    @Override
    public final Dimension getMinimumSize() {
        // Only componentPanel's border insets are counted; this panel's own insets and the spacer
        // panel add nothing.
        final int deltaY = componentPanel.getInsets().top + componentPanel.getInsets().bottom,
                deltaX = componentPanel.getInsets().left + componentPanel.getInsets().right;
        // The general, unavailability and effect panels give their minimum sizes, while the
        // combinations, adhesion and service brake panels give their preferred sizes, so those
        // three never count below preferred here.
        final Dimension generalD = generalPanel.getMinimumSize(),
                efD = unavailabilityPanel.getMinimumSize(),
                effD = effectPanel.getMinimumSize(),
                csD = combinationsPanel.getPreferredSize(),
                adhD = adhesionPanel.getPreferredSize(),
                sbD = serviceBrakePanel.getPreferredSize();
        // Running maximum over the six widths. The order of the comparisons does not change the
        // result.
        int width = generalD.width;
        if (effD.width > width) {
            width = effD.width;
        }
        if (csD.width > width) {
            width = csD.width;
        }
        if (efD.width > width) {
            width = efD.width;
        }
        if (adhD.width > width) {
            width = adhD.width;
        }
        if (sbD.width > width) {
            width = sbD.width;
        }
        // The border width is added once to the width, but twice the top plus bottom inset is
        // added to the height. Example: heights 120, 180, 110, 40, 60, 35 with insets 20 top, 5
        // bottom, 5 left, 5 right and a widest panel of 300 give 310 by 595.
        return new Dimension(width + deltaX, generalD.height + effD.height
                + csD.height + efD.height + adhD.height + sbD.height + 2 * deltaY);
    }

    /**
     * Same sum as getMinimumSize, but with the preferred size of all six sub panels. The result
     * replaces whatever the BoxLayout of this panel would report.
     */
    @Override
    public final Dimension getPreferredSize() {
        final int deltaY = componentPanel.getInsets().top + componentPanel.getInsets().bottom,
                deltaX = componentPanel.getInsets().left + componentPanel.getInsets().right;
        final Dimension generalD = generalPanel.getPreferredSize(),
                efD = unavailabilityPanel.getPreferredSize(),
                effD = effectPanel.getPreferredSize(),
                csD = combinationsPanel.getPreferredSize(),
                adhD = adhesionPanel.getPreferredSize(),
                sbD = serviceBrakePanel.getPreferredSize();
        // Widest preferred width among the six sub panels, found by the same chain of comparisons.
        int width = generalD.width;
        if (effD.width > width) {
            width = effD.width;
        }
        if (csD.width > width) {
            width = csD.width;
        }
        if (efD.width > width) {
            width = efD.width;
        }
        if (adhD.width > width) {
            width = adhD.width;
        }
        if (sbD.width > width) {
            width = sbD.width;
        }
        // Height is the six preferred heights plus twice componentPanel's top and bottom insets;
        // the spacer panel's preferred width of 379 is never taken into account.
        return new Dimension(width + deltaX, generalD.height + effD.height
                + csD.height + efD.height + adhD.height + sbD.height + 2 * deltaY);
    }
}
