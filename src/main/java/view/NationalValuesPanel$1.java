/*
 * Forwards every action event it receives, unchanged, to the actionPerformed method of the panel
 * given at construction.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuListener implements ActionListener {
	private NationalValuesPanel panel;
	MenuListener(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.actionPerformed(ev);}
}
