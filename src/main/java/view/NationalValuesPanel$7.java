/*
 * Forwards each action event unchanged to inputSyntacticCategory on the panel passed in when it
 * was created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputSyntacticCategory implements ActionListener {
	private NationalValuesPanel panel;
	InputSyntacticCategory(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inputSyntacticCategory(ev);}
}
