/*
 * Passes each action event straight to inputSonority on the panel held from construction, adding
 * no logic.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputSonority implements ActionListener {
	private NationalValuesPanel panel;
	InputSonority(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inputSonority(ev);}
}
