/*
 * Shows a brake parameter table as a Swing form and lets the user edit it: three bands of five
 * speed bounds with five acceleration values each, a threshold between each pair of bands, and two
 * more tables of five speed bounds with five Kn+ or Kn- coefficients. The constructor builds the
 * widgets in initComponents and then calls refreshValues, which copies the numbers from the
 * presenter's model into the fields. Speeds are multiplied by 3.6, and acceleration and threshold
 * values are negated on the way. When the user presses Enter in a field, its handler passes the
 * field's text, an enum key and, for table cells, a column index to the presenter. The panel never
 * writes the model itself. The refreshing flag is the only state that refreshValues shares with
 * the handlers, and every handler does nothing while it is true.
 */
package view;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import model.NormalServiceBrakeModel;

import presenter.NormalServiceBrakeModelPresenter;
import presenter.NormalServiceBrakeModelPresenter.NSBMStringValues;
import presenter.Presenter;
import presenter.ProjectMemberPresenter;

/**
 * Implements IHasProjectMemberPresenter so that code holding only this view can reach its
 * presenter through getPresenter. The panel keeps no numbers of its own apart from the text in its
 * fields. Each refreshValues call rereads the values from presenter.member, so the form shows
 * whatever the model holds at that moment.
 */
public final class NormalServiceBrakePanel extends JPanel implements
        IHasProjectMemberPresenter {

    /**
     * Package-private, so other classes in the view package can read or replace it. refreshValues
     * dereferences both this field and its member field, so a null presenter fails with a
     * NullPointerException during the first refresh, which runs inside the constructor.
     */
    NormalServiceBrakeModelPresenter presenter = null;
    // view is refreshing itself
    boolean refreshing = false;

    /**
     * Creates new form NormalServiceBrakePanel
     *
     * @param presenter the presenter of the shown normal service brake model
     */
    public NormalServiceBrakePanel(NormalServiceBrakeModelPresenter presenter) {
        // Must be stored before refreshValues runs below, because that method reads
        // presenter.member at once.
        this.presenter = presenter;
        // initComponents creates every text field and label that refreshValues and the following
        // lines write to. Calling anything below before it would hit null fields and throw a
        // NullPointerException.
        initComponents();
        // Until this call the fields hold the design-time texts such as 50, 100, 1.0 and 0.50.
        // refreshValues replaces all 52 numeric fields with the model's values, so those texts are
        // never the ones the user sees.
        refreshValues();
        // initComponents sets each of the seven unit labels to text made of a backslash followed
        // by u00b2, because the doubled backslash in that source keeps the Unicode escape from
        // being processed. These lines put the real superscript-two character in place, so the
        // labels read m/s².
        a0Unit.setText("m/s\u00b2");
        a1Unit.setText("m/s\u00b2");
        a2Unit.setText("m/s\u00b2");
        a01Unit.setText("m/s\u00b2");
        a12Unit.setText("m/s\u00b2");
        knPlusUnit.setText("m/s\u00b2");
        knMinusUnit.setText("m/s\u00b2");
        // The five read-only infinity cells receive a resource-bundle string in initComponents.
        // These lines overwrite it with the infinity sign, so none of the bundle text remains once
        // construction finishes.
        lsl0Infinity.setText("\u221e");
        lsl1Infinity.setText("\u221e");
        lsl2Infinity.setText("\u221e");
        knPlusInfinity.setText("\u221e");
        knMinusInfinity.setText("\u221e");
    }

    /**
     * Public and final, so code outside this class can ask for a refresh after the model changes.
     * Every array is read at indices 0 to 4, so each must hold at least five entries. A shorter
     * array throws ArrayIndexOutOfBoundsException partway, leaving earlier fields updated and
     * later ones stale.
     */
    public final void refreshValues() {
        // Raised while the fields are being rewritten so that any handler invoked meanwhile
        // returns without calling the presenter. It is lowered only after the last field is set.
        // If the cast or an array read throws first, the flag stays true, and every handler keeps
        // ignoring Enter until a later refreshValues completes.
        refreshing = true;
        // Throws ClassCastException if the presenter's member is any other kind of project member,
        // so this panel works only with presenters whose member is a NormalServiceBrakeModel.
        NormalServiceBrakeModel member = (NormalServiceBrakeModel) presenter.member;
        // Multiplying by 3.6 converts metres per second into the km/h shown by this row's unit
        // label. A stored bound of 25.0 becomes 90.0 before integerFormat formats it. Index 0 goes
        // to the read-only first cell of the band.
        lsl0Field0.setText(Presenter.integerFormat.format(member.lowerSpeedLimits0[0] * 3.6));
        lsl0Field1.setText(Presenter.integerFormat.format(member.lowerSpeedLimits0[1] * 3.6));
        lsl0Field2.setText(Presenter.integerFormat.format(member.lowerSpeedLimits0[2] * 3.6));
        lsl0Field3.setText(Presenter.integerFormat.format(member.lowerSpeedLimits0[3] * 3.6));
        lsl0Field4.setText(Presenter.integerFormat.format(member.lowerSpeedLimits0[4] * 3.6));
        // The value is negated before formatting, so a stored -0.7 is formatted from 0.7. The
        // field therefore shows the magnitude under the m/s² label, while the model keeps the
        // negative number.
        a0Field0.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService0[0]));
        a0Field1.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService0[1]));
        a0Field2.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService0[2]));
        a0Field3.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService0[3]));
        a0Field4.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService0[4]));

        // speedThresholdA fills the a_01 field that sits between the first and second bands. It is
        // negated like the acceleration rows: a stored -0.5 is formatted from 0.5.
        a01Field.setText(Presenter.twoDecimalFormat.format(-member.speedThresholdA));

        // Second band, converted the same way as the first: a lowerSpeedLimits1 entry of 30.0 is
        // formatted from 108.0.
        lsl1Field0.setText(Presenter.integerFormat.format(member.lowerSpeedLimits1[0] * 3.6));
        lsl1Field1.setText(Presenter.integerFormat.format(member.lowerSpeedLimits1[1] * 3.6));
        lsl1Field2.setText(Presenter.integerFormat.format(member.lowerSpeedLimits1[2] * 3.6));
        lsl1Field3.setText(Presenter.integerFormat.format(member.lowerSpeedLimits1[3] * 3.6));
        lsl1Field4.setText(Presenter.integerFormat.format(member.lowerSpeedLimits1[4] * 3.6));
        // The brakeNormalService1 entries are negated like brakeNormalService0 and placed in the
        // second band's acceleration row, in the same 0 to 4 order as the bounds above them.
        a1Field0.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService1[0]));
        a1Field1.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService1[1]));
        a1Field2.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService1[2]));
        a1Field3.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService1[3]));
        a1Field4.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService1[4]));

        // speedThresholdB fills the a_12 field between the second and third bands, negated in the
        // same way as speedThresholdA.
        a12Field.setText(Presenter.twoDecimalFormat.format(-member.speedThresholdB));

        // Third band bounds, again times 3.6: a stored 40.0 is formatted from 144.0.
        lsl2Field0.setText(Presenter.integerFormat.format(member.lowerSpeedLimits2[0] * 3.6));
        lsl2Field1.setText(Presenter.integerFormat.format(member.lowerSpeedLimits2[1] * 3.6));
        lsl2Field2.setText(Presenter.integerFormat.format(member.lowerSpeedLimits2[2] * 3.6));
        lsl2Field3.setText(Presenter.integerFormat.format(member.lowerSpeedLimits2[3] * 3.6));
        lsl2Field4.setText(Presenter.integerFormat.format(member.lowerSpeedLimits2[4] * 3.6));
        // The third band's accelerations, negated like the other two bands.
        a2Field0.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService2[0]));
        a2Field1.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService2[1]));
        a2Field2.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService2[2]));
        a2Field3.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService2[3]));
        a2Field4.setText(Presenter.twoDecimalFormat.format(-member.brakeNormalService2[4]));

        // The Kn+ table's speed bounds use the same 3.6 conversion as the brake bands, so a
        // lowerSpeedLimitsPos entry of 20.0 is formatted from 72.0.
        knPlusLslpField0.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsPos[0] * 3.6));
        knPlusLslpField1.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsPos[1] * 3.6));
        knPlusLslpField2.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsPos[2] * 3.6));
        knPlusLslpField3.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsPos[3] * 3.6));
        knPlusLslpField4.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsPos[4] * 3.6));
        // Unlike the acceleration rows, the Kn+ coefficients are shown with their stored sign and
        // no scaling. A knPos entry of 0.3 is formatted from 0.3, and a negative entry stays
        // negative.
        knPlusKnpField0.setText(Presenter.twoDecimalFormat.format(member.knPos[0]));
        knPlusKnpField1.setText(Presenter.twoDecimalFormat.format(member.knPos[1]));
        knPlusKnpField2.setText(Presenter.twoDecimalFormat.format(member.knPos[2]));
        knPlusKnpField3.setText(Presenter.twoDecimalFormat.format(member.knPos[3]));
        knPlusKnpField4.setText(Presenter.twoDecimalFormat.format(member.knPos[4]));

        // Kn- speed bounds, converted by the same factor of 3.6 as every other speed row.
        knMinusLslnField0.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsNeg[0] * 3.6));
        knMinusLslnField1.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsNeg[1] * 3.6));
        knMinusLslnField2.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsNeg[2] * 3.6));
        knMinusLslnField3.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsNeg[3] * 3.6));
        knMinusLslnField4.setText(Presenter.integerFormat.format(member.lowerSpeedLimitsNeg[4] * 3.6));
        // knNeg entries, like knPos, are passed to twoDecimalFormat unchanged, with no negation.
        knMinusKnnField0.setText(Presenter.twoDecimalFormat.format(member.knNeg[0]));
        knMinusKnnField1.setText(Presenter.twoDecimalFormat.format(member.knNeg[1]));
        knMinusKnnField2.setText(Presenter.twoDecimalFormat.format(member.knNeg[2]));
        knMinusKnnField3.setText(Presenter.twoDecimalFormat.format(member.knNeg[3]));
        knMinusKnnField4.setText(Presenter.twoDecimalFormat.format(member.knNeg[4]));
        // Lowered only after the last field has been written, so handlers start forwarding again
        // only once the whole form matches the model.
        refreshing = false;
    }

    @Override
    public final ProjectMemberPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Each component gets a fresh GridBagConstraints, so no gridx, gridwidth, fill or anchor
        // setting carries over from the previous block. Fields that are not set keep their
        // defaults of anchor CENTER, fill NONE and zero weights. As a result each grid stays at
        // its preferred size and is centred in its panel.
        java.awt.GridBagConstraints gridBagConstraints;

        // Every component is created before any of them is configured or added, so the later
        // blocks can refer to any widget regardless of the order in which they are laid out.
        outerPanel = new javax.swing.JPanel();
        valuesPanel = new javax.swing.JPanel();
        serviceBrakePanel = new javax.swing.JPanel();
        lsl0Field0 = new javax.swing.JTextField();
        lsl0Field1 = new javax.swing.JTextField();
        lsl0Field2 = new javax.swing.JTextField();
        lsl0Field3 = new javax.swing.JTextField();
        lsl0Field4 = new javax.swing.JTextField();
        lsl0KmhLabel = new javax.swing.JLabel();
        a0Field0 = new javax.swing.JTextField();
        a0Field1 = new javax.swing.JTextField();
        a0Field2 = new javax.swing.JTextField();
        a0Field3 = new javax.swing.JTextField();
        a0Field4 = new javax.swing.JTextField();
        a01Label = new javax.swing.JLabel();
        a01Field = new javax.swing.JTextField();
        lsl1Field0 = new javax.swing.JTextField();
        lsl1Field1 = new javax.swing.JTextField();
        lsl1Field2 = new javax.swing.JTextField();
        lsl1Field3 = new javax.swing.JTextField();
        lsl1Field4 = new javax.swing.JTextField();
        lsl1KmhLabel = new javax.swing.JLabel();
        a1Field0 = new javax.swing.JTextField();
        a1Field1 = new javax.swing.JTextField();
        a1Field2 = new javax.swing.JTextField();
        a1Field3 = new javax.swing.JTextField();
        a1Field4 = new javax.swing.JTextField();
        a12Label = new javax.swing.JLabel();
        a12Field = new javax.swing.JTextField();
        lsl2Field0 = new javax.swing.JTextField();
        lsl2Field1 = new javax.swing.JTextField();
        lsl2Field2 = new javax.swing.JTextField();
        lsl2Field3 = new javax.swing.JTextField();
        lsl2Field4 = new javax.swing.JTextField();
        lsl2KmhLabel = new javax.swing.JLabel();
        a2Field0 = new javax.swing.JTextField();
        a2Field1 = new javax.swing.JTextField();
        a2Field2 = new javax.swing.JTextField();
        a2Field3 = new javax.swing.JTextField();
        a2Field4 = new javax.swing.JTextField();
        a0Unit = new javax.swing.JLabel();
        a1Unit = new javax.swing.JLabel();
        a2Unit = new javax.swing.JLabel();
        a01Unit = new javax.swing.JLabel();
        a12Unit = new javax.swing.JLabel();
        lsl0Infinity = new javax.swing.JTextField();
        lsl1Infinity = new javax.swing.JTextField();
        lsl2Infinity = new javax.swing.JTextField();
        v0Header = new javax.swing.JLabel();
        v1Header = new javax.swing.JLabel();
        v2Header = new javax.swing.JLabel();
        v3Header = new javax.swing.JLabel();
        v4Header = new javax.swing.JLabel();
        v5Header = new javax.swing.JLabel();
        knPlusPanel = new javax.swing.JPanel();
        knPlusLslpField0 = new javax.swing.JTextField();
        knPlusLslpField1 = new javax.swing.JTextField();
        knPlusLslpField2 = new javax.swing.JTextField();
        knPlusLslpField3 = new javax.swing.JTextField();
        knPlusLslpField4 = new javax.swing.JTextField();
        knPlusKmhLabel = new javax.swing.JLabel();
        knPlusKnpField0 = new javax.swing.JTextField();
        knPlusKnpField1 = new javax.swing.JTextField();
        knPlusKnpField2 = new javax.swing.JTextField();
        knPlusKnpField3 = new javax.swing.JTextField();
        knPlusKnpField4 = new javax.swing.JTextField();
        knPlusUnit = new javax.swing.JLabel();
        knPlusInfinity = new javax.swing.JTextField();
        knPlusV0Header = new javax.swing.JLabel();
        knPlusV1Header = new javax.swing.JLabel();
        knPlusV2Header = new javax.swing.JLabel();
        knPlusV3Header = new javax.swing.JLabel();
        knPlusV4Header = new javax.swing.JLabel();
        knPlusV5Header = new javax.swing.JLabel();
        knMinusPanel = new javax.swing.JPanel();
        knMinusLslnField0 = new javax.swing.JTextField();
        knMinusLslnField1 = new javax.swing.JTextField();
        knMinusLslnField2 = new javax.swing.JTextField();
        knMinusLslnField3 = new javax.swing.JTextField();
        knMinusLslnField4 = new javax.swing.JTextField();
        knMinusKmhLabel = new javax.swing.JLabel();
        knMinusKnnField0 = new javax.swing.JTextField();
        knMinusKnnField1 = new javax.swing.JTextField();
        knMinusKnnField2 = new javax.swing.JTextField();
        knMinusKnnField3 = new javax.swing.JTextField();
        knMinusKnnField4 = new javax.swing.JTextField();
        knMinusUnit = new javax.swing.JLabel();
        knMinusInfinity = new javax.swing.JTextField();
        knMinusV0Header = new javax.swing.JLabel();
        knMinusV1Header = new javax.swing.JLabel();
        knMinusV2Header = new javax.swing.JLabel();
        knMinusV3Header = new javax.swing.JLabel();
        knMinusV4Header = new javax.swing.JLabel();
        knMinusV5Header = new javax.swing.JLabel();

        // An empty titled border on the outer panel. The visible titles come from the borders of
        // the inner panels.
        setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        // With BorderLayout and the content placed at NORTH, the form keeps its preferred height
        // at the top instead of stretching down the whole panel.
        setLayout(new java.awt.BorderLayout());

        // outerPanel places valuesPanel at WEST. Together with NORTH above, the form keeps its
        // preferred width and stays in the top-left corner however large this panel grows.
        outerPanel.setLayout(new java.awt.BorderLayout());

        valuesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Normal Service Brake Model Values"));
        // PAGE_AXIS stacks the three groups from top to bottom in the order they are added: the
        // service brake grid, then Kn+, then Kn-.
        valuesPanel.setLayout(new javax.swing.BoxLayout(valuesPanel, javax.swing.BoxLayout.PAGE_AXIS));

        serviceBrakePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("A_normal_service"));
        // The brake grid has nine rows. Row 0 holds the V0 to V5 headers, rows 1, 4 and 7 hold the
        // three speed bands, rows 2, 5 and 8 their accelerations, and rows 3 and 6 the a_01 and
        // a_12 thresholds.
        serviceBrakePanel.setLayout(new java.awt.GridBagLayout());

        // The first bound of each band is non-editable, disabled and not focusable, so the user
        // cannot type into it or press Enter in it. refreshValues still writes index 0 of the
        // model array here.
        lsl0Field0.setEditable(false);
        lsl0Field0.setColumns(5);
        lsl0Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Design-time text only, replaced by refreshValues before the constructor returns.
        lsl0Field0.setText("0.0");
        lsl0Field0.setToolTipText("");
        lsl0Field0.setEnabled(false);
        lsl0Field0.setFocusable(false);
        lsl0Field0.setMinimumSize(new java.awt.Dimension(50, 20));
        // A JTextField fires ActionEvents when the user presses Enter. An edit therefore reaches
        // the presenter only then; moving the focus away without Enter sends nothing and leaves
        // the typed text out of step with the model.
        lsl0Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl0Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Speed fields sit on the even columns 0, 2, 4, 6 and 8, each spanning two columns, so
        // field k starts in column 2k directly under header Vk.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // Every cell gets 4 pixels above and 4 to the right. The same insets are used throughout
        // all three grids, which keeps the rows and columns evenly spaced.
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Field0, gridBagConstraints);

        // The pale-yellow background, RGB 255, 255, 204, marks the editable speed bounds. All five
        // speed rows use it on cells 1 to 4 and leave the read-only cell 0 uncoloured.
        lsl0Field1.setBackground(new java.awt.Color(255, 255, 204));
        lsl0Field1.setColumns(5);
        lsl0Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl0Field1.setText("50");
        // The tooltip tells the user to type 'i'. This panel forwards the text without looking at
        // it, so what 'i' turns into is decided by the presenter.
        lsl0Field1.setToolTipText("Type 'i' for infinity.");
        // A minimum size of 50 by 20 pixels. GridBagLayout falls back to minimum sizes when the
        // panel is narrower than its preferred width. Only the first band's fields set this; the
        // second and third bands' fields do not.
        lsl0Field1.setMinimumSize(new java.awt.Dimension(50, 20));
        lsl0Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl0Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 2, spanning columns 2 and 3, directly under header V1.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Field1, gridBagConstraints);

        lsl0Field2.setBackground(new java.awt.Color(255, 255, 204));
        lsl0Field2.setColumns(5);
        lsl0Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl0Field2.setText("100");
        lsl0Field2.setToolTipText("Type 'i' for infinity.");
        lsl0Field2.setMinimumSize(new java.awt.Dimension(50, 20));
        lsl0Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl0Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 4, under header V2.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Field2, gridBagConstraints);

        lsl0Field3.setBackground(new java.awt.Color(255, 255, 204));
        lsl0Field3.setColumns(5);
        lsl0Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl0Field3.setText("120");
        lsl0Field3.setToolTipText("Type 'i' for infinity.");
        lsl0Field3.setMinimumSize(new java.awt.Dimension(50, 20));
        lsl0Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl0Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 6, under header V3.
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Field3, gridBagConstraints);

        lsl0Field4.setBackground(new java.awt.Color(255, 255, 204));
        lsl0Field4.setColumns(5);
        lsl0Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl0Field4.setText("140");
        lsl0Field4.setToolTipText("Type 'i' for infinity.");
        lsl0Field4.setMinimumSize(new java.awt.Dimension(50, 20));
        lsl0Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl0Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 8, under header V4. Columns 10 and 11 are left for the infinity cell under V5,
        // which is added further down.
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Field4, gridBagConstraints);

        lsl0KmhLabel.setText("km/h");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The unit label takes column 12, to the right of the infinity cell in columns 10 and 11.
        // It is anchored WEST so it sits against the numbers.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0KmhLabel, gridBagConstraints);

        // Acceleration fields have the default background and an empty tooltip. All five are
        // editable, including index 0, unlike the speed row above.
        a0Field0.setColumns(5);
        a0Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a0Field0.setText("1.0");
        a0Field0.setToolTipText("");
        a0Field0.setMinimumSize(new java.awt.Dimension(50, 20));
        a0Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Acceleration field k starts at the odd column 2k+1 and spans two columns, so it
        // straddles headers Vk and Vk+1. a0Field0 covers columns 1 and 2, between V0 at column 0
        // and V1 at column 2.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Field0, gridBagConstraints);

        a0Field1.setColumns(5);
        a0Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a0Field1.setText("1.0");
        a0Field1.setToolTipText("");
        a0Field1.setMinimumSize(new java.awt.Dimension(50, 20));
        a0Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Columns 3 and 4, between V1 and V2.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Field1, gridBagConstraints);

        a0Field2.setColumns(5);
        a0Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a0Field2.setText("1.0");
        a0Field2.setToolTipText("");
        a0Field2.setMinimumSize(new java.awt.Dimension(50, 20));
        a0Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Columns 5 and 6, between V2 and V3.
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Field2, gridBagConstraints);

        a0Field3.setColumns(5);
        a0Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a0Field3.setText("1.0");
        a0Field3.setToolTipText("");
        a0Field3.setMinimumSize(new java.awt.Dimension(50, 20));
        a0Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Columns 7 and 8, between V3 and V4.
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Field3, gridBagConstraints);

        a0Field4.setColumns(5);
        a0Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a0Field4.setText("1.0");
        a0Field4.setToolTipText("");
        a0Field4.setMinimumSize(new java.awt.Dimension(50, 20));
        a0Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a0Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Columns 9 and 10, between V4 and the infinity cell under V5, so the fifth value belongs
        // to the last, open-ended column.
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Field4, gridBagConstraints);

        a01Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The label spans columns 0 and 1 and is anchored EAST, so its text ends next to the a_01
        // field, which starts at column 2.
        a01Label.setText("a_01:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a01Label, gridBagConstraints);

        // Threshold fields use a light-orange background, RGB 255, 204, 153, which sets them apart
        // from the yellow speed bounds.
        a01Field.setBackground(new java.awt.Color(255, 204, 153));
        a01Field.setColumns(5);
        // Centred text, unlike the right-aligned table cells.
        a01Field.setHorizontalAlignment(JTextField.CENTER);
        a01Field.setText("0.50");
        a01Field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a01FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // Three columns wide, columns 2 to 4, which leaves column 5 onward for its unit label.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a01Field, gridBagConstraints);

        // Second band, laid out like the first but in rows 4 and 5. Its index 0 cell is read-only
        // as well.
        lsl1Field0.setEditable(false);
        lsl1Field0.setColumns(5);
        lsl1Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl1Field0.setText("0.0");
        lsl1Field0.setToolTipText("");
        lsl1Field0.setEnabled(false);
        lsl1Field0.setFocusable(false);
        lsl1Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl1Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 4 puts the second band's bounds below the a_01 row in row 3.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Field0, gridBagConstraints);

        // The same yellow editable style as the first band, but with no minimum size. Under tight
        // width these cells may shrink differently from row 1.
        lsl1Field1.setBackground(new java.awt.Color(255, 255, 204));
        lsl1Field1.setColumns(5);
        lsl1Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl1Field1.setText("50");
        lsl1Field1.setToolTipText("Type 'i' for infinity.");
        lsl1Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl1Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Field1, gridBagConstraints);

        lsl1Field2.setBackground(new java.awt.Color(255, 255, 204));
        lsl1Field2.setColumns(5);
        lsl1Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl1Field2.setText("100");
        lsl1Field2.setToolTipText("Type 'i' for infinity.");
        lsl1Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl1Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Field2, gridBagConstraints);

        lsl1Field3.setBackground(new java.awt.Color(255, 255, 204));
        lsl1Field3.setColumns(5);
        lsl1Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl1Field3.setText("120");
        lsl1Field3.setToolTipText("Type 'i' for infinity.");
        lsl1Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl1Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Field3, gridBagConstraints);

        lsl1Field4.setBackground(new java.awt.Color(255, 255, 204));
        lsl1Field4.setColumns(5);
        lsl1Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl1Field4.setText("140");
        lsl1Field4.setToolTipText("Type 'i' for infinity.");
        lsl1Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl1Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Field4, gridBagConstraints);

        lsl1KmhLabel.setText("km/h");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The km/h label for row 4, at column 12 like the others.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1KmhLabel, gridBagConstraints);

        // Second-band acceleration, editable from index 0 like the first band.
        a1Field0.setColumns(5);
        a1Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a1Field0.setText("1.0");
        a1Field0.setToolTipText("");
        a1Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a1Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 5, using the same staggered odd columns as row 2, so each value sits between two
        // bounds of row 4.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Field0, gridBagConstraints);

        a1Field1.setColumns(5);
        a1Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a1Field1.setText("1.0");
        a1Field1.setToolTipText("");
        a1Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a1Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Field1, gridBagConstraints);

        a1Field2.setColumns(5);
        a1Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a1Field2.setText("1.0");
        a1Field2.setToolTipText("");
        a1Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a1Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Field2, gridBagConstraints);

        a1Field3.setColumns(5);
        a1Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a1Field3.setText("1.0");
        a1Field3.setToolTipText("");
        a1Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a1Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Field3, gridBagConstraints);

        a1Field4.setColumns(5);
        a1Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a1Field4.setText("1.0");
        a1Field4.setToolTipText("");
        a1Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a1Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Field4, gridBagConstraints);

        a12Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The a_12 label in row 6, built like the a_01 label in row 3.
        a12Label.setText("a_12:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a12Label, gridBagConstraints);

        // The same light-orange threshold colour as a_01.
        a12Field.setBackground(new java.awt.Color(255, 204, 153));
        a12Field.setColumns(5);
        a12Field.setHorizontalAlignment(JTextField.CENTER);
        a12Field.setText("1.00");
        a12Field.setToolTipText("");
        a12Field.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a12FieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        // Spans columns 2 to 4 like a_01, so both thresholds line up vertically.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a12Field, gridBagConstraints);

        // Third band, in rows 7 and 8; index 0 is again read-only.
        lsl2Field0.setEditable(false);
        lsl2Field0.setColumns(5);
        lsl2Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl2Field0.setText("0.0");
        lsl2Field0.setToolTipText("");
        lsl2Field0.setEnabled(false);
        lsl2Field0.setFocusable(false);
        lsl2Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl2Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 7, below the a_12 row.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Field0, gridBagConstraints);

        // The third band's editable bounds, with the same tooltip and colour as the others.
        lsl2Field1.setBackground(new java.awt.Color(255, 255, 204));
        lsl2Field1.setColumns(5);
        lsl2Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl2Field1.setText("50");
        lsl2Field1.setToolTipText("Type 'i' for infinity.");
        lsl2Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl2Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Field1, gridBagConstraints);

        lsl2Field2.setBackground(new java.awt.Color(255, 255, 204));
        lsl2Field2.setColumns(5);
        lsl2Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl2Field2.setText("100");
        lsl2Field2.setToolTipText("Type 'i' for infinity.");
        lsl2Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl2Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Field2, gridBagConstraints);

        lsl2Field3.setBackground(new java.awt.Color(255, 255, 204));
        lsl2Field3.setColumns(5);
        lsl2Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl2Field3.setText("120");
        lsl2Field3.setToolTipText("Type 'i' for infinity.");
        lsl2Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl2Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Field3, gridBagConstraints);

        lsl2Field4.setBackground(new java.awt.Color(255, 255, 204));
        lsl2Field4.setColumns(5);
        lsl2Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lsl2Field4.setText("140");
        lsl2Field4.setToolTipText("Type 'i' for infinity.");
        lsl2Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lsl2Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Field4, gridBagConstraints);

        lsl2KmhLabel.setText("km/h");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // km/h label for row 7.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2KmhLabel, gridBagConstraints);

        // Third-band accelerations in row 8, the last row of the brake grid.
        a2Field0.setColumns(5);
        a2Field0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a2Field0.setText("1.0");
        a2Field0.setToolTipText("");
        a2Field0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a2Field0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Row 8 at column 1, between V0 and V1.
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Field0, gridBagConstraints);

        a2Field1.setColumns(5);
        a2Field1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a2Field1.setText("1.0");
        a2Field1.setToolTipText("");
        a2Field1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a2Field1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Field1, gridBagConstraints);

        a2Field2.setColumns(5);
        a2Field2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a2Field2.setText("1.0");
        a2Field2.setToolTipText("");
        a2Field2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a2Field2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Field2, gridBagConstraints);

        a2Field3.setColumns(5);
        a2Field3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a2Field3.setText("1.0");
        a2Field3.setToolTipText("");
        a2Field3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a2Field3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Field3, gridBagConstraints);

        a2Field4.setColumns(5);
        a2Field4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        a2Field4.setText("1.0");
        a2Field4.setToolTipText("");
        a2Field4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                a2Field4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Field4, gridBagConstraints);

        // Only the initial label text. The constructor replaces it with the superscript character
        // once initComponents returns.
        a0Unit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 12 of row 2, the same column as the km/h labels, so all units align on the right
        // edge.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a0Unit, gridBagConstraints);

        a1Unit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a1Unit, gridBagConstraints);

        a2Unit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a2Unit, gridBagConstraints);

        a01Unit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The threshold unit starts at column 5 and spans three columns, right after the a_01
        // field's columns 2 to 4.
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a01Unit, gridBagConstraints);

        a12Unit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(a12Unit, gridBagConstraints);

        // Infinity cells are non-editable, disabled and unfocusable. They fill the last column,
        // under header V5, where the other columns have a speed bound.
        lsl0Infinity.setEditable(false);
        lsl0Infinity.setColumns(5);
        lsl0Infinity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Reads a key starting with FixTMMasterBrakeModelPanel from the view/Bundle resource
        // bundle. ResourceBundle.getString throws MissingResourceException if the bundle or key is
        // absent, which would abort construction before the constructor overwrites this text.
        lsl0Infinity.setText(java.util.ResourceBundle.getBundle("view/Bundle").getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        lsl0Infinity.setEnabled(false);
        lsl0Infinity.setFocusable(false);
        // The first band's infinity cell has a 50 by 20 minimum size. The second and third bands
        // and both Kn tables use 40 by 20.
        lsl0Infinity.setMinimumSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 10 of row 1, under header V5 at column 10.
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl0Infinity, gridBagConstraints);

        lsl1Infinity.setEditable(false);
        lsl1Infinity.setColumns(5);
        lsl1Infinity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        lsl1Infinity.setText(java.util.ResourceBundle.getBundle("view/Bundle").getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        lsl1Infinity.setEnabled(false);
        lsl1Infinity.setFocusable(false);
        lsl1Infinity.setMinimumSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl1Infinity, gridBagConstraints);

        lsl2Infinity.setEditable(false);
        lsl2Infinity.setColumns(5);
        lsl2Infinity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        lsl2Infinity.setText(java.util.ResourceBundle.getBundle("view/Bundle").getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        lsl2Infinity.setEnabled(false);
        lsl2Infinity.setFocusable(false);
        lsl2Infinity.setMinimumSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(lsl2Infinity, gridBagConstraints);

        // Column headers V0 to V5 sit in row 0 at the even columns 0 to 10, each one column wide
        // with a fixed preferred size of 25 by 10 pixels. Each speed field's two-column span
        // starts under its header.
        v0Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v0Header.setText("V0");
        v0Header.setAlignmentX(0.5F);
        v0Header.setFocusable(false);
        v0Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v0Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // V0 at column 0, above the read-only first bound.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v0Header, gridBagConstraints);

        v1Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v1Header.setText("V1");
        v1Header.setAlignmentX(0.5F);
        v1Header.setFocusable(false);
        v1Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v1Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v1Header, gridBagConstraints);

        v2Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v2Header.setText("V2");
        v2Header.setAlignmentX(0.5F);
        v2Header.setFocusable(false);
        v2Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v2Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v2Header, gridBagConstraints);

        v3Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v3Header.setText("V3");
        v3Header.setAlignmentX(0.5F);
        v3Header.setFocusable(false);
        v3Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v3Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v3Header, gridBagConstraints);

        v4Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v4Header.setText("V4");
        v4Header.setAlignmentX(0.5F);
        v4Header.setFocusable(false);
        v4Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v4Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v4Header, gridBagConstraints);

        v5Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        v5Header.setText("V5");
        v5Header.setAlignmentX(0.5F);
        v5Header.setFocusable(false);
        v5Header.setMinimumSize(new java.awt.Dimension(25, 10));
        v5Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // V5 at column 10, above the infinity cell.
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        serviceBrakePanel.add(v5Header, gridBagConstraints);

        // Added first, so the brake grid is the top block in valuesPanel.
        valuesPanel.add(serviceBrakePanel);

        // The Kn+ grid has three rows: headers in row 0, speed bounds in row 1 and coefficients in
        // row 2. It uses the same column scheme as the brake grid.
        knPlusPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Kn+"));
        knPlusPanel.setLayout(new java.awt.GridBagLayout());

        // Index 0 of the Kn+ bounds is read-only, as in the brake bands. refreshValues fills it
        // from lowerSpeedLimitsPos[0] times 3.6.
        knPlusLslpField0.setEditable(false);
        knPlusLslpField0.setColumns(5);
        knPlusLslpField0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusLslpField0.setText("0.0");
        knPlusLslpField0.setToolTipText("");
        knPlusLslpField0.setEnabled(false);
        knPlusLslpField0.setFocusable(false);
        knPlusLslpField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusLslpField0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // Unlike the brake grid, the Kn tables set fill HORIZONTAL. A field widens to cover both
        // of its columns when another component makes one of those columns wider.
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusLslpField0, gridBagConstraints);

        // The same yellow editable bound style as the brake bands.
        knPlusLslpField1.setBackground(new java.awt.Color(255, 255, 204));
        knPlusLslpField1.setColumns(5);
        knPlusLslpField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusLslpField1.setText("50");
        knPlusLslpField1.setToolTipText("Type 'i' for infinity.");
        knPlusLslpField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusLslpField1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusLslpField1, gridBagConstraints);

        knPlusLslpField2.setBackground(new java.awt.Color(255, 255, 204));
        knPlusLslpField2.setColumns(5);
        knPlusLslpField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusLslpField2.setText("100");
        knPlusLslpField2.setToolTipText("Type 'i' for infinity.");
        knPlusLslpField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusLslpField2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusLslpField2, gridBagConstraints);

        knPlusLslpField3.setBackground(new java.awt.Color(255, 255, 204));
        knPlusLslpField3.setColumns(5);
        knPlusLslpField3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusLslpField3.setText("120");
        knPlusLslpField3.setToolTipText("Type 'i' for infinity.");
        knPlusLslpField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusLslpField3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusLslpField3, gridBagConstraints);

        knPlusLslpField4.setBackground(new java.awt.Color(255, 255, 204));
        knPlusLslpField4.setColumns(5);
        knPlusLslpField4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusLslpField4.setText("140");
        knPlusLslpField4.setToolTipText("Type 'i' for infinity.");
        knPlusLslpField4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusLslpField4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusLslpField4, gridBagConstraints);

        // km/h label at column 12 of row 1.
        knPlusKmhLabel.setText("km/h");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKmhLabel, gridBagConstraints);

        // Kn+ coefficients have no colour and no minimum size. They are shown unscaled by
        // refreshValues.
        knPlusKnpField0.setColumns(5);
        knPlusKnpField0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusKnpField0.setText("1.0");
        knPlusKnpField0.setToolTipText("");
        knPlusKnpField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusKnpField0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Coefficient k starts at column 2k+1, between headers Vk and Vk+1, as in the brake rows.
        // This one covers columns 1 and 2.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKnpField0, gridBagConstraints);

        knPlusKnpField1.setColumns(5);
        knPlusKnpField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusKnpField1.setText("1.0");
        knPlusKnpField1.setToolTipText("");
        knPlusKnpField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusKnpField1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKnpField1, gridBagConstraints);

        knPlusKnpField2.setColumns(5);
        knPlusKnpField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusKnpField2.setText("1.0");
        knPlusKnpField2.setToolTipText("");
        knPlusKnpField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusKnpField2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKnpField2, gridBagConstraints);

        knPlusKnpField3.setColumns(5);
        knPlusKnpField3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusKnpField3.setText("1.0");
        knPlusKnpField3.setToolTipText("");
        knPlusKnpField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusKnpField3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKnpField3, gridBagConstraints);

        knPlusKnpField4.setColumns(5);
        knPlusKnpField4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knPlusKnpField4.setText("1.0");
        knPlusKnpField4.setToolTipText("");
        knPlusKnpField4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knPlusKnpField4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusKnpField4, gridBagConstraints);

        // The escaped text here is replaced with m/s² by the constructor.
        knPlusUnit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusUnit, gridBagConstraints);

        knPlusInfinity.setEditable(false);
        knPlusInfinity.setColumns(5);
        knPlusInfinity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The same bundle key as the brake grid's infinity cells, overwritten with the infinity
        // sign in the constructor.
        knPlusInfinity.setText(java.util.ResourceBundle.getBundle("view/Bundle").getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        knPlusInfinity.setEnabled(false);
        knPlusInfinity.setFocusable(false);
        knPlusInfinity.setMinimumSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 10 of row 1, under the Kn+ V5 header.
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusInfinity, gridBagConstraints);

        // The Kn+ table has its own V0 to V5 headers at the same columns and size as the brake
        // grid's.
        knPlusV0Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV0Header.setText("V0");
        knPlusV0Header.setAlignmentX(0.5F);
        knPlusV0Header.setFocusable(false);
        knPlusV0Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV0Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV0Header, gridBagConstraints);

        knPlusV1Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV1Header.setText("V1");
        knPlusV1Header.setAlignmentX(0.5F);
        knPlusV1Header.setFocusable(false);
        knPlusV1Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV1Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV1Header, gridBagConstraints);

        knPlusV2Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV2Header.setText("V2");
        knPlusV2Header.setAlignmentX(0.5F);
        knPlusV2Header.setFocusable(false);
        knPlusV2Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV2Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV2Header, gridBagConstraints);

        knPlusV3Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV3Header.setText("V3");
        knPlusV3Header.setAlignmentX(0.5F);
        knPlusV3Header.setFocusable(false);
        knPlusV3Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV3Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV3Header, gridBagConstraints);

        knPlusV4Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV4Header.setText("V4");
        knPlusV4Header.setAlignmentX(0.5F);
        knPlusV4Header.setFocusable(false);
        knPlusV4Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV4Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV4Header, gridBagConstraints);

        knPlusV5Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knPlusV5Header.setText("V5");
        knPlusV5Header.setAlignmentX(0.5F);
        knPlusV5Header.setFocusable(false);
        knPlusV5Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knPlusV5Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knPlusPanel.add(knPlusV5Header, gridBagConstraints);

        // Added second, so Kn+ sits between the brake grid and Kn-.
        valuesPanel.add(knPlusPanel);

        // The Kn- grid mirrors Kn+ exactly: headers in row 0, bounds in row 1, coefficients in row
        // 2.
        knMinusPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Kn-"));
        knMinusPanel.setLayout(new java.awt.GridBagLayout());

        // The read-only first Kn- bound, filled from lowerSpeedLimitsNeg[0] times 3.6.
        knMinusLslnField0.setEditable(false);
        knMinusLslnField0.setColumns(5);
        knMinusLslnField0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusLslnField0.setText("0.0");
        knMinusLslnField0.setToolTipText("");
        knMinusLslnField0.setEnabled(false);
        knMinusLslnField0.setFocusable(false);
        knMinusLslnField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusLslnField0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusLslnField0, gridBagConstraints);

        // Editable Kn- bounds, yellow like every other editable speed cell.
        knMinusLslnField1.setBackground(new java.awt.Color(255, 255, 204));
        knMinusLslnField1.setColumns(5);
        knMinusLslnField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusLslnField1.setText("50");
        knMinusLslnField1.setToolTipText("Type 'i' for infinity.");
        knMinusLslnField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusLslnField1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusLslnField1, gridBagConstraints);

        knMinusLslnField2.setBackground(new java.awt.Color(255, 255, 204));
        knMinusLslnField2.setColumns(5);
        knMinusLslnField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusLslnField2.setText("100");
        knMinusLslnField2.setToolTipText("Type 'i' for infinity.");
        knMinusLslnField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusLslnField2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusLslnField2, gridBagConstraints);

        knMinusLslnField3.setBackground(new java.awt.Color(255, 255, 204));
        knMinusLslnField3.setColumns(5);
        knMinusLslnField3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusLslnField3.setText("120");
        knMinusLslnField3.setToolTipText("Type 'i' for infinity.");
        knMinusLslnField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusLslnField3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusLslnField3, gridBagConstraints);

        knMinusLslnField4.setBackground(new java.awt.Color(255, 255, 204));
        knMinusLslnField4.setColumns(5);
        knMinusLslnField4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusLslnField4.setText("140");
        knMinusLslnField4.setToolTipText("Type 'i' for infinity.");
        knMinusLslnField4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusLslnField4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusLslnField4, gridBagConstraints);

        // km/h label for the Kn- bounds row.
        knMinusKmhLabel.setText("km/h");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKmhLabel, gridBagConstraints);

        // Kn- coefficients, filled from knNeg without negation or scaling.
        knMinusKnnField0.setColumns(5);
        knMinusKnnField0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusKnnField0.setText("1.0");
        knMinusKnnField0.setToolTipText("");
        knMinusKnnField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusKnnField0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKnnField0, gridBagConstraints);

        knMinusKnnField1.setColumns(5);
        knMinusKnnField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusKnnField1.setText("1.0");
        knMinusKnnField1.setToolTipText("");
        knMinusKnnField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusKnnField1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKnnField1, gridBagConstraints);

        knMinusKnnField2.setColumns(5);
        knMinusKnnField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusKnnField2.setText("1.0");
        knMinusKnnField2.setToolTipText("");
        knMinusKnnField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusKnnField2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKnnField2, gridBagConstraints);

        knMinusKnnField3.setColumns(5);
        knMinusKnnField3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusKnnField3.setText("1.0");
        knMinusKnnField3.setToolTipText("");
        knMinusKnnField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusKnnField3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKnnField3, gridBagConstraints);

        knMinusKnnField4.setColumns(5);
        knMinusKnnField4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        knMinusKnnField4.setText("1.0");
        knMinusKnnField4.setToolTipText("");
        knMinusKnnField4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                knMinusKnnField4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusKnnField4, gridBagConstraints);

        // This text is replaced by the constructor like the other six unit labels.
        knMinusUnit.setText("m/s\\u00b2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusUnit, gridBagConstraints);

        knMinusInfinity.setEditable(false);
        knMinusInfinity.setColumns(5);
        knMinusInfinity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Read from the shared bundle key and then overwritten with the infinity sign.
        knMinusInfinity.setText(java.util.ResourceBundle.getBundle("view/Bundle").getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        knMinusInfinity.setEnabled(false);
        knMinusInfinity.setFocusable(false);
        knMinusInfinity.setMinimumSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusInfinity, gridBagConstraints);

        // Headers for the Kn- table, identical in layout to the Kn+ headers.
        knMinusV0Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV0Header.setText("V0");
        knMinusV0Header.setAlignmentX(0.5F);
        knMinusV0Header.setFocusable(false);
        knMinusV0Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV0Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV0Header, gridBagConstraints);

        knMinusV1Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV1Header.setText("V1");
        knMinusV1Header.setAlignmentX(0.5F);
        knMinusV1Header.setFocusable(false);
        knMinusV1Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV1Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV1Header, gridBagConstraints);

        knMinusV2Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV2Header.setText("V2");
        knMinusV2Header.setAlignmentX(0.5F);
        knMinusV2Header.setFocusable(false);
        knMinusV2Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV2Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV2Header, gridBagConstraints);

        knMinusV3Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV3Header.setText("V3");
        knMinusV3Header.setAlignmentX(0.5F);
        knMinusV3Header.setFocusable(false);
        knMinusV3Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV3Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV3Header, gridBagConstraints);

        knMinusV4Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV4Header.setText("V4");
        knMinusV4Header.setAlignmentX(0.5F);
        knMinusV4Header.setFocusable(false);
        knMinusV4Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV4Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV4Header, gridBagConstraints);

        knMinusV5Header.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        knMinusV5Header.setText("V5");
        knMinusV5Header.setAlignmentX(0.5F);
        knMinusV5Header.setFocusable(false);
        knMinusV5Header.setMinimumSize(new java.awt.Dimension(25, 10));
        knMinusV5Header.setPreferredSize(new java.awt.Dimension(25, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
        knMinusPanel.add(knMinusV5Header, gridBagConstraints);

        // Added last, so the Kn- table is the bottom block.
        valuesPanel.add(knMinusPanel);

        // WEST keeps valuesPanel at its preferred width inside outerPanel.
        outerPanel.add(valuesPanel, java.awt.BorderLayout.WEST);

        // NORTH keeps outerPanel at its preferred height at the top of this panel.
        add(outerPanel, java.awt.BorderLayout.NORTH);
    }

    private void lsl0Field0ActionPerformed(ActionEvent evt) {
        // Every handler checks refreshing before doing anything, so input is ignored while
        // refreshValues runs or after a refresh has failed. This handler sends index 0, the same
        // index refreshValues reads into this cell.
        if (!refreshing) {
            // The text goes to the presenter exactly as typed, still in km/h. This panel does no
            // parsing; the presenter scales it back by 3.6.
            presenter.setValueAt(NSBMStringValues.LSL_0, lsl0Field0.getText(), 0);
        }
    }

    /**
     * Sends LSL_0 with index 1, matching lowerSpeedLimits0[1], which refreshValues shows here. If
     * this index differed from the one used in refreshValues, an edit would change a different
     * cell from the one displayed.
     */
    private void lsl0Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_0, lsl0Field1.getText(), 1);
        }
    }

    /**
     * Index 2 pairs with lowerSpeedLimits0[2]. A stored 27.8 appears here as the product 100.08
     * before formatting.
     */
    private void lsl0Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_0, lsl0Field2.getText(), 2);
        }
    }

    /**
     * Index 3 pairs with lowerSpeedLimits0[3], the cell under header V3.
     */
    private void lsl0Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_0, lsl0Field3.getText(), 3);
        }
    }

    /**
     * Index 4 pairs with lowerSpeedLimits0[4], the last editable bound before the infinity cell.
     */
    private void lsl0Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_0, lsl0Field4.getText(), 4);
        }
    }

    /**
     * Sends an A_0 entry as typed, in its displayed positive form. refreshValues shows the model
     * value sign-flipped; the presenter flips the typed value back.
     */
    private void a0Field0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            // Index 0 pairs with brakeNormalService0[0], the value between V0 and V1.
            presenter.setValueAt(NSBMStringValues.A_0, a0Field0.getText(), 0);
        }
    }

    /**
     * Index 1 pairs with brakeNormalService0[1], between V1 and V2.
     */
    private void a0Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_0, a0Field1.getText(), 1);
        }
    }

    /**
     * Index 2 pairs with brakeNormalService0[2], between V2 and V3.
     */
    private void a0Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_0, a0Field2.getText(), 2);
        }
    }

    /**
     * Index 3 pairs with brakeNormalService0[3], between V3 and V4.
     */
    private void a0Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_0, a0Field3.getText(), 3);
        }
    }

    /**
     * Index 4 pairs with brakeNormalService0[4], the value under the gap between V4 and the
     * infinity cell.
     */
    private void a0Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_0, a0Field4.getText(), 4);
        }
    }

    /**
     * A threshold is a single value, so setValue is called without an index. A_01 pairs with
     * speedThresholdA, which refreshValues shows negated in this field.
     */
    private void a01FieldActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValue(NSBMStringValues.A_01, a01Field.getText());
        }
    }

    /**
     * Band 1 index 0, matching lowerSpeedLimits1[0] in the read-only cell of row 4.
     */
    private void lsl1Field0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_1, lsl1Field0.getText(), 0);
        }
    }

    /**
     * LSL_1 index 1 pairs with lowerSpeedLimits1[1]. A stored 15.0 appears here as 54.0 before
     * formatting.
     */
    private void lsl1Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_1, lsl1Field1.getText(), 1);
        }
    }

    /**
     * LSL_1 index 2 pairs with lowerSpeedLimits1[2], under header V2.
     */
    private void lsl1Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_1, lsl1Field2.getText(), 2);
        }
    }

    /**
     * LSL_1 index 3 pairs with lowerSpeedLimits1[3], under header V3.
     */
    private void lsl1Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_1, lsl1Field3.getText(), 3);
        }
    }

    /**
     * LSL_1 index 4 pairs with lowerSpeedLimits1[4], the last bound before the infinity cell of
     * row 4.
     */
    private void lsl1Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_1, lsl1Field4.getText(), 4);
        }
    }

    /**
     * A_1 index 0 pairs with brakeNormalService1[0]. A stored -0.9 is shown from 0.9 here.
     */
    private void a1Field0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_1, a1Field0.getText(), 0);
        }
    }

    /**
     * A_1 index 1 pairs with brakeNormalService1[1], between V1 and V2 in row 5.
     */
    private void a1Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_1, a1Field1.getText(), 1);
        }
    }

    /**
     * A_1 index 2 pairs with brakeNormalService1[2], between V2 and V3.
     */
    private void a1Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_1, a1Field2.getText(), 2);
        }
    }

    /**
     * A_1 index 3 pairs with brakeNormalService1[3], between V3 and V4.
     */
    private void a1Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_1, a1Field3.getText(), 3);
        }
    }

    /**
     * A_1 index 4 pairs with brakeNormalService1[4], the value for the last column of the second
     * band.
     */
    private void a1Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_1, a1Field4.getText(), 4);
        }
    }

    /**
     * Single value, so setValue is called with no index. A_12 pairs with speedThresholdB, shown
     * negated in this field.
     */
    private void a12FieldActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValue(NSBMStringValues.A_12, a12Field.getText());
        }
    }

    /**
     * Band 2 index 0, matching lowerSpeedLimits2[0] in the read-only cell of row 7.
     */
    private void lsl2Field0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_2, lsl2Field0.getText(), 0);
        }
    }

    /**
     * LSL_2 index 1 pairs with lowerSpeedLimits2[1]. A stored 10.0 appears as 36.0 before
     * formatting.
     */
    private void lsl2Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_2, lsl2Field1.getText(), 1);
        }
    }

    /**
     * LSL_2 index 2 pairs with lowerSpeedLimits2[2], under header V2.
     */
    private void lsl2Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_2, lsl2Field2.getText(), 2);
        }
    }

    /**
     * LSL_2 index 3 pairs with lowerSpeedLimits2[3], under header V3.
     */
    private void lsl2Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_2, lsl2Field3.getText(), 3);
        }
    }

    /**
     * LSL_2 index 4 pairs with lowerSpeedLimits2[4], the last bound of the third band.
     */
    private void lsl2Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSL_2, lsl2Field4.getText(), 4);
        }
    }

    /**
     * A_2 index 0 pairs with brakeNormalService2[0], shown negated in row 8.
     */
    private void a2Field0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_2, a2Field0.getText(), 0);
        }
    }

    /**
     * A_2 index 1 pairs with brakeNormalService2[1], between V1 and V2.
     */
    private void a2Field1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_2, a2Field1.getText(), 1);
        }
    }

    /**
     * A_2 index 2 pairs with brakeNormalService2[2], between V2 and V3.
     */
    private void a2Field2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_2, a2Field2.getText(), 2);
        }
    }

    /**
     * A_2 index 3 pairs with brakeNormalService2[3], between V3 and V4.
     */
    private void a2Field3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_2, a2Field3.getText(), 3);
        }
    }

    /**
     * A_2 index 4 pairs with brakeNormalService2[4], the last value of the brake grid.
     */
    private void a2Field4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.A_2, a2Field4.getText(), 4);
        }
    }

    /**
     * LSLP index 0 matches lowerSpeedLimitsPos[0], the read-only first Kn+ bound.
     */
    private void knPlusLslpField0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLP, knPlusLslpField0.getText(), 0);
        }
    }

    /**
     * LSLP index 1 pairs with lowerSpeedLimitsPos[1]. A stored 35.0 appears as 126.0 before
     * formatting.
     */
    private void knPlusLslpField1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLP, knPlusLslpField1.getText(), 1);
        }
    }

    /**
     * LSLP index 2 pairs with lowerSpeedLimitsPos[2], under the Kn+ V2 header.
     */
    private void knPlusLslpField2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLP, knPlusLslpField2.getText(), 2);
        }
    }

    /**
     * LSLP index 3 pairs with lowerSpeedLimitsPos[3], under the Kn+ V3 header.
     */
    private void knPlusLslpField3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLP, knPlusLslpField3.getText(), 3);
        }
    }

    /**
     * LSLP index 4 pairs with lowerSpeedLimitsPos[4], just before the Kn+ infinity cell.
     */
    private void knPlusLslpField4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLP, knPlusLslpField4.getText(), 4);
        }
    }

    /**
     * KNP index 0 pairs with knPos[0]. The text is the coefficient with its stored sign, since
     * refreshValues neither negates nor scales it.
     */
    private void knPlusKnpField0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNP, knPlusKnpField0.getText(), 0);
        }
    }

    /**
     * KNP index 1 pairs with knPos[1], between Kn+ headers V1 and V2.
     */
    private void knPlusKnpField1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNP, knPlusKnpField1.getText(), 1);
        }
    }

    /**
     * KNP index 2 pairs with knPos[2], between V2 and V3.
     */
    private void knPlusKnpField2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNP, knPlusKnpField2.getText(), 2);
        }
    }

    /**
     * KNP index 3 pairs with knPos[3], between V3 and V4.
     */
    private void knPlusKnpField3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNP, knPlusKnpField3.getText(), 3);
        }
    }

    /**
     * KNP index 4 pairs with knPos[4], the last Kn+ coefficient.
     */
    private void knPlusKnpField4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNP, knPlusKnpField4.getText(), 4);
        }
    }

    /**
     * LSLN index 0 matches lowerSpeedLimitsNeg[0], the read-only first Kn- bound.
     */
    private void knMinusLslnField0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLN, knMinusLslnField0.getText(), 0);
        }
    }

    /**
     * LSLN index 1 pairs with lowerSpeedLimitsNeg[1]. A stored 20.0 appears as 72.0 before
     * formatting.
     */
    private void knMinusLslnField1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLN, knMinusLslnField1.getText(), 1);
        }
    }

    /**
     * LSLN index 2 pairs with lowerSpeedLimitsNeg[2], under the Kn- V2 header.
     */
    private void knMinusLslnField2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLN, knMinusLslnField2.getText(), 2);
        }
    }

    /**
     * LSLN index 3 pairs with lowerSpeedLimitsNeg[3], under the Kn- V3 header.
     */
    private void knMinusLslnField3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLN, knMinusLslnField3.getText(), 3);
        }
    }

    /**
     * LSLN index 4 pairs with lowerSpeedLimitsNeg[4], just before the Kn- infinity cell.
     */
    private void knMinusLslnField4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.LSLN, knMinusLslnField4.getText(), 4);
        }
    }

    /**
     * KNN index 0 pairs with knNeg[0], shown with its stored sign like the Kn+ coefficients.
     */
    private void knMinusKnnField0ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNN, knMinusKnnField0.getText(), 0);
        }
    }

    /**
     * KNN index 1 pairs with knNeg[1], between Kn- headers V1 and V2.
     */
    private void knMinusKnnField1ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNN, knMinusKnnField1.getText(), 1);
        }
    }

    /**
     * KNN index 2 pairs with knNeg[2], between V2 and V3.
     */
    private void knMinusKnnField2ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNN, knMinusKnnField2.getText(), 2);
        }
    }

    /**
     * KNN index 3 pairs with knNeg[3], between V3 and V4.
     */
    private void knMinusKnnField3ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNN, knMinusKnnField3.getText(), 3);
        }
    }

    /**
     * KNN index 4 pairs with knNeg[4], the last field any handler forwards.
     */
    private void knMinusKnnField4ActionPerformed(ActionEvent evt) {
        if (!refreshing) {
            presenter.setValueAt(NSBMStringValues.KNN, knMinusKnnField4.getText(), 4);
        }
    }

    /**
     * The editable-table text fields are package-private, so other classes in the view package can
     * read or set them directly. Text set that way through setText fires no ActionEvent, so it
     * reaches the presenter only when the user later presses Enter in the field.
     */
    JTextField a0Field0;
    JTextField a0Field1;
    JTextField a0Field2;
    JTextField a0Field3;
    JTextField a0Field4;
    JTextField lsl0Field0;
    JTextField lsl0Field1;
    JTextField lsl0Field2;
    JTextField lsl0Field3;
    JTextField lsl0Field4;
    JTextField a1Field0;
    JTextField a1Field1;
    JTextField a1Field2;
    JTextField a1Field3;
    JTextField a1Field4;
    JTextField lsl1Field0;
    JTextField lsl1Field1;
    JTextField lsl1Field2;
    JTextField lsl1Field3;
    JTextField lsl1Field4;
    JTextField a2Field0;
    JTextField a2Field1;
    JTextField a2Field2;
    JTextField a2Field3;
    JTextField a2Field4;
    JTextField lsl2Field0;
    JTextField lsl2Field1;
    JTextField lsl2Field2;
    JTextField lsl2Field3;
    JTextField lsl2Field4;
    JTextField a01Field;
    JTextField a12Field;
    /**
     * The unit labels are private. Only initComponents and the constructor set their text.
     */
    private javax.swing.JLabel a0Unit;
    private javax.swing.JLabel a1Unit;
    private javax.swing.JLabel a2Unit;
    private javax.swing.JLabel a01Unit;
    private javax.swing.JLabel a12Unit;
    private javax.swing.JLabel knPlusUnit;
    private javax.swing.JLabel knMinusUnit;
    /**
     * The header labels receive their text once in initComponents and are not changed afterwards.
     */
    private javax.swing.JLabel v0Header;
    private javax.swing.JLabel knPlusV2Header;
    private javax.swing.JLabel a01Label;
    private javax.swing.JLabel a12Label;
    private javax.swing.JLabel knPlusV3Header;
    private javax.swing.JLabel knPlusV4Header;
    private javax.swing.JLabel lsl1KmhLabel;
    private javax.swing.JLabel lsl2KmhLabel;
    private javax.swing.JLabel knPlusKmhLabel;
    private javax.swing.JLabel knMinusKmhLabel;
    private javax.swing.JLabel knPlusV5Header;
    private javax.swing.JLabel v1Header;
    private javax.swing.JLabel knMinusV0Header;
    private javax.swing.JLabel knMinusV1Header;
    private javax.swing.JLabel knMinusV2Header;
    private javax.swing.JLabel knMinusV3Header;
    private javax.swing.JLabel knMinusV4Header;
    private javax.swing.JLabel knMinusV5Header;
    private javax.swing.JLabel v2Header;
    private javax.swing.JLabel v3Header;
    private javax.swing.JLabel v4Header;
    private javax.swing.JLabel lsl0KmhLabel;
    private javax.swing.JLabel v5Header;
    private javax.swing.JLabel knPlusV0Header;
    private javax.swing.JLabel knPlusV1Header;
    /**
     * outerPanel is the only child of this panel and holds valuesPanel at WEST.
     */
    private javax.swing.JPanel outerPanel;
    /**
     * The Kn- fields are package-private like the brake-table fields and are filled from knNeg and
     * lowerSpeedLimitsNeg.
     */
    JTextField knMinusKnnField0;
    JTextField knMinusKnnField1;
    JTextField knMinusKnnField2;
    JTextField knMinusKnnField3;
    JTextField knMinusKnnField4;
    JTextField knMinusLslnField0;
    JTextField knMinusLslnField1;
    JTextField knMinusLslnField2;
    JTextField knMinusLslnField3;
    JTextField knMinusLslnField4;
    private javax.swing.JPanel knMinusPanel;
    /**
     * The Kn+ fields, package-private, filled from knPos and lowerSpeedLimitsPos.
     */
    JTextField knPlusKnpField0;
    JTextField knPlusKnpField1;
    JTextField knPlusKnpField2;
    JTextField knPlusKnpField3;
    JTextField knPlusKnpField4;
    JTextField knPlusLslpField0;
    JTextField knPlusLslpField1;
    JTextField knPlusLslpField2;
    JTextField knPlusLslpField3;
    JTextField knPlusLslpField4;
    private javax.swing.JPanel knPlusPanel;
    /**
     * serviceBrakePanel holds the nine-row brake grid, and valuesPanel stacks it above the two Kn
     * tables.
     */
    private javax.swing.JPanel serviceBrakePanel;
    private javax.swing.JPanel valuesPanel;
    /**
     * The infinity cells are private and are written only in initComponents and the constructor.
     * refreshValues never touches them, so their text stays fixed after construction.
     */
    private javax.swing.JTextField lsl0Infinity;
    private javax.swing.JTextField lsl1Infinity;
    private javax.swing.JTextField lsl2Infinity;
    private javax.swing.JTextField knPlusInfinity;
    private javax.swing.JTextField knMinusInfinity;
}
