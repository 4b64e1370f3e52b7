/*
 * Forwards each action event unchanged to selectAllItems on the panel captured by its constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllItems implements ActionListener {
	private NationalValuesPanel panel;
	SelectAllItems(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.selectAllItems(ev);}
}
