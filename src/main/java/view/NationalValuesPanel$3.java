/*
 * Forwards each action event unchanged to backButton on the panel captured by its constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButton implements ActionListener {
	private NationalValuesPanel panel;
	BackButton(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.backButton(ev);}
}
