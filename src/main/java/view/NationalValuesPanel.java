/*
 * Builds a Swing form over the NationalValuesBL3 object held in the presenter's member field and
 * keeps form and model in step in both directions. The constructor creates every widget in
 * initComponents, copies model values into them with updateFields, and then puts the infinity
 * character into three read-only end-of-table cells. Model-to-view copying runs with the updating
 * flag raised, so item events that setSelected raises on the check boxes are not sent back.
 * View-to-presenter traffic runs through one small handler per editable widget: text fields send
 * their raw text when Enter is pressed, keyed by an NVStringValues constant and, for table cells,
 * a column index, while check boxes send their new boolean through changeCheckBox. The panel reads
 * the model only in updateFields, so it shows edits made elsewhere only after a caller invokes
 * updateFields again.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.NationalValuesBL3;

import presenter.NationalValuesPresenter;
import presenter.NationalValuesPresenter.NVCheckBoxes;
import presenter.NationalValuesPresenter.NVStringValues;
import presenter.Presenter;
import presenter.ProjectMemberPresenter;

/**
 * View to display and edit the national values.
 */
@SuppressWarnings("serial")
public final class NationalValuesPanel extends JPanel implements IHasProjectMemberPresenter {
    /**
     * The presenter owns the model. This panel only reads presenter.member in updateFields and
     * sends edits through changeValue, changeIndexedValue and changeCheckBox. Text is
     * passed on as typed; parsing and validation belong to the presenter. The null default is
     * replaced in the constructor.
     */
    NationalValuesPresenter presenter = null;
    /**
     * Starts false, so during initComponents a listener would reach the presenter; initComponents
     * avoids that for the one preset check box by calling setSelected(true) before attaching its
     * item listener.
     */
    boolean updating = false; // this prohibits the panel from calling the presenter while values set by the presenter are set to the view

    /**
     * constructor
     * @param presenter to set
     */
    public NationalValuesPanel(NationalValuesPresenter presenter) {
        // Must be assigned before the two calls below, because updateFields dereferences
        // presenter.member at once; a null argument therefore ends in a NullPointerException
        // inside updateFields, not here.
        this.presenter = presenter;

        // Has to run first: every widget field is null until initComponents assigns it, and
        // updateFields writes straight into those fields.
        initComponents();
        // Replaces the placeholder text of every text field, and the state of every check box,
        // that initComponents set, for example "50" in kvFreightValue1 or the preset selection of
        // sbtsmPermCheckBox. The three vInfty cells are not among them, which is why the next
        // lines set those separately.
        updateFields();

        // These replace the text loaded from view/Bundle in initComponents, so the resource string
        // does not survive construction; the three cells are disabled, not editable and have no
        // listener, so neither the user nor any handler changes them afterwards.
        vInftyFreight.setText("\u221e");
        vInftyPassenger.setText("\u221e");
        vInftyKr.setText("\u221e");
    }

    /**
     * Update all fields with values from national values
     */
    public final void updateFields() {
        // Raised before the first widget write and cleared after the last, so the whole copy runs
        // with the handlers muted. JTextField.setText raises no ActionEvent, since that event
        // fires only when the user presses Enter, so for the text fields the flag is an extra
        // guard; for the check boxes it is the one that matters.
        updating = true;

        // The cast requires presenter.member to hold a NationalValuesBL3; any other type raises
        // ClassCastException here, before a single field is written. Every array read below is
        // indexed 0 to 4 with no length check, so each needs at least five elements or an
        // ArrayIndexOutOfBoundsException stops the copy part-way.
        NationalValuesBL3 nationalValues = (NationalValuesBL3) presenter.member;

        // Column i of the freight table shows kvIntFv[i] in the breakpoint row through
        // Presenter.integerFormat and kvIntF[i] in the factor row through
        // Presenter.twoDecimalFormat. The handlers send the same cells back under KV_INT_F_V and
        // KV_INT_F with index i, so model element, widget and key line up only while all three use
        // the same i. Index 0 is written even though that cell is disabled.
        kvFreightValue0.setText(Presenter.integerFormat.format(nationalValues.kvIntFv[0]));
        kvFreightValue1.setText(Presenter.integerFormat.format(nationalValues.kvIntFv[1]));
        kvFreightValue2.setText(Presenter.integerFormat.format(nationalValues.kvIntFv[2]));
        kvFreightValue3.setText(Presenter.integerFormat.format(nationalValues.kvIntFv[3]));
        kvFreightValue4.setText(Presenter.integerFormat.format(nationalValues.kvIntFv[4]));
        // Factor cells go through twoDecimalFormat rather than integerFormat, which sets them
        // apart from the breakpoint row above; for example kvIntF[2] lands in kvFreightFactor2,
        // the cell placed between headers V2 and V3.
        kvFreightFactor0.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntF[0]));
        kvFreightFactor1.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntF[1]));
        kvFreightFactor2.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntF[2]));
        kvFreightFactor3.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntF[3]));
        kvFreightFactor4.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntF[4]));

        // The passenger table has three rows per column: kvIntPv[i] in the breakpoint row,
        // kvIntPa[i] in the row labelled a: and kvIntPb[i] in the row labelled b:. They return to
        // the presenter under KV_INT_P_V, KV_INT_PA and KV_INT_PB with the same index, so for i =
        // 2 the cells kvPassengerValue2, kvPassengerFactor2 and kvPassengerRatio2 map to element 2
        // of the three arrays.
        kvPassengerValue0.setText(Presenter.integerFormat.format(nationalValues.kvIntPv[0]));
        kvPassengerValue1.setText(Presenter.integerFormat.format(nationalValues.kvIntPv[1]));
        kvPassengerValue2.setText(Presenter.integerFormat.format(nationalValues.kvIntPv[2]));
        kvPassengerValue3.setText(Presenter.integerFormat.format(nationalValues.kvIntPv[3]));
        kvPassengerValue4.setText(Presenter.integerFormat.format(nationalValues.kvIntPv[4]));
        kvPassengerFactor0.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPa[0]));
        kvPassengerFactor1.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPa[1]));
        kvPassengerFactor2.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPa[2]));
        kvPassengerFactor3.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPa[3]));
        kvPassengerFactor4.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPa[4]));
        kvPassengerRatio0.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPb[0]));
        kvPassengerRatio1.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPb[1]));
        kvPassengerRatio2.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPb[2]));
        kvPassengerRatio3.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPb[3]));
        kvPassengerRatio4.setText(Presenter.twoDecimalFormat.format(nationalValues.kvIntPb[4]));

        // The Kr table copies the freight pattern with krIntL as breakpoints, shown beside the
        // unit label m instead of km/h, and krInt as factors; the matching handler keys are
        // KR_INT_L and KR_INT.
        krValue0.setText(Presenter.integerFormat.format(nationalValues.krIntL[0]));
        krValue1.setText(Presenter.integerFormat.format(nationalValues.krIntL[1]));
        krValue2.setText(Presenter.integerFormat.format(nationalValues.krIntL[2]));
        krValue3.setText(Presenter.integerFormat.format(nationalValues.krIntL[3]));
        krValue4.setText(Presenter.integerFormat.format(nationalValues.krIntL[4]));
        krFactor0.setText(Presenter.twoDecimalFormat.format(nationalValues.krInt[0]));
        krFactor1.setText(Presenter.twoDecimalFormat.format(nationalValues.krInt[1]));
        krFactor2.setText(Presenter.twoDecimalFormat.format(nationalValues.krInt[2]));
        krFactor3.setText(Presenter.twoDecimalFormat.format(nationalValues.krInt[3]));
        krFactor4.setText(Presenter.twoDecimalFormat.format(nationalValues.krInt[4]));

        // Single values with no index follow: aP12 and aP23 feed the two orange cells in the
        // passenger panel, ktInt and the three aNvMaxRedAdh values feed the further panel. Each
        // goes back through changeValue under the NVStringValues key of the same name, not through
        // changeIndexedValue.
        adhesionP12.setText(Presenter.twoDecimalFormat.format(nationalValues.aP12));
        adhesionP23.setText(Presenter.twoDecimalFormat.format(nationalValues.aP23));
        ktField.setText(Presenter.twoDecimalFormat.format(nationalValues.ktInt));
        maxRedAdh1.setText(Presenter.twoDecimalFormat.format(nationalValues.aNvMaxRedAdh1));
        maxRedAdh2.setText(Presenter.twoDecimalFormat.format(nationalValues.aNvMaxRedAdh2));
        maxRedAdh3.setText(Presenter.twoDecimalFormat.format(nationalValues.aNvMaxRedAdh3));

        // Each of these calls can raise itemStateChanged on its box. The flag set at the top of
        // this method keeps those events from reaching changeCheckBox.
        inhsmicPermCheckBox.setSelected(nationalValues.qNvInhSmicPerm);
        // setSelected raises itemStateChanged only when the state actually flips, so a box that
        // already matches the model produces no event at all; only boxes that change are caught by
        // the flag.
        guiPermCheckBox.setSelected(nationalValues.qNvGuiPerm);
        sbtsmPermCheckBox.setSelected(nationalValues.qNvSbtSmPerm);
        sbfbPermCheckBox.setSelected(nationalValues.qNvSbfbPerm);

        // EBCL is turned into text with Integer.toString rather than a presenter format, so it
        // always appears as plain digits without grouping or decimals; a model value of 9, for
        // instance, appears as "9", the same text as the placeholder from initComponents.
        eblField.setText(Integer.toString(nationalValues.mNvEbcl));

        // M_NVAVADH sits in the fixed-brake panel next to EBCL but is written with
        // twoDecimalFormat, unlike EBCL; its handler sends it back under the M_NVAVADH key.
        avadhField.setText(Presenter.twoDecimalFormat.format(nationalValues.mNvAvAdh));

        // Item events raised by setSelected above are delivered synchronously within those calls,
        // so by this point every one of them has met the raised flag; from here on user edits
        // reach the presenter again.
        updating = false;
    }

    /**
     * Returns the NationalValuesPresenter widened to ProjectMemberPresenter; a caller needs a cast
     * to reach changeValue or the other NationalValuesPresenter calls.
     */
    @Override
    public final ProjectMemberPresenter getPresenter() {
        // Returns the object given to the constructor; within this class the field is assigned
        // only there.
        return presenter;
    }

    /**
     * Creates every widget first and configures them afterwards, so any block below can refer to
     * any field. It then nests the layout: five titled sections stacked in valuesPanel, which sits
     * at the west of topPanel, which sits at the north of this panel. The texts and selections it
     * sets are placeholders; the constructor's updateFields call overwrites those of every text
     * field and check box except the three vInfty cells.
     */
    private void initComponents() {
        topPanel = new JPanel();
        valuesPanel = new JPanel();
        freightWrapperPanel = new JPanel();
        freightKvPanel = new JPanel();
        kvFreightValue0 = new JTextField();
        kvFreightValue1 = new JTextField();
        kvFreightValue2 = new JTextField();
        kvFreightValue3 = new JTextField();
        kvFreightValue4 = new JTextField();
        freightUnitLabel = new JLabel();
        kvFreightFactor0 = new JTextField();
        kvFreightFactor1 = new JTextField();
        kvFreightFactor2 = new JTextField();
        kvFreightFactor3 = new JTextField();
        kvFreightFactor4 = new JTextField();
        freightHeaderV0 = new JLabel();
        freightHeaderV1 = new JLabel();
        freightHeaderV2 = new JLabel();
        freightHeaderV3 = new JLabel();
        freightHeaderV4 = new JLabel();
        freightHeaderV5 = new JLabel();
        vInftyFreight = new JTextField();
        passengerKvPanel = new JPanel();
        kvPassengerValue0 = new JTextField();
        kvPassengerValue1 = new JTextField();
        kvPassengerValue2 = new JTextField();
        kvPassengerValue3 = new JTextField();
        kvPassengerValue4 = new JTextField();
        passengerUnitLabel = new JLabel();
        kvPassengerFactor0 = new JTextField();
        kvPassengerFactor1 = new JTextField();
        kvPassengerFactor2 = new JTextField();
        kvPassengerFactor3 = new JTextField();
        kvPassengerFactor4 = new JTextField();
        passengerALabel = new JLabel();
        kvPassengerRatio0 = new JTextField();
        kvPassengerRatio1 = new JTextField();
        kvPassengerRatio2 = new JTextField();
        kvPassengerRatio3 = new JTextField();
        kvPassengerRatio4 = new JTextField();
        passengerBLabel = new JLabel();
        p12Label = new JLabel();
        adhesionP12 = new JTextField();
        p23Label = new JLabel();
        adhesionP23 = new JTextField();
        passengerHeaderV0 = new JLabel();
        passengerHeaderV1 = new JLabel();
        passengerHeaderV2 = new JLabel();
        passengerHeaderV3 = new JLabel();
        passengerHeaderV4 = new JLabel();
        passengerHeaderV5 = new JLabel();
        vInftyPassenger = new JTextField();
        krWrapperPanel = new JPanel();
        krIntPanel = new JPanel();
        krValue0 = new JTextField();
        krValue1 = new JTextField();
        krValue2 = new JTextField();
        krValue3 = new JTextField();
        krValue4 = new JTextField();
        krUnitLabel = new JLabel();
        krFactor0 = new JTextField();
        krFactor1 = new JTextField();
        krFactor2 = new JTextField();
        krFactor3 = new JTextField();
        krFactor4 = new JTextField();
        krHeaderL0 = new JLabel();
        krHeaderL1 = new JLabel();
        krHeaderL2 = new JLabel();
        krHeaderL3 = new JLabel();
        krHeaderL4 = new JLabel();
        krHeaderL5 = new JLabel();
        vInftyKr = new JTextField();
        fixedBrakePanel = new JPanel();
        eblLabel = new JLabel();
        eblField = new JTextField();
        avadhLabel = new JLabel();
        avadhField = new JTextField();
        furtherPanel = new JPanel();
        ktLabel = new JLabel();
        ktField = new JTextField();
        maxRedAdh1Label = new JLabel();
        maxRedAdh1 = new JTextField();
        maxRedAdh2Label = new JLabel();
        maxRedAdh2 = new JTextField();
        maxRedAdh3Label = new JLabel();
        maxRedAdh3 = new JTextField();
        maxRedAdh2UnitLabel = new JLabel();
        maxRedAdh3UnitLabel = new JLabel();
        maxRedAdh1UnitLabel = new JLabel();
        sbtsmPermCheckBox = new JCheckBox();
        guiPermCheckBox = new JCheckBox();
        sbfbPermCheckBox = new JCheckBox();
        inhsmicPermCheckBox = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(""));
        // BorderLayout NORTH gives topPanel only its preferred height, and WEST inside topPanel
        // gives valuesPanel only its preferred width, so the form keeps its natural size in the
        // top-left corner however large the enclosing container grows.
        setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        valuesPanel.setBorder(BorderFactory.createTitledBorder("National Values"));
        // PAGE_AXIS stacks the sections top to bottom in the order they are added below: freight
        // wrapper, passenger panel, Kr wrapper, fixed brake panel, further panel.
        valuesPanel.setLayout(new BoxLayout(valuesPanel, BoxLayout.PAGE_AXIS));

        // The freight grid goes at WEST of this BorderLayout wrapper so it keeps its preferred
        // width instead of being stretched across the BoxLayout column; the Kr grid uses the same
        // kind of wrapper, while the passenger grid is added without one.
        freightWrapperPanel.setLayout(new BorderLayout());

        freightKvPanel.setBorder(BorderFactory.createTitledBorder("Kv_int for freight trains"));
        freightKvPanel.setLayout(new GridBagLayout());

        // Column 0 of the freight breakpoints is fixed: the cell is neither editable, enabled nor
        // focusable, so the user cannot type in it, and after construction only updateFields
        // changes its text, from kvIntFv[0]. kvPassengerValue0 and krValue0 follow the same
        // pattern.
        kvFreightValue0.setEditable(false);
        kvFreightValue0.setColumns(5);
        kvFreightValue0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightValue0.setText("0.0");
        kvFreightValue0.setToolTipText("");
        kvFreightValue0.setEnabled(false);
        kvFreightValue0.setFocusable(false);
        kvFreightValue0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightValue0ActionPerformed(evt);
            }
        });
        // Freight cells share one scheme: breakpoint i at gridx 2i and factor i at gridx 2i+1,
        // each two columns wide. For i = 0 the breakpoint covers columns 0 and 1 and the factor
        // columns 1 and 2, so each factor sits halfway between headers V0 (column 0) and V1
        // (column 2), under the interval between two breakpoints rather than under one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightValue0, gridBagConstraints);

        // The pale yellow background marks breakpoint cells whose tooltip offers 'i' for infinity.
        // The text, 'i' included, leaves this panel unchanged when Enter is pressed; whatever
        // handling 'i' receives happens inside changeIndexedValue.
        kvFreightValue1.setBackground(new Color(255, 255, 204));
        kvFreightValue1.setColumns(5);
        kvFreightValue1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Placeholder only; the constructor's updateFields call replaces it with kvIntFv[1].
        kvFreightValue1.setText("50");
        kvFreightValue1.setToolTipText("Type 'i' for infinity.");
        kvFreightValue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightValue1ActionPerformed(evt);
            }
        });
        // Each block starts from a new GridBagConstraints, so settings such as fill, anchor or
        // insets from the previous component do not carry over; copying an old block without this
        // line would silently inherit them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightValue1, gridBagConstraints);

        kvFreightValue2.setBackground(new Color(255, 255, 204));
        kvFreightValue2.setColumns(5);
        kvFreightValue2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightValue2.setText("100");
        kvFreightValue2.setToolTipText("Type 'i' for infinity.");
        kvFreightValue2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightValue2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightValue2, gridBagConstraints);

        kvFreightValue3.setBackground(new Color(255, 255, 204));
        kvFreightValue3.setColumns(5);
        kvFreightValue3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightValue3.setText("120");
        kvFreightValue3.setToolTipText("Type 'i' for infinity.");
        kvFreightValue3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightValue3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightValue3, gridBagConstraints);

        kvFreightValue4.setBackground(new Color(255, 255, 204));
        kvFreightValue4.setColumns(5);
        kvFreightValue4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightValue4.setText("140");
        kvFreightValue4.setToolTipText("Type 'i' for infinity.");
        kvFreightValue4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightValue4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightValue4, gridBagConstraints);

        // Column 12 is the first free column after vInftyFreight, which spans columns 10 and 11,
        // so the km/h unit closes the breakpoint row.
        freightUnitLabel.setText("km/h");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightUnitLabel, gridBagConstraints);

        // Factor cells keep the default background and carry no infinity hint; updateFields fills
        // them from kvIntF with twoDecimalFormat, replacing the "1.0" placeholder.
        kvFreightFactor0.setColumns(5);
        kvFreightFactor0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightFactor0.setText("1.0");
        kvFreightFactor0.setToolTipText("");
        kvFreightFactor0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightFactor0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightFactor0, gridBagConstraints);

        kvFreightFactor1.setColumns(5);
        kvFreightFactor1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightFactor1.setText("1.0");
        kvFreightFactor1.setToolTipText("");
        kvFreightFactor1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightFactor1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightFactor1, gridBagConstraints);

        kvFreightFactor2.setColumns(5);
        kvFreightFactor2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightFactor2.setText("1.0");
        kvFreightFactor2.setToolTipText("");
        kvFreightFactor2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightFactor2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightFactor2, gridBagConstraints);

        kvFreightFactor3.setColumns(5);
        kvFreightFactor3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightFactor3.setText("1.0");
        kvFreightFactor3.setToolTipText("");
        kvFreightFactor3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightFactor3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightFactor3, gridBagConstraints);

        kvFreightFactor4.setColumns(5);
        kvFreightFactor4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvFreightFactor4.setText("1.0");
        kvFreightFactor4.setToolTipText("");
        kvFreightFactor4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvFreightFactor4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(kvFreightFactor4, gridBagConstraints);

        // Header labels sit in row 0 at the even columns 0 to 10, each above the first column of a
        // breakpoint cell. Fixed minimum and preferred sizes of 25 by 10 pixels keep the header
        // row from growing with its text.
        freightHeaderV0.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV0.setText("V0");
        freightHeaderV0.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV0.setFocusable(false);
        freightHeaderV0.setMinimumSize(new Dimension(25, 10));
        freightHeaderV0.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV0, gridBagConstraints);

        freightHeaderV1.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV1.setText("V1");
        freightHeaderV1.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV1.setFocusable(false);
        freightHeaderV1.setMinimumSize(new Dimension(25, 10));
        freightHeaderV1.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV1, gridBagConstraints);

        freightHeaderV2.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV2.setText("V2");
        freightHeaderV2.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV2.setFocusable(false);
        freightHeaderV2.setMinimumSize(new Dimension(25, 10));
        freightHeaderV2.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV2, gridBagConstraints);

        freightHeaderV3.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV3.setText("V3");
        freightHeaderV3.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV3.setFocusable(false);
        freightHeaderV3.setMinimumSize(new Dimension(25, 10));
        freightHeaderV3.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV3, gridBagConstraints);

        freightHeaderV4.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV4.setText("V4");
        freightHeaderV4.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV4.setFocusable(false);
        freightHeaderV4.setMinimumSize(new Dimension(25, 10));
        freightHeaderV4.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV4, gridBagConstraints);

        // Six headers serve five editable breakpoints plus the infinity cell: V5 at column 10
        // stands above vInftyFreight, which also starts at column 10.
        freightHeaderV5.setHorizontalAlignment(SwingConstants.RIGHT);
        freightHeaderV5.setText("V5");
        freightHeaderV5.setAlignmentX(Component.CENTER_ALIGNMENT);
        freightHeaderV5.setFocusable(false);
        freightHeaderV5.setMinimumSize(new Dimension(25, 10));
        freightHeaderV5.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(freightHeaderV5, gridBagConstraints);

        // vInftyFreight closes the breakpoint row under V5. It is disabled, not editable and has
        // no listener, so its content is display only.
        vInftyFreight.setEditable(false);
        vInftyFreight.setColumns(5);
        vInftyFreight.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The bundle is fetched once here and reused for vInftyPassenger and vInftyKr further
        // down, so this block must stay ahead of those. getBundle and getString throw
        // MissingResourceException when the bundle or key is missing, which would abort
        // construction of the panel.
        ResourceBundle bundle = ResourceBundle.getBundle("view/Bundle");
        vInftyFreight.setText(bundle.getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        vInftyFreight.setEnabled(false);
        vInftyFreight.setFocusable(false);
        vInftyFreight.setMinimumSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        freightKvPanel.add(vInftyFreight, gridBagConstraints);

        // WEST keeps the grid at its preferred width and pinned left inside the wrapper.
        freightWrapperPanel.add(freightKvPanel, BorderLayout.WEST);

        valuesPanel.add(freightWrapperPanel);

        // The passenger grid is shifted one column right of the freight scheme: breakpoint i at
        // gridx 2i+1, factor and ratio i at gridx 2i+2, all two columns wide. Column 1 of rows 2
        // and 3 holds the a: and b: labels, so for i = 0 the breakpoint covers columns 1 and 2 and
        // the a and b cells columns 2 and 3.
        passengerKvPanel.setBorder(BorderFactory.createTitledBorder("Kv_int for passenger trains"));
        passengerKvPanel.setLayout(new GridBagLayout());

        kvPassengerValue0.setEditable(false);
        kvPassengerValue0.setColumns(5);
        kvPassengerValue0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerValue0.setText("0.0");
        kvPassengerValue0.setEnabled(false);
        kvPassengerValue0.setFocusable(false);
        kvPassengerValue0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerValue0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        // Unlike the freight and Kr cells, the passenger cells set no fill, so each keeps its
        // five-column preferred width instead of widening to the two grid columns it spans.
        passengerKvPanel.add(kvPassengerValue0, gridBagConstraints);

        kvPassengerValue1.setBackground(new Color(255, 255, 204));
        kvPassengerValue1.setColumns(5);
        kvPassengerValue1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Placeholder only; updateFields replaces it with kvIntPv[1].
        kvPassengerValue1.setText("100.0");
        kvPassengerValue1.setToolTipText("Type 'i' for infinity.");
        kvPassengerValue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerValue1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerValue1, gridBagConstraints);

        kvPassengerValue2.setBackground(new Color(255, 255, 204));
        kvPassengerValue2.setColumns(5);
        kvPassengerValue2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerValue2.setText("130.0");
        kvPassengerValue2.setToolTipText("Type 'i' for infinity.");
        kvPassengerValue2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerValue2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerValue2, gridBagConstraints);

        kvPassengerValue3.setBackground(new Color(255, 255, 204));
        kvPassengerValue3.setColumns(5);
        kvPassengerValue3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerValue3.setText("160.0");
        kvPassengerValue3.setToolTipText("Type 'i' for infinity.");
        kvPassengerValue3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerValue3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerValue3, gridBagConstraints);

        kvPassengerValue4.setBackground(new Color(255, 255, 204));
        kvPassengerValue4.setColumns(5);
        kvPassengerValue4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerValue4.setText("180.0");
        kvPassengerValue4.setToolTipText("Type 'i' for infinity.");
        kvPassengerValue4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerValue4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerValue4, gridBagConstraints);

        // vInftyPassenger spans columns 11 and 12 here, one further right than in the freight
        // grid, so the unit label moves to column 13, anchored west with a two-pixel left inset.
        passengerUnitLabel.setText("km/h");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        passengerKvPanel.add(passengerUnitLabel, gridBagConstraints);

        kvPassengerFactor0.setColumns(5);
        kvPassengerFactor0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerFactor0.setText("1.00");
        kvPassengerFactor0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerFactor0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerFactor0, gridBagConstraints);

        kvPassengerFactor1.setColumns(5);
        kvPassengerFactor1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerFactor1.setText("1.00");
        kvPassengerFactor1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerFactor1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerFactor1, gridBagConstraints);

        kvPassengerFactor2.setColumns(5);
        kvPassengerFactor2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerFactor2.setText("1.00");
        kvPassengerFactor2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerFactor2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerFactor2, gridBagConstraints);

        kvPassengerFactor3.setColumns(5);
        kvPassengerFactor3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerFactor3.setText("1.00");
        kvPassengerFactor3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerFactor3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerFactor3, gridBagConstraints);

        kvPassengerFactor4.setColumns(5);
        kvPassengerFactor4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerFactor4.setText("1.00");
        kvPassengerFactor4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerFactor4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerFactor4, gridBagConstraints);

        // Anchored east in column 1 so the a: text sits right against the factor row, whose first
        // cell starts at column 2; the b: label below uses the same column for the ratio row.
        passengerALabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerALabel.setText("a:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        passengerKvPanel.add(passengerALabel, gridBagConstraints);

        kvPassengerRatio0.setColumns(5);
        kvPassengerRatio0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerRatio0.setText("1.00");
        kvPassengerRatio0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerRatio0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerRatio0, gridBagConstraints);

        kvPassengerRatio1.setColumns(5);
        kvPassengerRatio1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerRatio1.setText("1.00");
        kvPassengerRatio1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerRatio1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerRatio1, gridBagConstraints);

        kvPassengerRatio2.setColumns(5);
        kvPassengerRatio2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerRatio2.setText("1.00");
        kvPassengerRatio2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerRatio2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerRatio2, gridBagConstraints);

        kvPassengerRatio3.setColumns(5);
        kvPassengerRatio3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerRatio3.setText("1.00");
        kvPassengerRatio3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerRatio3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerRatio3, gridBagConstraints);

        kvPassengerRatio4.setColumns(5);
        kvPassengerRatio4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        kvPassengerRatio4.setText("1.00");
        kvPassengerRatio4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kvPassengerRatio4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(kvPassengerRatio4, gridBagConstraints);

        passengerBLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerBLabel.setText("b:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        passengerKvPanel.add(passengerBLabel, gridBagConstraints);

        // Columns 12 to 14 of rows 2 and 3 hold the two single adhesion values to the right of the
        // table. They share rows with the a and b cells but have no column index of their own.
        p12Label.setHorizontalAlignment(SwingConstants.RIGHT);
        p12Label.setText("a_P12:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        passengerKvPanel.add(p12Label, gridBagConstraints);

        // The orange background sets a_P12 and a_P23 apart as single values. They go through
        // changeValue, not changeIndexedValue.
        adhesionP12.setBackground(new Color(255, 204, 153));
        adhesionP12.setColumns(5);
        adhesionP12.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        adhesionP12.setText("0.50");
        adhesionP12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adhesionP12ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 2;
        passengerKvPanel.add(adhesionP12, gridBagConstraints);

        p23Label.setHorizontalAlignment(SwingConstants.RIGHT);
        p23Label.setText("a_P23:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        passengerKvPanel.add(p23Label, gridBagConstraints);

        adhesionP23.setBackground(new Color(255, 204, 153));
        adhesionP23.setColumns(5);
        adhesionP23.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        adhesionP23.setText("1.00");
        adhesionP23.setToolTipText("");
        adhesionP23.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adhesionP23ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 0, 0, 0);
        passengerKvPanel.add(adhesionP23, gridBagConstraints);

        // Passenger headers sit at the odd columns 1 to 11, one column right of the freight
        // headers, so each still stands over the first column of its breakpoint cell.
        passengerHeaderV0.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV0.setText("V0");
        passengerHeaderV0.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV0.setFocusable(false);
        passengerHeaderV0.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV0.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV0, gridBagConstraints);

        passengerHeaderV1.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV1.setText("V1");
        passengerHeaderV1.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV1.setFocusable(false);
        passengerHeaderV1.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV1.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV1, gridBagConstraints);

        passengerHeaderV2.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV2.setText("V2");
        passengerHeaderV2.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV2.setFocusable(false);
        passengerHeaderV2.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV2.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV2, gridBagConstraints);

        passengerHeaderV3.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV3.setText("V3");
        passengerHeaderV3.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV3.setFocusable(false);
        passengerHeaderV3.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV3.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV3, gridBagConstraints);

        passengerHeaderV4.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV4.setText("V4");
        passengerHeaderV4.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV4.setFocusable(false);
        passengerHeaderV4.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV4.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV4, gridBagConstraints);

        // V5 at column 11 stands above vInftyPassenger, which also starts at column 11.
        passengerHeaderV5.setHorizontalAlignment(SwingConstants.RIGHT);
        passengerHeaderV5.setText("V5");
        passengerHeaderV5.setAlignmentX(Component.CENTER_ALIGNMENT);
        passengerHeaderV5.setFocusable(false);
        passengerHeaderV5.setMinimumSize(new Dimension(25, 10));
        passengerHeaderV5.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(passengerHeaderV5, gridBagConstraints);

        // Same display-only setup as vInftyFreight, with the bundle text later replaced in the
        // constructor.
        vInftyPassenger.setEditable(false);
        vInftyPassenger.setColumns(5);
        vInftyPassenger.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        vInftyPassenger.setText(bundle.getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        vInftyPassenger.setEnabled(false);
        vInftyPassenger.setFocusable(false);
        vInftyPassenger.setMinimumSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        passengerKvPanel.add(vInftyPassenger, gridBagConstraints);

        // Added without a wrapper, so BoxLayout may size this grid differently from the freight
        // and Kr grids.
        valuesPanel.add(passengerKvPanel);

        krWrapperPanel.setLayout(new BorderLayout());

        // Kr_int repeats the freight grid: breakpoint i at gridx 2i, factor i at gridx 2i+1,
        // headers L0 to L5 at even columns 0 to 10, and a unit label of m at column 12.
        krIntPanel.setBorder(BorderFactory.createTitledBorder("Kr_int"));
        krIntPanel.setLayout(new GridBagLayout());

        // Fixed first column like kvFreightValue0: disabled, not editable, not focusable; only
        // updateFields changes it after construction, from krIntL[0].
        krValue0.setEditable(false);
        krValue0.setColumns(5);
        krValue0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krValue0.setText("0.0");
        krValue0.setEnabled(false);
        krValue0.setFocusable(false);
        krValue0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krValue0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krValue0, gridBagConstraints);

        // Same yellow infinity hint as the freight breakpoints; updateFields replaces the "200"
        // placeholder with krIntL[1].
        krValue1.setBackground(new Color(255, 255, 204));
        krValue1.setColumns(5);
        krValue1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krValue1.setText("200");
        krValue1.setToolTipText("Type 'i' for infinity.");
        krValue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krValue1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krValue1, gridBagConstraints);

        krValue2.setBackground(new Color(255, 255, 204));
        krValue2.setColumns(5);
        krValue2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krValue2.setText("400");
        krValue2.setToolTipText("Type 'i' for infinity.");
        krValue2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krValue2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krValue2, gridBagConstraints);

        krValue3.setBackground(new Color(255, 255, 204));
        krValue3.setColumns(5);
        krValue3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krValue3.setText("800");
        krValue3.setToolTipText("Type 'i' for infinity.");
        krValue3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krValue3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krValue3, gridBagConstraints);

        krValue4.setBackground(new Color(255, 255, 204));
        krValue4.setColumns(5);
        krValue4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krValue4.setText("1200");
        krValue4.setToolTipText("Type 'i' for infinity.");
        krValue4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krValue4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krValue4, gridBagConstraints);

        // Column 12 follows vInftyKr, which spans columns 10 and 11.
        krUnitLabel.setText("m");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krUnitLabel, gridBagConstraints);

        // Placed at column 1, between headers L0 and L1, like the freight factors.
        krFactor0.setColumns(5);
        krFactor0.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krFactor0.setText("1.00");
        krFactor0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krFactor0ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krFactor0, gridBagConstraints);

        krFactor1.setColumns(5);
        krFactor1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krFactor1.setText("1.00");
        krFactor1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krFactor1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krFactor1, gridBagConstraints);

        krFactor2.setColumns(5);
        krFactor2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krFactor2.setText("1.00");
        krFactor2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krFactor2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krFactor2, gridBagConstraints);

        krFactor3.setColumns(5);
        krFactor3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krFactor3.setText("1.00");
        krFactor3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krFactor3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krFactor3, gridBagConstraints);

        krFactor4.setColumns(5);
        krFactor4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        krFactor4.setText("1.00");
        krFactor4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                krFactor4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krFactor4, gridBagConstraints);

        krHeaderL0.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL0.setText("L0");
        krHeaderL0.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL0.setFocusable(false);
        krHeaderL0.setMinimumSize(new Dimension(25, 10));
        krHeaderL0.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL0, gridBagConstraints);

        krHeaderL1.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL1.setText("L1");
        krHeaderL1.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL1.setFocusable(false);
        krHeaderL1.setMinimumSize(new Dimension(25, 10));
        krHeaderL1.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL1, gridBagConstraints);

        krHeaderL2.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL2.setText("L2");
        krHeaderL2.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL2.setFocusable(false);
        krHeaderL2.setMinimumSize(new Dimension(25, 10));
        krHeaderL2.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL2, gridBagConstraints);

        krHeaderL3.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL3.setText("L3");
        krHeaderL3.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL3.setFocusable(false);
        krHeaderL3.setMinimumSize(new Dimension(25, 10));
        krHeaderL3.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL3, gridBagConstraints);

        krHeaderL4.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL4.setText("L4");
        krHeaderL4.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL4.setFocusable(false);
        krHeaderL4.setMinimumSize(new Dimension(25, 10));
        krHeaderL4.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL4, gridBagConstraints);

        krHeaderL5.setHorizontalAlignment(SwingConstants.RIGHT);
        krHeaderL5.setText("L5");
        krHeaderL5.setAlignmentX(Component.CENTER_ALIGNMENT);
        krHeaderL5.setFocusable(false);
        krHeaderL5.setMinimumSize(new Dimension(25, 10));
        krHeaderL5.setPreferredSize(new Dimension(25, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(krHeaderL5, gridBagConstraints);

        // The third display-only end cell; the constructor replaces its bundle text with the
        // infinity character.
        vInftyKr.setEditable(false);
        vInftyKr.setColumns(5);
        vInftyKr.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        vInftyKr.setText(bundle.getString("FixTMMasterBrakeModelPanel.V_infty_Textfield.text"));
        vInftyKr.setEnabled(false);
        vInftyKr.setFocusable(false);
        vInftyKr.setMinimumSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 4);
        krIntPanel.add(vInftyKr, gridBagConstraints);

        // WEST keeps the Kr grid at its preferred width and left-aligned, the same as the freight
        // wrapper.
        krWrapperPanel.add(krIntPanel, BorderLayout.WEST);

        valuesPanel.add(krWrapperPanel);

        // Two label and field rows: EBCL in row 0 and M_NVAVADH in row 1, labels anchored east in
        // column 0 with a three-pixel gap before the field in column 1.
        fixedBrakePanel.setBorder(BorderFactory.createTitledBorder("Fixed brake model values"));
        fixedBrakePanel.setLayout(new GridBagLayout());

        eblLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eblLabel.setText("EBCL");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        fixedBrakePanel.add(eblLabel, gridBagConstraints);

        // Only three columns wide, sized for the short integer text that updateFields writes with
        // Integer.toString.
        eblField.setColumns(3);
        eblField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        eblField.setText("9");
        eblField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eblFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        fixedBrakePanel.add(eblField, gridBagConstraints);

        avadhLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        avadhLabel.setText("M_NVAVADH");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        fixedBrakePanel.add(avadhLabel, gridBagConstraints);

        // Four columns, one more than eblField, since this value is written with two decimals.
        avadhField.setColumns(4);
        avadhField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        avadhField.setText("1.00");
        avadhField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                avadhFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        fixedBrakePanel.add(avadhField, gridBagConstraints);

        valuesPanel.add(fixedBrakePanel);

        // Rows 0 to 3 hold Kt_int and the three A_NVMAXREDADH values, with m/s² unit labels in
        // column 2 for the last three only; rows 4 to 7 hold the four check boxes, each spanning
        // all three columns and anchored west.
        furtherPanel.setBorder(BorderFactory.createTitledBorder("Further National Values"));
        furtherPanel.setLayout(new GridBagLayout());

        ktLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ktLabel.setText("Kt_int");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        furtherPanel.add(ktLabel, gridBagConstraints);

        ktField.setColumns(5);
        ktField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ktField.setText("1.00");
        ktField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ktFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        furtherPanel.add(ktField, gridBagConstraints);

        maxRedAdh1Label.setHorizontalAlignment(SwingConstants.RIGHT);
        maxRedAdh1Label.setText("A_NVMAXREDADH1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        furtherPanel.add(maxRedAdh1Label, gridBagConstraints);

        maxRedAdh1.setColumns(5);
        maxRedAdh1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxRedAdh1.setText("1.00");
        // The three tooltips give the train category each value applies to; the handlers send all
        // three under their own A_NVMAXREDADH key.
        maxRedAdh1.setToolTipText("Passenger train with adhesion independent brakes");
        maxRedAdh1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxRedAdh1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        furtherPanel.add(maxRedAdh1, gridBagConstraints);

        maxRedAdh2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        maxRedAdh2Label.setText("A_NVMAXREDADH2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        furtherPanel.add(maxRedAdh2Label, gridBagConstraints);

        maxRedAdh2.setColumns(5);
        maxRedAdh2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxRedAdh2.setText("0.70");
        maxRedAdh2.setToolTipText("Passenger train without adhesion independent brakes");
        maxRedAdh2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxRedAdh2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        furtherPanel.add(maxRedAdh2, gridBagConstraints);

        maxRedAdh3Label.setHorizontalAlignment(SwingConstants.RIGHT);
        maxRedAdh3Label.setText("A_NVMAXREDADH3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        furtherPanel.add(maxRedAdh3Label, gridBagConstraints);

        maxRedAdh3.setColumns(5);
        maxRedAdh3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxRedAdh3.setText("0.70");
        maxRedAdh3.setToolTipText("Freight trains in G or P");
        maxRedAdh3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxRedAdh3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        furtherPanel.add(maxRedAdh3, gridBagConstraints);

        // The unit labels are added for rows 2, 3 and then 1; GridBagLayout positions by gridx and
        // gridy, not by insertion order, so this order has no visible effect.
        maxRedAdh2UnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        maxRedAdh2UnitLabel.setText("m/s\u00b2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        furtherPanel.add(maxRedAdh2UnitLabel, gridBagConstraints);

        maxRedAdh3UnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        maxRedAdh3UnitLabel.setText("m/s\u00b2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        furtherPanel.add(maxRedAdh3UnitLabel, gridBagConstraints);

        maxRedAdh1UnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        maxRedAdh1UnitLabel.setText("m/s\u00b2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        furtherPanel.add(maxRedAdh1UnitLabel, gridBagConstraints);

        // Selected before the item listener is attached, so this placeholder state triggers no
        // changeCheckBox call during construction; updateFields then sets the model's value while
        // the updating flag is raised.
        sbtsmPermCheckBox.setSelected(true);
        sbtsmPermCheckBox.setText("Q_NVSBTSMPERM (Q_NVSRBKTRG)");
        sbtsmPermCheckBox.setToolTipText("");
        sbtsmPermCheckBox.setActionCommand("");
        // An ItemListener rather than an ActionListener, so the handler also runs on programmatic
        // setSelected calls that flip the state; that is why updateFields must keep the updating
        // flag raised while it sets the boxes.
        sbtsmPermCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                sbtsmPermCheckBoxItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        furtherPanel.add(sbtsmPermCheckBox, gridBagConstraints);

        guiPermCheckBox.setText("Q_NVGUIPERM");
        guiPermCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                guiPermCheckBoxItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        furtherPanel.add(guiPermCheckBox, gridBagConstraints);

        sbfbPermCheckBox.setText("Q_NVSBFBPERM");
        sbfbPermCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                sbfbPermCheckBoxItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        furtherPanel.add(sbfbPermCheckBox, gridBagConstraints);

        inhsmicPermCheckBox.setText("Q_NVINHSMICPERM");
        inhsmicPermCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                inhsmicPermCheckBoxItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        furtherPanel.add(inhsmicPermCheckBox, gridBagConstraints);

        valuesPanel.add(furtherPanel);

        // WEST keeps valuesPanel at its preferred width inside topPanel.
        topPanel.add(valuesPanel, BorderLayout.WEST);

        // NORTH keeps topPanel at its preferred height, leaving the rest of this panel empty below
        // the form.
        add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Scalar handlers pass the raw field text with an NVStringValues key to changeValue.
     * Converting or rejecting the text is left to the presenter, and this handler does not refresh
     * the view itself.
     */
    private void maxRedAdh1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Outside updateFields this class never leaves the flag raised, so an Enter typed during
        // normal editing passes the check. JTextField fires this handler only on Enter; moving
        // focus away after typing sends nothing, and the typed text then stays only in the view.
        if (!updating) {
            presenter.changeValue(NVStringValues.A_NVMAXREDADH1, maxRedAdh1.getText());
        }
    }

    /**
     * Sends under A_NVMAXREDADH2; updateFields shows the model side of this value from
     * aNvMaxRedAdh2.
     */
    private void maxRedAdh2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.A_NVMAXREDADH2, maxRedAdh2.getText());
        }
    }

    /**
     * Sends under A_NVMAXREDADH3; the model side is aNvMaxRedAdh3, shown by updateFields with
     * twoDecimalFormat.
     */
    private void maxRedAdh3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.A_NVMAXREDADH3, maxRedAdh3.getText());
        }
    }

    /**
     * Sends the EBCL text under the EBCL key; the model side is mNvEbcl, which updateFields writes
     * back with Integer.toString.
     */
    private void eblFieldActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.EBCL, eblField.getText());
        }
    }

    /**
     * Indexed handlers add a column index to the key; index 3 here addresses the element
     * updateFields reads as krInt[3] into this same field. The handlers appear out of column order
     * in the file, so to check a mapping compare the digit in the method name, the field that is
     * read and the index argument.
     */
    private void krFactor3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT, krFactor3.getText(), 3);
        }
    }

    /**
     * KR_INT with index 1 matches krInt[1], the factor cell between headers L1 and L2.
     */
    private void krFactor1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT, krFactor1.getText(), 1);
        }
    }

    /**
     * KR_INT with index 0 matches krInt[0], the first Kr factor, placed between L0 and L1; unlike
     * krValue0, this cell is editable.
     */
    private void krFactor0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT, krFactor0.getText(), 0);
        }
    }

    /**
     * KR_INT_L with index 4 matches krIntL[4], the last editable length breakpoint; the fixed
     * vInftyKr cell follows it on screen.
     */
    private void krValue4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT_L, krValue4.getText(), 4);
        }
    }

    /**
     * KR_INT_L with index 3 matches krIntL[3], shown under header L3.
     */
    private void krValue3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT_L, krValue3.getText(), 3);
        }
    }

    /**
     * KR_INT_L with index 2 matches krIntL[2], shown under header L2.
     */
    private void krValue2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT_L, krValue2.getText(), 2);
        }
    }

    /**
     * KR_INT_L with index 1 matches krIntL[1], the first editable length breakpoint, since column
     * 0 is fixed.
     */
    private void krValue1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT_L, krValue1.getText(), 1);
        }
    }

    /**
     * A_P23 is a single value, so it goes through changeValue with no index; updateFields reads it
     * from aP23.
     */
    private void adhesionP23ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.A_P23, adhesionP23.getText());
        }
    }

    /**
     * KV_INT_PA with index 4 matches kvIntPa[4], the last cell of the a: row.
     */
    private void kvPassengerFactor4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PA, kvPassengerFactor4.getText(), 4);
        }
    }

    /**
     * KV_INT_PB with index 4 matches kvIntPb[4], the last cell of the b: row, directly below
     * kvPassengerFactor4.
     */
    private void kvPassengerRatio4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PB, kvPassengerRatio4.getText(), 4);
        }
    }

    /**
     * KV_INT_F_V with index 4 matches kvIntFv[4], the last editable freight breakpoint before the
     * fixed infinity cell.
     */
    private void kvFreightValue4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F_V, kvFreightValue4.getText(), 4);
        }
    }

    /**
     * KV_INT_F with index 4 matches kvIntF[4], the freight factor placed between headers V4 and
     * V5.
     */
    private void kvFreightFactor4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F, kvFreightFactor4.getText(), 4);
        }
    }

    /**
     * KV_INT_P_V with index 4 matches kvIntPv[4], the last editable passenger breakpoint before
     * vInftyPassenger.
     */
    private void kvPassengerValue4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_P_V, kvPassengerValue4.getText(), 4);
        }
    }

    /**
     * KV_INT_PA with index 3 matches kvIntPa[3] in the a: row.
     */
    private void kvPassengerFactor3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PA, kvPassengerFactor3.getText(), 3);
        }
    }

    /**
     * KV_INT_PA with index 2 matches kvIntPa[2] in the a: row.
     */
    private void kvPassengerFactor2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PA, kvPassengerFactor2.getText(), 2);
        }
    }

    /**
     * KV_INT_PA with index 1 matches kvIntPa[1] in the a: row.
     */
    private void kvPassengerFactor1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PA, kvPassengerFactor1.getText(), 1);
        }
    }

    /**
     * KV_INT_PA with index 0 matches kvIntPa[0], the first a: cell, right of the a: label.
     */
    private void kvPassengerFactor0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PA, kvPassengerFactor0.getText(), 0);
        }
    }

    /**
     * A_P12 is a single value sent through changeValue; updateFields reads it from aP12.
     */
    private void adhesionP12ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.A_P12, adhesionP12.getText());
        }
    }

    /**
     * KV_INT_PB with index 3 matches kvIntPb[3] in the b: row.
     */
    private void kvPassengerRatio3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PB, kvPassengerRatio3.getText(), 3);
        }
    }

    /**
     * KV_INT_P_V with index 3 matches kvIntPv[3], shown under passenger header V3.
     */
    private void kvPassengerValue3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_P_V, kvPassengerValue3.getText(), 3);
        }
    }

    /**
     * KV_INT_PB with index 2 matches kvIntPb[2] in the b: row.
     */
    private void kvPassengerRatio2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PB, kvPassengerRatio2.getText(), 2);
        }
    }

    /**
     * KV_INT_P_V with index 2 matches kvIntPv[2], shown under passenger header V2.
     */
    private void kvPassengerValue2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_P_V, kvPassengerValue2.getText(), 2);
        }
    }

    /**
     * KV_INT_PB with index 1 matches kvIntPb[1] in the b: row.
     */
    private void kvPassengerRatio1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PB, kvPassengerRatio1.getText(), 1);
        }
    }

    /**
     * KV_INT_P_V with index 1 matches kvIntPv[1], the first editable passenger breakpoint, since
     * column 0 is fixed.
     */
    private void kvPassengerValue1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_P_V, kvPassengerValue1.getText(), 1);
        }
    }

    /**
     * KV_INT_PB with index 0 matches kvIntPb[0], the first b: cell, right of the b: label.
     */
    private void kvPassengerRatio0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_PB, kvPassengerRatio0.getText(), 0);
        }
    }

    private void kvPassengerValue0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_P_V, kvPassengerValue0.getText(), 0);
        }
    }

    /**
     * KV_INT_F with index 3 matches kvIntF[3], the freight factor between headers V3 and V4.
     */
    private void kvFreightFactor3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F, kvFreightFactor3.getText(), 3);
        }
    }

    private void kvFreightValue0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F_V, kvFreightValue0.getText(), 0);
        }
    }

    /**
     * KV_INT_F_V with index 1 matches kvIntFv[1], the first editable freight breakpoint.
     */
    private void kvFreightValue1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F_V, kvFreightValue1.getText(), 1);
        }
    }

    /**
     * KV_INT_F with index 2 matches kvIntF[2], between headers V2 and V3.
     */
    private void kvFreightFactor2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F, kvFreightFactor2.getText(), 2);
        }
    }

    /**
     * KV_INT_F_V with index 2 matches kvIntFv[2], shown under header V2.
     */
    private void kvFreightValue2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F_V, kvFreightValue2.getText(), 2);
        }
    }

    /**
     * KV_INT_F with index 1 matches kvIntF[1], between headers V1 and V2.
     */
    private void kvFreightFactor1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F, kvFreightFactor1.getText(), 1);
        }
    }

    /**
     * KV_INT_F_V with index 3 matches kvIntFv[3], shown under header V3.
     */
    private void kvFreightValue3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F_V, kvFreightValue3.getText(), 3);
        }
    }

    /**
     * KV_INT_F with index 0 matches kvIntF[0], the editable factor beside the fixed first
     * breakpoint.
     */
    private void kvFreightFactor0ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KV_INT_F, kvFreightFactor0.getText(), 0);
        }
    }

    /**
     * Reads isSelected() after the change instead of the event's state, so the presenter gets the
     * box's new value for both selection and deselection. The model side is qNvSbtSmPerm, which
     * updateFields writes back with setSelected.
     */
    private void sbtsmPermCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!updating) {
            presenter.changeCheckBox(NVCheckBoxes.Q_NVSBTSMPerm, sbtsmPermCheckBox.isSelected());
        }
    }

    /**
     * Sends the new state under Q_NVGUIPerm; the model side is qNvGuiPerm.
     */
    private void guiPermCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!updating) {
            presenter.changeCheckBox(NVCheckBoxes.Q_NVGUIPerm, guiPermCheckBox.isSelected());
        }
    }

    /**
     * Sends the new state under Q_NVSBFBPerm; the model side is qNvSbfbPerm.
     */
    private void sbfbPermCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!updating) {
            presenter.changeCheckBox(NVCheckBoxes.Q_NVSBFBPerm, sbfbPermCheckBox.isSelected());
        }
    }

    /**
     * Sends the new state under Q_NVINHSMICPerm; the model side is qNvInhSmicPerm, the first box
     * that updateFields sets although it is laid out last.
     */
    private void inhsmicPermCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (!updating) {
            presenter.changeCheckBox(NVCheckBoxes.Q_NVINHSMICPerm, inhsmicPermCheckBox.isSelected());
        }
    }

    /**
     * KT_INT is a single value sent through changeValue; updateFields reads it from ktInt.
     */
    private void ktFieldActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.KT_INT, ktField.getText());
        }
    }

    /**
     * Sends under M_NVAVADH; updateFields reads the model side from mNvAvAdh and writes it with
     * twoDecimalFormat.
     */
    private void avadhFieldActionPerformed(java.awt.event.ActionEvent evt) {
        if (!updating) {
            presenter.changeValue(NVStringValues.M_NVAVADH, avadhField.getText());
        }
    }

    private void krValue0ActionPerformed(ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT_L, krValue0.getText(), 0);
        }
    }

    /**
     * KR_INT with index 4 matches krInt[4], the Kr factor between headers L4 and L5.
     */
    private void krFactor4ActionPerformed(ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT, krFactor4.getText(), 4);
        }
    }

    /**
     * KR_INT with index 2 matches krInt[2], the Kr factor between headers L2 and L3.
     */
    private void krFactor2ActionPerformed(ActionEvent evt) {
        if (!updating) {
            presenter.changeIndexedValue(NVStringValues.KR_INT, krFactor2.getText(), 2);
        }
    }

    /**
     * Fields without a private modifier are the editable text fields and check boxes; they are
     * visible to other classes in package view, while labels, panels and the three vInfty cells
     * stay private.
     */
    JTextField adhesionP12;
    JTextField adhesionP23;
    private JLabel avadhLabel;
    JTextField avadhField;
    JTextField eblField;
    private JLabel eblLabel;
    private JPanel fixedBrakePanel;
    private JLabel freightHeaderV0;
    private JLabel freightHeaderV1;
    private JLabel freightHeaderV2;
    private JLabel freightHeaderV3;
    private JLabel freightHeaderV4;
    private JLabel freightHeaderV5;
    private JPanel freightKvPanel;
    private JLabel freightUnitLabel;
    private JPanel freightWrapperPanel;
    private JPanel furtherPanel;
    /**
     * The four check boxes are read in their handlers through isSelected() and written only by
     * initComponents and updateFields.
     */
    JCheckBox guiPermCheckBox;
    JCheckBox inhsmicPermCheckBox;
    private JPanel krIntPanel;
    private JLabel krHeaderL0;
    private JLabel krHeaderL1;
    private JLabel krHeaderL2;
    private JLabel krHeaderL3;
    private JLabel krHeaderL4;
    private JLabel krHeaderL5;
    private JPanel krWrapperPanel;
    private JLabel krUnitLabel;
    private JLabel ktLabel;
    JTextField ktField;
    JTextField krFactor0;
    JTextField krFactor1;
    JTextField krFactor2;
    JTextField krFactor3;
    JTextField krFactor4;
    /**
     * krValue0, kvFreightValue0 and kvPassengerValue0 are disabled in initComponents; after
     * construction only updateFields changes their text.
     */
    JTextField krValue0;
    JTextField krValue1;
    JTextField krValue2;
    JTextField krValue3;
    JTextField krValue4;
    JTextField kvFreightFactor0;
    JTextField kvFreightFactor1;
    JTextField kvFreightFactor2;
    JTextField kvFreightFactor3;
    JTextField kvFreightFactor4;
    private JPanel passengerKvPanel;
    JTextField kvFreightValue0;
    JTextField kvFreightValue1;
    JTextField kvFreightValue2;
    JTextField kvFreightValue3;
    JTextField kvFreightValue4;
    JTextField kvPassengerFactor0;
    JTextField kvPassengerFactor1;
    JTextField kvPassengerFactor2;
    JTextField kvPassengerFactor3;
    JTextField kvPassengerFactor4;
    JTextField kvPassengerValue0;
    JTextField kvPassengerValue1;
    JTextField kvPassengerValue2;
    JTextField kvPassengerValue3;
    JTextField kvPassengerValue4;
    JTextField kvPassengerRatio0;
    JTextField kvPassengerRatio1;
    JTextField kvPassengerRatio2;
    JTextField kvPassengerRatio3;
    JTextField kvPassengerRatio4;
    JTextField maxRedAdh1;
    JTextField maxRedAdh2;
    JTextField maxRedAdh3;
    private JLabel maxRedAdh1Label;
    private JLabel maxRedAdh2Label;
    private JLabel maxRedAdh3Label;
    private JLabel maxRedAdh1UnitLabel;
    private JLabel maxRedAdh2UnitLabel;
    private JLabel maxRedAdh3UnitLabel;
    private JLabel p12Label;
    private JLabel p23Label;
    private JLabel passengerALabel;
    private JLabel passengerBLabel;
    private JLabel passengerHeaderV0;
    private JLabel passengerHeaderV1;
    private JLabel passengerHeaderV2;
    private JLabel passengerHeaderV3;
    private JLabel passengerHeaderV4;
    private JLabel passengerHeaderV5;
    private JLabel passengerUnitLabel;
    JCheckBox sbfbPermCheckBox;
    JCheckBox sbtsmPermCheckBox;
    private JPanel topPanel;
    /**
     * Set in initComponents and again in the constructor, and by no other method; none of them has
     * a listener.
     */
    private JTextField vInftyFreight;
    private JTextField vInftyPassenger;
    private JTextField vInftyKr;
    private JPanel valuesPanel;
}
