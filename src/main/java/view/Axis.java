/*
 * Manages one chart axis: an auto check box plus minimum and maximum text fields placed in a
 * panel, and the grid values derived from them. updateGrid either uses the range 0 to extent (auto
 * mode) or reads the range from the fields, then calls computeTicks and writes the first and last
 * grid values back into the fields. Two number formats, shared by every instance, control how
 * those values print.
 */
package view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Axis
{
	private Parameters		parameters	= Parameters.DEFAULT;
	private Sides			sides		= Sides.Left;
	private static DecimalFormat	scientificFormat, plainFormat;

	// The strokes and the map built here are not kept
	static
	{
		new BasicStroke( 1 );
		float[] dash = { 10.0f, 10.0f };
		new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f );
		new TreeMap().put( Parameters.DEFAULT, Sides.Left );
		scientificFormat = new DecimalFormat();
		plainFormat = new DecimalFormat();
		scientificFormat.applyPattern( "0.000E00" );
		plainFormat.applyPattern( "########0.0########" );
		// Plain output keeps one to nine fraction digits, so 2 prints as 2.0. The fixed '.'
		// separator lets Double.valueOf read field text back in any locale.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator( '.' );
		scientificFormat.setDecimalFormatSymbols( symbols );
		plainFormat.setDecimalFormatSymbols( symbols );
	}

	// Axis fields
	JPanel				panel;
	private ActionListener	listener	= new AxisListener( this );
	JTextField			minField;
	JTextField			maxField;
	JCheckBox			autoCheckBox;
	private double[]	ticks;
	private double		origin;
	private double		extent;
	double[]			gridValues;
	private Color		color;
	private BasicStroke	stroke;
	private String		title;

	/**
	 * Adds the auto box, then the min field, then the max field to the panel, all sharing one
	 * listener. Auto starts selected.
	 */
	Axis( final String t, final Sides s, final double o, final double e, final JPanel p )
	{
		title = t;
		panel = p;
		sides = s;
		ticks = null;
		color = null;
		stroke = null;
		origin = 0.0;
		extent = e;

		autoCheckBox = new JCheckBox( "auto", true );
		autoCheckBox.addActionListener( listener );
		panel.add( autoCheckBox );

		minField = new JTextField( "0.0", 7 );
		minField.setHorizontalAlignment( JTextField.RIGHT );
		minField.addActionListener( listener );
		panel.add( minField );

		maxField = new JTextField( "1.0", 7 );
		maxField.setHorizontalAlignment( JTextField.RIGHT );
		maxField.addActionListener( listener );
		panel.add( maxField );
	}

	final int getPreferredWidth()
	{
		if( panel == null )
			return 0;
		return minField.getPreferredSize().width;
	}

	final void updateGrid( final int rMin, final int rMax, final int height )
	{
		if( panel == null )
		{
			gridValues = null;
			return;
		}
		if( autoCheckBox.isSelected() )
		{
			minField.setEditable( false );
			maxField.setEditable( false );
			// This gives about one grid step per 40 pixels; for example, a height of 200 asks for
			// 5 steps.
			gridValues = computeTicks( 0.0, extent, height / 40, GridModes.FLEXIBLE );
		} else
		{
			minField.setEditable( true );
			maxField.setEditable( true );
			double min = parseValue( minField.getText() );
			double max = parseValue( maxField.getText() );
			// Unreadable text parses as -1, so bad or negative entries become 0. An inverted range
			// gets max = 2 * min; for example, min 3 and max 1 give the range 3 to 6.
			if( min < 0 )
				min = 0;
			if( max < min )
				max = 2 * min;
			gridValues = computeTicks( min, max, height / 40, GridModes.FIX );
		}
		// Shows the ends actually used, such as the rounded ends in auto mode.
		minField.setText( plainFormat.format( gridValues[0] ) );
		maxField.setText( plainFormat.format( gridValues[gridValues.length - 1] ) );
	}

	static double parseValue( final String s )
	{
		double d = -1.0;
		try
		{
			d = Double.valueOf( s ).doubleValue();
		} catch( final NumberFormatException nfe )
		{
			d = -1.0;
		}
		return d;
	}

	/**
	 * Chooses the smallest step of 2, 5 or 10 times a power of ten that is not below (max - min) /
	 * height, and rounds both ends outward to a multiple of it. Example: 0 to 10 with height 4
	 * gives a raw step of 2.5, mag 0.398, base 5 and unit 5, so the values are 0, 5 and 10.
	 */
	static double[] computeTicks( final double min, final double max, final int height, final GridModes mode )
	{
		if( max - min < 1.0e-15 )
		{
			return new double[] { min, 0.5 * ( min + max ), max };
		}
		double mag;
		if( max - min > 0 )
		{
			mag = Math.log10( ( max - min ) / Math.max( height, 1 ) );
		} else
		{
			mag = Math.floor( Math.log10( max ) ) - 3.001;
		}
		final double d = mag - Math.floor( mag );
		double base;
		if( d < Math.log10( 2.0 ) )
		{
			base = 2.0;
		} else if( d < Math.log10( 5.0 ) )
		{
			base = 5.0;
		} else
		{
			base = 10.0;
		}
		final double unit = base * Math.pow( 10.0, Math.floor( mag ) );
		// The 1e-12 nudges stop an end that already sits on a multiple of unit from moving a step
		// outward through rounding error.
		double rangeMin = Math.floor( min / unit + 1e-12 ) * unit;
		double rangeMax = Math.ceil( max / unit - 1e-12 ) * unit;
		if( rangeMin == rangeMax )
		{
			// Widen a range that collapsed to a single tick
			rangeMin -= unit;
			rangeMax += unit;
		}
		int count = (int)Math.ceil( ( rangeMax - rangeMin - 1e-12 ) / unit );
		count += 1;
		if( count < 2 )
			count = 2;
		final double[] positions = new double[count];
		for( int i = 0; i < count; i++ )
			positions[i] = rangeMin + i * unit;
		// FIX pins the ends to the exact min and max, while the inner values stay on the step
		// grid.
		if( mode == GridModes.FIX && max > min )
		{
			positions[0] = min;
			positions[positions.length - 1] = max;
		}
		return positions;
	}

	/**
	 * Scans indices min + 1 through max, skips NaN, and returns NaN if no value is found. For
	 * example, {5, 1, NaN, 3} with 0 and 3 gives 3.
	 */
	static double maxValue( final double[] a, final int min, final int max )
	{
		double m = -Double.MAX_VALUE;
		for( int i = min + 1; i <= max; i++ )
		{
			if( !Double.isNaN( a[i] ) && a[i] > m )
				m = a[i];
		}
		if( m == -Double.MAX_VALUE )
			return Double.NaN;
		return m;
	}

	/**
	 * Uses the same index range and NaN handling as maxValue.
	 */
	static double minValue( final double[] a, final int min, final int max )
	{
		double m = Double.MAX_VALUE;
		for( int i = min + 1; i <= max; i++ )
		{
			if( !Double.isNaN( a[i] ) && a[i] < m )
				m = a[i];
		}
		if( m == Double.MAX_VALUE )
			return Double.NaN;
		return m;
	}

	public enum GridModes
	{
		FIX, FLEXIBLE
	}

	public enum Parameters
	{
		DEFAULT( 0 );

		Parameters( final int value )
		{
		}
	}

	public enum Sides
	{
		Left, Right
	}
}
