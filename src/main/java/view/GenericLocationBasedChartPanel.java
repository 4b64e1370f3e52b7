/*
 * Draws a chart of one or more lines over an evenly spaced x value array, either onto the Swing
 * panel or into an SVG file through the drawing helper GraphDraw. A zoom combo box, two range text
 * fields and a horizontal scroll bar pick the visible index window; each of them only triggers a
 * repaint, and paintChart reads all three again on every call. The y axis object, which must be
 * assigned before the first paint, supplies the y grid and its own fields and check box, which are
 * positioned here. Active lines live in a map sorted by their integer key, which also orders the
 * legend.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import presenter.GraphDraw;

/**
 * class to display a chart sorted by location:
 */
@SuppressWarnings("serial")
class GenericLocationBasedChartPanel extends JPanel {

	/**
	 * zoom list
	 */
	private final String[] zoomOptions = { "auto", "man", "500%", "200%",
			"100%", "50%", "20%", "10%", "5%", "2%", "1%" };
	/**
	 * values
	 */
	private final double[] values;

	/**
	 * value step
	 */
	private final double step;

	/**
	 * scroll bar for the x axis
	 */
	private final JScrollBar scrollBar;

	/**
	 * start point
	 */
	private final JTextField startField;

	/**
	 * end point
	 */
	private final JTextField endField;

	/**
	 * combobox for zoom
	 */
	private final JComboBox zoomComboBox = new JComboBox(zoomOptions);

	/**
	 * default for scientific number display
	 */
	private static DecimalFormat scientificFormat = new DecimalFormat();

	/**
	 * default for short number display
	 */
	private static DecimalFormat shortFormat = new DecimalFormat();

	/**
	 * default for long number display
	 */
	private static DecimalFormat longFormat = new DecimalFormat();

	/**
	 * currently is painting
	 */
	private boolean painting = false;

	/**
	 * y axis
	 */
	Axis axis;

	/**
	 * available lines
	 */
	private final SortedMap lines;

	/**
	 * defines the default format of numbers
	 */
	static {
		// Fixed decimal separator so the displayed numbers look the same in every locale; for
		// example shortFormat turns 3.14159 into "3.1416" and longFormat turns 12345.678 into
		// "12345.7".
		scientificFormat.applyPattern("0.000E00");
		shortFormat.applyPattern("###0.0###");
		longFormat.applyPattern("#######0.0");
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		scientificFormat.setDecimalFormatSymbols(dfs);
		shortFormat.setDecimalFormatSymbols(dfs);
		longFormat.setDecimalFormatSymbols(dfs);
	}

	/**
	 * action listener for changes in zoom parameter
	 */
	private ActionListener actionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			repaint();

		}
	};

	/**
	 * action listener for changes in scroll bar
	 */
	private AdjustmentListener adjustmentListener = new AdjustmentListener() {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent arg0) {
			repaint();

		}
	};

	/**
	 * @param values
	 *            values to display
	 */
	GenericLocationBasedChartPanel(final double[] values) {
		// The index arithmetic in paintChart assumes equally spaced values, so the gap between the
		// first two is the spacing for the whole array; an array shorter than two elements throws
		// here.
		this.values = values;
		this.lines = new TreeMap();
		step = (values[1] - values[0]);

		// Null layout: every child gets its bounds from paintChart on each repaint.
		setLayout(null);

		zoomComboBox.addActionListener(actionListener);
		zoomComboBox.setEditable(true);
		add(zoomComboBox);

		startField = new JTextField("0.0", 7);
		startField.setHorizontalAlignment(JTextField.CENTER);
		startField.addActionListener(actionListener);
		add(startField);

		endField = new JTextField("1.0", 7);
		endField.setHorizontalAlignment(JTextField.CENTER);
		endField.addActionListener(actionListener);
		add(endField);

		this.scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		this.scrollBar.addAdjustmentListener(this.adjustmentListener);
		// The scroll value is read as an index into values, giving the first sample shown in fixed
		// zoom modes.
		this.scrollBar.setMaximum(this.values.length);
		this.scrollBar.setMinimum(0);
		add(scrollBar);

	}

	/**
	 * @param line
	 *            line to set active or not
	 * @param state
	 *            true = active, false = not active
	 * @return true successfull setting, false error setting
	 */
	public final boolean setLineActive(final Line line, final boolean state) {
		// Lines are keyed by line.key, so activating a second line with an already present key is
		// refused and returns false, as is deactivating an absent key.
		if (state) {
			if (lines.get(line.key) == null) {
				lines.put(line.key, line);
				repaint();
				return true;
			}
		} else {
			if (lines.get(line.key) != null) {
				lines.remove(line.key);
				repaint();
				return true;
			}
		}
		return false;
	}

	/**
	 * Exports the chart into a given image file
	 * 
	 * @param fileName
	 *            image file name
	 * @return "" if no error occurred, otherwise a meaningfull error message
	 */
	public final String exportImage(final String fileName) {
		// Renders the current panel at its current size into an RGB image through the normal paint
		// path and writes it as PNG.
		final BufferedImage bufferedImage = new BufferedImage(getWidth(),
				getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = bufferedImage.createGraphics();
		paint(graphics);
		try {
			ImageIO.write(bufferedImage, "png", new File(fileName));
		} catch (IOException e) {
			return "Error exporting " + fileName;
		}
		return "";
	}

	@Override
	public void paintComponent(final Graphics g) {

		// Guards against re-entry, since paintChart moves child components and sets their text,
		// which can request further repaints.
		if (painting) {
			return;
		}

		painting = true;

		super.paintComponent(g);

		paintChart(g, null);

		painting = false;
	}

	/**
	 * draws the chart using passed graphics
	 * 
	 * @param g
	 *            graphics
	 * @param fileName
	 *            SVG file to write when no graphics is passed
	 */
	final void paintChart(final Graphics g, final String fileName) {

		// With a Graphics the chart goes to the screen; with only a file name a new SVG root
		// element is built and written at the end; with neither nothing is drawn.
		final boolean drawSwing = g != null;
		final Element svg;
		if (drawSwing) {
			GraphDraw.setGraphics(g);
			svg = null;
		} else {
			if (fileName != null) {
				svg = new Element("svg", GraphDraw.svgNamespace);
				svg.setAttribute("width", String.valueOf(getWidth()));
				svg.setAttribute("height", String.valueOf(getHeight()));
				GraphDraw.setSvgElement(svg);
			} else {
				return;
			}
		}

		final Dimension tfd = startField.getPreferredSize();

		final Dimension cbd = this.axis.autoCheckBox.getPreferredSize();

		final Dimension totalSize = getSize();
		final Insets ins = getInsets();
		// Plot frame: left edge after the y axis width, right edge leaving half a text field for
		// the end label, 20 px above for the unit text, 70 px below for the x labels, scroll bar
		// and zoom box.
		final int offsetX = ins.left + this.axis.getPreferredWidth();
		int rightBorder = totalSize.width - ins.right - tfd.width / 2;
		int upperBorder = ins.top + 20;
		int lowerBorder = totalSize.height - ins.bottom - 70;

		this.axis.minField.setBounds(offsetX - tfd.width, lowerBorder
				- tfd.height, tfd.width, tfd.height);
		this.axis.maxField.setBounds(offsetX - tfd.width, upperBorder,
				tfd.width, tfd.height);
		this.axis.autoCheckBox.setBounds(offsetX - tfd.width, totalSize.height
				- cbd.height, cbd.width, cbd.height);

		this.axis.autoCheckBox.setVisible(true);
		this.axis.minField.setVisible(true);
		this.axis.maxField.setVisible(true);

		// The shared scale factor is forced to 1.0 for this chart and restored after the legend so
		// other drawings keep theirs.
		final double oldLS = GraphDraw.getScaleFactor();
		GraphDraw.setScaleFactor(1.0);
		GraphDraw.setFontSize(11);

		GraphDraw.setDrawingArea(offsetX, upperBorder + 1, rightBorder - offsetX,
				lowerBorder - upperBorder);
		GraphDraw.drawRectangle(offsetX, upperBorder, rightBorder - offsetX, lowerBorder
				- upperBorder, Color.WHITE, Color.BLACK, 1);

		if (drawSwing) {
			// position for start end end field
			startField.setBounds(offsetX - tfd.width / 2, lowerBorder + 3,
					tfd.width, tfd.height);
			endField.setBounds(rightBorder - tfd.width / 2, lowerBorder + 3,
					tfd.width, tfd.height);

			// position for scroll bar
			this.scrollBar.setBounds(offsetX, lowerBorder + 25, rightBorder
					- offsetX, this.scrollBar.getPreferredSize().height);

			// position for zoom combo box
			this.zoomComboBox.setBounds(
					((rightBorder + offsetX) - this.zoomComboBox
							.getPreferredSize().width) / 2,
					totalSize.height
							- this.zoomComboBox.getPreferredSize().height,
					this.zoomComboBox.getPreferredSize().width,
					this.zoomComboBox.getPreferredSize().height);

		}

		double min;
		double max;
		Axis.GridModes gridMode = null;
		double minValue;
		double maxValue;
		final double timeFactor;
		int startIndex;
		int endIndex;
		// determine x axis

		final String currentZoom = (String) zoomComboBox.getSelectedItem();

		// auto for x axis
		if (currentZoom.equals("auto")) {
			// Auto zoom shows the whole array; timeFactor is x value units per pixel, used later
			// to place the x ticks.
			gridMode = Axis.GridModes.FLEXIBLE;
			startField.setEditable(false);
			endField.setEditable(false);

			startIndex = 0;
			endIndex = values.length - 1;
			minValue = values[startIndex];
			maxValue = values[endIndex];
			timeFactor = (maxValue - minValue) / (rightBorder - offsetX);

			// adjustments to the scroll bar
			this.scrollBar.setVisible(false);
			this.scrollBar.setEnabled(false);

		}
		// man mode for x axis
		else if (currentZoom.equals("man")) {
			gridMode = Axis.GridModes.FIX;

			startField.setEditable(true);
			endField.setEditable(true);

			// Manual range is clamped to the data and turned into indices by flooring; for values
			// 0..100 with step 1, start 10.4 and end 5 give startIndex 10, endIndex 5, raised to
			// 11 so at least one interval is drawn.
			min = Axis.parseValue(startField.getText());
			max = Axis.parseValue(endField.getText());

			if (min < values[0]) {
				min = values[0];
			}
			if (max > values[values.length - 1]) {
				max = values[values.length - 1];
			}

			startIndex = (int) ((min - values[0]) / step);
			endIndex = (int) ((max - values[0]) / step);

			if (startIndex >= values.length - 1) {
				startIndex = values.length - 2;
			}
			if (endIndex >= values.length) {
				endIndex = values.length - 1;
			}
			if ((startIndex >= endIndex)) {
				endIndex = startIndex + 1;
			}
			minValue = values[startIndex];
			maxValue = values[endIndex];
			timeFactor = (maxValue - minValue) / (rightBorder - offsetX);

			// adjustments to the scroll bar
			this.scrollBar.setVisible(false);
			this.scrollBar.setEnabled(false);

		}
		// fixed val for x axis
		else {
			gridMode = Axis.GridModes.FLEXIBLE;
			startField.setEditable(false);
			endField.setEditable(false);

			// factor for zoom
			double zoom;

			// Typed entries such as "30" without a percent sign are accepted too, since the box is
			// editable.
			if (currentZoom.endsWith("%")) {
				zoom = Axis.parseValue(currentZoom.substring(0,
						currentZoom.indexOf('%'))) / 100.0;
			} else {
				zoom = Axis.parseValue(currentZoom) / 100.0;
			}

			// not infinitely zoomable
			if (zoom < 1.0E-6) {
				zoom = 1.0E-6;
			}

			// effective value step
			final double valueStep = this.step / zoom;

			// overall min and max values
			minValue = this.values[0];
			maxValue = this.values[this.values.length - 1];

			// If the zoomed window would be wider than the whole data range, this mode falls back
			// to auto; selecting index 0 fires the action listener and thus another repaint.
			if ((valueStep * (rightBorder - offsetX)) > (maxValue - minValue)) {
				timeFactor = (maxValue - minValue) / (rightBorder - offsetX);

				startIndex = 0;
				endIndex = this.values.length - 1;
				// fall back to auto zoom
				this.zoomComboBox.setSelectedIndex(0);

				this.scrollBar.setVisible(false);
				this.scrollBar.setEnabled(false);

			} else {

				// adjustments to the scroll bar
				this.scrollBar.setVisible(true);
				this.scrollBar.setEnabled(true);

				min = this.values[this.scrollBar.getValue()];
				max = min + valueStep * (rightBorder - offsetX);

				// A window running past the last value is shifted left to end there; its start may
				// then fall before values[0], which the index clamps below bring back to 0.
				if (max > this.values[this.values.length - 1]) {
					max = this.values[this.values.length - 1];
					min = max - valueStep * (rightBorder - offsetX);
				}

				startIndex = (int) ((min - this.values[0]) / step);
				endIndex = (int) ((max - this.values[0]) / step);

				if (startIndex < 0) {
					startIndex = 0;
				}
				if (endIndex < 0) {
					endIndex = 0;
				}
				if (startIndex >= this.values.length - 1) {
					startIndex = this.values.length - 2;
				}
				if (endIndex >= this.values.length) {
					endIndex = this.values.length - 1;
				}
				if ((startIndex >= endIndex)) {
					endIndex = startIndex + 1;
				}
				minValue = this.values[startIndex];
				maxValue = this.values[endIndex];
				timeFactor = (maxValue - minValue) / (rightBorder - offsetX);

				// Writes the clamped start back and sizes the scroll thumb to the shown index
				// count.
				this.scrollBar.setValue(startIndex);
				this.scrollBar.setVisibleAmount(endIndex - startIndex);
			}
		}

		// adjustments to the zoom course text field
		if (minValue < 10000) {
			startField.setText(shortFormat.format(minValue));
		} else {
			startField.setText(longFormat.format(minValue));

		}
		if (maxValue < 10000) {
			endField.setText(shortFormat.format(maxValue));
		} else {
			endField.setText(longFormat.format(maxValue));
		}

		// draw grid and lines

		final double[] xGrid = Axis.computeTicks(minValue, maxValue,
				(rightBorder - offsetX) / 60, gridMode);
		// Forces the outer ticks onto the frame edges whatever the tick computation returned.
		xGrid[0] = minValue;
		xGrid[xGrid.length - 1] = maxValue;

		this.axis.updateGrid(startIndex, endIndex, lowerBorder - upperBorder);

		if (axis.gridValues.length >= 2) {
			// v1 is pixels per y unit; rbrd is the height of the top interval and v2 the height of
			// a regular interior one, so interior lines are stacked up from the frame bottom in
			// steps of v2 below the top gap. Example: grid 0,20,40,60,70 on 280 px gives v1 = 4,
			// rbrd = 40, v2 = 80, and value 20 at 40 + 2*80 = 200 px below the top.
			final double v1 = (lowerBorder - upperBorder)
					/ (axis.gridValues[axis.gridValues.length - 1] - axis.gridValues[0]);
			double v2;
			if (axis.gridValues.length >= 3) {
				v2 = v1 * (axis.gridValues[2] - axis.gridValues[1]);
			} else {
				v2 = v1 * (axis.gridValues[1] - axis.gridValues[0]);
			}
			final double rbrd = v1
					* (axis.gridValues[axis.gridValues.length - 1] - axis.gridValues[axis.gridValues.length - 2]);

			for (int i = 0; i < axis.gridValues.length; i++) {

				final int curr;
				if (i == 0) {
					curr = lowerBorder;
				} else if (i == (axis.gridValues.length - 1)) {
					curr = upperBorder;
				} else {
					curr = upperBorder
							+ (int) (rbrd + (axis.gridValues.length - i - 2)
									* v2);
				}

				// The first and last y grid lines are the frame borders, drawn darker; on screen
				// their labels are skipped because the axis min and max fields sit there.
				if ((i == 0) || (i == (axis.gridValues.length - 1))) {
					GraphDraw.drawLine(offsetX, curr, rightBorder, curr,
							Color.DARK_GRAY, 1);
					// on screen the border values are shown by the text fields
					if (drawSwing) {
						continue;
					}
				} else {
					GraphDraw.drawLine(offsetX, curr, rightBorder, curr,
							GraphDraw.lighten(Color.BLACK), 1);
				}

				GraphDraw.drawText(shortFormat.format(axis.gridValues[i]), offsetX - 3,
						curr - 5, Color.BLACK, GraphDraw.textAlign.RIGHT);
			}

			GraphDraw.drawText("v [km/h]", offsetX - 3, upperBorder - 14,
					Color.BLACK, GraphDraw.textAlign.RIGHT);

		}

		// In SVG every x tick is labelled, including both ends; on screen the end ticks are left
		// to the start and end text fields.
		if (!drawSwing) {
			for (int i = 0; i < xGrid.length; i++) {
				final int curr = offsetX
						+ (int) ((xGrid[i] - minValue) / timeFactor);
				GraphDraw.drawLine(curr, upperBorder, curr, lowerBorder, Color.GRAY, 1);
				String xText;
				if (xGrid[i] < 10000) {
					xText = shortFormat.format(xGrid[i]);
				} else {
					xText = longFormat.format(xGrid[i]);
				}
				GraphDraw.drawText(xText, curr, lowerBorder + 3, Color.BLACK,
						GraphDraw.textAlign.CENTER);
			}
		} else {
			for (int i = 1; i < (xGrid.length - 1); i++) {
				final int curr = offsetX
						+ (int) ((xGrid[i] - minValue) / timeFactor);
				GraphDraw.drawLine(curr, upperBorder, curr, lowerBorder, Color.GRAY, 1);
				String xText;
				if (xGrid[i] < 10000) {
					xText = shortFormat.format(xGrid[i]);
				} else {
					xText = longFormat.format(xGrid[i]);
				}
				GraphDraw.drawText(xText, curr, lowerBorder + 3, Color.BLACK,
						GraphDraw.textAlign.CENTER);
			}
		}

		// Two legend columns are used when keys below 20 and keys of 20 or more are both active.
		// With no active line the legend stays empty.
		boolean twoCols = !lines.isEmpty() && (((Integer) lines.firstKey()).intValue() < 20) && (((Integer) lines.lastKey()).intValue() >= 20); 
		int startRect;
		if (twoCols) {
			startRect = lowerBorder - ((lines.size() / 2) << 4);
			GraphDraw.drawRectangle(offsetX + 10, startRect - 10, 280,
					(((lines.size() / 2)) << 4) + 4, Color.WHITE, Color.GRAY,
					1);

		} else {
			startRect = lowerBorder - (lines.size() << 4);
			GraphDraw.drawRectangle(offsetX + 10, startRect - 10, 140,
					(lines.size() << 4) + 4, Color.WHITE, Color.GRAY, 1);
		}

		int xOffsetCurve = 0;
		int xStart = 20;
		int xEnd = 80;
		int xLabel = 90;
		int yLabel = -6;
		int yOffset = 0;
		for (Iterator iter = lines.values().iterator(); iter.hasNext();) {
			Line line = (Line) iter.next();

			// x scale is pixels per value unit; the y scale is negative because screen y grows
			// downward from lowerBorder, with the lowest y grid value as origin.
			GraphDraw.drawCurve(values, line.data, startIndex, endIndex,
					axis.gridValues[0], (rightBorder - offsetX)
							/ (maxValue - minValue), -(lowerBorder - upperBorder)
							/ (axis.gridValues[axis.gridValues.length - 1] - axis.gridValues[0]),
					offsetX, lowerBorder, line.getColor(), 1, line.getStroke());

			// Keys come in ascending order, so once the first key of 20 or more appears the rest
			// go to the right column, moved up by its row count. With keys 3, 5, 21, 22, startRect
			// begins 32 px above the bottom, and key 21 lands back at that row.
			if (twoCols && (line.key >= 20)) {
				xOffsetCurve = 140;
				yOffset = -16 * ((lines.size() / 2));
			}

			GraphDraw.drawStrokedLine(offsetX + xStart + xOffsetCurve, startRect + yOffset,
					offsetX + xEnd + xOffsetCurve, startRect + yOffset,
					line.getColor(), line.getStroke());

			GraphDraw.drawText(line.label, offsetX + xLabel + xOffsetCurve, startRect
					+ yLabel + yOffset, Color.BLACK, GraphDraw.textAlign.LEFT);

			startRect += 16;
		}

		// reset graphics factor
		GraphDraw.setScaleFactor(oldLS);
		// Only the SVG path serializes the built element tree, with the SVG 1.1 doctype and
		// two-space indentation; write errors go to the status bar.
		if (!drawSwing) {
			final Document doc = new Document(svg);
			doc
					.setDocType(new DocType("svg", "-//W3C//DTD SVG 1.1//EN",
							"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd"));

			try (FileOutputStream out = new FileOutputStream(fileName)) {
				Format fmt = Format.getRawFormat();
				fmt.setIndent("  ");
				XMLOutputter xmlOut = new XMLOutputter(fmt);
				xmlOut.output(doc, out);
				out.flush();
			} catch (IOException ex) {
				MainWindow.setStatusMessage(ex.toString());
			}
		}
	}

}
