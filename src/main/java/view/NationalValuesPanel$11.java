/*
 * Relays each action event unchanged to createVowelSystemTable on the panel supplied to its
 * constructor, keeping no other state.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputVowelSystem implements ActionListener {
	private NationalValuesPanel panel;
	InputVowelSystem(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.createVowelSystemTable(ev);}
}
