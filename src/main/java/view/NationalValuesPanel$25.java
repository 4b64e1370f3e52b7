/*
 * Forwards each action event unchanged to resetTableButton on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetTableButtonListener implements ActionListener {
	private NationalValuesPanel panel;
	ResetTableButtonListener(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.resetTableButton(ev);}
}
