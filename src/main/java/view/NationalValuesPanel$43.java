/*
 * Forwards each action event unchanged to setTextRemoveAction on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextRemoveAction implements ActionListener {
	private NationalValuesPanel panel;
	TextRemoveAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setTextRemoveAction(ev);}
}
