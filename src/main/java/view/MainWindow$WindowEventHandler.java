package view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Turns a window-closing event into an ActionEvent for the main window.
 */
class WindowEventHandler extends WindowAdapter {
	private MainWindow window;

	WindowEventHandler(MainWindow window) {
		this.window = window;
	}

	public void windowClosing(WindowEvent ev) {
		window.actionPerformed(new ActionEvent(ev.getSource(), ev.getID(), ev.paramString()));
	}
}
