/*
 * Holds the panel given to its constructor and hands each action event, unchanged, to its
 * revertConfirmButton method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertConfirmButtonListener implements ActionListener {
	private NationalValuesPanel panel;
	RevertConfirmButtonListener(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.revertConfirmButton(ev);}
}
