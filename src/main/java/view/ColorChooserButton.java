/*
 * Holds a chosen color for a button. ColorChooserAction opens the standard color dialog seeded
 * with that color; when a color is picked, it stores the color and shows it as a 16 by 16 swatch
 * icon.
 */
package view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * JButton extension that allows user to choose a color.
 */
@SuppressWarnings("serial")
public class ColorChooserButton extends JButton
{
	List	colorChangedListeners = new ArrayList();
	Color	color;

	/**
	 * Interface for color changed listener.
	 */
	public interface ColorChangedListener
	{
	}

	class ColorChooserAction implements ActionListener
	{
		@Override
		public void actionPerformed( final ActionEvent e )
		{
			final Color newColor = JColorChooser.showDialog( null, "Choose a color", ColorChooserButton.this.color );
			// Cancelling the dialog returns null and leaves the color and icon unchanged.
			if( newColor != null )
			{
				ColorChooserButton.this.color = newColor;
				final BufferedImage bufferedImage = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_RGB );
				final Graphics2D g2d = bufferedImage.createGraphics();
				g2d.setColor( newColor );
				g2d.fillRect( 0, 0, 16, 16 );
				// Drawing in XOR mode, in the fill's own color over that fill, yields a dark gray
				// outline. The 15 by 15 rectangle covers pixels 0 through 15.
				g2d.setXORMode( Color.DARK_GRAY );
				g2d.drawRect( 0, 0, 15, 15 );
				g2d.dispose();
				bufferedImage.flush();
				setIcon( new ImageIcon( bufferedImage ) );
				repaint();
				for( final Object colorChangedListener : colorChangedListeners )
				{
				}
			}
		}
	}
}
