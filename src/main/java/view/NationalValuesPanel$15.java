/*
 * Forwards each action event unchanged to inputAffix2 on the panel captured by its constructor,
 * adding nothing.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputAffix2 implements ActionListener {
	private NationalValuesPanel panel;
	InputAffix2(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.inputAffix2(ev);}
}
