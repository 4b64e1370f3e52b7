/*
 * Forwards each action event unchanged to deleteWordOrderPattern on the panel passed in when it
 * was created.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteWordOrderPattern implements ActionListener {
	private NationalValuesPanel panel;
	DeleteWordOrderPattern(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.deleteWordOrderPattern(ev);}
}
