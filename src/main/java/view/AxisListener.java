package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Repaints the axis panel when the auto box or a min/max field of the axis fires. The panel is
 * read when the action fires, because the listener is built before the axis sets its panel.
 */
class AxisListener implements ActionListener
{
	private final Axis	axis;

	AxisListener( final Axis a )
	{
		axis = a;
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		axis.panel.repaint();
	}
}
