/*
 * Forwards each action event unchanged to selectMultiple on the panel captured by its constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMultiple implements ActionListener {
	private NationalValuesPanel panel;
	SelectMultiple(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.selectMultiple(ev);}
}
