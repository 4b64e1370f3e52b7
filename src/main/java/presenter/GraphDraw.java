/*
 * Draws the chart primitives (rectangles, lines, text and curves) either onto a Graphics2D or by
 * appending SVG elements to a JDOM element. Setting one target clears the other and the drawing
 * area. Each draw method tries the Graphics target first, then the SVG one, and draws nothing if
 * neither is set. Stroke widths are multiplied by scaleFactor on both targets. setDrawingArea must
 * follow the target setter, because the setter resets the area that drawCurve clips to.
 */
package presenter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Static drawing helper of the charts. It draws either on the Graphics given to setGraphics or
 * into the SVG element given to setSvgElement, whichever was set last. Line widths are multiplied
 * by the scale factor; text positions give the top of the text.
 */
public final class GraphDraw {

    /** Horizontal alignment of text relative to its x position. */
    public enum textAlign {
        LEFT, CENTER, RIGHT
    }

    /**
     * Every SVG element built here uses this namespace, so appended children belong to the SVG
     * vocabulary.
     */
    public static final Namespace svgNamespace = Namespace.getNamespace("http://www.w3.org/2000/svg");

    private static Graphics2D graphics = null;
    private static Element svgElement = null;
    /**
     * Kept even with no Graphics, because SVG text writes it as an attribute and setGraphics
     * reapplies it to a new target.
     */
    private static int fontSize = 11;
    private static double scaleFactor = 1.0;
    /** Curves are clipped to this area; null until setDrawingArea after a new target. */
    private static Rectangle drawingArea = null;

    private GraphDraw() {
    }

    public static void setGraphics(Graphics g) {
        graphics = (Graphics2D) g;
        svgElement = null;
        drawingArea = null;
        // Reapplies the stored size to the new Graphics' font, so a size set before the target
        // switch still holds.
        setFontSize(fontSize);
    }

    public static void setSvgElement(Element svg) {
        svgElement = svg;
        graphics = null;
        drawingArea = null;
    }

    public static void setFontSize(int size) {
        fontSize = size;
        if (graphics != null) {
            graphics.setFont(graphics.getFont().deriveFont((float) size));
        }
    }

    public static double getScaleFactor() {
        return scaleFactor;
    }

    public static void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    /** Sets the area curves are clipped to. */
    public static void setDrawingArea(int x, int y, int width, int height) {
        // In Graphics mode only this rectangle is kept; drawCurve clips to it when it draws.
        drawingArea = new Rectangle(x, y, width, height);
        if (svgElement != null) {
            Element clip = new Element("clipPath", svgNamespace);
            // drawCurve refers to this id as url(#drawingArea) in its clip-path attribute.
            clip.setAttribute("id", "drawingArea");
            Element rect = new Element("rect", svgNamespace);
            setRectAttributes(rect, x, y, width, height);
            clip.addContent(rect);
            svgElement.addContent(clip);
        }
    }

    /** Draws a black rectangle outline of line width 1. */
    public static void drawRect(int x, int y, int width, int height) {
        drawRectangle(x, y, width, height, null, Color.BLACK, 1);
    }

    /** Draws a rectangle filled with fill (none if null) and bordered with border. */
    public static void drawRectangle(int x, int y, int width, int height, Color fill, Color border, int lineWidth) {
        if (graphics != null) {
            if (fill != null) {
                graphics.setColor(fill);
                graphics.fillRect(x, y, width, height);
            }
            graphics.setColor(border);
            // The width is scaled here, so lineWidth 2 at scaleFactor 1.5 strokes 3 pixels.
            graphics.setStroke(new BasicStroke((float) (lineWidth * scaleFactor)));
            graphics.drawRect(x, y, width, height);
        } else if (svgElement != null) {
            Element rect = new Element("rect", svgNamespace);
            setRectAttributes(rect, x, y, width, height);
            rect.setAttribute("fill", fill == null ? "none" : svgColor(fill));
            // The stroke is passed unscaled because setStrokeAttributes multiplies its width by
            // scaleFactor, which scales it exactly once.
            setStrokeAttributes(rect, border, new BasicStroke((float) lineWidth));
            svgElement.addContent(rect);
        }
    }

    public static void drawLine(int x1, int y1, int x2, int y2, Color color, int lineWidth) {
        drawStrokedLine(x1, y1, x2, y2, color, new BasicStroke((float) lineWidth));
    }

    public static void drawStrokedLine(int x1, int y1, int x2, int y2, Color color, BasicStroke stroke) {
        if (graphics != null) {
            graphics.setColor(color);
            // Only the width is scaled; dash lengths keep their unscaled values.
            graphics.setStroke(scaled(stroke));
            graphics.drawLine(x1, y1, x2, y2);
        } else if (svgElement != null) {
            Element line = new Element("line", svgNamespace);
            line.setAttribute("x1", String.valueOf(x1));
            line.setAttribute("y1", String.valueOf(y1));
            line.setAttribute("x2", String.valueOf(x2));
            line.setAttribute("y2", String.valueOf(y2));
            // Unscaled for the same reason as in drawRectangle: setStrokeAttributes applies
            // scaleFactor.
            setStrokeAttributes(line, color, stroke);
            svgElement.addContent(line);
        }
    }

    /** Writes text whose top is at y, aligned to x as align says. */
    public static void drawText(String text, int x, int y, Color color, textAlign align) {
        if (graphics != null) {
            // Measured with the current font. CENTER shifts left by half the width, so a width of
            // 40 at x 100 starts at 80.
            int width = graphics.getFontMetrics().stringWidth(text);
            if (align == textAlign.CENTER) {
                x -= width / 2;
            } else if (align == textAlign.RIGHT) {
                x -= width;
            }
            graphics.setColor(color);
            // drawString positions the baseline, so adding the ascent puts the top of the text at
            // y.
            graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
        } else if (svgElement != null) {
            Element textElement = new Element("text", svgNamespace);
            textElement.setAttribute("x", String.valueOf(x));
            // SVG y is also a baseline; fontSize is added in place of the ascent, since no font
            // metrics are available.
            textElement.setAttribute("y", String.valueOf(y + fontSize));
            textElement.setAttribute("font-family", "sans-serif");
            textElement.setAttribute("font-size", String.valueOf(fontSize));
            textElement.setAttribute("fill", svgColor(color));
            // With no metrics, SVG aligns the text through text-anchor instead of shifting x.
            textElement.setAttribute("text-anchor",
                    align == textAlign.LEFT ? "start" : (align == textAlign.CENTER ? "middle" : "end"));
            textElement.setText(text);
            svgElement.addContent(textElement);
        }
    }

    /**
     * Draws ys over xs for the indices from to to (both included): x = x0 + (xs[i] - xs[from]) *
     * xScale, y = y0 + (ys[i] - yOrigin) * yScale. Values that are not finite break the curve. The line
     * is the stroke's width times lineWidth.
     */
    public static void drawCurve(double[] xs, double[] ys, int from, int to, double yOrigin, double xScale,
            double yScale, int x0, int y0, Color color, int lineWidth, BasicStroke stroke) {
        Path2D.Double path = new Path2D.Double();
        StringBuilder points = new StringBuilder();
        boolean penDown = false;
        // Also stops at the end of ys. For example, from 2 to 5 with four values draws only
        // indices 2 and 3.
        for (int i = from; i <= to && i < ys.length; i++) {
            // Positions are relative to xs[from], so the first point always lands at x0.
            double x = x0 + (xs[i] - xs[from]) * xScale;
            double y = y0 + (ys[i] - yOrigin) * yScale;
            // Only y is tested. A non-finite y lifts the pen, so the next finite point starts a
            // new subpath: ys 1, NaN, 3 gives two one-point subpaths "M… M…".
            if (Double.isNaN(y) || Double.isInfinite(y)) {
                penDown = false;
                continue;
            }
            if (penDown) {
                path.lineTo(x, y);
                points.append(" L");
            } else {
                path.moveTo(x, y);
                points.append(" M");
            }
            // Locale.ROOT forces a dot as the decimal separator, which SVG path data needs
            // whatever the default locale is.
            points.append(String.format(java.util.Locale.ROOT, "%.1f,%.1f", x, y));
            penDown = true;
        }
        // The curve width is the stroke's width times lineWidth, before scaling. A stroke of 1.5
        // with lineWidth 2 gives 3, which is later multiplied by scaleFactor.
        BasicStroke curveStroke = new BasicStroke(stroke.getLineWidth() * lineWidth, stroke.getEndCap(), stroke.getLineJoin(),
                stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
        if (graphics != null) {
            // The clip is saved and restored so the drawing area does not also clip whatever is
            // drawn later.
            Shape oldClip = graphics.getClip();
            if (drawingArea != null) {
                // clip intersects with any clip already set, so the curve stays inside both.
                graphics.clip(drawingArea);
            }
            graphics.setColor(color);
            graphics.setStroke(scaled(curveStroke));
            graphics.draw(path);
            graphics.setClip(oldClip);
        } else if (svgElement != null && points.length() > 0) {
            Element curve = new Element("path", svgNamespace);
            curve.setAttribute("d", points.toString().trim());
            curve.setAttribute("fill", "none");
            setStrokeAttributes(curve, color, curveStroke);
            if (drawingArea != null) {
                curve.setAttribute("clip-path", "url(#drawingArea)");
            }
            svgElement.addContent(curve);
        }
    }

    /** A lighter shade of color, e.g. for grid lines. */
    public static Color lighten(Color color) {
        // Moves each channel three quarters of the way toward 255, using integer division: 0
        // becomes 191 and 255 stays 255.
        return new Color(color.getRed() + (255 - color.getRed()) * 3 / 4,
                color.getGreen() + (255 - color.getGreen()) * 3 / 4,
                color.getBlue() + (255 - color.getBlue()) * 3 / 4);
    }

    /** Black on light colours, white on dark ones. */
    public static Color getContrastColor(Color color) {
        // A weighted sum in per mille. White gives 255, so black is returned; pure blue gives 29,
        // so white is returned.
        int luminance = (color.getRed() * 299 + color.getGreen() * 587 + color.getBlue() * 114) / 1000;
        return luminance >= 128 ? Color.BLACK : Color.WHITE;
    }

    private static Stroke scaled(BasicStroke stroke) {
        // Copies cap, join, miter limit and dashes unchanged; only the width is multiplied.
        return new BasicStroke((float) (stroke.getLineWidth() * scaleFactor), stroke.getEndCap(),
                stroke.getLineJoin(), stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
    }

    private static void setRectAttributes(Element rect, int x, int y, int width, int height) {
        rect.setAttribute("x", String.valueOf(x));
        rect.setAttribute("y", String.valueOf(y));
        rect.setAttribute("width", String.valueOf(width));
        rect.setAttribute("height", String.valueOf(height));
    }

    private static void setStrokeAttributes(Element element, Color color, BasicStroke stroke) {
        element.setAttribute("stroke", svgColor(color));
        // The only place the SVG path scales widths, which is why callers pass unscaled strokes.
        element.setAttribute("stroke-width", String.valueOf(stroke.getLineWidth() * scaleFactor));
        float[] dashes = stroke.getDashArray();
        if (dashes != null) {
            StringBuilder dashText = new StringBuilder();
            for (float dash : dashes) {
                // Puts a comma only between values, so dashes {4, 2} become "4.0,2.0".
                dashText.append(dashText.length() == 0 ? "" : ",").append(dash);
            }
            element.setAttribute("stroke-dasharray", dashText.toString());
        }
    }

    private static String svgColor(Color color) {
        // Two lower-case hex digits per channel; any alpha of the colour is left out.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
