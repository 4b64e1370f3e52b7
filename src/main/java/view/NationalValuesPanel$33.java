/*
 * Forwards each action event unchanged to the save method of the panel captured by its
 * constructor.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsNationalValues implements ActionListener {
	private NationalValuesPanel panel;
	SaveAsNationalValues(NationalValuesPanel panel) {this.panel = panel;}
	public void actionPerformed(ActionEvent ev) {panel.save(ev);}
}
