package presenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * Combo of stroke icons; position j in panel.strokes corresponds to Presenter.thickStrokes[j].
 */
class ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector extends JComboBox
    {
        final ProjectPropertiesDialog$LineStyleSelectionPanel panel;

        ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector(ProjectPropertiesDialog$LineStyleSelectionPanel panel, Object[] strokes)
        {
            super(strokes);

            this.panel = panel;

            this.setRenderer( new ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector$StrokeSelectorRenderer( this ) );
            // Shows every stroke without a scrollbar.
            this.setMaximumRowCount( panel.strokes.length );
            this.setEditable( false );

            this.addItemListener( new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // A change fires DESELECTED for the old item and SELECTED for the new one;
                    // only the latter is handled.
                    if (event.getStateChange() != ItemEvent.SELECTED) return;
                    Object item = event.getItem();

                    if (item instanceof ImageIcon)
                    {
                        ImageIcon icon = (ImageIcon)item;
                        // Finds the icon's index by reference and pushes that stroke into the
                        // line. Reselecting the current item fires no new item event, so this does
                        // not loop.
                        for (int j = 0; j < ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector.this.panel.strokes.length; j++)
                            if (icon == ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector.this.panel.strokes[j])
                            {
                                ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector.this.selectStroke( j );
                                break;
                            }
                    }
                }
            } );
        }

        /**
         * index must be valid for both panel.strokes and Presenter.thickStrokes, or this throws
         * ArrayIndexOutOfBoundsException.
         */
        final void selectStroke(int index)
        {
            this.setSelectedItem( panel.strokes[index] );

            // Stores the stroke object itself; the reset button later finds the index by comparing
            // references.
            panel.line.setStyle( index, Presenter.thickStrokes[index] );
        }
    }
