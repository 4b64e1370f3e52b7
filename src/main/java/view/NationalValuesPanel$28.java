/*
 * Holds the panel given to its constructor and hands every action event, unchanged, to that
 * panel's editingMemberFixButton method.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingMemberFixButtonListener implements ActionListener {
	private NationalValuesPanel panel;

	EditingMemberFixButtonListener(NationalValuesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent ev) {
		panel.editingMemberFixButton(ev);
	}
}
