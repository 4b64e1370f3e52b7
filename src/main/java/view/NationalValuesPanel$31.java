/*
 * Holds the panel given to its constructor and hands each action event, unchanged, to its
 * encorporationVerbAdDelete method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EncorporationVerbAdDelete implements ActionListener {
	private NationalValuesPanel panel;
	EncorporationVerbAdDelete(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.encorporationVerbAdDelete(ev);}
}
