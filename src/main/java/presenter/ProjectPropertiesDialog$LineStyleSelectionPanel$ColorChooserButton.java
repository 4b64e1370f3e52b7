package presenter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Button showing a swatch of the line's color; a newly picked color is written straight into the
 * panel's Line.
 */
class ProjectPropertiesDialog$LineStyleSelectionPanel$ColorChooserButton extends JButton
    {
        Color color;
        private ProjectPropertiesDialog$LineStyleSelectionPanel panel;

        ProjectPropertiesDialog$LineStyleSelectionPanel$ColorChooserButton(ProjectPropertiesDialog$LineStyleSelectionPanel panel, Color initialColor)
        {
            super();
            this.panel = panel;

            // Also writes the initial color into the line, so panel.line must be set before this
            // button is built.
            setColor2( initialColor );

            super.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JColorChooser chooser = new JColorChooser( color );

                    //remove the preview panel
                    chooser.setPreviewPanel( new JPanel() );

                    // Modal, so setVisible blocks until the dialog closes. Ok and cancel listeners
                    // are null, so the chooser's current color is applied however the dialog is
                    // closed.
                    JDialog dialog = JColorChooser.createDialog( null, "Choose a color", true, chooser, null, null );
                    dialog.setVisible( true );

                    Color newColor = chooser.getColor();
                    setColor2( newColor );
                }
            } );
        }

        final void setColor2(Color color)
        {
            // A null color is ignored; the button and the line keep their previous color.
            if ( color == null )
                return;

            this.color = color;
            this.setIcon( createColorIcon(this.color, 32, 16) );
            this.repaint();

            this.panel.line.setColor( this.color );	
        }

        /**
         * Creates a 32x16 ImageIcon filled with the specified Color
         */
        static ImageIcon createColorIcon(Color c, int width, int height)
        {
            // The image is always 32x16; the width and height arguments are not read.
            BufferedImage img = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();

            // actually draws the color rectangle
            g.setColor( c );
            g.fillRect( 0, 0, 32, 16 );

            // this draws a dark line around the image
            g.setXORMode( Color.DARK_GRAY );
            // drawRect covers width+1 by height+1 pixels, so 31x15 outlines the outermost pixels
            // of the 32x16 image.
            g.drawRect( 0, 0, 31, 15 );

            img.flush();
            return new ImageIcon( img );
        }


    }
