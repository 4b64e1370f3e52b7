/*
 * Forwards each action event unchanged to setTableClickAction on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableClickAction implements ActionListener {
	private NationalValuesPanel panel;
	TableClickAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setTableClickAction(ev);}
}
