/*
 * Forwards each action event unchanged to setTextClickAction on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextClickAction implements ActionListener {
	private NationalValuesPanel panel;
	TextClickAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setTextClickAction(ev);}
}
