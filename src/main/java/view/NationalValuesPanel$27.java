/*
 * Holds the panel given to its constructor and hands every action event, unchanged, to that
 * panel's editingMemberCancelButton method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingMemberCancelButtonListener implements ActionListener {
	private NationalValuesPanel panel;

	EditingMemberCancelButtonListener(NationalValuesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent ev) {
		panel.editingMemberCancelButton(ev);
	}
}
