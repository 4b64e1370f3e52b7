/*
 * Forwards each action event unchanged to setTableEditAction on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditAction implements ActionListener {
	private NationalValuesPanel panel;
	TableEditAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setTableEditAction(ev);}
}
