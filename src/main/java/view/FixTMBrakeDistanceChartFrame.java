/*
 * Shows a brake distance chart for the presenter's model in a frame with a combo box of brake
 * model indices and a File menu for PNG and SVG export. Picking a combo entry fetches the brake
 * model at that position and hands it to the chart panel. The constructor builds the widgets,
 * fills the combo, creates the chart panel, then clears the initializing flag and draws the last
 * model. The flag keeps the combo listener idle until the chart panel exists. Both export items
 * are enabled only when Presenter reports a license.
 */
package view;

import GaldeRa.BrakeModel;
import GaldeRa.GaldeRaModelBL3;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import presenter.GaldeRaModelPresenter;
import presenter.Presenter;

public final class FixTMBrakeDistanceChartFrame extends JFrame
{
	final FixTMBrakeDistanceChartPanel	chartPanel;
	final GaldeRaModelPresenter		presenter;
	/**
	 * While this is true, combo selection events are ignored, because filling the combo fires them
	 * before chartPanel is assigned.
	 */
	boolean								initializing	= true;
	/**
	 * Menu item that exports the chart as PNG image.
	 */
	private JMenuItem					exportPngItem;
	private JMenuItem					exportSvgItem;
	/**
	 * File menu on menu bar.
	 */
	private JMenu						fileMenu;
	/**
	 * Top level menu bar.
	 */
	private JMenuBar					menuBar;
	/**
	 * Combo box to select brake model.
	 */
	JComboBox							modelSelector;
	private JLabel						modelSelectionLabel;
	private JPanel						modelSelectorPanel;

	public FixTMBrakeDistanceChartFrame( final GaldeRaModelPresenter galdeRaModelPresenter )
	{
		initializing = true;
		presenter = galdeRaModelPresenter;
		// The anonymous listeners reach the frame's fields through this reference.
		final FixTMBrakeDistanceChartFrame frame = this;

		modelSelectorPanel = new JPanel();
		modelSelectionLabel = new JLabel();
		modelSelector = new JComboBox();
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		exportPngItem = new JMenuItem();
		exportSvgItem = new JMenuItem();

		// This is replaced by DISPOSE_ON_CLOSE later in setup, so closing disposes only this
		// window instead of exiting.
		setDefaultCloseOperation( javax.swing.WindowConstants.EXIT_ON_CLOSE );
		setName( "Form" ); // NOI18N

		modelSelectorPanel.setName( "modelSelectorPanel" ); // NOI18N

		modelSelectionLabel.setText( "Brake Model Index:" );
		modelSelectionLabel.setName( "modelSelectionLabel" ); // NOI18N
		modelSelectorPanel.add( modelSelectionLabel );

		// Editable, so an index may also be typed in.
		modelSelector.setEditable( true );
		modelSelector.setMaximumRowCount( 20 );
		modelSelector.setName( "modelSelectionComboBox" ); // NOI18N
		modelSelector.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged( final ItemEvent e )
			{
				if( !frame.initializing )
				{
					// Uses the combo position, not the item text, to pick the brake model.
					final BrakeModel brakeModel = ( (GaldeRaModelBL3)frame.presenter.member ).getBrakeModel( frame.modelSelector.getSelectedIndex() );
					frame.chartPanel.updateDistances( brakeModel );
					frame.chartPanel.revalidate();
				}
			}
		} );
		modelSelectorPanel.add( modelSelector );

		getContentPane().add( modelSelectorPanel, BorderLayout.NORTH );

		menuBar.setName( "menuBar" ); // NOI18N

		fileMenu.setText( "File" );
		fileMenu.setName( "fileMenu" ); // NOI18N

		exportPngItem.setText( "Export PNG" );
		exportPngItem.setName( "exportPNG" ); // NOI18N
		exportPngItem.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( final ActionEvent e )
			{
				final JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter( new FileNameExtensionFilter( "PNG Files", "png" ) );
				chooser.setCurrentDirectory( Presenter.getGraphicsDirectory( ( (GaldeRaModelBL3)frame.presenter.member ).getPackage() ) );
				final int returnVal = chooser.showDialog( frame, "Export graphic as png image" );
				if( returnVal == JFileChooser.APPROVE_OPTION )
				{
					String filename = chooser.getSelectedFile().getAbsolutePath();
					// The check ignores case and looks anywhere in the path: chart becomes
					// chart.png, while Chart.PNG stays as it is.
					if( !filename.toUpperCase().contains( ".PNG" ) )
					{
						filename = filename + ".png";
					}
					frame.chartPanel.repaint();
					// An error text, or an empty one on success, goes to the status line.
					MainWindow.setStatusMessage( frame.chartPanel.exportPng( filename ) );
				}
			}
		} );
		fileMenu.add( exportPngItem );

		exportSvgItem.setText( "Export SVG" );
		exportSvgItem.setName( "exportSVG" ); // NOI18N
		exportSvgItem.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( final ActionEvent e )
			{
				final JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter( new FileNameExtensionFilter( "SVG Files", "svg" ) );
				chooser.setCurrentDirectory( Presenter.getGraphicsDirectory( ( (GaldeRaModelBL3)frame.presenter.member ).getPackage() ) );
				final int returnVal = chooser.showDialog( frame, "Export graphic as svg vector graphic" );
				if( returnVal == JFileChooser.APPROVE_OPTION )
				{
					String filename = chooser.getSelectedFile().getAbsolutePath();
					if( !filename.toUpperCase().contains( ".SVG" ) )
					{
						filename = filename + ".svg";
					}
					// Unlike PNG export, this sets no status message.
					frame.chartPanel.paintChart( null, filename );
				}
			}
		} );
		fileMenu.add( exportSvgItem );

		menuBar.add( fileMenu );

		setJMenuBar( menuBar );

		pack();

		// JFrame set up stuff
		final URL imgURL = TextFrame.class.getResource( "resources/showBDC16.png" );
		if( imgURL != null )
		{
			setIconImage( new ImageIcon( imgURL ).getImage() );
		}
		setTitle( presenter.member.getName() + ": Brake distance chart" );
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		// The window is at least 600 by 400 pixels and resizable.
		setMinimumSize( new Dimension( 600, 400 ) );
		setResizable( true );
		setMaximumSize( new Dimension( 32000, 32000 ) );

		// Initialize models
		modelSelector.removeAllItems();
		// Items are added in the presenter's order and the last one is selected; for example, with
		// three indices, position 2 is selected.
		final ArrayList brakeModelIndeces = presenter.getBrakeModelIndices();
		for( int i = 0; i < brakeModelIndeces.size(); i++ )
			modelSelector.addItem( brakeModelIndeces.get( i ) );
		modelSelector.setSelectedIndex( brakeModelIndeces.size() - 1 );
		final int brakeModelIndex = modelSelector.getSelectedIndex();
		// Create chart panel
		chartPanel = new FixTMBrakeDistanceChartPanel( (GaldeRaModelBL3)presenter.member );
		final Container c = getContentPane();
		c.add( chartPanel, BorderLayout.CENTER );
		setVisible( true );
		// Cleared only after chartPanel exists. The selection made while filling the combo was
		// ignored, so the first chart is drawn explicitly below.
		initializing = false;
		chartPanel.updateDistances( ( (GaldeRaModelBL3)presenter.member ).getBrakeModel( brakeModelIndex ) );
		chartPanel.setVisible( true );
		// Both export items follow this license check.
		if( Presenter.isLicensed() )
		{
			exportPngItem.setEnabled( true );
			exportSvgItem.setEnabled( true );
		} else
		{
			exportPngItem.setEnabled( false );
			exportSvgItem.setEnabled( false );
		}
	}
}
