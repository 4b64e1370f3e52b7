package presenter;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//Extend JLabel so setIcon() can be used
    @SuppressWarnings("serial")
	class ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector$StrokeSelectorRenderer extends JLabel
        implements ListCellRenderer
    {
        /**
         * One label is reused for every cell and reconfigured on each call, so each property set
         * here must be set on both branches.
         */
        private ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector selector;

        ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector$StrokeSelectorRenderer(ProjectPropertiesDialog$LineStyleSelectionPanel$StrokeSelector selector)
        {
            super();
            this.selector = selector;

            super.setOpaque(true); //MUST do this for colors to be drawn
            super.setHorizontalAlignment(CENTER);
            super.setVerticalAlignment(CENTER);
            // Gives every stroke icon the same fixed 55x25 cell.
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

            // Every combo item must be an ImageIcon, or this cast throws ClassCastException.
            super.setIcon( (ImageIcon)value );

            return this;
        }
    }
