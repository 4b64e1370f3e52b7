package view;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * graphic component
 * 
 */
public class Line {

	/**
	 * label
	 */
	public String label;

	/**
	 * key
	 */
	int key;

	/**
	 * data
	 */
	double[] data;

	/**
	 * color
	 */
	protected Color color;

	/**
	 * line width
	 */
	protected int width;

	/**
	 * stroke
	 */
	protected BasicStroke stroke;

	/**
	 * key identifies the line when it is activated in the chart and picks its legend column (below
	 * 20 left, otherwise right). data must be as long as the chart's values.
	 */
	public Line(final int key, final String label,
			final double[] data, final Color color, final int width,
			BasicStroke stroke) {
		this.label = label;
		this.key = key;
		this.data = data;
		this.color = color;
		this.width = width;
		this.stroke = stroke;
	}



	/**
	 * The copy shares the data array and stroke with r.
	 */
	public Line(final Line r) {
		this.label = r.label;
		this.key = r.key;
		this.data = r.data;
		this.color = r.color;
		this.width = r.width;
		this.stroke = r.stroke;
	}


	/**
	 * @return the color
	 */
	public final Color getColor() {
		return this.color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public final void setColor(final Color color) {
		this.color = color;
	}

	/**
	 * @return the line width
	 */
	public final int getWidth() {
		return this.width;
	}

	/**
	 * @return the stroke
	 */
	public final BasicStroke getStroke() {
		return this.stroke;
	}

	/**
	 * @param width
	 * @param stroke
	 */
	public final void setStyle(final int width,
			final BasicStroke stroke) {
		this.width = width;
		this.stroke = stroke;
	}

	public enum GridModes {
		FIX, FLEXIBLE
	}

}
