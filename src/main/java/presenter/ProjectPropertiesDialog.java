/*
 * A modal dialog for editing project settings, with three tabs: the project name and description,
 * chart line styles, and the fix-model result mode. The constructor builds every widget in nested
 * blocks, packs once, and only then loads current values from the static Presenter methods. It
 * then adds one LineStyleSelectionPanel row per Line returned by Presenter.getLineStyles(). The
 * two Ok buttons push the text fields and the radio choice back to the Presenter. Colour and
 * stroke edits are written straight into the row's Line object as soon as they are made, and
 * linePanels is the shared list that the set-to-default button walks.
 */
package presenter;

import GaldeRa.GaldeRaModelBL3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import view.Line;

@SuppressWarnings("serial")
public class ProjectPropertiesDialog extends javax.swing.JDialog {

	/**
	 * Makes the absolute and correction-factor radio buttons mutually exclusive. It is initialised
	 * at its declaration, so it already exists when the constructor body adds the buttons to it.
	 */
	private ButtonGroup resultModeGroup = new ButtonGroup();

	/**
	 * The dialog is built first and packed, then filled from the Presenter. Filling happens after
	 * the first pack, so the placeholder texts and the column counts decide the initial size of
	 * the form.
	 */
	public ProjectPropertiesDialog(Frame frame) {
		super(frame, true);
		super.setIconImage(null);
		super.setLocationRelativeTo(frame);
		super.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		final ProjectPropertiesDialog dialog;
		{
			dialog = this;
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setTitle("Project Properties");
			dialog.setIconImage(null);
			dialog.setModal(true);
			dialog.setName("Form");
			{
				tabbedPane = new JTabbedPane();
				// A PAGE_AXIS BoxLayout on the content pane lets the tabbed pane take the dialog's
				// full width and height.
				dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.PAGE_AXIS));
				dialog.getContentPane().add(tabbedPane);
				tabbedPane.setName("projectPropsTabbedPane");
				{
					generalPanel = new JPanel();
					BorderLayout generalPanelLayout = new BorderLayout();
					generalPanel.setLayout(generalPanelLayout);
					tabbedPane.addTab("General", null, generalPanel, null);
					generalPanel.setName("generalPanel");
					generalPanel.setMaximumSize(new java.awt.Dimension(2000000000, 2000000000));
					{
						generalNorthPanel = new JPanel();
						BoxLayout generalNorthPanelLayout = new BoxLayout(generalNorthPanel, javax.swing.BoxLayout.PAGE_AXIS);
						generalNorthPanel.setLayout(generalNorthPanelLayout);
						generalPanel.add(generalNorthPanel, BorderLayout.NORTH);
						generalNorthPanel.setName("jPanel5");
						{
							generalProjectPropertiesPanel = new JPanel();
							GridBagLayout generalProjectPropertiesPanelLayout = new GridBagLayout();
							generalProjectPropertiesPanel.setLayout(generalProjectPropertiesPanelLayout);
							generalNorthPanel.add(generalProjectPropertiesPanel);
							generalProjectPropertiesPanel.setBorder(BorderFactory.createTitledBorder("General Project Properties"));
							generalProjectPropertiesPanel.setName("generalProjectProperties");
							{
								nameLabel = new JLabel();
								// The grid has labels in column 0 and their fields in column 1.
								// The description label is anchored NORTH so it lines up with the
								// top row of the five-row text area, not its middle.
								generalProjectPropertiesPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
									java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 4, 4), 0, 0));
								nameLabel.setText("Name");
								nameLabel.setName("nameLabel");
							}
							{
								descriptionLabel = new JLabel();
								generalProjectPropertiesPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
									java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.NONE, new java.awt.Insets(4, 0, 0, 4), 0, 0));
								descriptionLabel.setText("Description");
								descriptionLabel.setName("descriptionLabel");
							}
							{
								// "Project Name" only takes up space at construction time; the
								// constructor overwrites it with Presenter.getProjectName() after
								// packing.
								nameTextField = new JTextField(30);
								generalProjectPropertiesPanel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
									java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 4, 0), 0, 0));
								nameTextField.setText("Project Name");
								nameTextField.setAlignmentX(JComponent.LEFT_ALIGNMENT);
								nameTextField.setName("nameTextField");
							}
							{
								descriptionTextArea = new JTextArea();
								generalProjectPropertiesPanel.add(descriptionTextArea, new GridBagConstraints(1, 1, 1, 1, 0, 0,
									java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
								descriptionTextArea.setColumns( 30 );
								descriptionTextArea.setRows( 5 );
								descriptionTextArea.setLineWrap( true );
								descriptionTextArea.setWrapStyleWord( true );
								descriptionTextArea.setBorder( BorderFactory.createEtchedBorder() );
								descriptionTextArea.setFont( new java.awt.Font( "Tahoma", java.awt.Font.PLAIN, 11 ) );
								descriptionTextArea.setName("descriptionTextArea");
							}
						}
						{
							okButtonPanel = new JPanel();
							java.awt.GridLayout okButtonPanelLayout = new java.awt.GridLayout(1, 0);
							okButtonPanel.setLayout(okButtonPanelLayout);
							generalNorthPanel.add(okButtonPanel);
							okButtonPanel.setName("jPanel6");
							{
								projectPropertiesOkButton = new JToggleButton();
								okButtonPanel.add(projectPropertiesOkButton);
								projectPropertiesOkButton.setText("Ok");
								projectPropertiesOkButton.setName("projectPropertiesOkButton");
								// Each click sends the name and then the description to the
								// Presenter. The dialog stays open, so the user can apply several
								// times.
								projectPropertiesOkButton.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										Presenter.renameProject( nameTextField.getText() );
										Presenter.setProjectDescription( descriptionTextArea.getText() );
									}
								});
							}
						}
					}
					{
						generalCenterPanel = new JPanel();
						generalPanel.add(generalCenterPanel, BorderLayout.CENTER);
						generalCenterPanel.setName("jPanel1");
					}
				}
				// The chart and fix-model tabs take their titles and texts from this bundle, while
				// the General tab uses literal strings. A missing key makes getString throw
				// MissingResourceException and aborts construction.
				ResourceBundle bundle = ResourceBundle.getBundle( "presenter/Bundle" );
				{
					chartPanel = new JPanel();
					BorderLayout chartPanelLayout = new BorderLayout();
					chartPanel.setLayout(chartPanelLayout);
					tabbedPane.addTab( bundle.getString( "ProjectPropertiesDialog.chartPanel.TabConstraints.tabTitle" ), null, chartPanel,  null);
					chartPanel.setName("chartPanel");
					{
						// Starts empty; a row is added for each line style near the end of the
						// constructor.
						lineStylesPanel = new JPanel();
						BoxLayout lineStylesPanelLayout = new BoxLayout( lineStylesPanel, BoxLayout.PAGE_AXIS );
						lineStylesPanel.setLayout(lineStylesPanelLayout);
						chartPanel.add(lineStylesPanel, BorderLayout.CENTER);
						lineStylesPanel.setName("lineStylesPanel");
					}
					{
						setToDefaultButton = new JToggleButton();

						setToDefaultButton.setText( bundle.getString("ProjectPropertiesDialog.setToDefaultButton.text"));
						setToDefaultButton.setName( "setToDefaultButton" );
						// Focus is disabled on the button so clicking it does not take focus away
						// from other components.
						setToDefaultButton.setFocusPainted( false );
						setToDefaultButton.setFocusable( false );
						setToDefaultButton.setRequestFocusEnabled( false );
						setToDefaultButton.setAlignmentX( 0.5f );

						chartPanel.add(setToDefaultButton, BorderLayout.SOUTH);

						// Reloads the line styles in the Presenter, then refreshes each panel's color and stroke.
						setToDefaultButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								
								Presenter.syncLineStyles();

								// linePanels is in the same order as lines. Each row's icon is
								// rebuilt from the line's current colour and repainted directly,
								// instead of going through setColor, which would write the colour
								// back into the line.
								for ( LineStyleSelectionPanel panel : linePanels )
								{
									panel.colorButton.setIcon( panel.colorButton.createColorIcon(panel.line.getColor(), 32, 16) );
									panel.colorButton.repaint();

									// The line's stroke is compared by reference with the first
									// six Presenter.thickStrokes entries. For example, if it is
									// the same object as thickStrokes[2], then selectStroke(2)
									// runs, which also writes index 2 and that stroke back into
									// the line. If nothing matches, the combo box keeps its old
									// selection.
									for ( int i = 0; i < 6; i++)
										if ( panel.line.getStroke() == Presenter.thickStrokes[i]) {
											panel.strokeSelector.selectStroke(i);
											break;
										}
									
								}
							}
						});
					}
				}
				{
					fixModelPanel = new JPanel();
					BorderLayout fixModelPanelLayout = new BorderLayout();
					fixModelPanel.setLayout(fixModelPanelLayout);
					tabbedPane.addTab( bundle.getString( "ProjectPropertiesDialog.fixModelPanel.TabConstraints.tabTitle" ), null, fixModelPanel, null );
					fixModelPanel.setName("fixModelPanel");

					{
						fixModelNorthPanel = new JPanel();
						BoxLayout fixModelNorthPanelLayout = new BoxLayout(fixModelNorthPanel, javax.swing.BoxLayout.PAGE_AXIS);
						fixModelNorthPanel.setLayout(fixModelNorthPanelLayout);
						fixModelPanel.add(fixModelNorthPanel, BorderLayout.NORTH);
						fixModelNorthPanel.setName("jPanel3");
						{
							fixTMPropertiesPanel = new JPanel();
							java.awt.GridBagLayout fixTMPropertiesPanelLayout = new java.awt.GridBagLayout();
							fixTMPropertiesPanel.setLayout(fixTMPropertiesPanelLayout);
							fixModelNorthPanel.add(fixTMPropertiesPanel);
							fixTMPropertiesPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("ProjectPropertiesDialog.fixTMProperties.border.title")));

							fixTMPropertiesPanel.setName("fixTMProperties");
							{
								// Absolute is only a default here; the constructor later selects
								// whichever button matches Presenter.getGaldeRaResultMode().
								absoluteRadioButton = new JRadioButton();
								resultModeGroup.add( absoluteRadioButton);
								absoluteRadioButton.setSelected( true );
								fixTMPropertiesPanel.add(absoluteRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
									java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

								absoluteRadioButton.setText( bundle.getString("ProjectPropertiesDialog.absoluteRadioButton.text"));
								absoluteRadioButton.setToolTipText( bundle.getString("ProjectPropertiesDialog.absoluteRadioButton.toolTipText"));

								absoluteRadioButton.setName("absoluteRadioButton");
							}
							{
								correctionFactorRadioButton = new JRadioButton();
								resultModeGroup.add( correctionFactorRadioButton);
								// RELATIVE for both gridx and gridy places this button right after
								// the last component added, so it sits beside the absolute button
								// in the same row.
								fixTMPropertiesPanel.add(correctionFactorRadioButton, new GridBagConstraints(java.awt.GridBagConstraints.RELATIVE, java.awt.GridBagConstraints.RELATIVE, 1, 1, 0, 0,
									java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
								correctionFactorRadioButton.setText(bundle.getString("ProjectPropertiesDialog.correctionFactorRadioButton.text"));
								correctionFactorRadioButton.setToolTipText(bundle.getString("ProjectPropertiesDialog.correctionFactorRadioButton.toolTipText"));
								correctionFactorRadioButton.setName("correctionFactorRadioButton");
							}
						}
						{
							fixTMButtonPanel = new JPanel();
							GridLayout fixTMButtonPanelLayout = new GridLayout(1, 0);
							fixTMButtonPanel.setLayout(fixTMButtonPanelLayout);
							fixModelNorthPanel.add(fixTMButtonPanel);
							fixTMButtonPanel.setName("jPanel4");
							{
								fixTMOkButton = new JToggleButton();
								fixTMButtonPanel.add(fixTMOkButton);
								fixTMOkButton.setText(bundle.getString("ProjectPropertiesDialog.fixTMOkButton.text"));
								fixTMOkButton.setName("fixTMOkButton");
								fixTMOkButton.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										// The else-if means no mode is sent to the Presenter if
										// neither button is selected.
										if ( absoluteRadioButton.isSelected() )
											Presenter.setGaldeRaResultMode( GaldeRaModelBL3.ResultModes.ABSOLUTE );
										else if ( correctionFactorRadioButton.isSelected() )
											Presenter.setGaldeRaResultMode( GaldeRaModelBL3.ResultModes.CORRECTIONFACTORS );
									}
								});
							}
						}
					}
					{
						fixModelCenterPanel = new JPanel();
						fixModelPanel.add(fixModelCenterPanel, BorderLayout.CENTER);
						fixModelCenterPanel.setName("jPanel2");
					}
				}
			}
		}
		
		// The first pack happens while lineStylesPanel is still empty; each added row repacks the
		// dialog.
		dialog.pack();

		nameTextField.setText( Presenter.getProjectName() );
		descriptionTextArea.setText( Presenter.getProjectDescription() );

		lines = Presenter.getLineStyles();			//Line styles from Presenter must be loaded first before line style panels can be created. 

		// The list is created before the null check on lines, so if there are no styles the
		// set-to-default listener iterates an empty list rather than a null field.
		linePanels = new ArrayList<>();

		//selects the radio button that matches the current fix train result mode.
		if ( Presenter.getGaldeRaResultMode() == GaldeRaModelBL3.ResultModes.ABSOLUTE )
			absoluteRadioButton.setSelected(true);
		else
			correctionFactorRadioButton.setSelected(true);

		// No line style panels can be created if the Presenter has no line styles.
		if (lines == null) {
			// Returning here also skips the final pack below.
			return;
		}

		// Rows are added in the order getLineStyles returns them. Each row's constructor calls
		// dialog.pack itself, so the dialog is packed once per row and once more below.
		for (Line line : lines) {
			LineStyleSelectionPanel panel = new LineStyleSelectionPanel( this, line );	//creates a panel for the line; the lineStylesPanel's BoxLayout lists these panels in the dialog.

			lineStylesPanel.add( panel );
			linePanels.add( panel );
		}

		pack();
	}
	
		private JTabbedPane tabbedPane;
		private JPanel generalPanel;
		private JPanel generalProjectPropertiesPanel;
		private JLabel nameLabel;
		private JLabel descriptionLabel;
		/**
		 * These text and radio fields are read by the Ok listeners and overwritten with Presenter
		 * values at the end of the constructor.
		 */
		JTextField nameTextField;
		JTextArea descriptionTextArea;
		private JPanel okButtonPanel;
		private JToggleButton projectPropertiesOkButton;
		private JPanel fixModelPanel;
		private JPanel fixTMPropertiesPanel;
		JRadioButton absoluteRadioButton;
		JRadioButton correctionFactorRadioButton;
		private JToggleButton setToDefaultButton;
		private JPanel generalCenterPanel;
		private JPanel fixModelCenterPanel;
		private JPanel fixModelNorthPanel;
		private JPanel generalNorthPanel;
		private JPanel fixTMButtonPanel;
		private JToggleButton fixTMOkButton;
		private JPanel chartPanel;
		private ArrayList<Line> lines;
		private JPanel lineStylesPanel;
		/**
		 * One entry per row, in the same order as lines; the set-to-default listener reads it to
		 * refresh every row.
		 */
		ArrayList<LineStyleSelectionPanel> linePanels;

	/**
	 * One row per Line: a right-aligned label, a colour button and a stroke combo box, laid out in
	 * a GridLayout with three columns and as many rows as needed. The row edits its Line directly;
	 * no Ok button is involved.
	 */
	static class LineStyleSelectionPanel extends JPanel
	{
		final Line line;
		final ColorChooserButton colorButton;
		final StrokeSelector strokeSelector;
		/**
		 * The same array as Presenter.strokeIcons. StrokeSelector finds a selected icon's index by
		 * reference in it, and that index is also used on Presenter.thickStrokes.
		 */
		final ImageIcon[] strokes;
		private ProjectPropertiesDialog dialog;

		LineStyleSelectionPanel(ProjectPropertiesDialog dialog, Line line)
		{
			super( new GridLayout(0,3) );

			this.dialog = dialog;

			// line must be assigned before the colour button is created, because
			// ColorChooserButton's constructor calls setColor, which writes to panel.line.
			this.line = line;

			JLabel label = new JLabel( line.label );
			label.setHorizontalAlignment( SwingConstants.TRAILING );
			super.add( label );

			colorButton = new ColorChooserButton( this, line.getColor() );
			super.add( colorButton );

			// strokes must be assigned before the StrokeSelector is created, because its
			// constructor reads panel.strokes.length for the maximum row count.
			strokes = Presenter.strokeIcons;
			strokeSelector = new StrokeSelector( this, strokes );

			// An unrecognised stroke (a negative index) falls back to 0. selectStroke(0) then
			// writes style 0 into the line, so such a line is changed as soon as the dialog opens.
			int i = Presenter.strokeIndex( line.getStroke() );
			if ( i < 0 ) i = 0;

			strokeSelector.selectStroke( i );
			super.add( strokeSelector );

			dialog.pack();
		}

		static class ColorChooserButton extends JButton
		{
			/**
			 * The current colour; it seeds the colour chooser each time the button is clicked.
			 */
			Color color;
			private LineStyleSelectionPanel panel;

			ColorChooserButton(LineStyleSelectionPanel panel, Color initialColor)
			{
				super();
				this.panel = panel;

				setColor( initialColor );

				super.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The chooser opens with the button's last colour, not a value read back
						// from the line.
						final JColorChooser chooser = new JColorChooser( color );

						//remove the preview panel
						chooser.setPreviewPanel( new JPanel() );

						// Modal, so setVisible blocks until the dialog closes. The chooser's color is
						// applied only when Ok is pressed.
						JDialog dialog = JColorChooser.createDialog( null, "Choose a color", true, chooser, new ActionListener() {
							public void actionPerformed(ActionEvent okEvent) {
								// A null result is ignored by setColor, so the previous colour
								// stays.
								setColor( chooser.getColor() );
							}
						}, null );
						dialog.setVisible( true );
					}
				} );
			}

			/**
			 * Ignores null and leaves the icon and the line unchanged. Otherwise it stores the
			 * colour, redraws the icon and writes the colour into the panel's Line. It runs from
			 * the constructor, so panel.line must already be set.
			 */
			final void setColor(Color color)
			{
				if ( color == null )
					return;

				this.color = color;
				this.setIcon( createColorIcon(this.color, 32, 16) );
				this.repaint();

				this.panel.line.setColor( this.color ); 
			}

			/**
			 * Creates a 32x16 ImageIcon filled with the specified Color
			 */
			static ImageIcon createColorIcon(Color c, int width, int height)
			{
				// The image is always 32 by 16 pixels; the width and height arguments do not
				// affect the size.
				BufferedImage img = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();

				// actually draws the color rectangle
				g.setColor( c );
				g.fillRect( 0, 0, 32, 16 );

				// this draws a dark line around the image
				g.setXORMode( Color.DARK_GRAY );
				// drawRect covers width+1 by height+1 pixels, so 31 by 15 outlines exactly the 32
				// by 16 image. Because XOR mode is on, the outline colour depends on the fill
				// colour c rather than being a fixed gray.
				g.drawRect( 0, 0, 31, 15 );
				g.dispose();

				img.flush();
				return new ImageIcon( img );
			}
		}

		/**
		 * A combo box whose items are the stroke icons themselves. The item listener maps a chosen
		 * icon back to its index, and selectStroke applies that index to the Line.
		 */
		static class StrokeSelector extends JComboBox
		{
			final LineStyleSelectionPanel panel;

			StrokeSelector(LineStyleSelectionPanel panel, Object[] strokes)
			{
				super(strokes);

				this.panel = panel;

				this.setRenderer( new StrokeSelectorRenderer( this ) );
				this.setMaximumRowCount( panel.strokes.length );
				this.setEditable( false );

				this.addItemListener( new ItemListener() {
					public void itemStateChanged(ItemEvent event) {
						// The deselection event for the previous item is ignored, so each user
						// choice sets the line style only once.
						if (event.getStateChange() != ItemEvent.SELECTED) return;
						Object item = event.getItem();

						if (item instanceof ImageIcon)
						{
							ImageIcon icon = (ImageIcon)item;
							// Matching is by identity. This works only because the combo box items
							// are the same objects as panel.strokes.
							for (int j = 0; j < StrokeSelector.this.panel.strokes.length; j++)
								if (icon == StrokeSelector.this.panel.strokes[j])
								{
									StrokeSelector.this.selectStroke( j );
									break;
								}
						}
					}
				} );
			}

			/**
			 * index must be valid for both panel.strokes and Presenter.thickStrokes; otherwise an
			 * ArrayIndexOutOfBoundsException is thrown. Both the style index and the matching
			 * stroke object are written into the line.
			 */
			final void selectStroke(int index)
			{
				this.setSelectedItem( panel.strokes[index] );

				panel.line.setStyle( index, Presenter.thickStrokes[index] );
			}

			//Extend JLabel so setIcon() can be used
			@SuppressWarnings("serial")
			static class StrokeSelectorRenderer extends JLabel
				implements ListCellRenderer
			{
				private StrokeSelector selector;

				StrokeSelectorRenderer(StrokeSelector selector)
				{
					super();
					this.selector = selector;

					super.setOpaque(true); //MUST do this for colors to be drawn
					super.setHorizontalAlignment(CENTER);
					super.setVerticalAlignment(CENTER);
					// A fixed 55 by 25 cell size keeps every stroke icon the same size in the list
					// and in the closed combo box.
					super.setPreferredSize( new Dimension(55, 25) );
				}

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					if (isSelected) {
						this.setBackground(list.getSelectionBackground());
						this.setForeground(list.getSelectionForeground());
					} else {
						this.setBackground(list.getBackground());
						this.setForeground(list.getForeground());
					}

					super.setIcon( (ImageIcon)value );

					return this;
				}
			}
		}
	}
}
