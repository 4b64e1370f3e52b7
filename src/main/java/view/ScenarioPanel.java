/*
 * Edits two train braking scenarios, A and B, and shows the calculated release speeds and limit
 * locations in two read-only tables. buildLayout creates every control once and wires it to the
 * ScenarioPresenter: combo boxes call setComboBoxValue, text fields call setStringValue when Enter
 * is pressed, and radio buttons call setRadioValue when they become selected. Data comes back
 * through refreshView, which refills and selects all controls from the presenter's Scenarios
 * member. It also comes back through setReleaseSpeeds and setLimitLocations, which store arrays
 * that the inner table models read on demand. The shared updating flag is true while refreshView
 * runs, and every listener checks it, so refilling controls never echoes values back to the
 * presenter.
 */
package view;

import GaldeRa.GaldeRaModelBL3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import model.Scenarios;

import presenter.Presenter;
import presenter.ProjectMemberPresenter;
import presenter.ScenarioPresenter;
import presenter.ScenarioPresenter.SCComboBoxes;
import presenter.ScenarioPresenter.SCRadioButtons;
import presenter.ScenarioPresenter.SCStringValues;

/**
 * Panel for editing the parameters of two scenarios (A and B) and for showing the calculated
 * release speeds and limit locations.
 *
 * @see      Scenarios
 */
public final class ScenarioPanel extends JPanel implements IHasProjectMemberPresenter {

    /**
     * The (typed) project member presenter.
     */
    final ScenarioPresenter presenter;

    /**
     * Release speeds (row 0) and release speed monitoring start locations (row 1).
     */
    double[][] releaseSpeeds;

    /**
     * Limit locations (row 0) and location inaccuracies (row 1).
     */
    double[][] limitLocations;

    /**
     * Table model for the release speed table.
     */
    private final ReleaseSpeedsTableModel releaseSpeedsModel;

    /**
     * Table model for the limit locations table.
     */
    private final ResultTableModel resultTableModel;

    /**
     * Table cell renderer for the limit locations table and release speeds table.
     */
    private final DoubleRenderer doubleRenderer;

    /**
     * Instance of a decimalFormat that prints non-localized floating point values.
     */
    static final DecimalFormat decimalFormat;

    /**
     * Control flag to disable state updating events.
     */
    boolean updating = false;

    // static initializer creates the common decimal formatter:
    static {
        // Built once for the class and shared by DoubleRenderer and the release speeds column
        // headers. new DecimalFormatSymbols() starts from the default locale's symbols, and only
        // the decimal separator is then forced to '.'. The text therefore does not depend on the
        // user's locale: 3.14159 prints as "3.14" even where the locale would use a comma.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        decimalFormat = new DecimalFormat();
        // "#0.00" keeps at least one integer digit and exactly two fraction digits, and has no
        // grouping separator. So 0.5 prints as "0.50", 12.3 as "12.30" and 1500 as "1500.00".
        decimalFormat.applyPattern("#0.00");
        // Applied after the pattern so that the symbols with the '.' separator replace the locale
        // symbols that new DecimalFormat() picked up; the pattern itself stays as set.
        decimalFormat.setDecimalFormatSymbols(dfs);
    }

    /**
     * The two table models and the renderer are created before buildLayout, because buildLayout
     * passes both models to JTable.setModel, which throws IllegalArgumentException for a null
     * model. After construction the controls show placeholder items and bundle texts until
     * refreshView runs. The tables stay empty until setReleaseSpeeds and setLimitLocations supply
     * arrays.
     */
    public ScenarioPanel(ScenarioPresenter presenter) {
        this.presenter = presenter;
        releaseSpeedsModel = new ReleaseSpeedsTableModel();
        resultTableModel = new ResultTableModel();
        doubleRenderer = new DoubleRenderer();
        buildLayout();
    }

    /**
     * Updates all controls from the scenario held by the presenter.
     */
    public final void refreshView() {

        // A call that arrives while a refresh is already running is ignored, so a refresh never
        // restarts halfway through refilling the combo boxes.
        if (updating)
            return;

        // The presenter's member must be a Scenarios instance, or this cast throws
        // ClassCastException. Every value below comes from this one object: fields without a
        // suffix belong to scenario A, and fields ending in 2 belong to scenario B.
        Scenarios scenario = (Scenarios) presenter.member;
        // Set before any control is touched. removeAllItems, addItem, setSelectedItem and
        // setSelected below fire item events on the combo boxes and radio buttons, and each
        // listener skips its presenter call while this flag is true. Without it, every
        // intermediate selection made while refilling would be written back into the scenario.
        updating = true;

        // add names of all train model to combo box
        SortedSet<String> trainModels = presenter.getTrainModelNames();
        // The A list starts with "undefined" only while no train model is set, so index 0 is that
        // entry exactly in the null case. The B list always starts with "use reference", which
        // index 0 selects when trainModel2 is null. Both lists then get the same names in the
        // sorted set's order: with names {X, Y} and no model, A holds [undefined, X, Y] and B
        // holds [use reference, X, Y].
        trainModelComboA.removeAllItems();
        if (scenario.trainModel == null) {
            trainModelComboA.addItem("undefined");
        }
        trainModelComboB.removeAllItems();
        trainModelComboB.addItem("use reference");
        for (String trainModel : trainModels) {
            trainModelComboA.addItem(trainModel);
            trainModelComboB.addItem(trainModel);
        }

        // Both indices are written even when the matching field is left disabled below, so the
        // field always shows the stored value, read-only or not.
        brakeModelIndexFieldA.setText(Integer.toString(scenario.bmi));
        brakeModelIndexFieldB.setText(Integer.toString(scenario.bmi2));

        // Disable first and re-enable only for a GaldeRaModelBL3. A null or other model then
        // always leaves the index field read-only, whatever the previous scenario showed.
        brakeModelIndexFieldA.setEnabled(false);
        // Index 0 is "undefined" here, because that entry was added only in this same null case.
        if (scenario.trainModel == null) {
            trainModelComboA.setSelectedIndex(0);
        } else {
            // The selection is made by display name, so getName must return one of the strings
            // from getTrainModelNames. JComboBox.setSelectedItem ignores a value missing from a
            // non-editable list, and the first entry added during the refill then stays selected.
            trainModelComboA.setSelectedItem(scenario.trainModel.getName());
            // An instanceof test, so a subclass of GaldeRaModelBL3 also makes the index field
            // editable.
            if (scenario.trainModel instanceof GaldeRaModelBL3) {
                brakeModelIndexFieldA.setEnabled(true);
            }
        }

        // Same rule for scenario B: the index field is editable only when the second train model
        // is a GaldeRaModelBL3.
        brakeModelIndexFieldB.setEnabled(false);
        // Index 0 of the B list is always "use reference", so a null trainModel2 selects it.
        if (scenario.trainModel2 == null) {
            trainModelComboB.setSelectedIndex(0);
        } else {
            // Same name matching as for A: a name missing from the list leaves "use reference",
            // which was added first, selected.
            trainModelComboB.setSelectedItem(scenario.trainModel2.getName());
            // Only the second train model decides B's field, independent of what scenario A uses.
            if (scenario.trainModel2 instanceof GaldeRaModelBL3) {
                brakeModelIndexFieldB.setEnabled(true);
            }
        }

        // add names of all normal brake models to combo box
        SortedSet<String> normalBrakeModels = presenter.getNormalBrakeModelNames();
        // Same list scheme as the train models: "undefined" heads the A list only when
        // serviceBrakeModel is null, and "use reference" always heads the B list.
        serviceBrakeComboA.removeAllItems();
        if (scenario.serviceBrakeModel == null) {
            serviceBrakeComboA.addItem("undefined");
        }
        serviceBrakeComboB.removeAllItems();
        serviceBrakeComboB.addItem("use reference");
        for (String normalBrakeModel : normalBrakeModels) {
            serviceBrakeComboA.addItem(normalBrakeModel);
            serviceBrakeComboB.addItem(normalBrakeModel);
        }
        // Selection follows the same rule as the train models: index 0 when the model is null,
        // otherwise by name.
        if (scenario.serviceBrakeModel == null) {
            serviceBrakeComboA.setSelectedIndex(0);
        } else {
            serviceBrakeComboA.setSelectedItem(scenario.serviceBrakeModel.getName());
        }
        if (scenario.serviceBrakeModel2 == null) {
            serviceBrakeComboB.setSelectedIndex(0);
        } else {
            serviceBrakeComboB.setSelectedItem(scenario.serviceBrakeModel2.getName());
        }
        // enable the service brake model selection depending on the national values
        if (scenario.nationalValues != null) {
            // qNvSbtSmPerm of A's national values decides whether A's service brake combo can be
            // used: true enables it, false disables it. When nationalValues is null this step is
            // skipped, and the combo keeps whatever enabled state an earlier refresh left. This
            // reads the scenario fields, not the national values combo, so it does not matter that
            // that combo is refilled only afterwards.
            serviceBrakeComboA.setEnabled(scenario.nationalValues.qNvSbtSmPerm);
        }
        // B's combo follows nationalValues2 only. While B has no national values of its own (null,
        // shown as "use reference"), its enabled state is left as it was.
        if (scenario.nationalValues2 != null) {
            serviceBrakeComboB.setEnabled(scenario.nationalValues2.qNvSbtSmPerm);
        }

        // add names of all national values sets to combo box
        SortedSet<String> nationalValuesSets = presenter.getNationalValueNames();
        // National value sets use the same "undefined" / "use reference" heads as the other lists.
        nationalValuesComboA.removeAllItems();
        if (scenario.nationalValues == null) {
            nationalValuesComboA.addItem("undefined");
        }
        nationalValuesComboB.removeAllItems();
        nationalValuesComboB.addItem("use reference");
        for (String nationalValuesSet : nationalValuesSets) {
            nationalValuesComboA.addItem(nationalValuesSet);
            nationalValuesComboB.addItem(nationalValuesSet);
        }
        // A null set selects the head entry; otherwise the set's name is looked up in the refilled
        // list.
        if (scenario.nationalValues == null) {
            nationalValuesComboA.setSelectedIndex(0);
        } else {
            nationalValuesComboA.setSelectedItem(scenario.nationalValues.getName());
        }
        if (scenario.nationalValues2 == null) {
            nationalValuesComboB.setSelectedIndex(0);
        } else {
            nationalValuesComboB.setSelectedItem(scenario.nationalValues2.getName());
        }

        // add names of all track profiles to combo box
        SortedSet<String> trackProfiles = presenter.getTrackProfileNames();
        // Track profiles follow the same scheme: "undefined" only for a null A profile, "use
        // reference" always first for B.
        trackDataComboA.removeAllItems();
        if (scenario.trackProfile == null) {
            trackDataComboA.addItem("undefined");
        }
        trackDataComboB.removeAllItems();
        trackDataComboB.addItem("use reference");
        for (String trackProfile : trackProfiles) {
            trackDataComboA.addItem(trackProfile);
            trackDataComboB.addItem(trackProfile);
        }
        // Null selects index 0, which is "undefined" for A and "use reference" for B; otherwise
        // the profile is selected by name.
        if (scenario.trackProfile == null) {
            trackDataComboA.setSelectedIndex(0);
        } else {
            trackDataComboA.setSelectedItem(scenario.trackProfile.getName());
        }
        if (scenario.trackProfile2 == null) {
            trackDataComboB.setSelectedIndex(0);
        } else {
            trackDataComboB.setSelectedItem(scenario.trackProfile2.getName());
        }

        // set measured acceleration
        measuredAccelA.setText(Presenter.twoDecimalFormat.format(scenario.aMeas));
        // Accelerations are shown without conversion next to the m/s² unit label. They use the
        // presenter's shared twoDecimalFormat rather than this class's decimalFormat.
        measuredAccelB.setText(Presenter.twoDecimalFormat.format(scenario.aMeas2));

        // set measured brake pipe pressure
        brakePressureA.setText(Presenter.twoDecimalFormat.format(scenario.pBpMeas));
        // Brake pipe pressures are shown as stored, beside the "kpa" label. Like every text field
        // here, the value is read back only when the user presses Enter.
        brakePressureB.setText(Presenter.twoDecimalFormat.format(scenario.pBpMeas2));

        // set fixed or Subset-41 speed inaccuracy
        if (scenario.useFixVinaccuracy) {
            // Selecting one radio in the ButtonGroup deselects the other and fires item events for
            // both; the updating flag keeps those events from reaching setRadioValue.
            fixRadioA.setSelected(true);
        } else {
            subset041SpeedRadioA.setSelected(true);
        }
        // fixVinaccuracy is multiplied by 3.6 to show it against the km/h label; a stored 2.5
        // appears as 9 (2.5 × 3.6). It is written in both modes, so switching to Fix shows the
        // value already held.
        speedInaccA.setText(Presenter.twoDecimalFormat.format(scenario.fixVinaccuracy * 3.6));
        // The field is editable only in Fix mode. Only refreshView sets this state: the radio
        // listeners in buildLayout just notify the presenter, so the field changes when the panel
        // is refreshed after a selection.
        speedInaccA.setEnabled(fixRadioA.isSelected());

        // Scenario B keeps its own mode flag, independent of A's.
        if (scenario.useFixVinaccuracy2) {
            fixRadioB.setSelected(true);
        } else {
            subset041SpeedRadioB.setSelected(true);
        }
        // Same conversion for B: fixVinaccuracy2 × 3.6, so 1.0 shows as 3.6.
        speedInaccB.setText(Presenter.twoDecimalFormat.format(scenario.fixVinaccuracy2 * 3.6));
        speedInaccB.setEnabled(fixRadioB.isSelected());

        // set Subset-41 or absolute and relative inaccuracy
        if (scenario.useOtherDinaccuracy) {
            // Picks the distance mode: Other when useOtherDinaccuracy is true, Subset-041
            // otherwise.
            otherRadioA.setSelected(true);
        } else {
            subset041RadioA.setSelected(true);
        }
        // The absolute inaccuracy is shown unscaled beside the "m" label.
        absInaccuracyA.setText(Presenter.twoDecimalFormat.format(scenario.absDinaccuracy));
        // relDinaccuracy is held as a fraction and shown as a percentage: 0.05 × 100 = 5, next to
        // the "%" label.
        relInaccFieldA.setText(Presenter.twoDecimalFormat.format(scenario.relDinaccuracy * 100));
        // Both distance fields are editable only while Other is selected; with Subset-041 they
        // still show the stored values, read-only.
        absInaccuracyA.setEnabled(otherRadioA.isSelected());
        relInaccFieldA.setEnabled(otherRadioA.isSelected());

        if (scenario.useOtherDinaccuracy2) {
            otherRadioB.setSelected(true);
        } else {
            subset041RadioB.setSelected(true);
        }
        absInaccuracyB.setText(Presenter.twoDecimalFormat.format(scenario.absDinaccuracy2));
        // Same percentage scaling for B: 0.02 becomes 2.
        relInaccFieldB.setText(Presenter.twoDecimalFormat.format(scenario.relDinaccuracy2 * 100));
        absInaccuracyB.setEnabled(otherRadioB.isSelected());
        relInaccFieldB.setEnabled(otherRadioB.isSelected());

        // set speed range and speed step in km/h
        minSpeedField.setText(Presenter.integerFormat.format(scenario.vEstMin * 3.6));
        // The range limits are converted with × 3.6 and printed with the presenter's integer
        // format; a stored 55.5556 gives about 200.
        maxSpeedField.setText(Presenter.integerFormat.format(scenario.vEstMax * 3.6));
        // The speed step uses twoDecimalFormat, while the two range limits use integerFormat.
        deltaVField.setText(Presenter.twoDecimalFormat.format(scenario.deltaVEst * 3.6));

        // select radio button for reference location
        switch (presenter.resultReferenceLocations) {
            // The reference location is read from presenter state rather than from the scenario.
            // Each case selects one button of referenceLocationGroup; any other value falls to
            // default and keeps the current selection, which is EoA/LoA right after buildLayout.
            case TrackLocation:
                trackLocationsRadio.setSelected(true);
                break;
            case EoA_LoA:
                eoaLoaRadio.setSelected(true);
                break;
            case SvL:
                svlRadio.setSelected(true);
                break;
            default:
                break;
        }

        // select radio button for scenario to be presented
        switch (presenter.resultSelection) {
            // The shown scenario is also presenter state. ReferenceScenario maps to the Scenario A
            // radio, SecondScenario to Scenario B, and SecondMinusReference to the difference
            // radio; any other value keeps the current selection, initially Scenario A.
            case ReferenceScenario:
                scenarioARadio.setSelected(true);
                break;
            case SecondScenario:
                scenarioBRadio.setSelected(true);
                break;
            case SecondMinusReference:
                secondMinusRefRadio.setSelected(true);
                break;
            default:
                break;
        }

        // Cleared only after every control holds its final value, so the next user action reaches
        // the presenter again.
        updating = false;
    }

    /**
     * Stores the array that ReleaseSpeedsTableModel reads on every call; the reference is kept,
     * not copied. A non-null array needs at least three rows of equal length: row 0 gives the
     * column headers and the column count, and rows 1 and 2 give the two shown rows. null empties
     * the table to zero columns.
     */
    public final void setReleaseSpeeds(double[][] releaseSpeeds) {

        this.releaseSpeeds = releaseSpeeds;
        // A data change alone does not update the headers or the number of columns. The structure
        // change that follows makes the JTable rebuild its columns from getColumnCount and
        // getColumnName, for example when going from 4 to 6 calculation locations.
        releaseSpeedsModel.fireTableDataChanged();
        // Rebuilding the columns drops earlier widths and renderers, so both are set again in the
        // loop below on every call rather than once in buildLayout.
        releaseSpeedsModel.fireTableStructureChanged();

        // set preferred column size to 60 and apply double renderer
        if (this.releaseSpeeds != null) {
            // Runs once per value in row 0, which equals the model's column count, so every
            // rebuilt column gets width 60 and the DoubleRenderer. With 5 locations the columns
            // add up to 300 pixels, and the viewport size set below follows that width.
            for (int i = 0; i < this.releaseSpeeds[0].length; i++) {
                releaseSpeedsTable.getColumnModel().getColumn(i).setPreferredWidth(60);
                releaseSpeedsTable.getColumnModel().getColumn(i).setCellRenderer(doubleRenderer);
            }
        }

        // set preferred table viewport size
        releaseSpeedsTable.setPreferredScrollableViewportSize(releaseSpeedsTable.getPreferredSize());
    }

    /**
     * Stores the limit locations array for ResultTableModel, keeping the reference. The row count
     * is the array length. The column count comes from ScenarioPresenter.getFieldCount and not
     * from the data, so each row must have at least that many entries. null leaves the columns in
     * place with no rows.
     */
    public final void setLimitLocations(double[][] limitLocations) {

        this.limitLocations = limitLocations;
        // The structure change recreates the table's columns from the model, so the width and
        // renderer settings must follow it on every call.
        resultTableModel.fireTableDataChanged();
        resultTableModel.fireTableStructureChanged();

        // set preferred column size to 60 and apply double renderer
        for (int i = 0; i < ScenarioPresenter.getFieldCount(); i++) {
            // The loop bound is the same getFieldCount that ResultTableModel.getColumnCount
            // returns, so every index exists in the rebuilt column model, even when limitLocations
            // is null.
            limitTable.getColumnModel().getColumn(i).setPreferredWidth(60);
            limitTable.getColumnModel().getColumn(i).setCellRenderer(doubleRenderer);
        }

        // set preferred table viewport size
        limitTable.setPreferredScrollableViewportSize(limitTable.getPreferredSize());
    }

    /**
     * Returns the presenter of this panel.
     */
    @Override
    public final ProjectMemberPresenter getPresenter() {
        // The typed ScenarioPresenter field is handed out as the general ProjectMemberPresenter
        // that IHasProjectMemberPresenter asks for.
        return presenter;
    }


    /**
     * Each group makes its radio buttons mutually exclusive. As assigned in buildLayout,
     * distanceGroupB holds scenario A's distance radios (subset041RadioA, otherRadioA), and
     * distanceGroupA holds scenario B's.
     */
    private ButtonGroup speedInaccGroupA;
    private ButtonGroup distanceGroupB;
    private ButtonGroup speedInaccGroupB;
    private ButtonGroup distanceGroupA;
    private ButtonGroup referenceLocationGroup;
    private ButtonGroup dataSelectionGroup;

    /**
     * topPanel carries the parameter panels at the top of this panel. spacerPanel is an empty
     * panel added last to parametersPanel.
     */
    private JPanel topPanel;
    private JPanel spacerPanel;

    private JPanel parametersPanel;
    private JPanel scenarioAPanel;
    private JLabel trainModelLabelA;
    /**
     * Every control declared without private is written by refreshView and reports to the
     * presenter. serviceBrakeComboB does the same while declared private.
     */
    JComboBox trainModelComboA;
    private JLabel brakeModelIndexLabelA;
    JTextField brakeModelIndexFieldA;
    private JLabel serviceBrakeLabelA;
    JComboBox serviceBrakeComboA;
    private JLabel nationalValuesLabelA;
    JComboBox nationalValuesComboA;
    private JLabel trackDataLabelA;
    JComboBox trackDataComboA;
    private JPanel accelBrakePanelA;
    private JLabel measuredAccelLabelA;
    JTextField measuredAccelA;
    private JLabel accelUnitLabelA;
    private JLabel brakePressureLabelA;
    JTextField brakePressureA;
    private JLabel pressureUnitLabelA;
    private JPanel speedInaccPanelA;
    JRadioButton fixRadioA;
    private JLabel speedInaccLabelA;
    JTextField speedInaccA;
    private JLabel speedUnitLabelD;
    JRadioButton subset041SpeedRadioA;
    private JPanel distanceInaccPanelA;
    JRadioButton subset041RadioA;
    JRadioButton otherRadioA;
    JTextField relInaccFieldA;
    private JLabel absInaccLabelA;
    private JLabel relInaccLabelA;
    JTextField absInaccuracyA;
    private JLabel percentLabelA;
    private JLabel distanceUnitLabelA;
    private JPanel scenarioBPanel;
    /**
     * In buildLayout this label shows "Train model 2"; the brake model index label of scenario B
     * is bmiLabelB.
     */
    private JLabel brakeModelIndexLabelB;
    JComboBox trainModelComboB;
    JTextField brakeModelIndexFieldB;
    private JLabel bmiLabelB;
    private JLabel serviceBrakeLabelB;
    private JComboBox serviceBrakeComboB;
    private JLabel nationalValuesLabelB;
    JComboBox nationalValuesComboB;
    private JLabel trackDataLabelB;
    JComboBox trackDataComboB;
    private JPanel accelBrakePanelB;
    private JLabel measuredAccelLabelB;
    JTextField measuredAccelB;
    private JLabel accelUnitLabelB;
    private JLabel brakePressureLabelB;
    JTextField brakePressureB;
    private JLabel pressureUnitLabelB;
    private JPanel speedInaccPanelB;
    JRadioButton subset041SpeedRadioB;
    JRadioButton fixRadioB;
    private JLabel speedInaccLabelB;
    JTextField speedInaccB;
    private JLabel speedUnitLabelE;
    private JPanel distanceInaccPanelB;
    JRadioButton subset041RadioB;
    JRadioButton otherRadioB;
    JTextField relInaccFieldB;
    private JLabel absInaccLabelB;
    private JLabel relInaccLabelB;
    JTextField absInaccuracyB;
    private JLabel percentLabelB;
    private JLabel distanceUnitLabelB;
    private JPanel calcParamsPanel;
    private JLabel minSpeedLabel;
    JTextField minSpeedField;
    private JLabel speedUnitLabelA;
    private JLabel maxSpeedLabel;
    JTextField maxSpeedField;
    private JLabel maxSpeedUnitLabel;
    private JLabel speedStepLabel;
    JTextField deltaVField;
    private JLabel speedUnitLabelC;
    private JPanel resultPanel;
    private JPanel presentationPanel;
    private JPanel referenceLocationPanel;
    JRadioButton trackLocationsRadio;
    JRadioButton eoaLoaRadio;
    JRadioButton svlRadio;
    private JPanel dataSelectionPanel;
    JRadioButton scenarioARadio;
    JRadioButton scenarioBRadio;
    JRadioButton secondMinusRefRadio;
    private JPanel tablesPanel;
    private JPanel releaseSpeedsPanel;
    private JLabel releaseSpeedsHintLabel;
    private JScrollPane releaseSpeedsScrollPane;
    /**
     * releaseSpeedsTable and limitTable sit in their own scroll panes and take their columns from
     * the two inner table models.
     */
    private JTable releaseSpeedsTable;
    private JPanel limitLocationsPanel;
    private JLabel limitHintLabel;
    private JScrollPane limitScrollPane;
    private JTable limitTable;


    /**
     * Creates and arranges every control in a fixed sequence. First all components are
     * constructed. Then scenario A, scenario B and the calculation parameters go into
     * parametersPanel at the top left. Last, the presentation options and both tables go into
     * resultPanel in the centre. Each listener is attached right after its control's initial value
     * is set, so the initial setSelected calls on the default radios run before any listener
     * exists and send nothing to the presenter.
     */
    private void buildLayout() {

        // Looks the bundle up for the default locale. A missing bundle or key throws
        // MissingResourceException and aborts construction. Only the brake model index label and
        // the initial field texts come from it; the other texts are literals.
        ResourceBundle bundle = ResourceBundle.getBundle("view/Bundle");

        // The groups must exist before the radios are added to them further down.
        speedInaccGroupA = new ButtonGroup();
        distanceGroupB = new ButtonGroup();
        speedInaccGroupB = new ButtonGroup();
        distanceGroupA = new ButtonGroup();
        referenceLocationGroup = new ButtonGroup();
        dataSelectionGroup = new ButtonGroup();
        topPanel = new JPanel();
        parametersPanel = new JPanel();
        scenarioAPanel = new JPanel();
        trainModelLabelA = new JLabel();
        trainModelComboA = new JComboBox();
        brakeModelIndexLabelA = new JLabel();
        brakeModelIndexFieldA = new JTextField();
        serviceBrakeLabelA = new JLabel();
        serviceBrakeComboA = new JComboBox();
        nationalValuesLabelA = new JLabel();
        nationalValuesComboA = new JComboBox();
        trackDataLabelA = new JLabel();
        trackDataComboA = new JComboBox();
        accelBrakePanelA = new JPanel();
        measuredAccelLabelA = new JLabel();
        measuredAccelA = new JTextField();
        accelUnitLabelA = new JLabel();
        brakePressureLabelA = new JLabel();
        brakePressureA = new JTextField();
        pressureUnitLabelA = new JLabel();
        speedInaccPanelA = new JPanel();
        subset041SpeedRadioA = new JRadioButton();
        fixRadioA = new JRadioButton();
        speedInaccLabelA = new JLabel();
        speedInaccA = new JTextField();
        speedUnitLabelD = new JLabel();
        distanceInaccPanelA = new JPanel();
        subset041RadioA = new JRadioButton();
        otherRadioA = new JRadioButton();
        relInaccFieldA = new JTextField();
        absInaccLabelA = new JLabel();
        relInaccLabelA = new JLabel();
        absInaccuracyA = new JTextField();
        percentLabelA = new JLabel();
        distanceUnitLabelA = new JLabel();
        scenarioBPanel = new JPanel();
        brakeModelIndexLabelB = new JLabel();
        trainModelComboB = new JComboBox();
        brakeModelIndexFieldB = new JTextField();
        bmiLabelB = new JLabel();
        serviceBrakeLabelB = new JLabel();
        serviceBrakeComboB = new JComboBox();
        nationalValuesLabelB = new JLabel();
        nationalValuesComboB = new JComboBox();
        trackDataLabelB = new JLabel();
        trackDataComboB = new JComboBox();
        accelBrakePanelB = new JPanel();
        measuredAccelLabelB = new JLabel();
        measuredAccelB = new JTextField();
        accelUnitLabelB = new JLabel();
        brakePressureLabelB = new JLabel();
        brakePressureB = new JTextField();
        pressureUnitLabelB = new JLabel();
        speedInaccPanelB = new JPanel();
        subset041SpeedRadioB = new JRadioButton();
        fixRadioB = new JRadioButton();
        speedInaccLabelB = new JLabel();
        speedInaccB = new JTextField();
        speedUnitLabelE = new JLabel();
        distanceInaccPanelB = new JPanel();
        subset041RadioB = new JRadioButton();
        otherRadioB = new JRadioButton();
        relInaccFieldB = new JTextField();
        absInaccLabelB = new JLabel();
        relInaccLabelB = new JLabel();
        absInaccuracyB = new JTextField();
        percentLabelB = new JLabel();
        distanceUnitLabelB = new JLabel();
        calcParamsPanel = new JPanel();
        minSpeedLabel = new JLabel();
        minSpeedField = new JTextField();
        speedUnitLabelA = new JLabel();
        maxSpeedLabel = new JLabel();
        maxSpeedField = new JTextField();
        maxSpeedUnitLabel = new JLabel();
        speedStepLabel = new JLabel();
        deltaVField = new JTextField();
        speedUnitLabelC = new JLabel();
        spacerPanel = new JPanel();
        resultPanel = new JPanel();
        presentationPanel = new JPanel();
        referenceLocationPanel = new JPanel();
        trackLocationsRadio = new JRadioButton();
        eoaLoaRadio = new JRadioButton();
        svlRadio = new JRadioButton();
        dataSelectionPanel = new JPanel();
        scenarioARadio = new JRadioButton();
        scenarioBRadio = new JRadioButton();
        secondMinusRefRadio = new JRadioButton();
        tablesPanel = new JPanel();
        releaseSpeedsPanel = new JPanel();
        releaseSpeedsHintLabel = new JLabel();
        releaseSpeedsScrollPane = new JScrollPane();
        releaseSpeedsTable = new JTable();
        limitLocationsPanel = new JPanel();
        limitHintLabel = new JLabel();
        limitScrollPane = new JScrollPane();
        limitTable = new JTable();

        // Minimum size is 650 × 200 pixels. The panel's BorderLayout puts the parameters in NORTH
        // and the results in CENTER, so the result tables receive any extra height.
        setMinimumSize(new java.awt.Dimension(650, 200));
        setLayout(new BorderLayout());

        // With parametersPanel placed in WEST, it keeps its preferred width instead of stretching
        // across the whole window.
        topPanel.setLayout(new BorderLayout());

        parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        // LINE_AXIS lays out scenario A, scenario B, the calculation parameters and the spacer
        // side by side, in the order they are added.
        parametersPanel.setLayout(new BoxLayout(parametersPanel, BoxLayout.LINE_AXIS));

        scenarioAPanel.setBorder(BorderFactory.createTitledBorder("Scenario A"));
        // Rows 0 to 4 pair a right-anchored label in column 0 with a horizontally filled control
        // in column 1. Rows 5 to 7 hold the three sub-panels, each spanning both columns.
        scenarioAPanel.setLayout(new GridBagLayout());

        trainModelLabelA.setText("Train model");
        GridBagConstraints gridBagConstraints71;
        gridBagConstraints71 = new GridBagConstraints();
        gridBagConstraints71.gridx = 0;
        gridBagConstraints71.gridy = 0;
        gridBagConstraints71.anchor = GridBagConstraints.EAST;
        // Insets are (top, left, bottom, right): 2 pixels keep the label off the border and 4 keep
        // it off its control. Each label row below repeats these constraints.
        gridBagConstraints71.insets = new Insets(0, 2, 0, 4);
        scenarioAPanel.add(trainModelLabelA, gridBagConstraints71);

        // Placeholder items that stay only until the first refreshView clears the list with
        // removeAllItems. The model is set before the listener is added.
        trainModelComboA.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // A combo box fires an item event for the deselected item and another for the selected
        // one. Both calls pass getSelectedItem, which already holds the new choice, so one change
        // can send the same name twice. The value sent can also be the "undefined" head entry.
        trainModelComboA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.TM, (String) trainModelComboA.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints72;
        gridBagConstraints72 = new GridBagConstraints();
        gridBagConstraints72.gridx = 1;
        gridBagConstraints72.gridy = 0;
        gridBagConstraints72.fill = GridBagConstraints.HORIZONTAL;
        scenarioAPanel.add(trainModelComboA, gridBagConstraints72);

        // The label text comes from the same bundle key that GaldeRaModelPropertiesPanel uses. The
        // field below is disabled by refreshView unless trainModel is a GaldeRaModelBL3.
        brakeModelIndexLabelA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexLabel.text"));
        GridBagConstraints gridBagConstraints73;
        gridBagConstraints73 = new GridBagConstraints();
        gridBagConstraints73.gridx = 0;
        gridBagConstraints73.gridy = 1;
        gridBagConstraints73.anchor = GridBagConstraints.EAST;
        gridBagConstraints73.insets = new Insets(0, 2, 0, 4);
        scenarioAPanel.add(brakeModelIndexLabelA, gridBagConstraints73);

        brakeModelIndexFieldA.setColumns(5);
        brakeModelIndexFieldA.setHorizontalAlignment(SwingConstants.RIGHT);
        // This bundle text is replaced by Integer.toString(bmi) on the first refresh.
        brakeModelIndexFieldA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        brakeModelIndexFieldA.setToolTipText("Press \"Enter\" after changing value");
        brakeModelIndexFieldA.setAlignmentX(0.0F);
        brakeModelIndexFieldA.setMinimumSize(new Dimension(40, 20));
        // A JTextField fires its ActionListener when Enter is pressed in the field, as the tooltip
        // tells the user; leaving the field without Enter sends nothing. The raw text is passed on
        // unparsed, so parsing and range checks happen in setStringValue.
        brakeModelIndexFieldA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (!updating) {
                    presenter.setStringValue(SCStringValues.BMI, brakeModelIndexFieldA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints74;
        gridBagConstraints74 = new GridBagConstraints();
        gridBagConstraints74.gridx = 1;
        gridBagConstraints74.gridy = 1;
        gridBagConstraints74.fill = GridBagConstraints.HORIZONTAL;
        scenarioAPanel.add(brakeModelIndexFieldA, gridBagConstraints74);

        serviceBrakeLabelA.setText("Normal service brake  model");
        GridBagConstraints gridBagConstraints75;
        gridBagConstraints75 = new GridBagConstraints();
        gridBagConstraints75.gridx = 0;
        gridBagConstraints75.gridy = 2;
        gridBagConstraints75.anchor = GridBagConstraints.EAST;
        gridBagConstraints75.insets = new Insets(0, 2, 0, 4);
        scenarioAPanel.add(serviceBrakeLabelA, gridBagConstraints75);

        serviceBrakeComboA.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Reports scenario A's normal service brake choice as NSBM. While refreshView has disabled
        // the combo, the user cannot change it, so no event arrives from here.
        serviceBrakeComboA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.NSBM, (String) serviceBrakeComboA.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints76;
        gridBagConstraints76 = new GridBagConstraints();
        gridBagConstraints76.gridx = 1;
        gridBagConstraints76.gridy = 2;
        gridBagConstraints76.fill = GridBagConstraints.HORIZONTAL;
        scenarioAPanel.add(serviceBrakeComboA, gridBagConstraints76);

        nationalValuesLabelA.setText("National values");
        GridBagConstraints gridBagConstraints77;
        gridBagConstraints77 = new GridBagConstraints();
        gridBagConstraints77.gridx = 0;
        gridBagConstraints77.gridy = 3;
        gridBagConstraints77.anchor = GridBagConstraints.EAST;
        gridBagConstraints77.insets = new Insets(0, 2, 0, 4);
        scenarioAPanel.add(nationalValuesLabelA, gridBagConstraints77);

        nationalValuesComboA.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends the national value set name as NV. Choosing a set here does not re-enable the
        // service brake combo by itself; that follows on the next refresh from qNvSbtSmPerm.
        nationalValuesComboA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.NV, (String) nationalValuesComboA.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints78;
        gridBagConstraints78 = new GridBagConstraints();
        gridBagConstraints78.gridx = 1;
        gridBagConstraints78.gridy = 3;
        gridBagConstraints78.fill = GridBagConstraints.HORIZONTAL;
        scenarioAPanel.add(nationalValuesComboA, gridBagConstraints78);

        trackDataLabelA.setText("Track data");
        GridBagConstraints gridBagConstraints79;
        gridBagConstraints79 = new GridBagConstraints();
        gridBagConstraints79.gridx = 0;
        gridBagConstraints79.gridy = 4;
        gridBagConstraints79.anchor = GridBagConstraints.EAST;
        gridBagConstraints79.insets = new Insets(0, 2, 0, 4);
        scenarioAPanel.add(trackDataLabelA, gridBagConstraints79);

        trackDataComboA.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends scenario A's track profile name as TP.
        trackDataComboA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.TP, (String) trackDataComboA.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints80;
        gridBagConstraints80 = new GridBagConstraints();
        gridBagConstraints80.gridx = 1;
        gridBagConstraints80.gridy = 4;
        gridBagConstraints80.fill = GridBagConstraints.HORIZONTAL;
        scenarioAPanel.add(trackDataComboA, gridBagConstraints80);

        accelBrakePanelA.setBorder(BorderFactory.createTitledBorder("Acceleration and Brake Pressure"));
        // Columns 1 to 3 hold label, field and unit, and column 0 stays empty. GridBagLayout gives
        // an empty column no width, so this panel lines up the same as scenario B's panel, which
        // starts at column 0.
        accelBrakePanelA.setLayout(new GridBagLayout());

        measuredAccelLabelA.setText("Measured acceleration");
        GridBagConstraints gridBagConstraints23;
        gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.anchor = GridBagConstraints.EAST;
        gridBagConstraints23.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelA.add(measuredAccelLabelA, gridBagConstraints23);

        measuredAccelA.setColumns(5);
        measuredAccelA.setHorizontalAlignment(SwingConstants.RIGHT);
        // The initial text reuses the brake model index bundle key; refreshView overwrites it with
        // aMeas.
        measuredAccelA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        measuredAccelA.setToolTipText("Press \"Enter\" after changing value");
        measuredAccelA.setAlignmentX(0.0F);
        measuredAccelA.setMinimumSize(new java.awt.Dimension(40, 20));
        // Sends the typed acceleration as A_MEAS; refreshView shows it unconverted, so the text is
        // in m/s².
        measuredAccelA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    presenter.setStringValue(SCStringValues.A_MEAS, measuredAccelA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints24;
        gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 2;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        accelBrakePanelA.add(measuredAccelA, gridBagConstraints24);

        accelUnitLabelA.setText("m/s\u00B2");
        GridBagConstraints gridBagConstraints25;
        gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 3;
        gridBagConstraints25.gridy = 0;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelA.add(accelUnitLabelA, gridBagConstraints25);

        brakePressureLabelA.setText("Measured brake pipe pressure");
        GridBagConstraints gridBagConstraints26;
        gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 1;
        gridBagConstraints26.anchor = GridBagConstraints.EAST;
        gridBagConstraints26.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelA.add(brakePressureLabelA, gridBagConstraints26);

        brakePressureA.setColumns(5);
        brakePressureA.setHorizontalAlignment(SwingConstants.RIGHT);
        brakePressureA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text"));
        brakePressureA.setToolTipText("Press \"Enter\" after changing value");
        brakePressureA.setAlignmentX(0.0F);
        brakePressureA.setMinimumSize(new java.awt.Dimension(40, 20));
        // Sends the brake pipe pressure as P_BP_MEAS, in the unit shown by the "kpa" label.
        brakePressureA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    presenter.setStringValue(SCStringValues.P_BP_MEAS, brakePressureA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints27;
        gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 2;
        gridBagConstraints27.gridy = 1;
        gridBagConstraints27.anchor = GridBagConstraints.WEST;
        accelBrakePanelA.add(brakePressureA, gridBagConstraints27);

        pressureUnitLabelA.setText("kpa");
        GridBagConstraints gridBagConstraints28;
        gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 3;
        gridBagConstraints28.gridy = 1;
        gridBagConstraints28.anchor = GridBagConstraints.WEST;
        gridBagConstraints28.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelA.add(pressureUnitLabelA, gridBagConstraints28);

        GridBagConstraints gridBagConstraints81;
        gridBagConstraints81 = new GridBagConstraints();
        gridBagConstraints81.gridx = 0;
        gridBagConstraints81.gridy = 5;
        gridBagConstraints81.gridwidth = 2;
        gridBagConstraints81.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints81.anchor = GridBagConstraints.WEST;
        // The sub-panel spans both grid columns and fills horizontally, so it is as wide as the
        // label-and-combo rows above it.
        scenarioAPanel.add(accelBrakePanelA, gridBagConstraints81);

        speedInaccPanelA.setBorder(BorderFactory.createTitledBorder("Speed inaccuracy"));
        speedInaccPanelA.setLayout(new GridBagLayout());

        // Joining speedInaccGroupA makes this radio and fixRadioA exclusive. It is selected before
        // its listener is attached, so construction sends nothing.
        speedInaccGroupA.add(subset041SpeedRadioA);
        subset041SpeedRadioA.setSelected(true);
        subset041SpeedRadioA.setText("Subset-041");
        // Reacts only when this button becomes selected. The other button's deselect event is
        // dropped by that button's own isSelected check, so each switch makes exactly one
        // setRadioValue call, and always with TRUE.
        subset041SpeedRadioA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && subset041SpeedRadioA.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.VINACC_SUBSET041, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints29;
        gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 0;
        // gridwidth 4 lets the radio span the label, field and unit columns of the Fix row below.
        gridBagConstraints29.gridwidth = 4;
        gridBagConstraints29.anchor = GridBagConstraints.WEST;
        gridBagConstraints29.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelA.add(subset041SpeedRadioA, gridBagConstraints29);

        speedInaccGroupA.add(fixRadioA);
        fixRadioA.setText("Fix:");
        fixRadioA.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // Selecting Fix sends VINACC_FIX. The speed field becomes editable only when the
                // panel is refreshed afterwards.
                if (!updating && fixRadioA.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.VINACC_FIX, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints30;
        gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 1;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        gridBagConstraints30.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelA.add(fixRadioA, gridBagConstraints30);

        speedInaccLabelA.setText("Speed inaccuracy");
        GridBagConstraints gridBagConstraints31;
        gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 1;
        gridBagConstraints31.anchor = GridBagConstraints.EAST;
        gridBagConstraints31.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelA.add(speedInaccLabelA, gridBagConstraints31);

        speedInaccA.setColumns(5);
        speedInaccA.setHorizontalAlignment(SwingConstants.RIGHT);
        speedInaccA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        speedInaccA.setToolTipText("Press \"Enter\" after changing value");
        speedInaccA.setAlignmentX(0.0F);
        speedInaccA.setMinimumSize(new java.awt.Dimension(40, 20));
        // Sends the text as typed as V_INACC. refreshView shows this value in km/h (stored value ×
        // 3.6), and this listener does no conversion back.
        speedInaccA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    presenter.setStringValue(SCStringValues.V_INACC, speedInaccA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints32;
        gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 2;
        gridBagConstraints32.gridy = 1;
        gridBagConstraints32.anchor = GridBagConstraints.WEST;
        speedInaccPanelA.add(speedInaccA, gridBagConstraints32);

        speedUnitLabelD.setText("km/h");
        GridBagConstraints gridBagConstraints33;
        gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 1;
        gridBagConstraints33.anchor = GridBagConstraints.WEST;
        gridBagConstraints33.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelA.add(speedUnitLabelD, gridBagConstraints33);

        GridBagConstraints gridBagConstraints82;
        gridBagConstraints82 = new GridBagConstraints();
        gridBagConstraints82.gridx = 0;
        gridBagConstraints82.gridy = 6;
        gridBagConstraints82.gridwidth = 2;
        gridBagConstraints82.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints82.anchor = GridBagConstraints.WEST;
        scenarioAPanel.add(speedInaccPanelA, gridBagConstraints82);

        distanceInaccPanelA.setBorder(BorderFactory.createTitledBorder("Distance inaccuracy"));
        distanceInaccPanelA.setLayout(new GridBagLayout());

        // Scenario A's distance radios join distanceGroupB.
        distanceGroupB.add(subset041RadioA);
        subset041RadioA.setSelected(true);
        subset041RadioA.setText("Subset-041");
        subset041RadioA.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (!updating && subset041RadioA.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.DINACC_SUBSET041, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints34;
        gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        gridBagConstraints34.gridy = 0;
        // gridwidth 3 stretches the radio over the label and field columns of the rows below.
        gridBagConstraints34.gridwidth = 3;
        gridBagConstraints34.anchor = GridBagConstraints.WEST;
        gridBagConstraints34.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelA.add(subset041RadioA, gridBagConstraints34);

        distanceGroupB.add(otherRadioA);
        otherRadioA.setText("Other:");
        otherRadioA.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (!updating && otherRadioA.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.DINACC_OTHER, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints35;
        gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 1;
        gridBagConstraints35.anchor = GridBagConstraints.WEST;
        gridBagConstraints35.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelA.add(otherRadioA, gridBagConstraints35);

        // The relative field goes into column 2 of row 2, under the absolute field of row 1, so
        // both values share one column.
        relInaccFieldA.setColumns(5);
        relInaccFieldA.setHorizontalAlignment(SwingConstants.RIGHT);
        relInaccFieldA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        relInaccFieldA.setToolTipText("Press \"Enter\" after changing value");
        relInaccFieldA.setAlignmentX(0.0F);
        relInaccFieldA.setMinimumSize(new java.awt.Dimension(40, 20));
        relInaccFieldA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends the relative inaccuracy as DREL_INACC; refreshView displays it as a
                    // percentage (fraction × 100).
                    presenter.setStringValue(SCStringValues.DREL_INACC, relInaccFieldA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints36;
        gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 2;
        gridBagConstraints36.gridy = 2;
        gridBagConstraints36.anchor = GridBagConstraints.WEST;
        distanceInaccPanelA.add(relInaccFieldA, gridBagConstraints36);

        absInaccLabelA.setText("Absolut inaccuracy");
        GridBagConstraints gridBagConstraints37;
        gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 1;
        gridBagConstraints37.anchor = GridBagConstraints.EAST;
        gridBagConstraints37.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelA.add(absInaccLabelA, gridBagConstraints37);

        relInaccLabelA.setText("Relative inaccuracy");
        GridBagConstraints gridBagConstraints38;
        gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 0;
        gridBagConstraints38.gridy = 2;
        gridBagConstraints38.gridwidth = 2;
        gridBagConstraints38.anchor = GridBagConstraints.EAST;
        // A left inset of 15 indents the label under the "Other:" radio; gridwidth 2 lets it end
        // right before the field column.
        gridBagConstraints38.insets = new Insets(0, 15, 0, 4);
        distanceInaccPanelA.add(relInaccLabelA, gridBagConstraints38);

        absInaccuracyA.setColumns(5);
        absInaccuracyA.setHorizontalAlignment(SwingConstants.RIGHT);
        absInaccuracyA.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        absInaccuracyA.setToolTipText("Press \"Enter\" after changing value");
        absInaccuracyA.setAlignmentX(0.0F);
        absInaccuracyA.setMinimumSize(new java.awt.Dimension(40, 20));
        absInaccuracyA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends the absolute inaccuracy as DABS_INACC, shown in metres.
                    presenter.setStringValue(SCStringValues.DABS_INACC, absInaccuracyA.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints39;
        gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 2;
        gridBagConstraints39.gridy = 1;
        distanceInaccPanelA.add(absInaccuracyA, gridBagConstraints39);

        percentLabelA.setText("%");
        GridBagConstraints gridBagConstraints40;
        gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.gridx = 3;
        gridBagConstraints40.gridy = 2;
        gridBagConstraints40.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints40.anchor = GridBagConstraints.WEST;
        gridBagConstraints40.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelA.add(percentLabelA, gridBagConstraints40);

        distanceUnitLabelA.setText("m");
        GridBagConstraints gridBagConstraints41;
        gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 3;
        gridBagConstraints41.gridy = 1;
        gridBagConstraints41.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints41.anchor = GridBagConstraints.WEST;
        gridBagConstraints41.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelA.add(distanceUnitLabelA, gridBagConstraints41);

        GridBagConstraints gridBagConstraints83;
        gridBagConstraints83 = new GridBagConstraints();
        gridBagConstraints83.gridx = 0;
        gridBagConstraints83.gridy = 7;
        gridBagConstraints83.gridwidth = 2;
        gridBagConstraints83.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints83.anchor = GridBagConstraints.WEST;
        scenarioAPanel.add(distanceInaccPanelA, gridBagConstraints83);

        // Scenario A is complete and becomes the first column of parametersPanel.
        parametersPanel.add(scenarioAPanel);

        scenarioBPanel.setBorder(BorderFactory.createTitledBorder("Scenario B"));
        scenarioBPanel.setLayout(new GridBagLayout());

        brakeModelIndexLabelB.setText("Train model 2");
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        // Scenario B's labels use a left inset of 0, where scenario A's use 2.
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        scenarioBPanel.add(brakeModelIndexLabelB, gridBagConstraints1);

        trainModelComboB.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends TM2. "use reference" is an ordinary entry here and reaches the presenter like any
        // other name.
        trainModelComboB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.TM2, (String) trainModelComboB.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        scenarioBPanel.add(trainModelComboB, gridBagConstraints);

        // Unlike scenario A's fields, B's text fields set no tooltip, but they also report only on
        // Enter.
        brakeModelIndexFieldB.setColumns(5);
        brakeModelIndexFieldB.setHorizontalAlignment(SwingConstants.RIGHT);
        brakeModelIndexFieldB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        brakeModelIndexFieldB.setAlignmentX(0.0F);
        brakeModelIndexFieldB.setMinimumSize(new java.awt.Dimension(40, 20));
        brakeModelIndexFieldB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends scenario B's brake model index as BMI2. The field is disabled by
                    // refreshView unless trainModel2 is a GaldeRaModelBL3.
                    presenter.setStringValue(SCStringValues.BMI2, brakeModelIndexFieldB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        // The fill overrides the anchor, so the field takes the full column width.
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        scenarioBPanel.add(brakeModelIndexFieldB, gridBagConstraints2);

        bmiLabelB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(0, 0, 0, 4);
        scenarioBPanel.add(bmiLabelB, gridBagConstraints3);

        serviceBrakeLabelB.setText("Normal service brake model 2");
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.insets = new Insets(0, 0, 0, 4);
        scenarioBPanel.add(serviceBrakeLabelB, gridBagConstraints4);

        serviceBrakeComboB.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends NSBM2. refreshView enables or disables this combo from nationalValues2 alone.
        serviceBrakeComboB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.NSBM2, (String) serviceBrakeComboB.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        scenarioBPanel.add(serviceBrakeComboB, gridBagConstraints5);

        nationalValuesLabelB.setText("National values 2");
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        gridBagConstraints6.insets = new Insets(0, 0, 0, 4);
        scenarioBPanel.add(nationalValuesLabelB, gridBagConstraints6);

        nationalValuesComboB.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends NV2. "use reference" can be sent like any other name.
        nationalValuesComboB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.NV2, (String) nationalValuesComboB.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        scenarioBPanel.add(nationalValuesComboB, gridBagConstraints7);

        trackDataLabelB.setText("Track data 2");
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.anchor = GridBagConstraints.EAST;
        gridBagConstraints8.insets = new Insets(0, 0, 0, 4);
        scenarioBPanel.add(trackDataLabelB, gridBagConstraints8);

        trackDataComboB.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Sends TP2 for scenario B's track profile.
        trackDataComboB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating) {
                    presenter.setComboBoxValue(SCComboBoxes.TP2, (String) trackDataComboB.getSelectedItem());
                }
            }
        });
        GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        scenarioBPanel.add(trackDataComboB, gridBagConstraints9);

        accelBrakePanelB.setBorder(BorderFactory.createTitledBorder("Acceleration and Brake Pressure"));
        // B's panel uses columns 0 to 2, one column to the left of A's, with the same visible
        // result.
        accelBrakePanelB.setLayout(new GridBagLayout());

        measuredAccelLabelB.setText("Measured acceleration");
        GridBagConstraints gridBagConstraints42;
        gridBagConstraints42 = new GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 0;
        gridBagConstraints42.anchor = GridBagConstraints.EAST;
        gridBagConstraints42.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelB.add(measuredAccelLabelB, gridBagConstraints42);

        measuredAccelB.setColumns(5);
        measuredAccelB.setHorizontalAlignment(SwingConstants.RIGHT);
        measuredAccelB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        measuredAccelB.setAlignmentX(0.0F);
        measuredAccelB.setMinimumSize(new java.awt.Dimension(40, 20));
        measuredAccelB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends A_MEAS2, in the same unconverted unit that refreshView shows.
                    presenter.setStringValue(SCStringValues.A_MEAS2, measuredAccelB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints43;
        gridBagConstraints43 = new GridBagConstraints();
        gridBagConstraints43.gridx = 1;
        gridBagConstraints43.gridy = 0;
        gridBagConstraints43.anchor = GridBagConstraints.WEST;
        accelBrakePanelB.add(measuredAccelB, gridBagConstraints43);

        accelUnitLabelB.setText("m/s\u00B2");
        GridBagConstraints gridBagConstraints44;
        gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.gridx = 2;
        gridBagConstraints44.gridy = 0;
        gridBagConstraints44.anchor = GridBagConstraints.WEST;
        gridBagConstraints44.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelB.add(accelUnitLabelB, gridBagConstraints44);

        brakePressureLabelB.setText("Measured brake pipe pressure");
        GridBagConstraints gridBagConstraints45;
        gridBagConstraints45 = new GridBagConstraints();
        gridBagConstraints45.gridx = 0;
        gridBagConstraints45.gridy = 1;
        gridBagConstraints45.anchor = GridBagConstraints.EAST;
        gridBagConstraints45.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelB.add(brakePressureLabelB, gridBagConstraints45);

        brakePressureB.setColumns(5);
        brakePressureB.setHorizontalAlignment(SwingConstants.RIGHT);
        brakePressureB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        brakePressureB.setAlignmentX(0.0F);
        brakePressureB.setMinimumSize(new Dimension(40, 20));
        brakePressureB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends P_BP_MEAS2 for scenario B's brake pipe pressure.
                    presenter.setStringValue(SCStringValues.P_BP_MEAS2, brakePressureB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints46;
        gridBagConstraints46 = new GridBagConstraints();
        gridBagConstraints46.gridx = 1;
        gridBagConstraints46.gridy = 1;
        gridBagConstraints46.anchor = GridBagConstraints.WEST;
        accelBrakePanelB.add(brakePressureB, gridBagConstraints46);

        pressureUnitLabelB.setText("kpa");
        GridBagConstraints gridBagConstraints47;
        gridBagConstraints47 = new GridBagConstraints();
        gridBagConstraints47.gridx = 2;
        gridBagConstraints47.gridy = 1;
        gridBagConstraints47.anchor = GridBagConstraints.WEST;
        gridBagConstraints47.insets = new Insets(0, 4, 0, 4);
        accelBrakePanelB.add(pressureUnitLabelB, gridBagConstraints47);

        GridBagConstraints gridBagConstraints84;
        gridBagConstraints84 = new GridBagConstraints();
        gridBagConstraints84.gridx = 0;
        gridBagConstraints84.gridy = 5;
        gridBagConstraints84.gridwidth = 2;
        gridBagConstraints84.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints84.anchor = GridBagConstraints.WEST;
        scenarioBPanel.add(accelBrakePanelB, gridBagConstraints84);

        speedInaccPanelB.setBorder(BorderFactory.createTitledBorder("Speed inaccuracy"));
        speedInaccPanelB.setLayout(new GridBagLayout());

        // speedInaccGroupB pairs B's two speed radios. The Subset-041 radio here spans 2 columns,
        // where A's spans 4.
        speedInaccGroupB.add(subset041SpeedRadioB);
        subset041SpeedRadioB.setSelected(true);
        subset041SpeedRadioB.setText("Subset-041");
        subset041SpeedRadioB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && subset041SpeedRadioB.isSelected()) {
                    // Sends VINACC2_SUBSET041 only on becoming selected; B's speed field is
                    // disabled at the next refresh.
                    presenter.setRadioValue(SCRadioButtons.VINACC2_SUBSET041, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints48;
        gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.gridwidth = 2;
        gridBagConstraints48.anchor = GridBagConstraints.WEST;
        gridBagConstraints48.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelB.add(subset041SpeedRadioB, gridBagConstraints48);

        speedInaccGroupB.add(fixRadioB);
        fixRadioB.setText("Fix:");
        fixRadioB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && fixRadioB.isSelected()) {
                    // Sends VINACC2_FIX when Fix becomes selected for scenario B.
                    presenter.setRadioValue(SCRadioButtons.VINACC2_FIX, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints49;
        gridBagConstraints49 = new GridBagConstraints();
        gridBagConstraints49.gridx = 0;
        gridBagConstraints49.gridy = 1;
        gridBagConstraints49.anchor = GridBagConstraints.WEST;
        gridBagConstraints49.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelB.add(fixRadioB, gridBagConstraints49);

        speedInaccLabelB.setText("Speed inaccuracy");
        GridBagConstraints gridBagConstraints50;
        gridBagConstraints50 = new GridBagConstraints();
        gridBagConstraints50.gridx = 1;
        gridBagConstraints50.gridy = 1;
        gridBagConstraints50.anchor = GridBagConstraints.EAST;
        gridBagConstraints50.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelB.add(speedInaccLabelB, gridBagConstraints50);

        speedInaccB.setColumns(5);
        speedInaccB.setHorizontalAlignment(SwingConstants.RIGHT);
        speedInaccB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        speedInaccB.setAlignmentX(0.0F);
        speedInaccB.setMinimumSize(new java.awt.Dimension(40, 20));
        speedInaccB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends V_INACC2 as typed; refreshView shows fixVinaccuracy2 × 3.6.
                    presenter.setStringValue(SCStringValues.V_INACC2, speedInaccB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints51;
        gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 2;
        gridBagConstraints51.gridy = 1;
        gridBagConstraints51.anchor = GridBagConstraints.WEST;
        speedInaccPanelB.add(speedInaccB, gridBagConstraints51);

        speedUnitLabelE.setText("km/h");
        GridBagConstraints gridBagConstraints52;
        gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 3;
        gridBagConstraints52.gridy = 1;
        gridBagConstraints52.anchor = GridBagConstraints.WEST;
        gridBagConstraints52.insets = new Insets(0, 4, 0, 4);
        speedInaccPanelB.add(speedUnitLabelE, gridBagConstraints52);

        GridBagConstraints gridBagConstraints85;
        gridBagConstraints85 = new GridBagConstraints();
        gridBagConstraints85.gridx = 0;
        gridBagConstraints85.gridy = 6;
        gridBagConstraints85.gridwidth = 2;
        gridBagConstraints85.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints85.anchor = GridBagConstraints.WEST;
        scenarioBPanel.add(speedInaccPanelB, gridBagConstraints85);

        distanceInaccPanelB.setBorder(BorderFactory.createTitledBorder("Distance inaccuracy"));
        distanceInaccPanelB.setLayout(new GridBagLayout());

        // Scenario B's distance radios join distanceGroupA.
        distanceGroupA.add(subset041RadioB);
        subset041RadioB.setSelected(true);
        subset041RadioB.setText("Subset-041");
        subset041RadioB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && subset041RadioB.isSelected()) {
                    // Sends DINACC2_SUBSET041; the two distance fields of B become read-only at
                    // the next refresh.
                    presenter.setRadioValue(SCRadioButtons.DINACC2_SUBSET041, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints53;
        gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 0;
        gridBagConstraints53.gridwidth = 3;
        gridBagConstraints53.anchor = GridBagConstraints.WEST;
        gridBagConstraints53.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelB.add(subset041RadioB, gridBagConstraints53);

        distanceGroupA.add(otherRadioB);
        otherRadioB.setText("Other:");
        otherRadioB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (!updating && otherRadioB.isSelected()) {
                    // Sends DINACC2_OTHER when Other becomes selected for scenario B.
                    presenter.setRadioValue(SCRadioButtons.DINACC2_OTHER, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints54;
        gridBagConstraints54 = new GridBagConstraints();
        gridBagConstraints54.gridx = 0;
        gridBagConstraints54.gridy = 1;
        gridBagConstraints54.anchor = GridBagConstraints.WEST;
        gridBagConstraints54.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelB.add(otherRadioB, gridBagConstraints54);

        relInaccFieldB.setColumns(5);
        relInaccFieldB.setHorizontalAlignment(SwingConstants.RIGHT);
        relInaccFieldB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        relInaccFieldB.setAlignmentX(0.0F);
        relInaccFieldB.setMinimumSize(new java.awt.Dimension(40, 20));
        relInaccFieldB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends DREL2_INACC, entered as a percentage like scenario A's field.
                    presenter.setStringValue(SCStringValues.DREL2_INACC, relInaccFieldB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints55;
        gridBagConstraints55 = new GridBagConstraints();
        gridBagConstraints55.gridx = 2;
        gridBagConstraints55.gridy = 2;
        gridBagConstraints55.anchor = GridBagConstraints.WEST;
        distanceInaccPanelB.add(relInaccFieldB, gridBagConstraints55);

        absInaccLabelB.setText("Absolut inaccuracy");
        GridBagConstraints gridBagConstraints56;
        gridBagConstraints56 = new GridBagConstraints();
        gridBagConstraints56.gridx = 1;
        gridBagConstraints56.gridy = 1;
        gridBagConstraints56.anchor = GridBagConstraints.EAST;
        gridBagConstraints56.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelB.add(absInaccLabelB, gridBagConstraints56);

        relInaccLabelB.setText("Relative inaccuracy");
        GridBagConstraints gridBagConstraints57;
        gridBagConstraints57 = new GridBagConstraints();
        gridBagConstraints57.gridx = 0;
        gridBagConstraints57.gridy = 2;
        gridBagConstraints57.gridwidth = 2;
        gridBagConstraints57.anchor = GridBagConstraints.EAST;
        gridBagConstraints57.insets = new Insets(0, 15, 0, 4);
        distanceInaccPanelB.add(relInaccLabelB, gridBagConstraints57);

        absInaccuracyB.setColumns(5);
        absInaccuracyB.setHorizontalAlignment(SwingConstants.RIGHT);
        absInaccuracyB.setText(bundle.getString("GaldeRaModelPropertiesPanel.selectedBrakeModelIndexTextField.text")); // NOI18N
        absInaccuracyB.setAlignmentX(0.0F);
        absInaccuracyB.setMinimumSize(new java.awt.Dimension(40, 20));
        absInaccuracyB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends DABS2_INACC for scenario B's absolute inaccuracy in metres.
                    presenter.setStringValue(SCStringValues.DABS2_INACC, absInaccuracyB.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints58;
        gridBagConstraints58 = new GridBagConstraints();
        gridBagConstraints58.gridx = 2;
        gridBagConstraints58.gridy = 1;
        distanceInaccPanelB.add(absInaccuracyB, gridBagConstraints58);

        percentLabelB.setText("%");
        GridBagConstraints gridBagConstraints59;
        gridBagConstraints59 = new GridBagConstraints();
        gridBagConstraints59.gridx = 3;
        gridBagConstraints59.gridy = 2;
        gridBagConstraints59.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints59.anchor = GridBagConstraints.WEST;
        gridBagConstraints59.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelB.add(percentLabelB, gridBagConstraints59);

        distanceUnitLabelB.setText("m");
        GridBagConstraints gridBagConstraints60;
        gridBagConstraints60 = new GridBagConstraints();
        gridBagConstraints60.gridx = 3;
        gridBagConstraints60.gridy = 1;
        gridBagConstraints60.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints60.anchor = GridBagConstraints.WEST;
        gridBagConstraints60.insets = new Insets(0, 4, 0, 4);
        distanceInaccPanelB.add(distanceUnitLabelB, gridBagConstraints60);

        GridBagConstraints gridBagConstraints86;
        gridBagConstraints86 = new GridBagConstraints();
        gridBagConstraints86.gridx = 0;
        gridBagConstraints86.gridy = 7;
        gridBagConstraints86.gridwidth = 2;
        gridBagConstraints86.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints86.anchor = GridBagConstraints.WEST;
        scenarioBPanel.add(distanceInaccPanelB, gridBagConstraints86);

        // Scenario B becomes the second column of parametersPanel.
        parametersPanel.add(scenarioBPanel);

        calcParamsPanel.setBorder(BorderFactory.createTitledBorder("Calculation Parameters"));
        // The calculation parameters apply to both scenarios: one speed range and step, with no A
        // or B suffix.
        calcParamsPanel.setLayout(new GridBagLayout());

        minSpeedLabel.setText("Min. Speed");
        GridBagConstraints gridBagConstraints87;
        gridBagConstraints87 = new GridBagConstraints();
        gridBagConstraints87.gridx = 0;
        gridBagConstraints87.gridy = 0;
        gridBagConstraints87.anchor = GridBagConstraints.EAST;
        gridBagConstraints87.insets = new Insets(0, 0, 0, 4);
        calcParamsPanel.add(minSpeedLabel, gridBagConstraints87);

        minSpeedField.setColumns(4);
        minSpeedField.setHorizontalAlignment(SwingConstants.RIGHT);
        // This "10" shows only until refreshView replaces it with vEstMin × 3.6.
        minSpeedField.setText("10");
        minSpeedField.setToolTipText("Press \"Enter\" after changing value");
        minSpeedField.setAlignmentX(0.0F);
        minSpeedField.setMinimumSize(new java.awt.Dimension(40, 20));
        minSpeedField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends V_MIN as typed. The field shows km/h, and this listener does no
                    // conversion back.
                    presenter.setStringValue(SCStringValues.V_MIN, minSpeedField.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints88;
        gridBagConstraints88 = new GridBagConstraints();
        gridBagConstraints88.gridx = 1;
        gridBagConstraints88.gridy = 0;
        calcParamsPanel.add(minSpeedField, gridBagConstraints88);

        speedUnitLabelA.setText("km/h");
        GridBagConstraints gridBagConstraints89;
        gridBagConstraints89 = new GridBagConstraints();
        gridBagConstraints89.gridx = 2;
        gridBagConstraints89.gridy = 0;
        gridBagConstraints89.insets = new Insets(0, 2, 0, 0);
        calcParamsPanel.add(speedUnitLabelA, gridBagConstraints89);

        maxSpeedLabel.setText("Max. Speed");
        GridBagConstraints gridBagConstraints90;
        gridBagConstraints90 = new GridBagConstraints();
        gridBagConstraints90.gridx = 0;
        gridBagConstraints90.gridy = 1;
        gridBagConstraints90.anchor = GridBagConstraints.EAST;
        gridBagConstraints90.insets = new Insets(0, 0, 0, 4);
        calcParamsPanel.add(maxSpeedLabel, gridBagConstraints90);

        maxSpeedField.setColumns(4);
        maxSpeedField.setHorizontalAlignment(SwingConstants.RIGHT);
        // This "200" shows only until refreshView replaces it with vEstMax × 3.6.
        maxSpeedField.setText("200");
        maxSpeedField.setToolTipText("Press \"Enter\" after changing value");
        maxSpeedField.setMinimumSize(new java.awt.Dimension(40, 20));
        maxSpeedField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends V_MAX as typed, in km/h as displayed.
                    presenter.setStringValue(SCStringValues.V_MAX, maxSpeedField.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints91;
        gridBagConstraints91 = new GridBagConstraints();
        gridBagConstraints91.gridx = 1;
        gridBagConstraints91.gridy = 1;
        calcParamsPanel.add(maxSpeedField, gridBagConstraints91);

        maxSpeedUnitLabel.setText("km/h");
        GridBagConstraints gridBagConstraints92;
        gridBagConstraints92 = new GridBagConstraints();
        gridBagConstraints92.gridx = 2;
        gridBagConstraints92.gridy = 1;
        gridBagConstraints92.insets = new Insets(0, 2, 0, 0);
        calcParamsPanel.add(maxSpeedUnitLabel, gridBagConstraints92);

        speedStepLabel.setText("Speed Step");
        GridBagConstraints gridBagConstraints93;
        gridBagConstraints93 = new GridBagConstraints();
        gridBagConstraints93.gridx = 0;
        gridBagConstraints93.gridy = 2;
        gridBagConstraints93.anchor = GridBagConstraints.EAST;
        gridBagConstraints93.insets = new Insets(0, 0, 0, 4);
        calcParamsPanel.add(speedStepLabel, gridBagConstraints93);

        deltaVField.setColumns(4);
        deltaVField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The initial "10" is replaced by deltaVEst × 3.6 on refresh.
        deltaVField.setText("10");
        deltaVField.setToolTipText("Press \"Enter\" after changing value");
        deltaVField.setMinimumSize(new Dimension(40, 20));
        deltaVField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    // Sends DELTA_V, the speed step typed in km/h.
                    presenter.setStringValue(SCStringValues.DELTA_V, deltaVField.getText());
                }
            }
        });
        GridBagConstraints gridBagConstraints94;
        gridBagConstraints94 = new GridBagConstraints();
        gridBagConstraints94.gridx = 1;
        gridBagConstraints94.gridy = 2;
        calcParamsPanel.add(deltaVField, gridBagConstraints94);

        speedUnitLabelC.setText("km/h");
        GridBagConstraints gridBagConstraints95;
        gridBagConstraints95 = new GridBagConstraints();
        gridBagConstraints95.gridx = 2;
        gridBagConstraints95.gridy = 2;
        gridBagConstraints95.insets = new Insets(0, 2, 0, 0);
        calcParamsPanel.add(speedUnitLabelC, gridBagConstraints95);

        // spacerPanel is an empty panel added after the calculation parameters as the last item of
        // the box row.
        parametersPanel.add(calcParamsPanel);
        parametersPanel.add(spacerPanel);

        topPanel.add(parametersPanel, BorderLayout.WEST);

        // topPanel goes to NORTH, so it keeps its preferred height and the results take the rest.
        add(topPanel, BorderLayout.NORTH);

        resultPanel.setBorder(BorderFactory.createTitledBorder("Result"));
        resultPanel.setLayout(new BorderLayout());

        // presentationPanel keeps JPanel's default FlowLayout, so the reference location and data
        // selection panels sit side by side.
        presentationPanel.setBorder(BorderFactory.createTitledBorder("Presentation Options"));

        referenceLocationPanel.setBorder(BorderFactory.createTitledBorder("Reference Location"));
        referenceLocationPanel.setLayout(new GridBagLayout());

        referenceLocationGroup.add(trackLocationsRadio);
        trackLocationsRadio.setText("Track locations");
        // Sends REF_TRACK when Track locations becomes selected; refreshView selects this radio
        // for the TrackLocation case.
        trackLocationsRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && trackLocationsRadio.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.REF_TRACK, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints96;
        gridBagConstraints96 = new GridBagConstraints();
        gridBagConstraints96.gridx = 0;
        // Rows 0 to 3 of this grid are empty and take no height, so the three radios appear at the
        // top. A left inset of 10 indents them under the border title.
        gridBagConstraints96.gridy = 4;
        gridBagConstraints96.gridwidth = 3;
        gridBagConstraints96.anchor = GridBagConstraints.WEST;
        gridBagConstraints96.insets = new Insets(0, 10, 0, 0);
        referenceLocationPanel.add(trackLocationsRadio, gridBagConstraints96);

        referenceLocationGroup.add(eoaLoaRadio);
        // EoA/LoA is the default choice, set before its listener is attached.
        eoaLoaRadio.setSelected(true);
        eoaLoaRadio.setText("EoA/LoA");
        eoaLoaRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && eoaLoaRadio.isSelected()) {
                    presenter.setRadioValue(SCRadioButtons.REF_EOA, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints97;
        gridBagConstraints97 = new GridBagConstraints();
        gridBagConstraints97.gridx = 0;
        gridBagConstraints97.gridy = 5;
        gridBagConstraints97.gridwidth = 3;
        gridBagConstraints97.anchor = GridBagConstraints.WEST;
        gridBagConstraints97.insets = new Insets(0, 10, 0, 0);
        referenceLocationPanel.add(eoaLoaRadio, gridBagConstraints97);

        referenceLocationGroup.add(svlRadio);
        svlRadio.setText("SvL");
        svlRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && svlRadio.isSelected()) {
                    // Sends REF_SVL when SvL becomes selected.
                    presenter.setRadioValue(SCRadioButtons.REF_SVL, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints98;
        gridBagConstraints98 = new GridBagConstraints();
        gridBagConstraints98.gridx = 0;
        gridBagConstraints98.gridy = 6;
        gridBagConstraints98.gridwidth = 3;
        gridBagConstraints98.anchor = GridBagConstraints.WEST;
        gridBagConstraints98.insets = new Insets(0, 10, 0, 0);
        referenceLocationPanel.add(svlRadio, gridBagConstraints98);

        presentationPanel.add(referenceLocationPanel);

        dataSelectionPanel.setBorder(BorderFactory.createTitledBorder("Data Selection"));
        dataSelectionPanel.setLayout(new GridBagLayout());

        dataSelectionGroup.add(scenarioARadio);
        // Scenario A is the default choice in the data selection group.
        scenarioARadio.setSelected(true);
        scenarioARadio.setText("Scenario A");
        scenarioARadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && scenarioARadio.isSelected()) {
                    // The Scenario A radio sends REFSCEN and is selected by refreshView for
                    // ReferenceScenario.
                    presenter.setRadioValue(SCRadioButtons.REFSCEN, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints99;
        gridBagConstraints99 = new GridBagConstraints();
        gridBagConstraints99.gridx = 0;
        gridBagConstraints99.gridy = 4;
        gridBagConstraints99.gridwidth = 3;
        gridBagConstraints99.anchor = GridBagConstraints.WEST;
        gridBagConstraints99.insets = new Insets(0, 10, 0, 0);
        dataSelectionPanel.add(scenarioARadio, gridBagConstraints99);

        dataSelectionGroup.add(scenarioBRadio);
        scenarioBRadio.setText("Scenario B");
        scenarioBRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && scenarioBRadio.isSelected()) {
                    // The Scenario B radio sends COMPSCEN and is selected by refreshView for
                    // SecondScenario.
                    presenter.setRadioValue(SCRadioButtons.COMPSCEN, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints100;
        gridBagConstraints100 = new GridBagConstraints();
        gridBagConstraints100.gridx = 0;
        gridBagConstraints100.gridy = 5;
        gridBagConstraints100.gridwidth = 3;
        gridBagConstraints100.anchor = GridBagConstraints.WEST;
        gridBagConstraints100.insets = new Insets(0, 10, 0, 0);
        dataSelectionPanel.add(scenarioBRadio, gridBagConstraints100);

        dataSelectionGroup.add(secondMinusRefRadio);
        secondMinusRefRadio.setText("Scenario B - Scenario A");
        secondMinusRefRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (!updating && secondMinusRefRadio.isSelected()) {
                    // Sends SECONDMINUSREFSCEN, which refreshView maps back from
                    // SecondMinusReference.
                    presenter.setRadioValue(SCRadioButtons.SECONDMINUSREFSCEN, Boolean.TRUE);
                }
            }
        });
        GridBagConstraints gridBagConstraints101;
        gridBagConstraints101 = new GridBagConstraints();
        gridBagConstraints101.gridx = 0;
        gridBagConstraints101.gridy = 6;
        gridBagConstraints101.gridwidth = 3;
        gridBagConstraints101.anchor = GridBagConstraints.WEST;
        gridBagConstraints101.insets = new Insets(0, 10, 0, 0);
        dataSelectionPanel.add(secondMinusRefRadio, gridBagConstraints101);

        presentationPanel.add(dataSelectionPanel);

        resultPanel.add(presentationPanel, BorderLayout.NORTH);

        // The release speeds table sits in NORTH at its preferred height, and the limit locations
        // table fills the remaining CENTER space.
        tablesPanel.setLayout(new BorderLayout());

        releaseSpeedsPanel.setBorder(BorderFactory.createTitledBorder("Release speed(s)"));
        releaseSpeedsPanel.setLayout(new BorderLayout());

        // The hint describes the layout that ReleaseSpeedsTableModel produces: headers from
        // releaseSpeeds row 0, and rows from releaseSpeeds rows 1 and 2.
        releaseSpeedsHintLabel.setText("Heading: Location of calculation, Row 1: Release speed in km/h, Row 2 = Release speed monitoring start locaion");
        releaseSpeedsPanel.add(releaseSpeedsHintLabel, BorderLayout.NORTH);

        releaseSpeedsScrollPane.setBorder(null);
        // The table always has exactly two rows, so a vertical scrollbar is never needed. The
        // horizontal scrollbar keeps its default policy and appears when the columns are wider
        // than the view.
        releaseSpeedsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        releaseSpeedsTable.setModel(releaseSpeedsModel);
        // With auto-resize off, the 60-pixel widths set in setReleaseSpeeds are kept instead of
        // squeezing the columns into the view.
        releaseSpeedsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The tables are read-only; single selection only lets one row be highlighted at a time.
        releaseSpeedsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        releaseSpeedsScrollPane.setViewportView(releaseSpeedsTable);

        releaseSpeedsPanel.add(releaseSpeedsScrollPane, BorderLayout.CENTER);

        tablesPanel.add(releaseSpeedsPanel, BorderLayout.NORTH);

        limitLocationsPanel.setBorder(BorderFactory.createTitledBorder("Limit locations"));
        limitLocationsPanel.setLayout(new BorderLayout());

        limitHintLabel.setText("Row 1 = Balise locations in m, Row 2 = Location inaccuracy in m");
        limitLocationsPanel.add(limitHintLabel, BorderLayout.NORTH);

        limitScrollPane.setBorder(null);

        // The limit table can grow both ways, so its scroll pane keeps both default scrollbar
        // policies.
        limitTable.setModel(resultTableModel);
        limitTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        limitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        limitScrollPane.setViewportView(limitTable);

        limitLocationsPanel.add(limitScrollPane, BorderLayout.CENTER);

        tablesPanel.add(limitLocationsPanel, BorderLayout.CENTER);

        resultPanel.add(tablesPanel, BorderLayout.CENTER);

        add(resultPanel, BorderLayout.CENTER);
    }

    /**
     * Renders the cells of both tables right-aligned with two decimals.
     */
    class DoubleRenderer extends DefaultTableCellRenderer {
        /**
         * getTableCellRendererComponent calls this setValue for each painted cell, so the right
         * alignment is applied every time. A Double prints with decimalFormat (12.3 shows as
         * "12.30") and a NaN Double as "NaN". A String, such as the "NaN" or "0.0" the models
         * return, is shown as it is. Any other value, including null, shows "0.0".
         */
        public void setValue(Object value) {
            // Numbers line up on the right edge.
            setHorizontalAlignment(SwingConstants.RIGHT);
            // The fallback text for null or any type that is neither Double nor String.
            String text = "0.0";
            if ((value instanceof Double)) {
                double d;
                // NaN is checked before formatting, so the cell always shows the literal "NaN"
                // rather than the format's own NaN symbol.
                if (Double.isNaN(d = ((Double)value).doubleValue()))
                    text = "NaN";
                else
                    text = ScenarioPanel.decimalFormat.format(d);
            }
            else if ((value instanceof String)) {
                // Strings pass through unchanged, which lets both models hand over "NaN" and "0.0"
                // ready to display.
                text = (String)value;
            }
            setText(text);
        }
    }

    /**
     * Table model of the limit locations table: one row per estimated speed.
     */
    class ResultTableModel extends AbstractTableModel {
        /**
         * The column count is fixed by the presenter's field count, whatever the array holds, so
         * the columns stay in place while limitLocations is null.
         */
        public int getColumnCount() {
            return ScenarioPresenter.getFieldCount();
        }

        public int getRowCount() {
            // One table row per outer array entry; null gives zero rows, and the table then never
            // asks for values.
            return limitLocations == null ? 0 : limitLocations.length;
        }

        public String getColumnName(int column) {
            // The headers come from the presenter's field names by index, matching the column
            // count above.
            return ScenarioPresenter.getFieldName(column);
        }

        public Object getValueAt(int row, int column) {
            // row indexes the outer array and column the inner one. A finite value returns a
            // Double; NaN returns the String "NaN". DoubleRenderer prints the first with two
            // decimals and the second as it is. The "0.0" branch is not reached through the table,
            // since getRowCount is 0 when the array is null.
            return limitLocations == null ? "0.0" : Double.isNaN(limitLocations[row][column]) ? "NaN" : new Double(limitLocations[row][column]);
        }

        public Class getColumnClass(int column)
        {
            // Declares Double for every column. setLimitLocations installs DoubleRenderer on each
            // column directly, and that renderer also handles the String values this model
            // returns.
            return Double.class;
        }

        public boolean isCellEditable(int row, int column) {
            // All cells are read-only; the data changes only through setLimitLocations.
            return false;
        }
    }

    /**
     * Table model of the release speeds table.
     */
    class ReleaseSpeedsTableModel extends AbstractTableModel {
        public int getColumnCount() {
            // One column per entry in row 0 of releaseSpeeds, one for each calculation location;
            // null gives zero columns, which hides the two fixed rows.
            return releaseSpeeds == null ? 0 : releaseSpeeds[0].length;
        }

        public int getRowCount() {
            // There are always two rows, filled from releaseSpeeds rows 1 and 2. When the array is
            // null the rows exist but have no columns.
            return 2;
        }

        public String getColumnName(int column) {
            // The header text is the value from row 0 formatted with decimalFormat, so a location
            // of 1500 becomes "1500.00". NaN shows as "NaN", and null gives "NaN" as well.
            return releaseSpeeds == null ? "NaN" : Double.isNaN(releaseSpeeds[0][column]) ? "NaN" : ScenarioPanel.decimalFormat.format(releaseSpeeds[0][column]);
        }

        /**
         * For table row 1, column 3 the value is releaseSpeeds[2][3]. A finite value returns a
         * Double and NaN the String "NaN", and DoubleRenderer prints both. The "0.0" branch serves
         * a null array, which has no columns to show.
         */
        public Object getValueAt(int row, int column)
        {
            // Row 0 of the speeds array holds the column headers, so data rows are shifted by one.
            if (releaseSpeeds == null) return "0.0"; return Double.isNaN(releaseSpeeds[(row + 1)][column]) ? "NaN" : new Double(releaseSpeeds[(row + 1)][column]);
        }

        public Class getColumnClass(int column)
        {
            // Declares Double for every column; setReleaseSpeeds sets DoubleRenderer on each
            // column directly.
            return Double.class;
        }

        public boolean isCellEditable(int row, int column) {
            // All cells are read-only; new values arrive only through setReleaseSpeeds.
            return false;
        }
    }
}
