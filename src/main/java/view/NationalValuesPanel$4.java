/*
 * Forwards each action event unchanged to applyButton on the panel captured by its constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButton implements ActionListener {
	private NationalValuesPanel panel;
	ApplyButton(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.applyButton(ev);}
}
