/*
 * Forwards each action event unchanged to createPhonemeTable on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputPhoneme implements ActionListener {
	private NationalValuesPanel panel;
	InputPhoneme(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.createPhonemeTable(ev);}
}
