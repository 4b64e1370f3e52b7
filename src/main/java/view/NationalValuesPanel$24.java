/*
 * Forwards each action event unchanged to revertOnCancelButton on the panel passed in when it was
 * created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertOnCancelButton implements ActionListener {
	private NationalValuesPanel panel;
	RevertOnCancelButton(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.revertOnCancelButton(ev);}
}
