/*
 * Passes each action event straight to clickStateChange on the panel stored at construction, with
 * no filtering.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemHandler2 implements ActionListener {
	private NationalValuesPanel panel;
	ItemHandler2(NationalValuesPanel panel) {this.panel = panel;}

	public void actionPerformed(ActionEvent ev) {panel.clickStateChange(ev);}
}
