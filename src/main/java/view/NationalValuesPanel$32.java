/*
 * Holds the panel given to its constructor and hands each action event, unchanged, to its
 * encorporationVerbInputMember method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EncorporationVerbInputMember implements ActionListener {
	private NationalValuesPanel panel;
	EncorporationVerbInputMember(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.encorporationVerbInputMember(ev);}
}
