/*
 * Forwards each action event unchanged to setTextEditAction on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextEditAction implements ActionListener {
	private NationalValuesPanel panel;
	TextEditAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setTextEditAction(ev);}
}
