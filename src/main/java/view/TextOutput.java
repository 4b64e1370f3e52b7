/*
 * Collects log messages in one shared styled text pane, colouring each by category and counting
 * errors, warnings and hints. All state is static, so every append, clear and instance works on
 * the same pane, counters and plain-text copy. Constructing an instance places that shared pane
 * inside the new panel.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class TextOutput extends JPanel {

    /**
     * One pane for the whole class; a Swing component has a single parent, so each new TextOutput
     * takes the pane away from any earlier one.
     */
    private static final JTextPane textPane = new JTextPane();
    private static final StyledDocument document = textPane.getStyledDocument();
    private static final Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
    /**
     * The category styles are registered on the shared document and inherit from the default
     * style; they differ only in the foreground colour set in the static block.
     */
    private static final Style errorStyle = document.addStyle("Error", defaultStyle);
    private static final Style warningStyle = document.addStyle("Warning", defaultStyle);
    private static final Style hintStyle = document.addStyle("Hint", defaultStyle);
    private static final Style infoStyle = document.addStyle("Info", defaultStyle);

    /**
     * Each Error, Warning or Hint append increments its counter, while Info is not counted; only
     * clear resets them.
     */
    static int errorCount = 0, warningCount = 0, hintCount = 0;
    /**
     * Plain-text mirror of the pane's content, used by appendIfAbsent for its duplicate check.
     */
    private static String loggedText = "";

    static {
        StyleConstants.setForeground(errorStyle, Color.RED);
        // Warnings share the red of errors, so only hints and info differ in colour.
        StyleConstants.setForeground(warningStyle, Color.RED);
        StyleConstants.setForeground(hintStyle, Color.BLUE);
        StyleConstants.setForeground(infoStyle, Color.BLACK);
    }

    public enum TextCategories {
        Hint, Warning, Error, Info,
    }

    public TextOutput() {
        TextOutput form = this;
        this.setEnabled(false);
        form.setMinimumSize(new Dimension(100, 25));
        form.setName("Form");
        form.setPreferredSize(new Dimension(100, 25));
        form.setFocusable(false);
        form.setLayout(new GridLayout(1, 0));
        textPane.setName("outputTextPane");
        textPane.setFocusable(false);
        form.add(textPane);
    }

    /**
     * Overridden so the panel asks for as much room as the text pane wants, which supersedes the
     * 100x25 preferred size set in the constructor.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(textPane.getPreferredSize());
    }

    public static void clear() {
        loggedText = "";
        textPane.setText("");
        errorCount = warningCount = hintCount = 0;
    }

    /**
     * Adds text on a new line at the end of the document, styled and counted by its category; a
     * null text changes nothing.
     */
    public static void append(String text, TextCategories category) {

        if (text == null)
            return;

        Style style = null;
        switch (category) {
        case Error:
            style = errorStyle;
            errorCount++;
            break;

        case Info:
            style = infoStyle;
            break;

        case Hint:
            style = hintStyle;
            hintCount++;
            break;

        case Warning:
            style = warningStyle;
            warningCount++;
            break;

        default:
            break;
        }

        try {
            int pos = document.getLength();
            // Each entry is prefixed with a line break rather than followed by one, so the first
            // entry after clear leaves an empty first line.
            document.insertString(pos, "\n" + text, style);
            // The mirror is extended only after the insert succeeds.
            loggedText += "\n" + text;
        } catch (BadLocationException e) {
            return;
        }
    }

    /**
     * Substring test against everything logged since the last clear: with "disk full on A" logged,
     * "disk full" counts as present and is not appended.
     */
    public static void appendIfAbsent(String text, TextCategories category) {
        if (!loggedText.contains(text))
            append(text, category);
    }
}
