/*
 * Forwards each action event unchanged to unSelectAllItems on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnSelectAllItems implements ActionListener {
	private NationalValuesPanel panel;
	UnSelectAllItems(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.unSelectAllItems(ev);}
}
