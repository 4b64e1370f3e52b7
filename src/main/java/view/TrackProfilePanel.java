/*
 * Builds a Swing editing panel for one track profile. It covers speed and movement-authority
 * settings, three sideways-laid tables for gradients, reduced-adhesion sections and balise
 * locations, and inhibit-brake locations. Edits never write the model here; each one goes out as a
 * keyed call on the TrackProfilePresenter: text fields on Enter, radio buttons on selection,
 * checkboxes on each toggle, and table cells through the models' setValueAt. refresh copies the
 * TrackProfile held in presenter.member back into the widgets, raising the shared updating flag so
 * the selection changes it makes are not sent back to the presenter. The table models read the
 * TrackProfile arrays on every paint, and one DoubleRenderer52 draws every cell of all three
 * tables.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import model.TrackProfile;

import presenter.Presenter;
import presenter.ProjectMemberPresenter;
import presenter.TrackProfilePresenter;
import presenter.TrackProfilePresenter.TrackProfileCheckboxes;
import presenter.TrackProfilePresenter.TrackProfileRadioButtons;
import presenter.TrackProfilePresenter.TrackProfileStringValues;

/**
 * Its side of IHasProjectMemberPresenter is getPresenter, which hands back the presenter passed to
 * the constructor.
 */
public final class TrackProfilePanel extends JPanel implements IHasProjectMemberPresenter
{
	/**
	 * The tables are created only at the end of the constructor, after the layout is built, and
	 * each is then set into its scroll pane; their column counts come from the models.
	 */
	private final RXTable gradientTable;
	private final RXTable redAdhTable;
	private final RXTable balisesTable;

	/**
	 * Each model is an inner class with no data of its own: it reads the current TrackProfile
	 * through this panel's presenter field on every call.
	 */
	private final TrackProfilePanel.RedAdhTableModel redAdhModel;
	private final TrackProfilePanel.GradientTableModel gradientModel;
	private final TrackProfilePanel.BGLocsTableModel bgLocsModel;
	/**
	 * This one renderer is set on every column of all three tables. JTable configures and paints
	 * one cell at a time, so the per-cell flag that SelectAllRenderer keeps is used by one cell
	 * before the next one resets it.
	 */
	private final DoubleRenderer52 doubleRenderer = new DoubleRenderer52();

	/**
	 * Raised only by refresh while it pushes model values into the widgets. Every listener checks
	 * it first, so the setSelected calls refresh makes do not become presenter calls. refresh
	 * itself returns at once if entered while it is true.
	 */
	boolean updating = false;
	/**
	 * Receives every edit and supplies the displayed TrackProfile through its member field.
	 */
	final TrackProfilePresenter presenter;
	private JScrollPane redAdhScroll;
	private JLabel redAdhLabel;
	private JPanel balisePanel;
	private JScrollPane baliseScroll;
	private JLabel baliseLabel;
	JRadioButton baseline2Radio;
	JRadioButton baseline3Mr1Radio;
	JRadioButton baseline3R2Radio;
	private ButtonGroup etcsVersionGroup;
	JRadioButton eoaRadio;
	private ButtonGroup targetTypeGroup;
	JTextField eoaLoaField;
	private JLabel eoaLoaLabel;
	JRadioButton sendByTracksideRadio;
	JTextField releaseSpeedField;
	private JPanel gradientsPanel;
	private JScrollPane gradientsScroll;
	private JLabel gradientsLabel;
	private JPanel inhibitBrakesPanel;
	JCheckBox eddyCurrentCheckbox;
	JTextField eddyCurrentLocField;
	JCheckBox mgBrakeCheckbox;
	JTextField mgBrakeLocField;
	JCheckBox regenBrakeCheckbox;
	JTextField regenBrakeLocField;
	private JLabel mrspLabel;
	private JLabel eoaUnitLabel;
	private JLabel svlUnitLabel;
	private JLabel mrspUnitLabel;
	private JLabel releaseSpeedUnitLabel;
	private JLabel regenUnitLabel;
	private JLabel initialSpeedLabel;
	private JLabel mgUnitLabel;
	private JLabel eddyUnitLabel;
	private JLabel vMrspnLabel;
	private JLabel targetSpeedUnitLabel;
	private JLabel releaseSpeedLabel;
	private JPanel westPanel;
	private JPanel mainPanel;
	private JScrollPane mainScroll;
	JRadioButton level1Radio;
	JRadioButton level23Radio;
	private ButtonGroup levelGroup;
	JRadioButton loaMrspRadio;
	private JPanel centerPanel;
	private JPanel maDataPanel;
	private JPanel etcsVersionPanel;
	private JPanel northPanel;
	private JPanel mrspPanel;
	JRadioButton onboardReleaseRadio;
	private JPanel redAdhPanel;
	private JPanel releaseSpeedPanel;
	private ButtonGroup releaseSpeedGroup;
	JTextField svlField;
	private JLabel svlLabel;
	private JPanel targetDataPanel;
	private JLabel targetSpeedLabel;
	private JPanel targetTypePanel;
	JTextField mrspField;
	JTextField targetSpeedField;

	/**
	 * Creates all widgets, lays them out, wires each editable one to the presenter, builds the
	 * three tables and ends with refresh. The literal texts given to the fields below are
	 * therefore replaced by the model's values before the constructor returns.
	 */
	public TrackProfilePanel(final TrackProfilePresenter presenter)
	{
		this.presenter = presenter;

		// The models are built first because the tables created at the end of the constructor are
		// bound to them.
		redAdhModel = new TrackProfilePanel.RedAdhTableModel();
		gradientModel = new TrackProfilePanel.GradientTableModel();
		bgLocsModel = new TrackProfilePanel.BGLocsTableModel();

		this.targetTypeGroup = new ButtonGroup();
		this.etcsVersionGroup = new ButtonGroup();
		this.releaseSpeedGroup = new ButtonGroup();
		this.levelGroup = new ButtonGroup();
		this.mainScroll = new JScrollPane();
		this.mainPanel = new JPanel();
		this.northPanel = new JPanel();
		this.westPanel = new JPanel();
		this.mrspPanel = new JPanel();
		this.mrspLabel = new JLabel();
		this.mrspUnitLabel = new JLabel();
		this.mrspField = new JTextField();
		this.vMrspnLabel = new JLabel();
		this.initialSpeedLabel = new JLabel();
		this.maDataPanel = new JPanel();
		this.etcsVersionPanel = new JPanel();
		this.baseline2Radio = new JRadioButton();
		this.baseline3Mr1Radio = new JRadioButton();
		this.baseline3R2Radio = new JRadioButton();
		this.targetTypePanel = new JPanel();
		this.eoaRadio = new JRadioButton();
		this.loaMrspRadio = new JRadioButton();
		this.targetDataPanel = new JPanel();
		this.eoaLoaLabel = new JLabel();
		this.eoaLoaField = new JTextField();
		this.svlLabel = new JLabel();
		this.svlField = new JTextField();
		this.targetSpeedLabel = new JLabel();
		this.targetSpeedField = new JTextField();
		this.eoaUnitLabel = new JLabel();
		this.svlUnitLabel = new JLabel();
		this.targetSpeedUnitLabel = new JLabel();
		this.releaseSpeedPanel = new JPanel();
		this.onboardReleaseRadio = new JRadioButton();
		this.sendByTracksideRadio = new JRadioButton();
		this.releaseSpeedField = new JTextField();
		this.releaseSpeedLabel = new JLabel();
		this.releaseSpeedUnitLabel = new JLabel();
		this.level1Radio = new JRadioButton();
		this.level23Radio = new JRadioButton();
		this.centerPanel = new JPanel();
		this.gradientsPanel = new JPanel();
		this.gradientsLabel = new JLabel();
		this.gradientsScroll = new JScrollPane();
		this.redAdhPanel = new JPanel();
		this.redAdhLabel = new JLabel();
		this.redAdhScroll = new JScrollPane();
		this.balisePanel = new JPanel();
		this.baliseLabel = new JLabel();
		this.baliseScroll = new JScrollPane();
		this.inhibitBrakesPanel = new JPanel();
		this.regenBrakeCheckbox = new JCheckBox();
		this.mgBrakeCheckbox = new JCheckBox();
		this.eddyCurrentCheckbox = new JCheckBox();
		this.regenBrakeLocField = new JTextField();
		this.mgBrakeLocField = new JTextField();
		this.eddyCurrentLocField = new JTextField();
		this.regenUnitLabel = new JLabel();
		this.mgUnitLabel = new JLabel();
		this.eddyUnitLabel = new JLabel();

		// The outer panel holds only mainScroll. Everything else sits in mainPanel inside that
		// scroll pane, with the settings boxes in its north and the tables and brake settings in
		// its center.
		this.setBorder(BorderFactory.createTitledBorder("Track Profile and MA"));
		this.setMinimumSize(new Dimension(400, 400));
		this.setLayout(new BorderLayout());
		this.mainPanel.setLayout(new BorderLayout());
		this.northPanel.setLayout(new BorderLayout());
		this.westPanel.setLayout(new GridBagLayout());
		this.mrspPanel.setBorder(BorderFactory.createTitledBorder("MRSP"));
		this.mrspPanel.setLayout(new GridBagLayout());
		// MRSP grid: rows 0 and 1 hold the two caption lines spanning all three columns, and row 2
		// holds the v_MRSPn label, the field and the km/h unit in columns 0, 1 and 2.
		this.mrspLabel.setText("MRSP in rear of target");

		// One variable is reused, but each block assigns a fresh GridBagConstraints. GridBagLayout
		// copies the constraints on add, and starting fresh keeps settings such as insets or
		// gridwidth from leaking into the next component.
		GridBagConstraints gridBagConstraints;
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.mrspPanel.add(this.mrspLabel, gridBagConstraints);
		}

		this.mrspUnitLabel.setText("km/h");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.mrspPanel.add(this.mrspUnitLabel, gridBagConstraints);
		}

		this.mrspField.setColumns(4);
		this.mrspField.setHorizontalAlignment(JTextField.RIGHT);
		this.mrspField.setText("200");
		// Only Enter fires the ActionListener. A value typed and then left without Enter is never
		// sent, and the next refresh writes the model's value over it.
		this.mrspField.setToolTipText("Press \"Enter\" after changing value");
		this.mrspField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The raw text is sent as typed; no parsing or range check happens in this panel.
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.V_MRSP, mrspField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.mrspPanel.add(this.mrspField, gridBagConstraints);
		}

		this.vMrspnLabel.setText("v_MRSPn");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 2);
			this.mrspPanel.add(this.vMrspnLabel, gridBagConstraints);
		}

		this.initialSpeedLabel.setText("(initial permitted speed):");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 2, 0);
			this.mrspPanel.add(this.initialSpeedLabel, gridBagConstraints);
		}

		{
			// The MRSP box takes cell (0,0) of westPanel and maDataPanel takes cell (1,0), giving
			// one row of boxes. Fill VERTICAL stretches the MRSP box to that row's height.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.westPanel.add(this.mrspPanel, gridBagConstraints);
		}

		this.maDataPanel.setBorder(BorderFactory.createTitledBorder("MA Data"));
		// LINE_AXIS places the four boxes (ETCS version, target type, target data, release speed)
		// left to right in the order they are added below.
		this.maDataPanel.setLayout(new BoxLayout(this.maDataPanel, BoxLayout.LINE_AXIS));
		this.etcsVersionPanel.setBorder(BorderFactory.createTitledBorder("ETCS Version"));
		this.etcsVersionPanel.setLayout(new GridLayout(3, 1));
		// The three baseline buttons share one ButtonGroup, so selecting one deselects the
		// previous one. Each listener reacts only when its own button becomes selected, so one
		// click yields a single presenter call for the new choice and none for the button losing
		// its selection.
		this.etcsVersionGroup.add(this.baseline2Radio);
		this.baseline2Radio.setText("Baseline 2+");
		this.baseline2Radio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && baseline2Radio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.BL2MA, true);
			}
		});
		this.etcsVersionPanel.add(this.baseline2Radio);

		this.etcsVersionGroup.add(this.baseline3Mr1Radio);
		this.baseline3Mr1Radio.setText("Baseline 3 MR1");
		this.baseline3Mr1Radio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && baseline3Mr1Radio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.BL3MR1MA, true);
			}
		});
		this.etcsVersionPanel.add(this.baseline3Mr1Radio);

		this.etcsVersionGroup.add(this.baseline3R2Radio);
		// The listener is already attached and updating is still false, so this default selection
		// calls presenter.changeRadioButton with BL3R2MA during construction. The same holds for
		// the defaults set below on eoaRadio, onboardReleaseRadio and level23Radio.
		this.baseline3R2Radio.setSelected(true);
		this.baseline3R2Radio.setText("Baseline 3 R2");
		this.baseline3R2Radio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && baseline3R2Radio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.BL3R2MA, true);
			}
		});
		this.etcsVersionPanel.add(this.baseline3R2Radio);
		this.maDataPanel.add(this.etcsVersionPanel);

		this.targetTypePanel.setBorder(BorderFactory.createTitledBorder("Type of Target"));
		this.targetTypePanel.setLayout(new GridLayout(2, 1));
		// These two buttons send the presenter keys EoA and LoA. refresh later picks which one to
		// show from TrackProfile.isLoA.
		this.targetTypeGroup.add(this.eoaRadio);
		this.eoaRadio.setSelected(true);
		this.eoaRadio.setText("EoA and SvL");
		this.eoaRadio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && eoaRadio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.EoA, true);
			}
		});
		this.targetTypePanel.add(this.eoaRadio);

		this.targetTypeGroup.add(this.loaMrspRadio);
		this.loaMrspRadio.setText("LoA or MRSP");
		this.loaMrspRadio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && loaMrspRadio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.LoA, true);
			}
		});
		this.targetTypePanel.add(this.loaMrspRadio);

		this.maDataPanel.add(this.targetTypePanel);

		// Target Data grid: rows 0 to 2 hold EoA/LoA, SvL and target speed, with labels in column
		// 0, fields in column 1 and units in column 2.
		this.targetDataPanel.setBorder(BorderFactory.createTitledBorder("Target Data"));
		this.targetDataPanel.setLayout(new GridBagLayout());
		this.eoaLoaLabel.setText("EoA/LoA");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 2);
			this.targetDataPanel.add(this.eoaLoaLabel, gridBagConstraints);
		}

		this.eoaLoaField.setColumns(6);
		this.eoaLoaField.setHorizontalAlignment(JTextField.RIGHT);
		this.eoaLoaField.setText("2000");
		this.eoaLoaField.setToolTipText("Press \"Enter\" after changing value");
		this.eoaLoaField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.EOA_LOA_LOC, eoaLoaField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.targetDataPanel.add(this.eoaLoaField, gridBagConstraints);
		}

		this.svlLabel.setText("SvL");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 2);
			this.targetDataPanel.add(this.svlLabel, gridBagConstraints);
		}

		this.svlField.setColumns(6);
		this.svlField.setHorizontalAlignment(JTextField.RIGHT);
		this.svlField.setText("2500");
		this.svlField.setToolTipText("Press \"Enter\" after changing value");
		this.svlField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.SVL, svlField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.targetDataPanel.add(this.svlField, gridBagConstraints);
		}

		this.targetSpeedLabel.setText("Target Speed");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 2);
			this.targetDataPanel.add(this.targetSpeedLabel, gridBagConstraints);
		}

		this.targetSpeedField.setColumns(4);
		this.targetSpeedField.setHorizontalAlignment(JTextField.RIGHT);
		this.targetSpeedField.setText("0");
		this.targetSpeedField.setToolTipText("Press \"Enter\" after changing value");
		this.targetSpeedField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.V_TGT, targetSpeedField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			// The target speed field is four columns wide against six for the fields above.
			// Anchoring it EAST lines its right edge up with theirs, next to the unit column.
			this.targetDataPanel.add(this.targetSpeedField, gridBagConstraints);
		}

		this.eoaUnitLabel.setText("m");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.targetDataPanel.add(this.eoaUnitLabel, gridBagConstraints);
		}

		this.svlUnitLabel.setText("m");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.targetDataPanel.add(this.svlUnitLabel, gridBagConstraints);
		}

		this.targetSpeedUnitLabel.setText("km/h");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.targetDataPanel.add(this.targetSpeedUnitLabel, gridBagConstraints);
		}

		this.maDataPanel.add(this.targetDataPanel);

		// Release Speed grid: row 0 holds the onboard option and row 1 the two level buttons. Row
		// 2 holds the trackside option and row 3 the release speed label, field and unit. Rows 0
		// and 2 span all three columns.
		this.releaseSpeedPanel.setBorder(BorderFactory.createTitledBorder("Release Speed Data"));
		this.releaseSpeedPanel.setLayout(new GridBagLayout());
		// The onboard and trackside options form their own group, separate from the level buttons
		// that share this panel.
		this.releaseSpeedGroup.add(this.onboardReleaseRadio);
		this.onboardReleaseRadio.setSelected(true);
		this.onboardReleaseRadio.setText("Release Speed calculated onboard");
		this.onboardReleaseRadio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && onboardReleaseRadio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.ONBOARD_RS, true);
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.releaseSpeedPanel.add(this.onboardReleaseRadio, gridBagConstraints);
		}

		this.releaseSpeedGroup.add(this.sendByTracksideRadio);
		this.sendByTracksideRadio.setText("Release Speed sent by Trackside");
		this.sendByTracksideRadio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && sendByTracksideRadio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.FIX_RS, true);
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.releaseSpeedPanel.add(this.sendByTracksideRadio, gridBagConstraints);
		}

		this.releaseSpeedField.setColumns(4);
		this.releaseSpeedField.setHorizontalAlignment(JTextField.RIGHT);
		this.releaseSpeedField.setText("20");
		this.releaseSpeedField.setToolTipText("Press \"Enter\" after changing value");
		this.releaseSpeedField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.V_RS, releaseSpeedField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.releaseSpeedPanel.add(this.releaseSpeedField, gridBagConstraints);
		}

		this.releaseSpeedLabel.setText("Release Speed");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			// The 23-pixel left inset moves the Release Speed label in from the panel edge where
			// the radio buttons start.
			gridBagConstraints.insets = new Insets(0, 23, 0, 2);
			this.releaseSpeedPanel.add(this.releaseSpeedLabel, gridBagConstraints);
		}

		this.releaseSpeedUnitLabel.setText("km/h");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.releaseSpeedPanel.add(this.releaseSpeedUnitLabel, gridBagConstraints);
		}

		// The level buttons have a third group of their own. refresh enables them only while the
		// release speed is calculated onboard.
		this.levelGroup.add(this.level1Radio);
		this.level1Radio.setText("Level 1");
		this.level1Radio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && level1Radio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.L1, true);
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			this.releaseSpeedPanel.add(this.level1Radio, gridBagConstraints);
		}

		this.levelGroup.add(this.level23Radio);
		this.level23Radio.setSelected(true);
		this.level23Radio.setText("Level 2 or 3");
		this.level23Radio.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating && level23Radio.isSelected())
					presenter.changeRadioButton(TrackProfileRadioButtons.L23, true);
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			this.releaseSpeedPanel.add(this.level23Radio, gridBagConstraints);
		}

		this.maDataPanel.add(this.releaseSpeedPanel);

		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.westPanel.add(this.maDataPanel, gridBagConstraints);
		}

		// In the WEST slot of a BorderLayout, the settings boxes keep their preferred width
		// instead of stretching across the panel.
		this.northPanel.add(this.westPanel, BorderLayout.WEST);
		this.mainPanel.add(this.northPanel, BorderLayout.NORTH);
		this.centerPanel.setLayout(new GridBagLayout());
		this.gradientsPanel.setBorder(BorderFactory.createTitledBorder("Gradients"));
		this.gradientsPanel.setLayout(new BorderLayout());
		this.gradientsLabel.setText("Row 1 = Start location in m, Row 2 = Gradient in \u2030");
		this.gradientsPanel.add(this.gradientsLabel, BorderLayout.NORTH);
		// Vertical scrolling is turned off because each table has exactly two rows. Horizontal
		// scrolling stays on its default so the user can move across the many columns.
		this.gradientsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		this.gradientsPanel.add(this.gradientsScroll, BorderLayout.CENTER);
		{
			// The gradients, reduced-adhesion, balise and inhibit-brake blocks stack in rows 0 to
			// 3 of centerPanel, all anchored west. This first block uses the default relative
			// position, which puts it in the first cell.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.centerPanel.add(this.gradientsPanel, gridBagConstraints);
		}

		this.redAdhPanel.setBorder(BorderFactory.createTitledBorder("Reduced Adhesion Sections"));
		this.redAdhPanel.setLayout(new BorderLayout());
		this.redAdhLabel.setText("Row 1 = Start location in m, Row 2 = Length in m");
		this.redAdhPanel.add(this.redAdhLabel, BorderLayout.NORTH);
		this.redAdhScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		this.redAdhPanel.add(this.redAdhScroll, BorderLayout.CENTER);
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.centerPanel.add(this.redAdhPanel, gridBagConstraints);
		}

		this.balisePanel.setBorder(BorderFactory.createTitledBorder("Balise Locations"));
		this.balisePanel.setLayout(new BorderLayout());
		this.baliseLabel.setText("Row 1 = Balise locations in m, Row 2 = Location inaccuracy in m");
		this.balisePanel.add(this.baliseLabel, BorderLayout.NORTH);
		this.baliseScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		this.balisePanel.add(this.baliseScroll, BorderLayout.CENTER);
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.centerPanel.add(this.balisePanel, gridBagConstraints);
		}

		// Inhibit-brake grid: three column pairs, (0,1), (2,3) and (4,5). Each checkbox spans its
		// pair in row 0, and beneath it the location field and its "m" unit fill the pair's two
		// cells in row 1.
		this.inhibitBrakesPanel.setBorder(BorderFactory.createTitledBorder("Inhibit Brakes Locations"));
		this.inhibitBrakesPanel.setLayout(new GridBagLayout());
		this.regenBrakeCheckbox.setText("inhibit regenerative brake");
		this.regenBrakeCheckbox.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				// Unlike the radio buttons, this sends on both checking and unchecking, passing
				// the new state each time.
				if (!updating)
					presenter.changeCheckbox(TrackProfileCheckboxes.INH_REGBRAKE, regenBrakeCheckbox.isSelected());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			this.inhibitBrakesPanel.add(this.regenBrakeCheckbox, gridBagConstraints);
		}

		this.mgBrakeCheckbox.setText("inhibit Mg brakes");
		this.mgBrakeCheckbox.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating)
					presenter.changeCheckbox(TrackProfileCheckboxes.INH_MGBRAKE, mgBrakeCheckbox.isSelected());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			this.inhibitBrakesPanel.add(this.mgBrakeCheckbox, gridBagConstraints);
		}

		this.eddyCurrentCheckbox.setText("inhibit Eddy current brakes");
		this.eddyCurrentCheckbox.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				if (!updating)
					presenter.changeCheckbox(TrackProfileCheckboxes.INH_EDDYCURRENTBRAKE, eddyCurrentCheckbox.isSelected());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 4;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			this.inhibitBrakesPanel.add(this.eddyCurrentCheckbox, gridBagConstraints);
		}

		this.regenBrakeLocField.setColumns(6);
		this.regenBrakeLocField.setHorizontalAlignment(JTextField.RIGHT);
		this.regenBrakeLocField.setText("2000");
		this.regenBrakeLocField.setToolTipText("Press \"Enter\" after changing value");
		this.regenBrakeLocField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.INH_REGBRAKELOC, regenBrakeLocField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// The 20-pixel left inset indents each location field under its checkbox.
			gridBagConstraints.insets = new Insets(0, 20, 0, 0);
			this.inhibitBrakesPanel.add(this.regenBrakeLocField, gridBagConstraints);
		}

		this.mgBrakeLocField.setColumns(6);
		this.mgBrakeLocField.setHorizontalAlignment(JTextField.RIGHT);
		this.mgBrakeLocField.setText("2000");
		this.mgBrakeLocField.setToolTipText("Press \"Enter\" after changing value");
		this.mgBrakeLocField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.INH_MGBRAKELOC, mgBrakeLocField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 20, 0, 0);
			this.inhibitBrakesPanel.add(this.mgBrakeLocField, gridBagConstraints);
		}

		this.eddyCurrentLocField.setColumns(6);
		this.eddyCurrentLocField.setHorizontalAlignment(JTextField.RIGHT);
		this.eddyCurrentLocField.setText("2000");
		this.eddyCurrentLocField.setToolTipText("Press \"Enter\" after changing value");
		this.eddyCurrentLocField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (!updating)
					presenter.changeStringValue(TrackProfileStringValues.INH_EDDYCURRENTBRAKELOC, eddyCurrentLocField.getText());
			}
		});
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 4;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 20, 0, 0);
			this.inhibitBrakesPanel.add(this.eddyCurrentLocField, gridBagConstraints);
		}

		this.regenUnitLabel.setText("m");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.inhibitBrakesPanel.add(this.regenUnitLabel, gridBagConstraints);
		}

		this.mgUnitLabel.setText("m");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.inhibitBrakesPanel.add(this.mgUnitLabel, gridBagConstraints);
		}

		this.eddyUnitLabel.setText("m");
		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			this.inhibitBrakesPanel.add(this.eddyUnitLabel, gridBagConstraints);
		}

		{
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			this.centerPanel.add(this.inhibitBrakesPanel, gridBagConstraints);
		}

		this.mainPanel.add(this.centerPanel, BorderLayout.CENTER);
		this.mainScroll.setViewportView(this.mainPanel);
		this.add(this.mainScroll, BorderLayout.CENTER);

		// setModel builds the table's columns from the model, 50 here, and the loop below relies
		// on them. Its bound must match the model's getColumnCount, because asking the column
		// model for a missing index throws.
		gradientTable = new RXTable();
		gradientTable.selectAllOnEdit(true);
		gradientTable.setModel(this.gradientModel);
		// With AUTO_RESIZE_OFF, columns keep their preferred width of 50 pixels. For 50 columns
		// that makes a table about 2500 pixels wide, which the horizontal scroll bar then covers.
		gradientTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		gradientTable.setFillsViewportHeight(false);
		// Row selection is off, so a click marks a single cell rather than a whole two-row strip.
		gradientTable.setRowSelectionAllowed(false);
		gradientTable.setPreferredScrollableViewportSize(gradientTable.getPreferredSize());
		gradientsScroll.setViewportView(gradientTable);
		for (int i = 0; i < 50; i++)
		{
			gradientTable.getColumnModel().getColumn(i).setPreferredWidth(50);
  		gradientTable.getColumnModel().getColumn(i).setCellRenderer(doubleRenderer);
		}

		// Same setup as the gradient table, bound to the reduced-adhesion model with its 50
		// columns.
		redAdhTable = new RXTable();
		redAdhTable.selectAllOnEdit(true);
		redAdhTable.setModel(this.redAdhModel);
		redAdhTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		redAdhTable.setFillsViewportHeight(false);
		redAdhTable.setRowSelectionAllowed(false);
		redAdhTable.setPreferredScrollableViewportSize(redAdhTable.getPreferredSize());
		redAdhScroll.setViewportView(redAdhTable);
		for (int i = 0; i < 50; i++)
		{
			redAdhTable.getColumnModel().getColumn(i).setPreferredWidth(50);
  		redAdhTable.getColumnModel().getColumn(i).setCellRenderer(doubleRenderer);
		}

		// Same setup with 10 columns, matching BGLocsTableModel. At 50 pixels each this table is
		// about 500 pixels wide.
		balisesTable = new RXTable();
		balisesTable.selectAllOnEdit(true);
		balisesTable.setModel(this.bgLocsModel);
		balisesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		balisesTable.setFillsViewportHeight(false);
		balisesTable.setRowSelectionAllowed(false);
		balisesTable.setPreferredScrollableViewportSize(balisesTable.getPreferredSize());
		baliseScroll.setViewportView(balisesTable);
		for (int i = 0; i < 10; i++)
		{
			balisesTable.getColumnModel().getColumn(i).setPreferredWidth(50);
  		balisesTable.getColumnModel().getColumn(i).setCellRenderer(doubleRenderer);
		}

		// Fills every widget from the model. It also overrides the default radio selections and
		// field texts set above whenever the model holds other values.
		this.refresh();
	}

	/**
	 * Pushes the current TrackProfile into every widget. updating is raised first because the
	 * setSelected calls below fire the item listeners, and without the flag each would call back
	 * into the presenter. A call made while updating is already true returns without touching
	 * anything.
	 */
	public final void refresh()
	{
		if (updating)
			return;

		updating = true;

		// presenter.member must be a TrackProfile, or this cast throws ClassCastException.
		TrackProfile trackProfile = (TrackProfile) presenter.member;
		// The switch has no default, so a maType other than these three leaves the current
		// baseline selection as it is.
		switch (trackProfile.maType)
		{
		  case BL2:
			{
				baseline2Radio.setSelected(true);
				break;
			}
		  case BL3MR1:
			{
				baseline3Mr1Radio.setSelected(true);
				break;
			}
		  case BL3R2:
			{
				baseline3R2Radio.setSelected(true);
				break;
			}
		}

		// For LoA, SvL is disabled and the target speed is editable. For EoA it is the reverse,
		// and the target speed text is reset.
		if (trackProfile.isLoA)
		{
			loaMrspRadio.setSelected(true);
			svlField.setEnabled(false);
			targetSpeedField.setEnabled(true);
		} else
		{
			eoaRadio.setSelected(true);
			svlField.setEnabled(true);
			targetSpeedField.setEnabled(false);
			targetSpeedField.setText("0");
		}

		// Any level other than L1 selects the Level 2 or 3 button.
		if (trackProfile.level == TrackProfile.Levels.L1)
			level1Radio.setSelected(true);
		else
			level23Radio.setSelected(true);

		// With a trackside release speed, the value is editable and the level choice is disabled.
		// With an onboard release speed, the value field is disabled and the level buttons are
		// enabled.
		if (trackProfile.isFixRs)
		{
			sendByTracksideRadio.setSelected(true);
			releaseSpeedField.setEnabled(true);
			level1Radio.setEnabled(false);
			level23Radio.setEnabled(false);
		} else
		{
			onboardReleaseRadio.setSelected(true);
			releaseSpeedField.setEnabled(false);
			level1Radio.setEnabled(true);
			level23Radio.setEnabled(true);
		}

		// Speeds are multiplied by 3.6 to show them in the km/h of the unit labels, the m/s to
		// km/h factor; for example vMrsp = 55.56 gives 200.016 before integerFormat is applied.
		// Locations and SvL are shown unscaled with twoDecimalFormat, matching their "m" labels.
		mrspField.setText(Presenter.integerFormat.format(trackProfile.vMrsp * 3.6));
		eoaLoaField.setText(Presenter.twoDecimalFormat.format(trackProfile.eoaLoa));
		svlField.setText(Presenter.twoDecimalFormat.format(trackProfile.svl));
		targetSpeedField.setText(Presenter.integerFormat.format(trackProfile.vTarget * 3.6));
		releaseSpeedField.setText(Presenter.integerFormat.format(trackProfile.vRs * 3.6));

		// The tables keep no copy of the data. Their models read the TrackProfile arrays inside
		// getValueAt, so a repaint is enough to show new values, and no table-changed event is
		// fired.
		gradientTable.repaint();
		redAdhTable.repaint();
		balisesTable.repaint();

		// A NaN location means that brake is not inhibited: the checkbox is cleared and the field
		// shows n/a. Any other value checks the box and shows the location. These setSelected
		// calls fire the checkbox listeners, which updating keeps quiet.
		if (Double.isNaN(trackProfile.inhRegBrakeLoc))
		{
			regenBrakeCheckbox.setSelected(false);
			regenBrakeLocField.setText("n/a");

		} else
		{
			regenBrakeCheckbox.setSelected(true);
			regenBrakeLocField.setText(Presenter.twoDecimalFormat.format(trackProfile.inhRegBrakeLoc));
		}
		if (Double.isNaN(trackProfile.inhMgBrakeLoc))
		{
			mgBrakeCheckbox.setSelected(false);
			mgBrakeLocField.setText("n/a");

		} else
		{
			mgBrakeCheckbox.setSelected(true);
			mgBrakeLocField.setText(Presenter.twoDecimalFormat.format(trackProfile.inhMgBrakeLoc));
		}
		if (Double.isNaN(trackProfile.inhEddyCurrentBrakeLoc))
		{
			eddyCurrentCheckbox.setSelected(false);
			eddyCurrentLocField.setText("n/a");
		} else
		{
			eddyCurrentCheckbox.setSelected(true);
			eddyCurrentLocField.setText(Presenter.twoDecimalFormat.format(trackProfile.inhEddyCurrentBrakeLoc));
		}

		// Lowered only after every widget has been set, so the listeners answer user input again
		// from here on.
		updating = false;
	}

	/**
	 * Returns the same presenter object the constructor received, typed as its
	 * ProjectMemberPresenter base.
	 */
	@Override
	public final ProjectMemberPresenter getPresenter()
	{
		return presenter;
	}

	/**
	 * Data Model for redAdh Table <br/>
	 * Note: Rows and Columns are interchanged for compactness
	 */
	class RedAdhTableModel extends AbstractTableModel
	{
		/**
		 * One column per section. The 50 here must agree with the constructor's 50-column loop and
		 * with the bound checked in getValueAt.
		 */
		@Override
		public int getColumnCount()
		{
			return 50;
		}

		@Override
		public int getRowCount()
		{
			// Row 1 = location, row2 = length
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return Integer.toString(columnIndex);
		}

		/**
		 * Row 0 reads redAdhLocations and any other row reads redAdhLengths at the column index.
		 * Indices 0 to 49 go straight into the arrays, so each array needs at least 50 entries;
		 * outside that range the value is 0.0. The result is always a formatted String, which
		 * matches getColumnClass.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				return Presenter.twoDecimalFormat.format(
						columnIndex >= 0 && columnIndex < 50 ?
								((TrackProfile) presenter.member).redAdhLocations[columnIndex] : 0.0);
			else
			  return Presenter.twoDecimalFormat.format(
					columnIndex >= 0 && columnIndex < 50 ?
							((TrackProfile) presenter.member).redAdhLengths[columnIndex] : 0.0);
		}

		@Override
		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}

		/**
		 * Every cell, including the first location, can be edited in this table.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return true;
		}

		/**
		 * The edited text goes to the presenter with the column as its index: row 0 under
		 * REDADH_LOC, row 1 under REDADH_LENGTH. The cast assumes the editor delivers a String.
		 * Nothing is stored here, so the cell shows whatever the TrackProfile holds at the next
		 * repaint.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				presenter.changeIndexedStringValue(TrackProfileStringValues.REDADH_LOC, (String) value, columnIndex);
			else
				presenter.changeIndexedStringValue(TrackProfileStringValues.REDADH_LENGTH, (String) value, columnIndex);
		}
	}

	/**
	 * Data Model for Gradient Table <br/>
	 * Note: Rows and Columns are interchanged for compactness
	 */
	class GradientTableModel extends AbstractTableModel
	{
		/**
		 * Fifty gradient entries; the constructor's column loop uses the same count.
		 */
		@Override
		public int getColumnCount()
		{
			return 50;
		}

		@Override
		public int getRowCount()
		{
			// Row 1 = location, Row 2 = gradient
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return Integer.toString(columnIndex);
		}

		/**
		 * Row 0 reads gradientLocations and the other row reads gradients, both formatted to
		 * Strings. The 0 to 49 guard returns 0.0 for an index outside that range.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				return Presenter.twoDecimalFormat.format(
						columnIndex >= 0 && columnIndex < 50 ?
								((TrackProfile) presenter.member).gradientLocations[columnIndex] : 0.0);
			else
			  return Presenter.twoDecimalFormat.format(
					columnIndex >= 0 && columnIndex < 50 ?
							((TrackProfile) presenter.member).gradients[columnIndex] : 0.0);
		}

		@Override
		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}

		/**
		 * Only cell (0,0), the start location of the first gradient, is read-only. The first
		 * gradient value in row 1 can still be edited, and SelectAllRenderer uses this answer to
		 * skip highlighting that cell.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if ((rowIndex == 0) && (columnIndex == 0))
				return false;	// Disable first column on first row
			else
				return true;
		}

		/**
		 * Row 0 edits go under GRAD_LOC and row 1 edits under GRADIENT, indexed by column. Any
		 * conversion of the text is left to the presenter.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				presenter.changeIndexedStringValue(TrackProfileStringValues.GRAD_LOC, (String) value, columnIndex);
			else
				presenter.changeIndexedStringValue(TrackProfileStringValues.GRADIENT, (String) value, columnIndex);
		}
	}

	/**
	 * Data Model for BG Location/Accuracy Table <br/>
	 * Note: Rows and Columns are interchanged for compactness
	 */
	class BGLocsTableModel extends AbstractTableModel
	{
		/**
		 * Ten balise groups, matching the 10-column loop in the constructor and the bound in
		 * getValueAt.
		 */
		@Override
		public int getColumnCount()
		{
			return 10;
		}

		@Override
		public int getRowCount()
		{
			// Row 1 = location, Row 2 = uncertainty
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return Integer.toString(columnIndex);
		}

		/**
		 * Row 0 reads bgLocations and the other row reads bgAccuracies. Indices 0 to 9 need arrays
		 * of at least ten entries; anything else gives 0.0.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				return Presenter.twoDecimalFormat.format(
						columnIndex >= 0 && columnIndex < 10 ?
								((TrackProfile) presenter.member).bgLocations[columnIndex] : 0.0);
			else
			  return Presenter.twoDecimalFormat.format(
					columnIndex >= 0 && columnIndex < 10 ?
							((TrackProfile) presenter.member).bgAccuracies[columnIndex] : 0.0);
		}

		@Override
		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}

		/**
		 * As in the gradient table, the first location is fixed while its accuracy in row 1 stays
		 * editable.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if ((rowIndex == 0) && (columnIndex == 0))
				return false; // Disable first column on first row
			else
				return true;
		}

		/**
		 * Row 0 edits go under BG_LOC and row 1 edits under BG_ACC, with the column as the index.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			if (rowIndex == 0)
				presenter.changeIndexedStringValue(TrackProfileStringValues.BG_LOC, (String) value, columnIndex);
			else
				presenter.changeIndexedStringValue(TrackProfileStringValues.BG_ACC, (String) value, columnIndex);
		}
	}

	/**
	 * Right-aligned renderer showing doubles with two decimals
	 */
	class DoubleRenderer52 extends SelectAllRenderer
	{
		/**
		 * DefaultTableCellRenderer calls this from getTableCellRendererComponent. The models here
		 * return already formatted Strings, so the String branch is the one these tables take. A
		 * Double would be formatted with twoDecimalFormat, and null or any other type shows 0.0.
		 */
		@Override
		public void setValue(Object value)
		{
			// Set on every call. Right alignment puts the text at the cell's right edge, where
			// SelectAllRenderer paints its highlight strip.
			setHorizontalAlignment(JLabel.RIGHT);
			String output = "0.0";

			if (value instanceof Double)
				output = Presenter.twoDecimalFormat.format((double) value);
			else if (value instanceof String)
				output = (String) value;

			setText(output);
		}
	}

	/**
	 * Renderer that highlights the content of a focused, editable, non-empty cell
	 */
	class SelectAllRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Drawn around a highlighted cell while it paints.
		 */
		private final Border border = BorderFactory.createLineBorder(Color.BLACK);
		private Color selectionForeground;
		/**
		 * Read from the look and feel's text-field selection keys when the renderer is
		 * constructed.
		 */
		private Color selectionBackground;
		/**
		 * Decides whether paintComponent draws the highlight. It is set anew on every renderer
		 * call, so it always describes the cell about to be painted.
		 */
		private boolean selected;

		SelectAllRenderer()
		{
			// The colors are read from UIManager once, at construction, so a later look-and-feel
			// change does not update them.
			this(UIManager.getColor("TextField.selectionForeground"), UIManager.getColor("TextField.selectionBackground"));
		}

		private SelectAllRenderer(Color selectionForeground, Color selectionBackground)
		{
			this.selectionForeground = selectionForeground;
			this.selectionBackground = selectionBackground;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
		{
			// The super call runs setValue, so getText now holds the text the cell will show. It
			// also resets the border for the focus state, which replaces any black border left by
			// the previous highlighted cell.
			super.getTableCellRendererComponent(table, value, selected, focused, row, column);
			// The highlight applies only to a focused cell that the model says is editable and
			// whose text is non-empty. For example, gradient cell (0,0) is read-only and never
			// gets it, even when focused.
			if (focused && table.isCellEditable(row, column) && !getText().isEmpty())
				this.selected = true;
			else this.selected = false;
			return this;
		}

		/**
		 * For a highlighted cell, the whole area is filled with the table's focus-cell background.
		 * The rightmost strip, as wide as the text's preferred width, is then filled with the
		 * text-selection background, so the right-aligned text looks selected. For example, a
		 * 50-pixel cell whose text prefers 30 pixels gets the selection color from x = 20.
		 */
		@Override
		protected void paintComponent(Graphics g)
		{
			if (this.selected)
			{
				super.setBorder(this.border);
				int w = getSize().width, sfw = getPreferredSize().width;
				g.setColor(UIManager.getColor("Table.focusCellBackground"));
				g.fillRect(0, 0, w, getSize().height);
				g.setColor(this.selectionBackground);
				// The rectangle's width is given as w, so it reaches past the right edge; the
				// graphics clip cuts it at the cell border.
				g.fillRect(w - sfw, 0, w, getSize().height);
				// With opacity off, the label's own painting skips its background fill, which
				// would otherwise cover both rectangles. Opacity is restored right after painting
				// so the next cell draws normally.
				super.setOpaque(false);
			}
			super.paintComponent(g);
			super.setOpaque(true);
		}
	}
}
