/*
 * Forwards each action event unchanged to setNewSymbolAction on the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewSymbolAction implements ActionListener {
	private NationalValuesPanel panel;
	NewSymbolAction(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.setNewSymbolAction(ev);}
}
