package presenter;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import view.Line;

/**
 * One row per Line, laid out in three columns: its label, a color swatch button and a stroke
 * combo.
 */
class ProjectPropertiesDialog$LineStyleSelectionPanel extends JPanel
    {
        final Line line;
        final ProjectPropertiesDialog$LineStyleSelectionPanel$ColorChooserButton colorButton;
        final ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector strokeSelector;
        final ImageIcon[] strokes;
        private ProjectPropertiesDialog dialog;

        ProjectPropertiesDialog$LineStyleSelectionPanel(ProjectPropertiesDialog dialog, Line line)
        {
            super( new GridLayout(0,3) );

            this.dialog = dialog;

            this.line = line;

            JLabel label = new JLabel( line.label );
            label.setHorizontalAlignment( SwingConstants.TRAILING );
            super.add( label );

            // line must already be set, because the button's constructor writes the initial color
            // into it.
            colorButton = new ProjectPropertiesDialog$LineStyleSelectionPanel$ColorChooserButton( this, line.getColor() );
            super.add( colorButton );

            // Must be assigned before the selector is built, which reads strokes.length.
            strokes = Presenter.strokeIcons;
            strokeSelector = new ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector( this, strokes );

            int i = Presenter.strokeIndex( line.getStroke() );
            // An unknown stroke falls back to index 0. Selecting it writes thickStrokes[0] into
            // the line.
            if ( i < 0 ) i = 0;

            strokeSelector.selectStroke( i );
            super.add( strokeSelector );

            dialog.pack();
        }
    }
