package view;

import GaldeRa.BrakeModel;
import GaldeRa.GaldeRaModelBL3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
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

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import presenter.GraphDraw;

/** a panel showing a chart of brake distances from a train model
 */
@SuppressWarnings("serial")
class FixTMBrakeDistanceChartPanel extends JPanel {

    // the train model
    private final GaldeRaModelBL3 trainModel;
    // the brake model index
    private int brakeModelIndex;

    // the max speed to show
    private final int maxSpeed;
    // the speed axis options
    private final String[] speedOptions = {"auto", "man", "100%", "200%", "400%", "800%"};

    /* *
     * the speeds shown
     */
    private double[] speeds;
    // the min speed to show
    private int visibleStartSpeed;
    // the speed scroll bar
    private JScrollBar speedScrollBar;
    // text field for min speed to show
    private JTextField speedMinField;
    // text field for max speed to show
    private JTextField speedMaxField;
    // combo box with options
    private JComboBox modeComboBox;
    // axis label for speed axis
    private JLabel speedAxisLabel;

    // the brake distances to show {curve number, speed index}
    private double[][] brakeDistances;

    // the distance values to show
    private double[] distanceGridValues;
    // check for automatic distance grid
    private JCheckBox autoDistanceBox;
    // text field for min distance to show
    private JTextField distanceMinField;
    // text field for max distance to show
    private JTextField distanceMaxField;

    // colors for the curves
    private Color[] curveColors;
    // the number format for grid values
    private static DecimalFormat numberFormat;
    // the curve stroke
    private static BasicStroke curveStroke = new BasicStroke(1);

    // indicator for update in progress
    private boolean isPainting = false;

    /** the action listener triggering repaint */
    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            repaint();
        }
    };
    /** the adjustment listener triggering repaint */
    private AdjustmentListener adjustmentListener = new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
            repaint();
        }
    };

    /** create the panel
     * @param trainModel train model used
     */
    FixTMBrakeDistanceChartPanel(GaldeRaModelBL3 trainModel) {
        int i;

        // Max speed of the chart in km/h: getVMaxTrain() is rounded in m/s, then converted and
        // given a 10% margin. For example 30 m/s gives 30 * 3.6 * 1.1 = 118.8, truncated to 118.
        // When the result is below 10, the constructor returns here and leaves the arrays and
        // controls unset.
        this.trainModel = trainModel;
        // the max speed to show
        maxSpeed = (int) (Math.round(this.trainModel.getVMaxTrain()) * 3.6 * 1.1);
        // check speed
        if (maxSpeed < 10) {
            // too small
            return;
        }
        // allocate the brake distances
        brakeDistances = new double[10][maxSpeed+1];
        // the speeds to show
        speeds = new double[maxSpeed+1];
        // The array has one speed value for each index from 0 to maxSpeed.
        for (i = 0; i <= maxSpeed; i++) {
            speeds[i] = i;
        }
        // generate format for axis values
        if (numberFormat == null) {
            // The format is static, so all panels share it. It is created once and shows grid
            // values and speed bounds without decimals.
            numberFormat = new DecimalFormat();
            numberFormat.applyPattern("#######0");
        }
        // generate colors for the curves
        curveColors = new Color[10];
        // There is one color per EBCL curve 0 to 9. The count must match the first dimension of
        // brakeDistances and the 0..9 loops in updateDistances and paintChart.
        curveColors[0] = Color.BLACK;
        curveColors[1] = Color.BLUE;
        curveColors[2] = Color.RED;
        curveColors[3] = Color.GREEN;
        curveColors[4] = Color.DARK_GRAY;
        curveColors[5] = Color.CYAN;
        curveColors[6] = Color.MAGENTA;
        curveColors[7] = Color.ORANGE;
        curveColors[8] = Color.LIGHT_GRAY;
        curveColors[9] = Color.PINK;
        // With no layout manager, paintChart places every child control with setBounds on each
        // paint.
        setLayout(null);
        // make the axis label
        speedAxisLabel = new JLabel("speed axis:");
        add(speedAxisLabel);
        // make the combo box
        modeComboBox = new JComboBox(speedOptions);
        modeComboBox.addActionListener(actionListener);
        // The combo box is editable, so a typed zoom such as "150%" or "150" is accepted. Any text
        // other than "auto" or "man" is parsed as a percentage in paintChart.
        modeComboBox.setEditable(true);
        add(modeComboBox);
        // make the min text field
        speedMinField = new JTextField("0", 5);
        speedMinField.setHorizontalAlignment(JTextField.CENTER);
        speedMinField.addActionListener(actionListener);
        add(speedMinField);
        // make the max text field
        speedMaxField = new JTextField("500", 5);
        speedMaxField.setHorizontalAlignment(JTextField.CENTER);
        speedMaxField.addActionListener(actionListener);
        add(speedMaxField);
        // make the speed scroll bar
        speedScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        speedScrollBar.addAdjustmentListener(adjustmentListener);
        // The scroll bar value is the first visible speed in km/h.
        speedScrollBar.setMaximum(maxSpeed + 1);
        speedScrollBar.setMinimum(0);
        add(speedScrollBar);

        // make the min limit field
        distanceMinField = new JTextField("0", 6);
        distanceMinField.setHorizontalAlignment(JTextField.RIGHT);
        distanceMinField.addActionListener(actionListener);
        add(distanceMinField);
        // make the max limit field
        distanceMaxField = new JTextField("10000", 6);
        distanceMaxField.setHorizontalAlignment(JTextField.RIGHT);
        distanceMaxField.addActionListener(actionListener);
        add(distanceMaxField);
        // make the fit checkbox
        autoDistanceBox = new JCheckBox("auto distance", true);
        autoDistanceBox.addActionListener(actionListener);
        add(autoDistanceBox);


    }

    /** update the brake distances from the brake model
     * @param brakeModel brake model to use for brake distances
     */
    final void updateDistances(BrakeModel brakeModel) {
        // Fills brakeDistances[ebcl][km/h] for EBCL 0 to 9. Each value is the build-up distance v
        // * t plus the braking distance of the current plateau, (v^2 - v0^2) / (2a), plus the
        // distance carried over from earlier plateaus. Example in the first plateau with t = 1 s,
        // a = 1 m/s^2 and 36 km/h (10 m/s): 10 * 1 + 100 / 2 = 60 m.
        int currentSpeedInterval, ebclIndex, speedIndex;
        double plateauDistance;
        double currentPlateauEndSpeed;
        double currentDeceleration;
        double currentPlateauSpeed;


        // The index is kept only for the legend of the SVG export.
        this.brakeModelIndex = brakeModel.brakeModelIndex;
        // loop over EBCL settings and speed intervals first to compute the
        // boundary points between speed intervals
        for (ebclIndex = 0; ebclIndex <= 9; ebclIndex++) {
            // index of the current speed interval
            currentSpeedInterval = 0;
            // start speed of current plateau, [m/s]
            currentPlateauSpeed = 0;
            // upper limit of the plateau, [m/s]
            currentPlateauEndSpeed = trainModel.speedLimits[1];
            // Braking deceleration in current plateau [m/s/s]
            currentDeceleration = brakeModel.getDeceleration(0, ebclIndex);
            // distance already accumulated [m]
            plateauDistance = 0;
            // brake distance at speed index 0 [m]
            brakeDistances[ebclIndex][0] = 0;
            // loop over all speeds
            for (speedIndex = 1; speedIndex <= maxSpeed; speedIndex++) {
                // speedIndex is in km/h and the breakpoints are in m/s, hence the factor 3.6. A
                // speed exactly equal to a breakpoint still belongs to the lower plateau.
                if (speedIndex > currentPlateauEndSpeed * 3.6) {
                    // add the braking distance of the elapsed plateau to
                    // the plateau end speed
                    // subtract the distance the train has already moved before approaching the next plateau
                    plateauDistance = brakeDistances[ebclIndex][speedIndex-1]
                        - (speedIndex - 1) / 3.6 * brakeModel.ebBuildUpTimes[ebclIndex];
                    currentSpeedInterval++;
                    // The new plateau starts at the last speed of the old one, not at the exact
                    // breakpoint.
                    currentPlateauSpeed = (speedIndex - 1) / 3.6;
                    // The breakpoints are read up to speedLimits[6]. Above the last
                    // breakpoint the plateau has no upper limit.
                    if (currentSpeedInterval < 6) {
                            currentPlateauEndSpeed = trainModel.speedLimits[currentSpeedInterval+1];
                    } else {
                            currentPlateauEndSpeed = Double.POSITIVE_INFINITY;
                    }
                    currentDeceleration = brakeModel.getDeceleration(currentSpeedInterval, ebclIndex);
                    // A zero deceleration would divide by zero below. All remaining speeds for
                    // this EBCL are set to 0 instead, and paintChart does not draw that zero tail.
                    if (currentDeceleration == 0) {
                            // no more braking in this plateau
                            // prepare for abort
                            for (int dummy = speedIndex; dummy <= maxSpeed; dummy++) {
                                    brakeDistances[ebclIndex][dummy] = 0;
                            }
                            break;
                    }
                }
                // get the current speed in m/s
                double currentSpeed = speedIndex / 3.6;

                // get the braking distance:
                brakeDistances[ebclIndex][speedIndex] = plateauDistance
                    // buildup time
                    + currentSpeed * brakeModel.ebBuildUpTimes[ebclIndex]
                    // braking with deceleration in current plateau
                    + (currentSpeed*currentSpeed - currentPlateauSpeed*currentPlateauSpeed ) / (2 * currentDeceleration);
            }
        }
        repaint();
    }

    /** export the chart as png
     * @param fileName the file to create
     * @return error description or empty string on success
     */
    public final String exportPng(String fileName) {
            // The image has the current component size. A zero width or height makes BufferedImage
            // throw. paint() also draws the child controls into the image.
            BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            paint(image.createGraphics());
            try {
                    ImageIO.write(image, "png", new File(fileName));
            } catch (IOException e) {
                    // Write failures are returned as text instead of being thrown.
                    return("Error exporting " + String.valueOf(fileName));
            }
            return("");
    }

    /** paint the component
     * @param g the graphics context
     */
    @Override
    public void paintComponent(Graphics g) {
        // check busy
        if (isPainting) {
            // just return
            return;
        }
        // paintChart moves controls and changes their text and selection, which can request
        // further paints. This flag makes a paint request that arrives while the chart is still
        // being drawn return at once.
        isPainting = true;
        super.paintComponent(g);
        paintChart(g, null);
        isPainting = false;
    }

    /** paint the chart
     * @param g the graphics context - null if to be written to SVG file
     * @param svgFileName name of the file to receive SVG code - null if to be drawn into g
     */
    final void paintChart(Graphics g, String svgFileName) {
        // Lays out the controls and draws the chart, either into g or, when g is null, into an SVG
        // file. When both arguments are null nothing is drawn. The plot area is inset by 20 px at
        // the top, by the width of a distance field on the left, by half a speed field on the
        // right (so the max field centers on the right edge) and by 70 px at the bottom for the
        // speed controls.
        int width, decelIndex, distanceIndex, speedIndex, graphRight, graphTop, graphBottom, graphLeft;
        int firstIndex, lastIndex, currentOrdinate;
        Dimension sizeDim, editDim, checkBoxDim;
        String speedAxisMode;
        double minSpeed, maxSpeed, speedFactor, currentOffset;
        Element svgElement = null;
        boolean forSVG;
        Insets borderInsets;
        double[] speedValues;
        double oldWidth;

        // no controls were made for a too small max speed
        if (speedMinField == null) {
            return;
        }
        // check svg
        if (g != null) {
            // painting with a graphics context
            forSVG = false;
            GraphDraw.setGraphics(g);
        } else if (svgFileName != null) {
            // export svg
            forSVG = true;
            // create SVG element
            svgElement = new Element("svg", GraphDraw.svgNamespace);
            // set width and height
            svgElement.setAttribute("width", String.valueOf(getWidth()));
            svgElement.setAttribute("height", String.valueOf(getHeight()));
            GraphDraw.setSvgElement(svgElement);
        } else {
            // nothing to be done
            return;
        }

        // get the size of this component
        sizeDim = getSize();
        // get the size of edit fields
        editDim = speedMinField.getPreferredSize();
        // check the size of check box
        checkBoxDim = autoDistanceBox.getPreferredSize();
        // get the insets of this panel
        borderInsets = getInsets();

        // width reserved for the scale values
        width = distanceMinField.getPreferredSize().width;

        // the top of the graph
        graphTop = borderInsets.top + 20;
        // the left of the graph
        graphLeft = borderInsets.left + width;

        // the right of the graph
        graphRight = sizeDim.width - borderInsets.right - editDim.width / 2;
        // the bottom of the graph
        graphBottom = sizeDim.height - borderInsets.bottom - 70;

        // place the distance text fields
        distanceMinField.setBounds(1,
                        graphBottom - editDim.height,
                        editDim.width, editDim.height);
        distanceMaxField.setBounds(1,
                        graphTop, // above axis
                        editDim.width, editDim.height);
        // place the auto distance check box 35 pixels below graph bottom
        autoDistanceBox.setBounds(1,
                        graphBottom + 35,
                        checkBoxDim.width, checkBoxDim.height);
        // show the distance controls
        autoDistanceBox.setVisible(true);
        distanceMinField.setVisible(true);
        distanceMaxField.setVisible(true);

        // The caller's line width is restored after drawing.
        oldWidth = GraphDraw.getScaleFactor();
        GraphDraw.setScaleFactor(1.0);

        GraphDraw.setFontSize(11);
        GraphDraw.drawRect(graphLeft, graphTop-1,
                graphRight - graphLeft, graphBottom - graphTop + 2);
        GraphDraw.drawRectangle(graphLeft, graphTop,
                graphRight - graphLeft, graphBottom - graphTop,
                Color.WHITE, Color.BLACK, 1);
        GraphDraw.setDrawingArea(graphLeft, graphTop, graphRight - graphLeft, graphBottom - graphTop);
        // place the min and max text fields and the scroll bar
        if (!forSVG) {
            // In SVG mode the controls are not moved, since they are not part of the file.
            speedMinField.setBounds(graphLeft - editDim.width / 2,
                            graphBottom + 3,
                            editDim.width, editDim.height);
            speedMaxField.setBounds(graphRight - editDim.width / 2,
                            graphBottom + 3,
                            editDim.width, editDim.height);
            speedScrollBar.setBounds(graphLeft,
                            graphBottom + 25,
                            graphRight - graphLeft,
                            speedScrollBar.getPreferredSize().height);
            speedAxisLabel.setBounds((graphLeft + graphRight) / 2 - speedAxisLabel.getWidth(),
                            sizeDim.height - modeComboBox.getPreferredSize().height + 2,
                            speedAxisLabel.getPreferredSize().width,
                            speedAxisLabel.getPreferredSize().height);
            modeComboBox.setBounds((graphLeft + graphRight) / 2 + 5,
                            sizeDim.height - modeComboBox.getPreferredSize().height,
                            modeComboBox.getPreferredSize().width,
                            modeComboBox.getPreferredSize().height);
        }
        // adjust visible range according to mode

        speedAxisMode = (String) modeComboBox.getSelectedItem();
        // speedFactor is km/h per pixel. For example, showing 0 to 118 km/h across 590 px gives
        // 0.2.
        if (speedAxisMode.equals("auto")) {
            // show all data
            speedMinField.setEditable(false);
            speedMaxField.setEditable(false);
            visibleStartSpeed = 0;
            lastIndex = this.maxSpeed;
            minSpeed = visibleStartSpeed;
            maxSpeed = lastIndex;
            speedFactor = (maxSpeed - minSpeed) / (graphRight - graphLeft);
            speedScrollBar.setVisible(false);
            speedScrollBar.setEnabled(false);
        } else if (speedAxisMode.equals("man")) {
            speedMinField.setEditable(true);
            speedMaxField.setEditable(true);
            // use manually entered min and max value
            minSpeed = Axis.parseValue(speedMinField.getText());
            maxSpeed = Axis.parseValue(speedMaxField.getText());
            // check min value
            if (minSpeed < 0) {
                minSpeed = 0;
            }
            // check max value
            if (maxSpeed > this.maxSpeed) {
                maxSpeed = this.maxSpeed;
            }
            visibleStartSpeed = (int) minSpeed;
            lastIndex = (int) maxSpeed;
            // check min value
            if (visibleStartSpeed >= this.maxSpeed) {
                // The clamps keep at least 1 km/h visible, so maxSpeed - minSpeed never reaches 0
                // in the drawCurve scale below.
                visibleStartSpeed = this.maxSpeed - 1;
            }
            // check max value
            if (lastIndex > this.maxSpeed) {
                lastIndex = this.maxSpeed;
            }
            // check order
            if (visibleStartSpeed >= lastIndex) {
                lastIndex = visibleStartSpeed + 1;
            }
            minSpeed = visibleStartSpeed;
            maxSpeed = lastIndex;
            speedFactor = (maxSpeed - minSpeed) / (graphRight - graphLeft);
            speedScrollBar.setVisible(false);
            speedScrollBar.setEnabled(false);
        } else {
            speedMinField.setEditable(false);
            speedMaxField.setEditable(false);
            // a percentage given
            if (speedAxisMode.endsWith("%")) {
                // Here a zoom of 100% means 1 km/h per pixel and 200% means 0.5 km/h per pixel.
                speedFactor = Axis.parseValue(speedAxisMode.substring(0, speedAxisMode.indexOf('%')));
            } else {
                speedFactor = Axis.parseValue(speedAxisMode);
            }
            // correct the given value
            speedFactor /= 100;
            // check positive
            if (speedFactor < 1e-6) {
                // Zero, negative or unparsable zoom values are raised to 1e-6, which gives 1e6
                // km/h per pixel and so the full-range branch below.
                speedFactor = 1e-6;
            }
            // zoom
            speedFactor = 1 / speedFactor;
            minSpeed = 0;
            maxSpeed = this.maxSpeed;
            // check if curve fits into the drawing area
            if (speedFactor * (graphRight - graphLeft) > maxSpeed) {
                // show total data
                speedFactor = maxSpeed / (graphRight - graphLeft);
                visibleStartSpeed = 0;
                lastIndex = this.maxSpeed;
                // When the whole range already fits, the box switches to "auto". This fires the
                // action listener and queues a repaint.
                modeComboBox.setSelectedIndex(0);
                speedScrollBar.setVisible(false);
                speedScrollBar.setEnabled(false);
            } else {
                // scrolling needed
                speedScrollBar.setVisible(true);
                speedScrollBar.setEnabled(true);
                // check position of indicator
                minSpeed = speedScrollBar.getValue();
                maxSpeed = minSpeed + speedFactor * (graphRight - graphLeft);
                // check max value
                if (maxSpeed > this.maxSpeed) {
                    // fix at top value still zooming
                    maxSpeed = this.maxSpeed;
                    minSpeed = maxSpeed - speedFactor * (graphRight - graphLeft);
                }
                visibleStartSpeed = (int) Math.floor(minSpeed);
                lastIndex = (int) Math.ceil(maxSpeed);
                // check min value
                if (visibleStartSpeed >= this.maxSpeed) {
                    visibleStartSpeed = this.maxSpeed - 1;
                }
                // check max value
                if (lastIndex > this.maxSpeed) {
                    lastIndex = this.maxSpeed;
                }
                // check order
                if (visibleStartSpeed >= lastIndex) {
                    lastIndex = visibleStartSpeed + 1;
                }
                minSpeed = visibleStartSpeed;
                maxSpeed = lastIndex;
                speedFactor = (maxSpeed - minSpeed) / (graphRight - graphLeft);
                // check position of indicator
                speedScrollBar.setValue(visibleStartSpeed);
                speedScrollBar.setVisibleAmount(lastIndex - visibleStartSpeed + 1);
            }
        }
        // The fields are overwritten with the range actually shown, so clamped manual input
        // becomes visible to the user.
        speedMinField.setText(numberFormat.format(minSpeed));
        speedMaxField.setText(numberFormat.format(maxSpeed));
        // This asks for about one speed tick per 50 px. The first and last ticks are then forced
        // to the exact bounds, so tick x positions, measured from speedValues[0], start at
        // graphLeft.
        speedValues = Axis.computeTicks(minSpeed, maxSpeed,
                        (graphRight - graphLeft) / 50,
                        Axis.GridModes.FLEXIBLE);
        // make sure min and max values are exactly correct
        speedValues[0] = minSpeed;
        speedValues[speedValues.length - 1] = maxSpeed;
        // update the distance grid
        updateDistanceGrid(visibleStartSpeed, lastIndex, graphBottom - graphTop);
        // make the distance grid lines
        for (decelIndex = 0; decelIndex < distanceGridValues.length; decelIndex++) {
            // On screen the bottom and top distance lines and labels are left out, because the
            // distance text fields sit there. The SVG file draws them.
            if ((decelIndex != 0 && decelIndex != (distanceGridValues.length - 1)) || forSVG) {
                // the y position
                currentOrdinate = graphBottom - decelIndex * (graphBottom - graphTop) / (distanceGridValues.length - 1);
                if (decelIndex == 0 || decelIndex == distanceGridValues.length - 1) {
                    GraphDraw.drawLine(graphLeft, currentOrdinate, graphRight, currentOrdinate,
                                    Color.DARK_GRAY, 1);
                } else {
                        GraphDraw.drawLine(graphLeft, currentOrdinate, graphRight, currentOrdinate,
                                        GraphDraw.lighten(Color.BLACK), 1);
                }
                // draw grid value
                currentOffset = distanceGridValues[decelIndex];
                GraphDraw.drawText(numberFormat.format(currentOffset),
                        graphLeft - 3, currentOrdinate - 5,
                        Color.BLACK, GraphDraw.textAlign.RIGHT);
            }
        }
        // draw axis lables
        // y axis
        GraphDraw.drawText("Brake dist. [m]", 2, graphTop - 14,
                        Color.BLACK, GraphDraw.textAlign.LEFT);
        // x axis
        GraphDraw.drawText("km/h", sizeDim.width - borderInsets.right - 1,
                        graphBottom + 3 + editDim.height, Color.BLACK,
                        GraphDraw.textAlign.RIGHT);

        // draw the speed grid lines
        if (forSVG) {
            // The SVG draws the end ticks too. On screen the first and last ticks are skipped,
            // because the min and max speed fields cover them.
            for (speedIndex = 0; speedIndex < speedValues.length; speedIndex++) {
                // The x pixel is graphLeft + (value - start) / speedFactor. For example, 20 km/h
                // with start 0 and factor 0.2 lands 100 px right of graphLeft.
                decelIndex = graphLeft + (int)((speedValues[speedIndex] - speedValues[0]) / speedFactor);
                // draw a grid line
                GraphDraw.drawLine(decelIndex, graphTop,
                        decelIndex, graphBottom, Color.DARK_GRAY, 1);
                // write the value of the grid line
                GraphDraw.drawText(numberFormat.format(speedValues[speedIndex]), decelIndex, graphBottom + 3,
                        Color.BLACK, GraphDraw.textAlign.CENTER);
            }
        } else {
            for (speedIndex = 1; speedIndex < speedValues.length - 1; speedIndex++) {
                decelIndex = graphLeft + (int)((speedValues[speedIndex] - speedValues[0]) / speedFactor);
                // draw a grid line
                GraphDraw.drawLine(decelIndex, graphTop,
                        decelIndex, graphBottom, Color.DARK_GRAY, 1);
                // write the value of the grid line
                GraphDraw.drawText(numberFormat.format(speedValues[speedIndex]), decelIndex, graphBottom + 3,
                        Color.BLACK, GraphDraw.textAlign.CENTER);
            }
        }
        // draw the legend
        GraphDraw.setFontSize(10);
        // The SVG has no combo box or fields, so the brake model index is written into the chart.
        if (forSVG) {
                // the brake model index
                GraphDraw.drawText("Brake model index: " + Integer.toString(brakeModelIndex), graphLeft + 10, graphTop + 3,
                        Color.BLACK, GraphDraw.textAlign.LEFT);
        }
        // plot the curves
        for (distanceIndex = 0; distanceIndex <= 9; distanceIndex++) {
            // Legend rows are 12 px apart, one per EBCL.
            GraphDraw.drawLine(graphLeft + 10, graphTop + 20 + distanceIndex * 12,
                            graphLeft + 40, graphTop + 20 + distanceIndex * 12,
                            curveColors[distanceIndex], 1);
            GraphDraw.drawText("EBCL=" + Integer.toString(distanceIndex), graphLeft + 44, graphTop + 15 + distanceIndex * 12,
                    Color.BLACK, GraphDraw.textAlign.LEFT);

            // determine the number of the last value to draw
            for (firstIndex = lastIndex; firstIndex > 0; firstIndex--) {
                // Searches back from lastIndex for the last positive distance, so a zeroed tail
                // after a zero deceleration is not drawn. If no positive value lies above
                // visibleStartSpeed, the curve is skipped.
                if (brakeDistances[distanceIndex][firstIndex] > 0.0) {
                    break;
                }
            }
            if (firstIndex > visibleStartSpeed) {
                // The scale is pixels per km/h in x. It is negative in y because screen y grows
                // downward, and distances are offset by the lowest grid value.
                GraphDraw.drawCurve(speeds, brakeDistances[distanceIndex],
                        visibleStartSpeed, firstIndex,
                        distanceGridValues[0],
                        (graphRight - graphLeft) / (maxSpeed - minSpeed),
                        -(graphBottom - graphTop) / (distanceGridValues[distanceGridValues.length - 1] - distanceGridValues[0]),
                        graphLeft, graphBottom, curveColors[distanceIndex], 1, curveStroke);
            }
        }
        GraphDraw.setScaleFactor(oldWidth);

        if (forSVG) {
                // write the SVG file
                Document svgDocument = new Document(svgElement);
                // The SVG 1.1 doctype is attached so the file declares its SVG version.
                svgDocument.setDocType(new DocType("svg", "-//W3C//DTD SVG 1.1//EN",
                                                "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd"));
                try (FileOutputStream os = new FileOutputStream(svgFileName)) {
                    Format format = Format.getRawFormat();
                    format.setIndent("  ");
                    XMLOutputter xmlo = new XMLOutputter(format);
                    xmlo.output(svgDocument, os);
                    os.flush();
                } catch (IOException e) {
                    // cannot write file
                    TextOutput.append(e.toString(), TextOutput.TextCategories.Error);
                }
        }
    }

    /** update the distance grid
     * @param firstIndex  index of the first value to regard
     * @param lastIndex   index of the last value to regard
     * @param graphHeight height of(number of pixels in) the graph
     */
    private void updateDistanceGrid(int firstIndex, int lastIndex, int graphHeight) {
        // Sets distanceGridValues for the speed indices firstIndex to lastIndex, with about one
        // tick per 40 px of height. In auto mode the maximum is taken over all ten curves, but the
        // minimum only from curve 0.
        double minValue, maxValue, tempValue;
        int ebclIndex;

        // check automatic mode
        if (autoDistanceBox.isSelected()) {
            // automatic mode - grid values are adjusted automatically
            distanceMinField.setEditable(false);
            distanceMaxField.setEditable(false);

            // find max value to show in all curves
            maxValue = 0.0;
            for (ebclIndex = 0; ebclIndex <= 9; ebclIndex++) {
                tempValue = Axis.maxValue(brakeDistances[ebclIndex], firstIndex, lastIndex);
                if (tempValue > maxValue) {
                    maxValue = tempValue;
                }
            }
            minValue = Axis.minValue(brakeDistances[0], firstIndex, lastIndex);
            // find some nice grid values
            distanceGridValues = Axis.computeTicks(minValue, maxValue,
                            graphHeight / 40, Axis.GridModes.FLEXIBLE);
        } else {
            // manual mode - grid bounds are set manually by the fields
            distanceMinField.setEditable(true);
            distanceMaxField.setEditable(true);
            // get min and max value from the fields
            minValue = parseDouble(distanceMinField.getText());
            maxValue = parseDouble(distanceMaxField.getText());
            // check min value
            if (minValue < 0) {
                minValue = 0;
            }
            // check order
            if (maxValue < minValue) {
                // fix minimum
                maxValue = minValue + 0.1;
            }
            // get the grid values
            distanceGridValues = Axis.computeTicks(minValue, maxValue,
                            graphHeight / 40, Axis.GridModes.FIX);
        }
        // put the min and max value into the edit fields
        distanceMinField.setText(numberFormat.format(distanceGridValues[0]));
        distanceMaxField.setText(numberFormat.format(distanceGridValues[distanceGridValues.length - 1]));
    }

    /**
     * Returns -1 instead of throwing, so callers can treat bad text like a negative value.
     */
    private static double parseDouble(String text) {
        double result;
        try {
                result = Double.valueOf(text);
        } catch(NumberFormatException e) {
                result = -1;
        }
        return (result);
    }
}
